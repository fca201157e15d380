package unnamed

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow

/*
 * The names the cloud storage screen (StorageUtils.kt) gives the Compose API, joined to it here.
 * Like ComposeForwarding, each runs a library composable with the caller's composer.
 */

/** A remembered state of the screen, read and set through `value`. */
typealias StateHolder = MutableState<Any?>



/** The background and the panel colors, as the packed color values the compiled calls pass. */
val ColorScheme.backgroundColor: Long get() = background.value.toLong()

val ColorScheme.panelColor: Long get() = surfaceVariant.value.toLong()

object ComposerKeys {
    val empty: Any = Composer.Empty
}

object States {
    fun stateOf(value: Any?): StateHolder = mutableStateOf(value)
}

object EmptyItems {
    val instance: List<Nothing> = emptyList()
}

object ByteFormat {
    fun format(bytes: Long): String = formatBytes(bytes)
}

object LifecycleLocals {
    val owner = LocalLifecycleOwner
}

object FillModifiers {
    val maxSize: Modifier = Modifier.fillMaxSize()
    val maxWidth: Modifier = Modifier.fillMaxWidth()
}

object AppShapes {
    val rounded: Shape = AppShape
}

object FlowStates {
    /** collectAsState() of a StateFlow. */
    fun <T> collect(flow: StateFlow<T>, composer: Composer, changed: Int): State<T> = composeValue(composer) { flow.collectAsState() }
}

object ResultLaunchers {
    /** rememberLauncherForActivityResult(contract, onResult). */
    fun <I, O> rememberLauncher(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit, composer: Composer, changed: Int): ManagedActivityResultLauncher<I, O> =
        composeValue(composer) { rememberLauncherForActivityResult(contract, onResult) }
}

object ComposableLambdas {
    /** rememberComposableLambda(key, true, block) as a composable content. */
    fun composableLambda(key: Int, block: Any, composer: Composer): Function2<Composer, Int, Unit> = rememberComposableLambda(key, block, composer)
}

/** ComposeForwarding's surface, under the screen's name for it. */
fun Surfaces.surface(
    modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, border: BorderStroke?,
    content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int, defaults: Int,
) = unnamed.surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, border, content, composer, changed, defaults)

/** rememberCoroutineScope's scope: on the composition's context, cancelled when the composition forgets it. */
private class CompositionScope(context: CoroutineContext) : CoroutineScope, RememberObserver {
    override val coroutineContext: CoroutineContext = context + Job(context[Job])

    override fun onRemembered() {}

    override fun onForgotten() = coroutineContext.cancel()

    override fun onAbandoned() = coroutineContext.cancel()
}

object Effects {
    /** The scope rememberCoroutineScope() makes; the caller remembers it. */
    @OptIn(InternalComposeApi::class)
    fun createScope(composer: Composer): CoroutineScope = CompositionScope(composer.applyCoroutineContext)

    /** LaunchedEffect(key, block). */
    fun launchedEffect(composer: Composer, key: Any?, block: suspend CoroutineScope.() -> Unit) = composeValue(composer) { LaunchedEffect(key, block) }

    /** LaunchedEffect(key1, key2, block). */
    fun doubleKeyedEffect(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) =
        composeValue(composer) { LaunchedEffect(key1, key2, block) }
}
