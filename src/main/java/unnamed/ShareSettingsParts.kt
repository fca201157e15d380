@file:OptIn(ExperimentalLayoutApi::class)

package unnamed

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/*
 * The parts of the share settings panel (ShareSettingsContent.java) that the tree does not hold:
 * its actions row, its expiry choices, the handler of each setting and the password field's label.
 */

/**
 * The settings the account chose are kept (CloudClient.resolve) once the kept ones have been read
 * into the panel ([loaded], set by SettingsLoader), so the defaults never overwrite them.
 */
private fun keepSettings(
    loaded: StateHolder, oneTime: StateHolder, password: StateHolder, lock: Mutex, minutes: UnitCounter, downloads: UnitCounter,
    client: CloudClient, scope: CoroutineScope,
) {
    if (loaded.value != true) return
    val config = buildStorageState(minutes, downloads, oneTime, password)
    scope.launch { runCatching { resolveFilePath(lock, client, config) } }
}

/** The panel's actions (kind 2): make a share link of the stored files with these settings, and copy the newest [link]. */
class ShareActionsContent(
    private val onCopy: () -> Unit,
    private val onShare: () -> Unit,
    private val link: StateHolder,
    @Suppress("unused") private val kind: Int,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(scope: FlowRowScope, composer: Composer, changed: Int) = compose(composer) {
        Button(onClick = onShare) { Text("生成分享链接") }
        OutlinedButton(onClick = onCopy, enabled = (link.value as String).isNotBlank()) { Text("复制链接") }
        if ((link.value as String).isNotBlank()) Text(link.value as String, style = MaterialTheme.typography.bodySmall)
    }
}

/** The expiry choices (有效期): each sets the share's minutes and keeps the settings. */
class ExpiryOptionsContent(
    private val loaded: StateHolder,
    private val oneTime: StateHolder,
    private val password: StateHolder,
    private val lock: Mutex,
    private val minutes: UnitCounter,
    private val downloads: UnitCounter,
    private val client: CloudClient,
    private val scope: CoroutineScope,
) : (FlowRowScope, Composer, Int) -> Unit {
    override fun invoke(flowScope: FlowRowScope, composer: Composer, changed: Int) = compose(composer) {
        EXPIRY_CHOICES.forEach { (value, label) ->
            FilterChip(
                selected = minutes.intValue == value,
                onClick = {
                    minutes.intValue = value
                    keepSettings(loaded, oneTime, password, lock, minutes, downloads, client, scope)
                },
                label = { Text(label) },
            )
        }
    }

    private companion object {
        val EXPIRY_CHOICES = listOf(60 to "1 小时", 1440 to "1 天", 10080 to "7 天")
    }
}

/**
 * A setting's change handler: kind 0 the maximum downloads (digits only), kind 1 one-time use, kind 2
 * the password. The value is set, then the settings are kept.
 */
class ShareSettingChange private constructor(
    private val loaded: StateHolder,
    private val oneTime: StateHolder,
    private val password: StateHolder,
    private val lock: Mutex,
    private val minutes: UnitCounter,
    private val downloads: UnitCounter,
    private val client: CloudClient,
    private val scope: CoroutineScope,
    private val kind: Int,
) : (Any?) -> Unit {
    constructor(
        loaded: StateHolder, oneTime: StateHolder, password: StateHolder, lock: Mutex, downloads: UnitCounter, minutes: UnitCounter,
        client: CloudClient, scope: CoroutineScope,
    ) : this(loaded, oneTime, password, lock, minutes, downloads, client, scope, 0)

    /** Kind 1 takes (oneTime, loaded, password, ...), kind 2 (password, loaded, oneTime, ...). */
    constructor(
        kind: Int, first: StateHolder, loaded: StateHolder, other: StateHolder, lock: Mutex, minutes: UnitCounter, downloads: UnitCounter,
        client: CloudClient, scope: CoroutineScope,
    ) : this(loaded, if (kind == 1) first else other, if (kind == 1) other else first, lock, minutes, downloads, client, scope, kind)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as String).takeIf { it.isNotEmpty() && it.all(Char::isDigit) }?.toIntOrNull()?.let { downloads.intValue = it } ?: return
            1 -> oneTime.value = value as Boolean
            else -> password.value = value as String
        }
        keepSettings(loaded, oneTime, password, lock, minutes, downloads, client, scope)
    }
}

/** The password field's label. */
object TextFieldOptions {
    @JvmField val preset: ComposableLambda = composableLambdaInstance(1806734420, false) { composer: Composer, changed: Int ->
        compose(composer) { Text("访问密码（可选）") }
    }
}
