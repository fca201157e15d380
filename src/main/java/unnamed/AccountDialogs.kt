@file:JvmName("AccountDialogs")

package unnamed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import uk.ralnetec.app.core.auth.AccountSnapshot

/** The account overlay (ShellOverlayState.archive): the signed-in account, closed by its button or back. */
@Composable
fun AccountDialog(account: AccountSnapshot, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        title = { Text("账户") },
        text = { Text("${account.displayName}\n${account.id}") },
    )
}
