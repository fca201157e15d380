@file:JvmName("AccountDialogs")

package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.ralnetec.app.core.auth.AccountSnapshot

/** The account overlay (ShellOverlayState.archive) over the shell: the signed-in account, closed by its button or back. */
@Composable
fun AccountDialog(account: AccountSnapshot, onDismiss: () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.padding(16.dp)) {
            Text("账户", style = MaterialTheme.typography.titleLarge)
            Text(account.displayName)
            Text(account.id, style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onDismiss) { Text("关闭") }
        }
    }
}
