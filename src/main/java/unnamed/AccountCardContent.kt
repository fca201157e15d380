package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.dp
import uk.ralnetec.app.core.auth.AccountSnapshot

/**
 * The account page's cards (AccountPageContent): kind 1 the account's membership and entitlements
 * with a link to the account's web page; kind 0 the release channel the account's flags are on,
 * each channel a choice.
 */
class AccountCardContent private constructor(
    private val kind: Int,
    private val account: AccountSnapshot?,
    private val features: AccountUiState?,
    private val onSelect: (Any?) -> Any?,
) : (Composer, Int) -> Unit {
    constructor(onOpenRoute: (Any?) -> Any?, account: AccountSnapshot) : this(1, account, null, onOpenRoute)

    constructor(kind: Int, features: AccountUiState, onSelectChannel: (Any?) -> Any?) : this(kind, null, features, onSelectChannel)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = if (kind == 0) ({ ChannelCard(features!!) }) else ({ MembershipCard(account!!) })
        (content as (Composer, Int) -> Unit)(composer, changed)
    }

    @Composable
    private fun MembershipCard(account: AccountSnapshot) {
        Text("会员：${account.membershipLabel.ifBlank { "普通" }}", style = MaterialTheme.typography.titleSmall)
        if (account.entitlements.isNotEmpty()) Text("权益：${account.entitlements.sorted().joinToString("、")}", style = MaterialTheme.typography.bodySmall)
        TextButton(onClick = { onSelect(ACCOUNT_ROUTE) }) { Text("账户与会员") }
    }

    @Composable
    private fun ChannelCard(features: AccountUiState) {
        Text("更新通道：${features.channel.id}", style = MaterialTheme.typography.titleSmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ReleaseChannel.all.forEach { channel ->
                FilterChip(selected = channel == features.channel, onClick = { if (channel != features.channel) onSelect(channel) }, label = { Text(channel.id) })
            }
        }
    }

    companion object {
        /** The account's page on the web side. */
        const val ACCOUNT_ROUTE = "/select/account"
    }
}
