package unnamed

/** Per-account capture policies: keyed policy entries and per-app on/off. */
interface NotificationPolicyProvider {
    fun loadEntries(accountId: String, policyKind: String): List<String>
    fun upsertRecord(accountId: String, policyKind: String, value: String?, policyDigest: String): Boolean
    fun isAppEnabled(accountId: String, packageName: String): Boolean
    fun findValue(accountId: String, policyKind: String): String
}
