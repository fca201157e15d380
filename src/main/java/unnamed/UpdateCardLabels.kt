package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp

/**
 * The update card's fixed labels (UpdateDialogContent kind 0): its close button (ActionItemLambda
 * 22) and its three action buttons (DialogContentLambda 27 to 29).
 */
@Suppress("UNCHECKED_CAST")
object RegexUtils {
    @JvmField val closeLabel: ComposableLambda = composableLambdaInstance(-1315480302, false, ActionItemLambda(22))
    @JvmField val updateLabel = composableLambdaInstance(1441322553, false, DialogContentLambda(27)) as @Composable () -> Unit
    @JvmField val installLabel = composableLambdaInstance(-1936521510, false, DialogContentLambda(28)) as @Composable () -> Unit
    @JvmField val permissionLabel = composableLambdaInstance(-969209001, false, DialogContentLambda(29)) as @Composable () -> Unit
}
