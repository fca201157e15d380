package uk.ralnetec.app.task21.store

/**
 * Per-account capture settings (a row of notification_settings); retentionDays 0 keeps everything.
 */
data class NotificationSettingsEntity(
    val accountId: String,
    val retentionDays: Int,
    val legacyMigrationState: String,
    val legacyImportedCount: Int,
    val updatedAt: Long,
)
