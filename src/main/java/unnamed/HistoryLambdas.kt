package unnamed

import android.view.HapticFeedbackConstants
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.selected
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.ralnetec.app.task21.store.NotificationRuleEntity
import java.util.UUID

// The small lambdas that the history tab's compiled bodies (ScreenContentLambda) create, written
// from their callers.

/** Draws [content] in the composition of a compiled body's [composer]. */
@Suppress("UNCHECKED_CAST")
internal fun drawIn(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)

/** The tab's button and field labels: the compiled label bodies as composable singletons. */
object HistoryLabels {
    private fun label(key: Int, kind: Int): ComposableLambda = composableLambdaInstance(key, false, StringLabelLambda(kind))
    private fun field(key: Int, kind: Int): ComposableLambda = composableLambdaInstance(key, false, DialogContentLambda(kind))

    @JvmField val grantAccess = label(-1201, 6)
    @JvmField val openSettings = label(-1202, 10)
    @JvmField val purge = label(-1203, 8)
    @JvmField val delete = label(-1204, 9)
    @JvmField val selectAll = label(-1205, 11)
    @JvmField val selectNone = label(-1206, 13)
    @JvmField val saveRule = label(-1207, 15)
    @JvmField val deleteRule = label(-1208, 16)
    @JvmField val handlePending = label(-1209, 17)
    @JvmField val verifyPending = label(-1210, 19)
    @JvmField val back = label(-1211, 21)
    @JvmField val loadMore = label(-1212, 22)
    @JvmField val clearFilter = label(-1213, 25)
    @JvmField val cancelSelection = label(-1215, 18)
    @JvmField val ruleConfirm = label(-1214, 8)
    @JvmField val ruleName = field(-1221, 5)
    @JvmField val includeKeywords = field(-1222, 6)
    @JvmField val excludeKeywords = field(-1223, 7)
    @JvmField val search = field(-1224, 9)
    @JvmField val allApps = field(-1225, 10)
    @JvmField val ruleEdit = field(-1226, 11)
    @JvmField val pinnedBadge = field(-1227, 12)
    @JvmField val removedBadge = field(-1228, 13)
    @JvmField val deleteIcon = field(-1229, 14)
}

/** A button label of [HistoryLabels] in a button's row. */
@Composable
fun RowScope.Label(label: ComposableLambda) {
    label.invoke(this, currentComposer, 0)
}

/** A field label of [HistoryLabels]. */
@Composable
fun Field(label: ComposableLambda) {
    label.invoke(currentComposer, 0)
}

/** Opens or closes the rule editor (the rule section's primary button). */
class EditorToggle(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

/** The retention choices of the rule section: one chip per number of days, [label] names it. */
@OptIn(ExperimentalLayoutApi::class)
class RetentionChips(
    private val model: CollectFlow, private val selected: MutableIntState, private val scope: CoroutineScope,
    private val days: List<*>, private val label: (Any?) -> Any?, private val kind: Int,
) : Function3<FlowRowScope, Composer, Int, Unit> {
    override fun invoke(row: FlowRowScope, composer: Composer, changed: Int) = drawIn(composer) {
        for (day in days.map { it as Int }) {
            FilterChip(
                selected = selected.intValue == day,
                onClick = { selected.intValue = day; scope.launch { model.updateRetentionDays(day) } },
                label = { Text(label(day).toString()) },
            )
        }
    }
}

/** The rule section's switch: pinned notifications listed first. */
class PinnedFirstSwitch(private val kind: Int, private val model: CollectFlow, private val selected: MutableIntState, private val scope: CoroutineScope) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        model.pinnedOnly.value = on
        scope.launch { model.reload() }
    }
}

/** The rule section's confirm: clears the history (pinned notifications stay). */
class PurgeConfirm(private val model: CollectFlow, private val selected: MutableIntState, private val scope: CoroutineScope) : () -> Unit {
    override fun invoke() {
        scope.launch { model.purgeHistory() }
    }
}

/** The rule editor: name, include and exclude keywords, save; the saved rules with a delete each. */
class RuleEditor(
    private val rules: List<*>, private val scope: CoroutineScope, private val model: CollectFlow,
    private val name: MutableState<String>, private val include: MutableState<String>, private val exclude: MutableState<String>, private val kind: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = drawIn(composer) {
        OutlinedTextField(name.value, { name.value = it }, label = { Field(HistoryLabels.ruleName) }, singleLine = true, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(include.value, { include.value = it }, label = { Field(HistoryLabels.includeKeywords) }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(exclude.value, { exclude.value = it }, label = { Field(HistoryLabels.excludeKeywords) }, modifier = Modifier.fillMaxWidth())
        TextButton(onClick = {
            val rule = NotificationRuleEntity(
                UUID.randomUUID().toString(), model.ownerId, name.value.trim(), 1, "", include.value.trim(), exclude.value.trim(), 0, System.currentTimeMillis(),
            )
            name.value = ""
            include.value = ""
            exclude.value = ""
            scope.launch { model.saveRule(rule) }
        }, enabled = name.value.isNotBlank()) { Label(HistoryLabels.saveRule) }
        for (rule in rules.map { it as NotificationRuleEntity }) {
            Text("${rule.name}：${rule.includeKeywords}")
            TextButton(onClick = { scope.launch { model.deleteRule(rule.ruleId) } }) { Label(HistoryLabels.deleteRule) }
        }
    }
}

/** The favourite button: pins or unpins, reads the list again (pinned rows go on top) and scrolls to it. */
class FavoriteClick(
    private val scope: CoroutineScope, private val scroll: ScrollState, private val view: View, private val onPinned: (Boolean) -> Unit,
    private val model: CollectFlow, private val item: NotificationDetail, private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            val pinned = model.togglePin(item)
            model.reload()
            view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
            if (pinned) scroll.animateScrollTo(0)
            onPinned(pinned)
        }
    }
}

/** The favourite button's label. */
class FavoriteLabel(private val item: NotificationDetail, private val kind: Int) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(row: RowScope, composer: Composer, changed: Int) = drawIn(composer) { FavoriteButtonContent(item) }
}

/** A history row's semantics: selected while the row is marked (long click). */
class ValueChangeCallback(private val state: MutableState<Boolean>, private val kind: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.selected = state.value
    }
}

/** A history row's click: hides the keyboard, opens the row's detail and scrolls the tab to its top. */
class ContentBuilder(
    private val scope: CoroutineScope, private val scroll: ScrollState, private val view: View, private val model: CollectFlow,
    private val item: NotificationDetail, private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        view.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(view.windowToken, 0)
        scope.launch {
            model.selectItem(item)
            scroll.scrollTo(0)
        }
    }
}
