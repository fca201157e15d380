package uk.ralnetec.app.core.auth

/** The signed-in account as the server describes it (see AccountSnapshotParser for the fields). */
data class AccountSnapshot(
    val id: String,
    val username: String,
    val role: String,
    val membershipLabel: String,
    val entitlements: Set<String>,
    val isSuperAdmin: Boolean,
    val revokedEntitlements: Set<String>,
) {
    /** The name and the membership as the account card shows them. */
    @JvmField val displayName: String = username
    @JvmField val roleLabel: String = membershipLabel
}
