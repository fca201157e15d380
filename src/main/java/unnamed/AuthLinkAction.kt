package unnamed

import androidx.compose.ui.platform.UriHandler

/**
 * The sign-in form's links, opened in the browser from the server's site: kind 0 sign-in help,
 * 1 the terms of use, 2 the privacy policy, 3 security and privacy. Without a server address set
 * there is nothing to open.
 */
class AuthLinkAction(private val uriHandler: UriHandler, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val path = when (kind) {
            0 -> "/help"
            1 -> "/terms"
            2 -> "/privacy"
            else -> "/security"
        }
        SessionRegistry.baseUrl()?.let { uriHandler.openUri(it + path) }
    }
}
