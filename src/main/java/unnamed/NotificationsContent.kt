@file:JvmName("NotificationsContent")

package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uk.ralnetec.app.core.auth.AccountSnapshot

/**
 * The shell's NOTIFICATIONS tab, as AccountScreen calls it: [action] opens the permissions
 * overlay, [onNotice] the HOME page, [dismiss] the review of pending payments. For now it draws
 * the built history section (the notifications issue builds the tab from its compiled parts).
 */
@Composable
fun NotificationsTab(snapshot: AccountSnapshot, action: () -> Unit, onNotice: () -> Unit, dismiss: () -> Unit, modifier: Modifier) {
    Box(modifier) { NotificationHistorySection(snapshot.id) }
}
