/*
 * Records whether notifications from one source package are enabled for an account.
 */
package uk.ralnetec.app.task21.store

data class NotificationAppPolicyEntity(
    val accountId: String,
    val sourcePackage: String,
    val enabled: Int,
    val updatedAt: Long,
)
