@file:JvmName("InfoDialogs")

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

/** The permissions overlay (ShellOverlayState.permissions) over the shell; the permissions issue lists the items here. */
@Composable
fun InfoDialog(onDismiss: () -> Unit) {
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.padding(16.dp)) {
            Text("权限", style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = onDismiss) { Text("关闭") }
        }
    }
}
