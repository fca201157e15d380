package uk.ralnetec.app.task21.store

/**
 * A keyword rule of an account (a row of notification_rules); flags are stored as Int.
 */
data class NotificationRuleEntity(
    val ruleId: String,
    val accountId: String,
    val name: String,
    val enabled: Int,
    val appScope: String,
    val includeKeywords: String,
    val excludeKeywords: String,
    val matchAll: Int,
    val updatedAt: Long,
)
