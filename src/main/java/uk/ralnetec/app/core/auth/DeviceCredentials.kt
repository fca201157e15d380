package uk.ralnetec.app.core.auth

/** The tokens of one signed-in device and the account they belong to. */
data class DeviceCredentials(
    val accessToken: String,
    val accessExpiresAtEpochMs: Long,
    val refreshToken: String,
    val refreshExpiresAtEpochMs: Long,
    val deviceId: String,
    val account: AccountSnapshot,
)
