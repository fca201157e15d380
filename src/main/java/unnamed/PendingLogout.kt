/*
 * Immutable value pairing a refresh token with a device id.
 */
package unnamed

data class PendingLogout(
    val refreshToken: String,
    val deviceId: String,
)
