@file:JvmName("AccountDetailsDialogs")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import uk.ralnetec.app.core.auth.AccountSnapshot

/** The transfer overlay (ShellOverlayState.transfer): the account's cloud storage screen, `showStorageScreen(snapshot, onBack)` of StorageUtils.kt. */
@Composable
fun AccountDetailsDialog(snapshot: AccountSnapshot, onBack: () -> Unit) = showStorageScreen(snapshot, onBack, currentComposer, 0)
