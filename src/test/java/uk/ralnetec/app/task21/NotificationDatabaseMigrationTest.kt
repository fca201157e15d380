package uk.ralnetec.app.task21

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.task21.store.NotificationDatabase
import unnamed.EventRepository
import unnamed.NotificationCapture

@RunWith(RobolectricTestRunner::class)
class NotificationDatabaseMigrationTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun dropColumns(table: String, vararg columns: String) = columns.map { "ALTER TABLE $table DROP COLUMN $it" }

    // What each migration added, by its end version: removing it from a version-18 file gives the
    // file of the version before.
    private val added: Map<Int, List<String>> = mapOf(
        18 to dropColumns("payment_tickets", "scanAttempts"),
        17 to dropColumns("payment_tickets", "enrichedCurrency", "enrichedCompletion", "enrichedEvidenceSource", "enrichedSourceUncertain", "enrichedAmountDecimal"),
        16 to dropColumns("payment_recognitions", "currencyReviewRequired", "currencyDecisionSource", "currencyReviewNotified"),
        15 to listOf("DROP TABLE payment_money_units"),
        14 to listOf("DROP TABLE payment_booking_supersessions"),
        13 to listOf("payment_reconciliations", "payment_effective_recognitions", "payment_user_decisions", "payment_reconciliation_aliases").map { "DROP TABLE $it" },
        12 to dropColumns("payment_recognitions", "lifecycleOperation", "lifecycleRevision"),
        11 to dropColumns("payment_recognitions", "identityReviewReason", "financialPhase", "lifecycleReference", "referenceNamespace", "currencyEvidence") + "DROP TABLE payment_event_aliases",
        10 to dropColumns("payment_recognitions", "completionConfirmed", "sourceUid"),
        9 to listOf("DROP TABLE local_payment_bookings"),
        8 to dropColumns("notification_revisions", "archiveKind"),
        7 to listOf("DROP INDEX index_notification_revisions_accountId_sourceEventId") + dropColumns("notification_revisions", "sourceEventId") + dropColumns("notification_instances", "financeState", "financeTransactionId"),
        6 to listOf("DROP INDEX index_notification_revisions_mediaFingerprint") + dropColumns("notification_revisions", "mediaFingerprint", "mediaFingerprintAlt", "mediaOrigin"),
        5 to dropColumns("notification_revisions", "mediaPath", "mediaMime", "mediaState"),
        4 to dropColumns("notification_instances", "pinned", "pinnedAt"),
        3 to dropColumns("payment_recognitions", "uploadEventId"),
    )

    private fun open(name: String) = Room.databaseBuilder(context, NotificationDatabase::class.java, name)
        .addMigrations(*NotificationDatabase.MIGRATIONS.toTypedArray()).build()

    @Test
    fun opensFromEveryOlderVersionKeepingItsNotifications() {
        RalnetecNotificationListenerService.captureExecutor.submit {
            for (version in 2..17) {
                val name = "migrate-from-$version.db"
                open(name).apply {
                    EventRepository(this).insertCapture("acct", NotificationCapture("com.example.bank", "notification", "k1", 1, "", "", "", 5L, false, false, "Payment", "Paid 1.00", "", ""), 5L)
                    close()
                }
                SQLiteDatabase.openDatabase(context.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                    (18 downTo version + 1).forEach { added.getValue(it).forEach(db::execSQL) }
                    db.version = version
                }
                open(name).apply {
                    val instance = notificationDao().findActiveInstance("acct", "k1")!!
                    assertEquals("Paid 1.00", notificationDao().latestRevision("acct", instance.instanceId)!!.text)
                    assertEquals(18, openHelper.readableDatabase.version)
                    close()
                }
            }
        }.get()
    }
}
