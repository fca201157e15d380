/*
 * Room migration that runs one fixed batch of SQLite statements chosen by step, which is set
 * independently of the start and end versions given to Migration. migrate(SupportSQLiteDatabase)
 * handles steps 0 to 15 and migrate(SQLiteConnection) handles 16 to 18; a step the called overload
 * does not handle goes to the superclass method. Batches add columns, tables and indexes, and
 * steps 4 and 13 also backfill existing rows.
 */
package unnamed;

import java.util.List;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema migrations; {@code step} selects which statements run.
 */
public final class AppMigration extends Migration {
    /**
     * Picks the switch branch in both overloads; nothing checks it against startVersion or
     * endVersion, so the caller must pair each step with the transition its statements belong to.
     */
    public final int step;

    public AppMigration(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        switch (step) {
            case 0 -> {
                // SQLite ALTER TABLE adds one column per statement, so the five columns are added
                // in a loop; existing rows get '' because a NOT NULL column can only be added with
                // a non-null default.
                List<String> audits = ListUtils2.listOf(new String[]{
                        "identityReviewReason", "financialPhase", "lifecycleReference",
                        "referenceNamespace", "currencyEvidence"
                });
                for (final String column : audits) {
                    // ADD COLUMN has no IF NOT EXISTS form, so running this on a table that
                    // already has any of these columns throws a duplicate-column error.
                    db.execSQL(
                            "ALTER TABLE `payment_recognitions` ADD COLUMN `"
                                    + column
                                    + "` TEXT NOT NULL DEFAULT ''"
                    );
                }
                // IF NOT EXISTS makes this a no-op when the table is already present, even if its
                // columns differ; the composite key allows one row per accountId and sourceEventId
                // pair.
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_event_aliases` (`accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))");
                // Must follow the CREATE TABLE above, since it indexes that table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_payment_event_aliases_recognitionId` ON `payment_event_aliases` (`recognitionId`)");
            }
            case 1 -> {
                db.execSQL("ALTER TABLE `payment_recognitions` ADD COLUMN `lifecycleOperation` TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE `payment_recognitions` ADD COLUMN `lifecycleRevision` INTEGER NOT NULL DEFAULT 0");
            }
            case 2 -> {
                // Each of these four tables keys on accountId plus one identifier, so a second row
                // with the same pair violates its primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_reconciliations` (`accountId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `payloadDigest` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `state` TEXT NOT NULL, `reason` TEXT NOT NULL, `beforeJson` TEXT NOT NULL, `resultJson` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `operationId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_effective_recognitions` (`accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `canonicalRecognitionId` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `financialPhase` TEXT NOT NULL, `lifecycleOperation` TEXT NOT NULL, `lifecycleRevision` INTEGER NOT NULL, `lifecycleReference` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `referenceNamespace` TEXT NOT NULL, `operationId` TEXT NOT NULL, `excluded` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `recognitionId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_user_decisions` (`accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `decision` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `recognitionId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_reconciliation_aliases` (`accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `canonicalRecognitionId` TEXT NOT NULL, `excluded` INTEGER NOT NULL, `operationId` TEXT NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))");
            }
            case 3 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_booking_supersessions` (`accountId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `canonicalTransactionId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `originalBookingJson` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `transactionId`))");
            }
            case 4 -> {
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_money_units` (`accountId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `amountExponent` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `eventId`))");
                // Reads local_payment_bookings, which step 14 creates, so that table must exist
                // before step 4 runs. Each booking in one of the five listed currencies gets
                // amountExponent 2; bookings in other currencies get no row, and OR IGNORE keeps
                // any row already present for the same pair.
                db.execSQL("INSERT OR IGNORE INTO payment_money_units(accountId,eventId,amountExponent) SELECT accountId,eventId,2 FROM local_payment_bookings WHERE currency IN ('CNY','USD','EUR','HKD','GBP')");
            }
            case 5 -> {
                // Same three columns as step 16, added through this overload; existing
                // recognitions start at 0, '' and 0.
                db.execSQL("ALTER TABLE payment_recognitions ADD COLUMN currencyReviewRequired INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE payment_recognitions ADD COLUMN currencyDecisionSource TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE payment_recognitions ADD COLUMN currencyReviewNotified INTEGER NOT NULL DEFAULT 0");
            }
            case 6 -> {
                // Same five columns as step 17; only enrichedSourceUncertain starts at 1 for
                // existing tickets.
                db.execSQL("ALTER TABLE payment_tickets ADD COLUMN enrichedCurrency TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE payment_tickets ADD COLUMN enrichedCompletion INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE payment_tickets ADD COLUMN enrichedEvidenceSource TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE payment_tickets ADD COLUMN enrichedSourceUncertain INTEGER NOT NULL DEFAULT 1");
                db.execSQL("ALTER TABLE payment_tickets ADD COLUMN enrichedAmountDecimal TEXT NOT NULL DEFAULT ''");
            }
            case 7 -> {
                // Same column as step 18; existing tickets get 8, not 0.
                db.execSQL("ALTER TABLE payment_tickets ADD COLUMN scanAttempts INTEGER NOT NULL DEFAULT 8");
            }
            case 8 -> {
                db.execSQL("ALTER TABLE `payment_recognitions` ADD COLUMN `uploadEventId` TEXT NOT NULL DEFAULT ''");
            }
            case 9 -> {
                db.execSQL("ALTER TABLE `notification_instances` ADD COLUMN `pinned` INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE `notification_instances` ADD COLUMN `pinnedAt` INTEGER NOT NULL DEFAULT 0");
            }
            case 10 -> {
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `mediaPath` TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `mediaMime` TEXT NOT NULL DEFAULT ''");
                // mediaState defaults to 'none' rather than '', so existing revisions read 'none'.
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `mediaState` TEXT NOT NULL DEFAULT 'none'");
            }
            case 11 -> {
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `mediaFingerprint` TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `mediaFingerprintAlt` TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `mediaOrigin` TEXT NOT NULL DEFAULT ''");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_notification_revisions_mediaFingerprint` ON `notification_revisions` (`mediaFingerprint`)");
            }
            case 12 -> {
                db.execSQL(
                        "ALTER TABLE `notification_instances` " +
                        "ADD COLUMN `financeState` TEXT NOT NULL DEFAULT ''"
                );
                db.execSQL(
                        "ALTER TABLE `notification_instances` " +
                        "ADD COLUMN `financeTransactionId` TEXT NOT NULL DEFAULT ''"
                );
                db.execSQL(
                        "ALTER TABLE `notification_revisions` " +
                        "ADD COLUMN `sourceEventId` TEXT NOT NULL DEFAULT ''"
                );
                // SQLite can use this index for lookups on both columns or on accountId alone, its
                // leftmost column.
                db.execSQL(
                        "CREATE INDEX IF NOT EXISTS " +
                        "`index_notification_revisions_accountId_sourceEventId` ON " +
                        "`notification_revisions` (`accountId`, `sourceEventId`)"
                );
            }
            case 13 -> {
                // Every existing revision first gets 'legacy'; the UPDATEs below reclassify
                // subsets in order, so a later match overwrites an earlier one.
                db.execSQL("ALTER TABLE `notification_revisions` ADD COLUMN `archiveKind` TEXT NOT NULL DEFAULT 'legacy'");
                db.execSQL("UPDATE `notification_revisions` SET `archiveKind` = 'group_summary' WHERE `instanceId` IN (SELECT `instanceId` FROM `notification_instances` WHERE `isGroupSummary` = 1)");
                // An instance with isGroupSummary 1, revisionCount 4 and channelId 'VPN_Status'
                // lowercases to 'vpn_status', matches '%status%', and its revisions end as 'live',
                // replacing 'group_summary'.
                db.execSQL("UPDATE `notification_revisions` SET `archiveKind` = 'live' WHERE `instanceId` IN (SELECT `instanceId` FROM `notification_instances` WHERE `revisionCount` >= 3 AND (LOWER(`channelId`) LIKE '%status%' OR LOWER(`channelId`) LIKE '%service%' OR LOWER(`channelId`) LIKE '%traffic%' OR LOWER(`channelId`) LIKE '%speed%' OR LOWER(`channelId`) LIKE '%vpn%' OR LOWER(`channelId`) LIKE '%proxy%'))");
                // Unlike the channel rule, the text test applies per revision: only revisions
                // whose text or bigText matches become 'live', and the rest of the instance keeps
                // its earlier kind.
                db.execSQL("UPDATE `notification_revisions` SET `archiveKind` = 'live' WHERE `instanceId` IN (SELECT `instanceId` FROM `notification_instances` WHERE `revisionCount` >= 3) AND (`text` LIKE '正在%连接%' OR `text` LIKE '%正在运行' OR `text` LIKE '已连接%' OR `bigText` LIKE '正在%连接%' OR `bigText` LIKE '%正在运行' OR `bigText` LIKE '已连接%')");
            }
            case 14 -> {
                // The embedded newlines and spaces are only whitespace inside the SQL and do not
                // change the schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `local_payment_bookings` (\n" +
                     "                    `accountId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL,\n" +
                     "                    `transactionId` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `direction` TEXT NOT NULL,\n" +
                     "                    `currency` TEXT NOT NULL, `merchant` TEXT NOT NULL, `occurredAtMs` INTEGER NOT NULL,\n" +
                     "                    `sourcePackage` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `providerReference` TEXT NOT NULL,\n" +
                     "                    `syncState` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `eventId`))");
            }
            case 15 -> {
                db.execSQL("ALTER TABLE payment_recognitions ADD COLUMN completionConfirmed INTEGER NOT NULL DEFAULT 0");
                // sourceUid starts at -1 rather than 0 for existing recognitions.
                db.execSQL("ALTER TABLE payment_recognitions ADD COLUMN sourceUid INTEGER NOT NULL DEFAULT -1");
            }
            // Steps outside 0 to 15, including 16 to 18, go to the superclass implementation of
            // this overload.
            default -> super.migrate(db);
        }
    }

    @Override
    public void migrate(SQLiteConnection connection) {
        switch (step) {
            case 16 -> {
                // Adds the same columns as step 5, so a database can take only one of the two
                // steps; the second would hit existing columns.
                SqlExecutor.execute("ALTER TABLE `payment_recognitions` ADD COLUMN `currencyReviewRequired` INTEGER NOT NULL DEFAULT 0", connection);
                SqlExecutor.execute("ALTER TABLE `payment_recognitions` ADD COLUMN `currencyDecisionSource` TEXT NOT NULL DEFAULT ''", connection);
                SqlExecutor.execute("ALTER TABLE `payment_recognitions` ADD COLUMN `currencyReviewNotified` INTEGER NOT NULL DEFAULT 0", connection);
            }
            case 17 -> {
                SqlExecutor.execute("ALTER TABLE `payment_tickets` ADD COLUMN `enrichedCurrency` TEXT NOT NULL DEFAULT ''", connection);
                SqlExecutor.execute("ALTER TABLE `payment_tickets` ADD COLUMN `enrichedCompletion` INTEGER NOT NULL DEFAULT 0", connection);
                SqlExecutor.execute("ALTER TABLE `payment_tickets` ADD COLUMN `enrichedEvidenceSource` TEXT NOT NULL DEFAULT ''", connection);
                SqlExecutor.execute("ALTER TABLE `payment_tickets` ADD COLUMN `enrichedSourceUncertain` INTEGER NOT NULL DEFAULT 1", connection);
                SqlExecutor.execute("ALTER TABLE `payment_tickets` ADD COLUMN `enrichedAmountDecimal` TEXT NOT NULL DEFAULT ''", connection);
            }
            case 18 -> {
                SqlExecutor.execute("ALTER TABLE `payment_tickets` ADD COLUMN `scanAttempts` INTEGER NOT NULL DEFAULT 8", connection);
            }
            // Steps 0 to 15 and any other value go to the superclass implementation of this
            // overload.
            default -> super.migrate(connection);
        }
    }
}
