/*
 * Room row in currency_role_evidence storing roles as JSON, one per account and source event.
 */
package uk.ralnetec.app.finance

import androidx.room.Entity

@Entity(
    tableName = "currency_role_evidence",
    primaryKeys = ["accountId", "sourceEventId"],
)
data class CachedCurrencyRoles(
    val accountId: String,
    val sourceEventId: String,
    val rolesJson: String,
    val capturedAtMs: Long,
)
