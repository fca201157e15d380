package unnamed

import uk.ralnetec.app.task21.store.NotificationInstanceEntity
import uk.ralnetec.app.task21.store.NotificationRevisionEntity
import androidx.room.RoomDatabase

class RevisionQueries(val database: RoomDatabase) {
  private val instanceQuery = CurrencyAndNotificationBinder(6)
  private val textQuery = CurrencyAndNotificationBinder(7)
  private val deliveryQuery = CurrencyAndNotificationBinder(8)
  private val revisionQuery = CurrencyAndNotificationBinder(9)
  private val timeQuery = CurrencyAndNotificationBinder(10)
  private val selectorNone = SourceSelector(0)
  private val selectorAny = SourceSelector(1)

  /**
   * Yields null when no instance matches the account and key.
   */
  fun findInstance(accountId: String, key: String) =
    DatabaseCalls.perform(database, true, false, StatementBlock(9, accountId, key)) as NotificationInstanceEntity?

  fun findText(accountId: String, key: String) =
    DatabaseCalls.perform(database, true, false, StatementBlock(8, accountId, key)) as String?

  fun recordDelivery(eventId: String, channel: String, deliveryId: String?, status: String) {
    (DatabaseCalls.perform(database, false, true, DeliveryStatementBlock(1, deliveryId, status, eventId, channel)) as Number).toInt()
  }

  /**
   * Yields null when no revision matches the account and key.
   */
  fun findRevision(accountId: String, key: String) =
    DatabaseCalls.perform(database, true, false, StatementBlock(7, accountId, key)) as NotificationRevisionEntity?

  fun updateSeenAt(eventId: String, seenAt: Long, sourceUid: String) {
    (DatabaseCalls.perform(database, false, true, SeenAtStatementBlock(1, seenAt, eventId, sourceUid)) as Number).toInt()
  }

  companion object {
    // True when the revision carries no content at all.
    @JvmStatic
    fun NotificationRevisionEntity.blank() = title.isBlank() && text.isBlank() && bigText.isBlank() && subText.isBlank() && infoText.isBlank() && summaryText.isBlank() && textLines.isBlank() && mediaState == "none" && mediaPath.isBlank() && mediaFingerprint.isBlank()
  }
}
