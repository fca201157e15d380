@file:JvmName("AccountDetailsDialogs")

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

/**
 * The transfer overlay (ShellOverlayState.transfer), in the shape of the cloud storage screen
 * `showStorageScreen(snapshot, onBack)`, which is not built (see the README).
 */
@Composable
fun AccountDetailsDialog(snapshot: AccountSnapshot, onBack: () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.padding(16.dp)) {
            Text("云端文件", style = MaterialTheme.typography.titleLarge)
            Text(snapshot.displayName)
            TextButton(onClick = onBack) { Text("返回") }
        }
    }
}
