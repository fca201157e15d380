package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import org.json.JSONObject
import uk.ralnetec.app.task21.FinanceDirection

// The classes that ComposeLambdaHolder's kinds create or read and that the tree does not hold,
// written from what the kinds do with them.

/** Kotlin's `when` without a matching branch, as the compiled status card throws it. */
object Errors {
    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}

/** A history record card's content (kind 0) and the record of the detail (kind 3). */
class HistoryRow(
    @JvmField val sourceName: String,
    @JvmField val timestamp: Long,
    @JvmField val title: String,
    @JvmField val body: String,
    @JvmField val subBody: String,
    @JvmField val footer: String,
    @JvmField val note: String,
    @JvmField val direction: FinanceDirection,
    @JvmField val amount: Long,
    @JvmField val currencyCode: String,
)

object NotificationScreens {
    /** The direction's name with its first letter upper-cased (kind 0's amount line). */
    @JvmStatic
    fun capitalize(text: String): String = text.replaceFirstChar { it.titlecase() }

    /** A record's detail (kind 3): its texts and the stored JSON, with a close action. */
    @JvmStatic
    @Composable
    fun notificationDetail(row: HistoryRow, extras: JSONObject?, onClose: () -> Unit) {
        Column {
            Text(row.title, style = MaterialTheme.typography.titleMedium)
            Text(listOf(row.body, row.subBody, row.footer).filter(String::isNotBlank).joinToString("\n"))
            if (extras != null) Text(extras.toString(2), style = MaterialTheme.typography.bodySmall)
            androidx.compose.material3.TextButton(onClick = onClose) { Text("关闭") }
        }
    }
}

/** The pending card's counts (kind 5): pending and local payments, whether the server verified them, the update line. */
class NotificationViewModel {
    @JvmField val pendingCount: MutableState<Int> = mutableStateOf(0)
    @JvmField val localCount: MutableState<Int> = mutableStateOf(0)
    @JvmField val verified: MutableState<Boolean> = mutableStateOf(false)
    @JvmField val updateStatus: MutableState<String> = mutableStateOf("")
}

/** The history tab row's selection (kind 6). */
fun interface TabNavigator {
    fun select(index: Int)
}

/** A tap on tab [index]: the tab is selected, told to the navigator, and felt. */
class TabClickLambda(private val index: Int, private val navigator: TabNavigator, private val view: View, private val selected: IntState) : () -> Unit {
    override fun invoke() {
        if (selected.intValue != index) view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        (selected as? MutableIntState)?.intValue = index
        navigator.select(index)
    }
}

/** A tab's label (kind 1: its text). */
class TabLabelLambda(private val label: String, private val kind: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Text(label) }
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}

/** The choices of an option list (kind 10) and the chosen one. */
class OptionGroup(@JvmField val options: List<String>, @JvmField val selected: String)

object SettingsScreens {
    /** One row per option, the chosen one marked; a tap hands the option to [onSelect]. */
    @JvmStatic
    @Composable
    fun optionList(group: OptionGroup, onSelect: (Any?) -> Unit) {
        Column {
            group.options.forEach { option ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = option == group.selected, onClick = { onSelect(option) })
                    Text(option)
                }
            }
        }
    }
}

/** A switch's state (kind 13). */
class SwitchState(@JvmField val checked: MutableState<Boolean> = mutableStateOf(false))

object Switches {
    /** [content] beside a switch that turns [state] on and off. */
    @JvmStatic
    @Composable
    fun switchRow(modifier: Modifier, state: SwitchState, content: @Composable () -> Unit) {
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            content()
            Switch(checked = state.checked.value, onCheckedChange = { state.checked.value = it })
        }
    }
}

/** A tab row's selected index and tabs (kind 8). */
class TabsModel(@JvmField val selectedIndex: Int, @JvmField val tabs: @Composable () -> Unit)

object TabRows {
    @JvmStatic
    @Composable
    fun tabRow(model: TabsModel, modifier: Modifier, indicator: @Composable (List<TabPosition>) -> Unit) {
        TabRow(model.selectedIndex, modifier, indicator = indicator, tabs = model.tabs)
    }
}

/** The tab row's slots (kind 9) and a tab's horizontal padding in dp. */
enum class TabSlots {
    Tabs, Divider, Indicator;

    companion object {
        const val TAB_HORIZONTAL_PADDING = 16f
    }
}

/** A mutable int the tab row's measure shares with its placement (kind 9). */
class IntHolder {
    @JvmField var value: Int = 0
}

/** Places the measured tabs side by side, the divider at the bottom and the indicator over them (kind 9). */
class TabPlacementBlock(
    private val tabs: List<Any?>,
    private val scope: SubcomposeMeasureScope,
    private val divider: Any?,
    private val tabWidth: IntHolder,
    private val constraints: Any,
    private val height: Int,
    private val indicator: Any?,
    private val positions: List<Any?>,
    private val width: Int,
) : (Placeable.PlacementScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(placement: Placeable.PlacementScope) = with(placement) {
        tabs.forEachIndexed { index, tab -> (tab as Placeable).placeRelative(index * tabWidth.value, 0) }
        scope.subcompose(TabSlots.Divider, divider as @Composable () -> Unit).forEach {
            val placeable = it.measure((constraints as Constraints).copy(minHeight = 0))
            placeable.placeRelative(0, height - placeable.height)
        }
        scope.subcompose(TabSlots.Indicator) { (indicator as @Composable (List<TabPosition>) -> Unit)(positions as List<TabPosition>) }.forEach {
            it.measure(Constraints.fixed(width, height)).placeRelative(0, 0)
        }
    }
}

/** A surface's shape (kind 2). */
class SurfaceStyle(@JvmField val shape: Shape = RectangleShape)

object Surfaces {
    @JvmStatic
    @Composable
    fun surface(modifier: Modifier, style: SurfaceStyle, content: @Composable () -> Unit) {
        Surface(modifier, shape = style.shape, content = content)
    }
}

/**
 * Kind 7 hands the not yet consumed part of a scroll to the scrolling logic. Foundation keeps its
 * scrolling logic private, so nothing in the app can hand kind 7 one: these are the members it calls.
 */
class ScrollAccumulator {
    @JvmField var consumed: Float = 0f
}

abstract class ScrollingLogic {
    @JvmField var scrollScope: Any? = null

    abstract fun toOffset(value: Float): Long

    abstract fun reverseIfNeeded(value: Float): Float

    abstract fun toFloat(offset: Long): Float

    abstract fun performRawScroll(scope: Any?, offset: Long, source: Int): Long
}

class ScrollLogicHolder(@JvmField val logic: ScrollingLogic)

/** The default kind: a query between two times. */
fun interface QueryHolder {
    fun query(first: String, from: Long?, to: Long?, second: String): Any?
}

/** Kind 4's second button: opens the system's notification access settings (kind 0) and checks again on return. */
class ContextStateLambda(private val context: Context, private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = true
        context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Kind 1's layout callback: keeps the laid-out size (kind 0). */
class StateUpdateLambda(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(coordinates: Any?) {
        state.value = (coordinates as LayoutCoordinates).size
    }
}

/** A label lambda of [HistoryLabels] as a button's content (an unchecked cast: Kotlin's own cast to a function type reads the lambda's arity as 2). */
@Suppress("UNCHECKED_CAST")
private fun <T> rowLabel(label: Any): T = label as T

/** The history cards' button labels: the project's label lambdas ([StringLabelLambda]). */
object NotificationAccessComposables {
    @JvmField val accessPrimaryContent: Function3<RowScope, Composer, Int, Unit> = rowLabel(HistoryLabels.grantAccess)
    @JvmField val accessSecondaryContent: Function3<RowScope, Composer, Int, Unit> = rowLabel(HistoryLabels.openSettings)
    @JvmField val pendingPrimaryContent: Function3<RowScope, Composer, Int, Unit> = rowLabel(HistoryLabels.handlePending)
    @JvmField val pendingSecondaryContent: Function3<RowScope, Composer, Int, Unit> = rowLabel(HistoryLabels.verifyPending)
}

object NotificationComposables {
    @JvmField val dismissContent: Function3<RowScope, Composer, Int, Unit> = rowLabel(HistoryLabels.delete)
}
