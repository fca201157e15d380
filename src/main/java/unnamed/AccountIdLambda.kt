/*
 * Returns the current session account's id, or null when the provider reports no current account.
 */
package unnamed

import android.content.Context
import uk.ralnetec.app.task21.NotificationSessionProvider

class AccountIdLambda(
    private val context: Context,
) {
    suspend operator fun invoke(): String? {
        return NotificationSessionProvider(context).currentAccount()?.accountId
    }
}
