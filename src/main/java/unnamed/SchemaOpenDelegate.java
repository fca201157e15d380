/*
 * Creates, drops, opens and checks the SQLite schema for one of two Room databases: a six-table
 * currency schema and a sixteen-table notification and payment schema. The constructor overload
 * used decides the variant, and each callback then switches on it. Room calls these callbacks on
 * this delegate: createAllTables on a fresh file, onPreMigrate before migrations and onPostMigrate
 * after them, onValidateSchema to compare the live tables with the expected TableInfo
 * descriptions, and onOpen for each opened connection. The identity hash given to the superclass
 * must equal the hash written into room_master_table by createAllTables. The table definitions in
 * createAllTables, dropAllTables and the validators must be kept in step by hand.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLiteConnection;

import uk.ralnetec.app.finance.CurrencyReferenceDatabase_Impl;
import uk.ralnetec.app.task21.store.NotificationDatabase_Impl;

/**
 * Each override uses a two-way switch: case 0 for the currency schema and default for the
 * notification schema. Adding a third database means adding a constructor and a case in every
 * method, including onPreMigrate, whose two branches are identical today. Any new case must sit
 * before the default branch, because otherwise its value falls through to the notification
 * statements.
 */
public final class SchemaOpenDelegate extends RoomOpenDelegate {

    // 0: currency reference database, 1: notification database
    public final int variant;
    /**
     * Stored under the shared RoomDatabase type and cast back in onOpen. Each cast is safe only
     * because the constructor that sets the variant also sets the matching implementation here.
     */
    public final RoomDatabase database;

    /**
     * Builds the currency-schema delegate, at schema version 1. The second string passed to super
     * must equal the identity hash that case 0 of createAllTables inserts into room_master_table.
     * If only one of the two is changed, the stored hash and the expected hash disagree on the
     * next open.
     */
    public SchemaOpenDelegate(CurrencyReferenceDatabase_Impl impl) {
        super(1, "c39ec3b3c00bad7cd6899ac988f84760", "35482b676e25313b1c0a6c041422a10e");
        this.variant = 0;
        this.database = impl;
    }

    /**
     * Builds the notification-schema delegate, at schema version 18. As with the other
     * constructor, the second string passed to super is repeated literally in the
     * room_master_table insert in the default branch of createAllTables, so both must change
     * together. The variant and database fields are assigned together here, which is what makes
     * the cast in onOpen match.
     */
    public SchemaOpenDelegate(NotificationDatabase_Impl impl) {
        super(18, "53f0db86b27d5ff2f4b5fcc81f166d20", "47f81caff017920d9d00f043a3dfb3bc");
        this.variant = 1;
        this.database = impl;
    }

    /**
     * Runs every CREATE statement for the chosen schema through SqlExecutor.execute on the given
     * connection, one statement at a time and in order. Every table and index uses IF NOT EXISTS,
     * so a rerun on a partly created file skips objects that already exist instead of failing. The
     * method finishes by recording the identity hash in room_master_table.
     */
    @Override
    public void createAllTables(SQLiteConnection connection) {
        switch (this.variant) {
            case 0:
                // fx_rates is created before fx_references, the table whose rateId column
                // references fx_rates.id. A rate row holds only its text id and one snapshotJson
                // text column.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `fx_rates` (`id` TEXT NOT NULL, `snapshotJson` TEXT NOT NULL, PRIMARY KEY(`id`))", connection);
                // Rows are keyed by the four columns accountId, transactionId, revision and quote.
                // So the same transaction can hold one row per revision and quote, for example
                // revision 2 with two quotes gives two rows. The foreign key on rateId uses NO
                // ACTION for both update and delete, and it is enforced only on connections where
                // onOpen has switched foreign keys on.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `fx_references` (`accountId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `revision` INTEGER NOT NULL, `quote` TEXT NOT NULL, `rateId` TEXT NOT NULL, `originalCurrency` TEXT NOT NULL, `originalMinor` INTEGER NOT NULL, `convertedMinor` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `transactionId`, `revision`, `quote`), FOREIGN KEY(`rateId`) REFERENCES `fx_rates`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )", connection);
                // Indexes the foreign-key column rateId. The validator expects this index under
                // the same name, non-unique and ascending, so renaming it here alone makes
                // validation fail.
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_fx_references_rateId` ON `fx_references` (`rateId`)", connection);
                // defaultCurrency is the only column in either schema declared without NOT NULL.
                // The validator mirrors this by passing false for its notNull flag, while every
                // other column passes true.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `currency_preferences` (`accountId` TEXT NOT NULL, `accountCurrency` TEXT NOT NULL, `displayCurrency` TEXT NOT NULL, `defaultCurrency` TEXT, `revision` INTEGER NOT NULL, PRIMARY KEY(`accountId`))", connection);
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `currency_role_evidence` (`accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `rolesJson` TEXT NOT NULL, `capturedAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))", connection);
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `manual_currency_decisions` (`accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `currency` TEXT NOT NULL, `confirmedAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `recognitionId`))", connection);
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `source_currency_units` (`accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `currency` TEXT NOT NULL, `amountExponent` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))", connection);
                // Room's bookkeeping table holds the identity hash of the schema that created the
                // file. It is created with IF NOT EXISTS like the data tables, so a rerun finds it
                // already in place.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
                // INSERT OR REPLACE with a fixed row id keeps a single row, so running
                // createAllTables again overwrites the hash rather than adding a second row. The
                // hash literal must equal the second constructor argument of the currency
                // constructor.
                SqlExecutor.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c39ec3b3c00bad7cd6899ac988f84760')", connection);
                return;
            // Every variant other than 0 builds the notification schema. In practice only 1
            // reaches here, because the constructors set no other value.
            default:
                // The central notification table, keyed by the single text column instanceId.
                // Flags such as isGroup, pinned and financeLinked are stored as INTEGER NOT NULL,
                // so the entities must always write a value. Callers get no column default to fall
                // back on, unlike the later payment tables.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `notification_instances` (`instanceId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `identityKey` TEXT NOT NULL, `sourcePackage` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `notificationKey` TEXT NOT NULL, `notificationId` INTEGER NOT NULL, `tag` TEXT NOT NULL, `groupKey` TEXT NOT NULL, `channelId` TEXT NOT NULL, `postTime` INTEGER NOT NULL, `firstSeenAt` INTEGER NOT NULL, `lastSeenAt` INTEGER NOT NULL, `removedAt` INTEGER NOT NULL, `status` TEXT NOT NULL, `revisionCount` INTEGER NOT NULL, `latestRevisionId` TEXT NOT NULL, `isGroup` INTEGER NOT NULL, `isGroupSummary` INTEGER NOT NULL, `financeLinked` INTEGER NOT NULL, `financeState` TEXT NOT NULL, `financeTransactionId` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `pinnedAt` INTEGER NOT NULL, PRIMARY KEY(`instanceId`))", connection);
                // Each of the five indexes on notification_instances begins with accountId, so
                // each one can serve lookups that filter by account first. The following columns
                // are postTime, sourcePackage or status in various orders. The validator lists the
                // same five names with the same column order, all ascending.
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_postTime` ON `notification_instances` (`accountId`, `postTime`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_sourcePackage_postTime` ON `notification_instances` (`accountId`, `sourcePackage`, `postTime`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_status_postTime` ON `notification_instances` (`accountId`, `status`, `postTime`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_identityKey_status` ON `notification_instances` (`accountId`, `identityKey`, `status`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_notificationKey_status` ON `notification_instances` (`accountId`, `notificationKey`, `status`)", connection);
                // Revisions reference notification_instances through instanceId with ON DELETE
                // CASCADE. Once onOpen has turned foreign keys on, deleting an instance row also
                // deletes all of its revisions. archiveKind is the only column in this table with
                // a DEFAULT, the quoted text 'legacy', and the validator expects that default text
                // including the quotes.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `notification_revisions` (`revisionId` TEXT NOT NULL, `instanceId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `bigText` TEXT NOT NULL, `subText` TEXT NOT NULL, `infoText` TEXT NOT NULL, `summaryText` TEXT NOT NULL, `textLines` TEXT NOT NULL, `contentHash` TEXT NOT NULL, `capturedAt` INTEGER NOT NULL, `parseStatus` TEXT NOT NULL, `direction` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `currency` TEXT NOT NULL, `merchant` TEXT NOT NULL, `confidence` INTEGER NOT NULL, `mediaPath` TEXT NOT NULL, `mediaMime` TEXT NOT NULL, `mediaState` TEXT NOT NULL, `mediaFingerprint` TEXT NOT NULL, `mediaFingerprintAlt` TEXT NOT NULL, `mediaOrigin` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `archiveKind` TEXT NOT NULL DEFAULT 'legacy', PRIMARY KEY(`revisionId`), FOREIGN KEY(`instanceId`) REFERENCES `notification_instances`(`instanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )", connection);
                // Two-column indexes pair instanceId or accountId with capturedAt. These serve
                // per-instance and per-account scans in capture order.
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_revisions_instanceId_capturedAt` ON `notification_revisions` (`instanceId`, `capturedAt`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_revisions_accountId_capturedAt` ON `notification_revisions` (`accountId`, `capturedAt`)", connection);
                // contentHash and mediaFingerprint get single-column indexes, the only revision
                // indexes that do not start with instanceId or accountId.
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_revisions_contentHash` ON `notification_revisions` (`contentHash`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_revisions_mediaFingerprint` ON `notification_revisions` (`mediaFingerprint`)", connection);
                // The last revision index pairs accountId with sourceEventId. payment_recognitions
                // declares the same column pair as its own index further down.
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_revisions_accountId_sourceEventId` ON `notification_revisions` (`accountId`, `sourceEventId`)", connection);
                // The composite key (accountId, sourcePackage) allows at most one enabled flag per
                // source package per account.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `notification_app_policies` (`accountId` TEXT NOT NULL, `sourcePackage` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `sourcePackage`))", connection);
                // Rules are keyed by ruleId alone. The (accountId, enabled) index created next
                // supports listing one account's rules by their enabled flag.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `notification_rules` (`ruleId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `name` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `appScope` TEXT NOT NULL, `includeKeywords` TEXT NOT NULL, `excludeKeywords` TEXT NOT NULL, `matchAll` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`ruleId`))", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_notification_rules_accountId_enabled` ON `notification_rules` (`accountId`, `enabled`)", connection);
                // One settings row per account, since accountId is the sole primary key.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `notification_settings` (`accountId` TEXT NOT NULL, `retentionDays` INTEGER NOT NULL, `legacyMigrationState` TEXT NOT NULL, `legacyImportedCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`))", connection);
                // The columns from completionConfirmed onward carry DEFAULT clauses: 0 for the
                // integer flags, -1 for sourceUid, an empty string for the text columns and 0 for
                // lifecycleRevision. An insert that omits them still satisfies NOT NULL. The
                // validator repeats each default as text, so changing a default here without
                // changing it there makes validation fail.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_recognitions` (`recognitionId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `state` TEXT NOT NULL, `notificationId` INTEGER NOT NULL, `sourcePackage` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `uploadEventId` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `hasAmount` INTEGER NOT NULL, `currency` TEXT NOT NULL, `direction` TEXT NOT NULL, `merchant` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, `completionConfirmed` INTEGER NOT NULL DEFAULT 0, `sourceUid` INTEGER NOT NULL DEFAULT -1, `identityReviewReason` TEXT NOT NULL DEFAULT '', `financialPhase` TEXT NOT NULL DEFAULT '', `lifecycleReference` TEXT NOT NULL DEFAULT '', `referenceNamespace` TEXT NOT NULL DEFAULT '', `currencyEvidence` TEXT NOT NULL DEFAULT '', `currencyReviewRequired` INTEGER NOT NULL DEFAULT 0, `currencyDecisionSource` TEXT NOT NULL DEFAULT '', `currencyReviewNotified` INTEGER NOT NULL DEFAULT 0, `lifecycleOperation` TEXT NOT NULL DEFAULT '', `lifecycleRevision` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`recognitionId`))", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_recognitions_accountId_updatedAtMs` ON `payment_recognitions` (`accountId`, `updatedAtMs`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_recognitions_accountId_sourceEventId` ON `payment_recognitions` (`accountId`, `sourceEventId`)", connection);
                // The columns from enrichedCurrency onward have defaults. Two of them differ from
                // the common zero or empty value: enrichedSourceUncertain defaults to 1 and
                // scanAttempts defaults to 8. The validator's Column entries carry the strings "1"
                // and "8" to match.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_tickets` (`ticketId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `sourcePackage` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `amountHintMinor` INTEGER NOT NULL, `hasAmountHint` INTEGER NOT NULL, `missingFields` TEXT NOT NULL, `state` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `createdAtMs` INTEGER NOT NULL, `expiresAtMs` INTEGER NOT NULL, `enrichedAmountMinor` INTEGER NOT NULL, `hasEnrichedAmount` INTEGER NOT NULL, `enrichedDirection` TEXT NOT NULL, `enrichedMerchant` TEXT NOT NULL, `enrichedProviderReference` TEXT NOT NULL, `enrichedAtMs` INTEGER NOT NULL, `enrichedCurrency` TEXT NOT NULL DEFAULT '', `enrichedCompletion` INTEGER NOT NULL DEFAULT 0, `enrichedEvidenceSource` TEXT NOT NULL DEFAULT '', `enrichedSourceUncertain` INTEGER NOT NULL DEFAULT 1, `enrichedAmountDecimal` TEXT NOT NULL DEFAULT '', `scanAttempts` INTEGER NOT NULL DEFAULT 8, PRIMARY KEY(`ticketId`))", connection);
                // Three ticket indexes cover (accountId, state), recognitionId on its own, and
                // (accountId, sourcePackage, state).
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_tickets_accountId_state` ON `payment_tickets` (`accountId`, `state`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_tickets_recognitionId` ON `payment_tickets` (`recognitionId`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_tickets_accountId_sourcePackage_state` ON `payment_tickets` (`accountId`, `sourcePackage`, `state`)", connection);
                // Each edited field in the candidate table has a has-flag counterpart stored as
                // INTEGER, for example editedAmountMinor with hasEditedAmount. The schema itself
                // ties no rule between the two columns.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_candidates` (`candidateId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `status` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `hasAmount` INTEGER NOT NULL, `direction` TEXT NOT NULL, `category` TEXT NOT NULL, `merchant` TEXT NOT NULL, `occurredAtMs` INTEGER NOT NULL, `channel` TEXT NOT NULL, `confidence` INTEGER NOT NULL, `reason` TEXT NOT NULL, `editedAmountMinor` INTEGER NOT NULL, `hasEditedAmount` INTEGER NOT NULL, `editedDirection` TEXT NOT NULL, `editedCategory` TEXT NOT NULL, `editedMerchant` TEXT NOT NULL, `editedOccurredAtMs` INTEGER NOT NULL, `hasEditedOccurredAt` INTEGER NOT NULL, `editedNote` TEXT NOT NULL, `financeTransactionId` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`candidateId`))", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_candidates_accountId_status_createdAtMs` ON `payment_candidates` (`accountId`, `status`, `createdAtMs`)", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_candidates_recognitionId` ON `payment_candidates` (`recognitionId`)", connection);
                // Bookings are keyed by (accountId, eventId), so each account can book an event id
                // only once. A second insert with the same pair conflicts on the primary key.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `local_payment_bookings` (`accountId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `direction` TEXT NOT NULL, `currency` TEXT NOT NULL, `merchant` TEXT NOT NULL, `occurredAtMs` INTEGER NOT NULL, `sourcePackage` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `syncState` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `eventId`))", connection);
                // Maps each (accountId, sourceEventId) pair to one recognitionId. The
                // recognitionId index created on the next line lets lookups run from a recognition
                // back to its aliased source events.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_event_aliases` (`accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))", connection);
                SqlExecutor.execute("CREATE INDEX IF NOT EXISTS `index_payment_event_aliases_recognitionId` ON `payment_event_aliases` (`recognitionId`)", connection);
                // Reconciliation operations are keyed by (accountId, operationId). The payload,
                // the before state and the result are stored as JSON text columns.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_reconciliations` (`accountId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `payloadDigest` TEXT NOT NULL, `payloadJson` TEXT NOT NULL, `state` TEXT NOT NULL, `reason` TEXT NOT NULL, `beforeJson` TEXT NOT NULL, `resultJson` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `operationId`))", connection);
                // payment_effective_recognitions and payment_user_decisions are both keyed by
                // (accountId, recognitionId), giving at most one row per recognition per account
                // in each. Neither table has extra indexes.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_effective_recognitions` (`accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `canonicalRecognitionId` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `financialPhase` TEXT NOT NULL, `lifecycleOperation` TEXT NOT NULL, `lifecycleRevision` INTEGER NOT NULL, `lifecycleReference` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `referenceNamespace` TEXT NOT NULL, `operationId` TEXT NOT NULL, `excluded` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `recognitionId`))", connection);
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_user_decisions` (`accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `decision` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `recognitionId`))", connection);
                // payment_reconciliation_aliases, payment_booking_supersessions and
                // payment_money_units all use two-column keys that start with accountId. None of
                // them declares an index or foreign key, and the validator expects empty index
                // sets for them.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_reconciliation_aliases` (`accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `canonicalRecognitionId` TEXT NOT NULL, `excluded` INTEGER NOT NULL, `operationId` TEXT NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))", connection);
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_booking_supersessions` (`accountId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `canonicalTransactionId` TEXT NOT NULL, `operationId` TEXT NOT NULL, `originalBookingJson` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `transactionId`))", connection);
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS `payment_money_units` (`accountId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `amountExponent` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `eventId`))", connection);
                // As in the currency branch, this ends with the bookkeeping table and its single
                // hash row. The literal here must equal the second argument of the notification
                // constructor.
                SqlExecutor.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
                SqlExecutor.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53f0db86b27d5ff2f4b5fcc81f166d20')", connection);
                return;
        }
    }

    /**
     * Drops exactly the data tables that createAllTables creates for the same variant: six for
     * currency and sixteen for notification. room_master_table is left in place. SQLite removes a
     * table's indexes along with the table, which is why no DROP INDEX statements appear. IF
     * EXISTS lets the drop run on a file where some tables are missing.
     */
    @Override
    public void dropAllTables(SQLiteConnection connection) {
        switch (this.variant) {
            case 0:
                // The drop order follows the create order, so fx_rates is dropped before
                // fx_references.
                SqlExecutor.execute("DROP TABLE IF EXISTS `fx_rates`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `fx_references`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `currency_preferences`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `currency_role_evidence`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `manual_currency_decisions`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `source_currency_units`", connection);
                return;
            default:
                // The sixteen notification tables are dropped in the same order they are created,
                // starting with notification_instances and ending with payment_money_units.
                SqlExecutor.execute("DROP TABLE IF EXISTS `notification_instances`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `notification_revisions`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `notification_app_policies`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `notification_rules`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `notification_settings`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_recognitions`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_tickets`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_candidates`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `local_payment_bookings`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_event_aliases`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_reconciliations`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_effective_recognitions`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_user_decisions`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_reconciliation_aliases`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_booking_supersessions`", connection);
                SqlExecutor.execute("DROP TABLE IF EXISTS `payment_money_units`", connection);
                return;
        }
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
        // Nothing to do for either database.
    }

    /**
     * Runs for each opened connection. Both branches take the same two steps in the same order:
     * first switching on foreign keys, then handing the connection to the database
     * implementation's invalidation tracker.
     */
    @Override
    public void onOpen(SQLiteConnection connection) {
        switch (this.variant) {
            case 0:
                SqlExecutor.execute("PRAGMA foreign_keys = ON", connection);
                ((CurrencyReferenceDatabase_Impl) this.database).initInvalidationTracker(connection);
                return;
            default:
                // The cast in the line below relies on the notification constructor having stored
                // a NotificationDatabase_Impl in the database field. The currency branch relies on
                // the same pairing for its own cast.
                SqlExecutor.execute("PRAGMA foreign_keys = ON", connection);
                ((NotificationDatabase_Impl) this.database).initInvalidationTracker(connection);
                return;
        }
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
        // Nothing to do for either database.
    }

    /**
     * Both variants make the same DBUtil.dropFtsSyncTriggers call on the connection before
     * migrations run. The switch is kept only so each schema has its own branch.
     */
    @Override
    public void onPreMigrate(SQLiteConnection connection) {
        switch (this.variant) {
            case 0:
                DBUtil.dropFtsSyncTriggers(connection);
                return;
            default:
                DBUtil.dropFtsSyncTriggers(connection);
                return;
        }
    }

    /**
     * Builds the expected TableInfo for each table in turn and compares it with the description
     * SchemaReader.read produces from the live connection. The first table that differs ends the
     * check with a failed ValidationResult, so later tables are not examined. Only when every
     * table matches does the method return true with a null message. The notification schema is
     * checked in the separate helper below.
     */
    @Override
    public ValidationResult onValidateSchema(SQLiteConnection connection) {
        switch (this.variant) {
            case 0:
                // Column maps are LinkedHashMap instances, so entries keep the order in which they
                // are put. This order follows the column order of the CREATE statement.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // Room's TableInfo.Column takes the column name, the SQL type, the not-null flag,
                // the position in the primary key and the default value as text. Here id is
                // position 1, the sole key column, and it has no default.
                linkedHashMap.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // Every table ends with the same pattern. The last column goes through
                // HashUtil.putColumnAndNewSet, and the set it returns is passed as the table's
                // foreign-key set. The fresh LinkedHashSet is the index set, which stays empty
                // because fx_rates declares no index.
                TableInfo tableInfo2 = new TableInfo("fx_rates", linkedHashMap, HashUtil.putColumnAndNewSet(linkedHashMap, "snapshotJson", new TableInfo.Column("snapshotJson", "TEXT", true, 0, null, 1)), new LinkedHashSet());
                TableInfo read = SchemaReader.read("fx_rates", connection);
                // The comparison is made on TableInfo values. On a mismatch, the message shows
                // both the expected and the found descriptions.
                if (!tableInfo2.equals(read)) {
                    // The message names the table and, in brackets, the entity class it maps to,
                    // followed by the expected and found descriptions. The same format is used for
                    // every table in both variants.
                    return new ValidationResult(false, HashUtil.mismatchMessage("fx_rates(uk.ralnetec.app.finance.CachedCurrencyRate).\n Expected:\n", tableInfo2, "\n Found:\n", read));
                }
                LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                // The key positions 1 to 4 on accountId, transactionId, revision and quote follow
                // the order of PRIMARY KEY(accountId, transactionId, revision, quote) in
                // createAllTables. rateId and the three columns after it use 0, which means they
                // are not part of the key.
                linkedHashMap2.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
                linkedHashMap2.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 2, null, 1));
                linkedHashMap2.put("revision", new TableInfo.Column("revision", "INTEGER", true, 3, null, 1));
                linkedHashMap2.put("quote", new TableInfo.Column("quote", "TEXT", true, 4, null, 1));
                linkedHashMap2.put("rateId", new TableInfo.Column("rateId", "TEXT", true, 0, null, 1));
                linkedHashMap2.put("originalCurrency", new TableInfo.Column("originalCurrency", "TEXT", true, 0, null, 1));
                linkedHashMap2.put("originalMinor", new TableInfo.Column("originalMinor", "INTEGER", true, 0, null, 1));
                // For fx_references, the set returned for the last column is used again, this time
                // to hold the foreign key added on the next line.
                LinkedHashSet linkedHashSet = HashUtil.putColumnAndNewSet(linkedHashMap2, "convertedMinor", new TableInfo.Column("convertedMinor", "INTEGER", true, 0, null, 1));
                // The two action strings come in onDelete, then onUpdate order, which matters only
                // where they differ (see the notification_revisions key). The last two arguments
                // pair the local rateId column with the referenced column id.
                linkedHashSet.add(new TableInfo.ForeignKey("fx_rates", "NO ACTION", "NO ACTION", ListUtils2.single("rateId"), ListUtils2.single("id")));
                LinkedHashSet linkedHashSet2 = new LinkedHashSet();
                // Room's TableInfo.Index takes the index name, the unique flag (false here), the
                // indexed columns and one sort order for each column. The name must match the
                // CREATE INDEX statement exactly.
                linkedHashSet2.add(new TableInfo.Index("index_fx_references_rateId", false, ListUtils2.single("rateId"), ListUtils2.single("ASC")));
                TableInfo tableInfo3 = new TableInfo("fx_references", linkedHashMap2, linkedHashSet, linkedHashSet2);
                TableInfo read2 = SchemaReader.read("fx_references", connection);
                if (!tableInfo3.equals(read2)) {
                    return new ValidationResult(false, HashUtil.mismatchMessage("fx_references(uk.ralnetec.app.finance.CachedCurrencyReference).\n Expected:\n", tableInfo3, "\n Found:\n", read2));
                }
                LinkedHashMap linkedHashMap3 = new LinkedHashMap();
                linkedHashMap3.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
                linkedHashMap3.put("accountCurrency", new TableInfo.Column("accountCurrency", "TEXT", true, 0, null, 1));
                linkedHashMap3.put("displayCurrency", new TableInfo.Column("displayCurrency", "TEXT", true, 0, null, 1));
                // defaultCurrency is passed false as its notNull flag, which matches its nullable
                // declaration in the CREATE statement.
                linkedHashMap3.put("defaultCurrency", new TableInfo.Column("defaultCurrency", "TEXT", false, 0, null, 1));
                TableInfo tableInfo4 = new TableInfo("currency_preferences", linkedHashMap3, HashUtil.putColumnAndNewSet(linkedHashMap3, "revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
                TableInfo read3 = SchemaReader.read("currency_preferences", connection);
                if (!tableInfo4.equals(read3)) {
                    return new ValidationResult(false, HashUtil.mismatchMessage("currency_preferences(uk.ralnetec.app.finance.CachedCurrencyPreferences).\n Expected:\n", tableInfo4, "\n Found:\n", read3));
                }
                LinkedHashMap linkedHashMap4 = new LinkedHashMap();
                // Two-part keys give positions 1 and 2, here accountId and sourceEventId. This
                // matches PRIMARY KEY(accountId, sourceEventId).
                linkedHashMap4.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
                linkedHashMap4.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 2, null, 1));
                linkedHashMap4.put("rolesJson", new TableInfo.Column("rolesJson", "TEXT", true, 0, null, 1));
                TableInfo tableInfo5 = new TableInfo("currency_role_evidence", linkedHashMap4, HashUtil.putColumnAndNewSet(linkedHashMap4, "capturedAtMs", new TableInfo.Column("capturedAtMs", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
                TableInfo read4 = SchemaReader.read("currency_role_evidence", connection);
                if (!tableInfo5.equals(read4)) {
                    return new ValidationResult(false, HashUtil.mismatchMessage("currency_role_evidence(uk.ralnetec.app.finance.CachedCurrencyRoles).\n Expected:\n", tableInfo5, "\n Found:\n", read4));
                }
                LinkedHashMap linkedHashMap5 = new LinkedHashMap();
                // manual_currency_decisions is keyed by the pair accountId and recognitionId, at
                // positions 1 and 2.
                linkedHashMap5.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
                linkedHashMap5.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 2, null, 1));
                linkedHashMap5.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                TableInfo tableInfo6 = new TableInfo("manual_currency_decisions", linkedHashMap5, HashUtil.putColumnAndNewSet(linkedHashMap5, "confirmedAtMs", new TableInfo.Column("confirmedAtMs", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
                TableInfo read5 = SchemaReader.read("manual_currency_decisions", connection);
                if (!tableInfo6.equals(read5)) {
                    return new ValidationResult(false, HashUtil.mismatchMessage("manual_currency_decisions(uk.ralnetec.app.finance.ManualCurrencyDecision).\n Expected:\n", tableInfo6, "\n Found:\n", read5));
                }
                LinkedHashMap linkedHashMap6 = new LinkedHashMap();
                // source_currency_units mirrors currency_role_evidence's key, accountId then
                // sourceEventId, and ends with its integer amountExponent column.
                linkedHashMap6.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
                linkedHashMap6.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 2, null, 1));
                linkedHashMap6.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                TableInfo tableInfo7 = new TableInfo("source_currency_units", linkedHashMap6, HashUtil.putColumnAndNewSet(linkedHashMap6, "amountExponent", new TableInfo.Column("amountExponent", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
                TableInfo read6 = SchemaReader.read("source_currency_units", connection);
                if (!tableInfo7.equals(read6)) {
                    return new ValidationResult(false, HashUtil.mismatchMessage("source_currency_units(uk.ralnetec.app.finance.CachedSourceCurrencyUnit).\n Expected:\n", tableInfo7, "\n Found:\n", read6));
                }
                // Reached only after all six currency tables have compared equal.
                return new ValidationResult(true, null);
            default:
                // Any variant other than 0 is checked by the helper. Its result is returned
                // unchanged.
                return validateNotificationSchema(connection);
        }
    }

    /**
     * Checks the sixteen notification-schema tables, one at a time, in the order createAllTables
     * creates them. It uses the same build, read, compare and early-return steps as the currency
     * branch. Only the first mismatching table is reported, and a fully matching schema yields
     * true with a null message.
     */
    private final ValidationResult validateNotificationSchema(SQLiteConnection connection) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // instanceId alone carries key position 1. Every other column in this table uses 0.
        linkedHashMap.put("instanceId", new TableInfo.Column("instanceId", "TEXT", true, 1, null, 1));
        linkedHashMap.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
        linkedHashMap.put("identityKey", new TableInfo.Column("identityKey", "TEXT", true, 0, null, 1));
        linkedHashMap.put("sourcePackage", new TableInfo.Column("sourcePackage", "TEXT", true, 0, null, 1));
        linkedHashMap.put("sourceType", new TableInfo.Column("sourceType", "TEXT", true, 0, null, 1));
        linkedHashMap.put("notificationKey", new TableInfo.Column("notificationKey", "TEXT", true, 0, null, 1));
        linkedHashMap.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
        linkedHashMap.put("groupKey", new TableInfo.Column("groupKey", "TEXT", true, 0, null, 1));
        linkedHashMap.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
        linkedHashMap.put("postTime", new TableInfo.Column("postTime", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("firstSeenAt", new TableInfo.Column("firstSeenAt", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("lastSeenAt", new TableInfo.Column("lastSeenAt", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("removedAt", new TableInfo.Column("removedAt", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        linkedHashMap.put("revisionCount", new TableInfo.Column("revisionCount", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("latestRevisionId", new TableInfo.Column("latestRevisionId", "TEXT", true, 0, null, 1));
        linkedHashMap.put("isGroup", new TableInfo.Column("isGroup", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("isGroupSummary", new TableInfo.Column("isGroupSummary", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("financeLinked", new TableInfo.Column("financeLinked", "INTEGER", true, 0, null, 1));
        linkedHashMap.put("financeState", new TableInfo.Column("financeState", "TEXT", true, 0, null, 1));
        linkedHashMap.put("financeTransactionId", new TableInfo.Column("financeTransactionId", "TEXT", true, 0, null, 1));
        linkedHashMap.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, 1));
        // The returned set becomes this table's foreign-key set. No foreign key is added to it,
        // matching the CREATE statement, which declares none.
        LinkedHashSet linkedHashSet = HashUtil.putColumnAndNewSet(linkedHashMap, "pinnedAt", new TableInfo.Column("pinnedAt", "INTEGER", true, 0, null, 1));
        LinkedHashSet linkedHashSet2 = new LinkedHashSet();
        // listOf receives the column names and one "ASC" for each of them, so the two arrays must
        // have equal length. For example, the three-column indexes below pass three names and
        // three orders.
        linkedHashSet2.add(new TableInfo.Index("index_notification_instances_accountId_postTime", false, ListUtils2.listOf(new String[]{"accountId", "postTime"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        linkedHashSet2.add(new TableInfo.Index("index_notification_instances_accountId_sourcePackage_postTime", false, ListUtils2.listOf(new String[]{"accountId", "sourcePackage", "postTime"}), ListUtils2.listOf(new String[]{"ASC", "ASC", "ASC"})));
        linkedHashSet2.add(new TableInfo.Index("index_notification_instances_accountId_status_postTime", false, ListUtils2.listOf(new String[]{"accountId", "status", "postTime"}), ListUtils2.listOf(new String[]{"ASC", "ASC", "ASC"})));
        linkedHashSet2.add(new TableInfo.Index("index_notification_instances_accountId_identityKey_status", false, ListUtils2.listOf(new String[]{"accountId", "identityKey", "status"}), ListUtils2.listOf(new String[]{"ASC", "ASC", "ASC"})));
        linkedHashSet2.add(new TableInfo.Index("index_notification_instances_accountId_notificationKey_status", false, ListUtils2.listOf(new String[]{"accountId", "notificationKey", "status"}), ListUtils2.listOf(new String[]{"ASC", "ASC", "ASC"})));
        TableInfo tableInfo = new TableInfo("notification_instances", linkedHashMap, linkedHashSet, linkedHashSet2);
        // The live description is read by table name. A table that exists under a different name,
        // or is missing, does not produce a match.
        TableInfo read = SchemaReader.read("notification_instances", connection);
        if (!tableInfo.equals(read)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("notification_instances(uk.ralnetec.app.task21.store.NotificationInstanceEntity).\n Expected:\n", tableInfo, "\n Found:\n", read));
        }
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        // revisionId is the sole key column, at position 1. instanceId, the foreign-key column, is
        // an ordinary column at position 0.
        linkedHashMap2.put("revisionId", new TableInfo.Column("revisionId", "TEXT", true, 1, null, 1));
        linkedHashMap2.put("instanceId", new TableInfo.Column("instanceId", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("bigText", new TableInfo.Column("bigText", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("subText", new TableInfo.Column("subText", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("infoText", new TableInfo.Column("infoText", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("summaryText", new TableInfo.Column("summaryText", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("textLines", new TableInfo.Column("textLines", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("contentHash", new TableInfo.Column("contentHash", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("capturedAt", new TableInfo.Column("capturedAt", "INTEGER", true, 0, null, 1));
        linkedHashMap2.put("parseStatus", new TableInfo.Column("parseStatus", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("amountMinor", new TableInfo.Column("amountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap2.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("merchant", new TableInfo.Column("merchant", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("confidence", new TableInfo.Column("confidence", "INTEGER", true, 0, null, 1));
        linkedHashMap2.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("mediaMime", new TableInfo.Column("mediaMime", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("mediaState", new TableInfo.Column("mediaState", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("mediaFingerprint", new TableInfo.Column("mediaFingerprint", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("mediaFingerprintAlt", new TableInfo.Column("mediaFingerprintAlt", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("mediaOrigin", new TableInfo.Column("mediaOrigin", "TEXT", true, 0, null, 1));
        linkedHashMap2.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 0, null, 1));
        // Default values are compared as SQL text. archiveKind therefore expects "'legacy'" with
        // the single quotes, exactly as the DEFAULT clause is written.
        LinkedHashSet linkedHashSet3 = HashUtil.putColumnAndNewSet(linkedHashMap2, "archiveKind", new TableInfo.Column("archiveKind", "TEXT", true, 0, "'legacy'", 1));
        // The argument order is onDelete, then onUpdate. "CASCADE" first corresponds to ON DELETE
        // CASCADE, and "NO ACTION" second corresponds to ON UPDATE NO ACTION, matching the CREATE
        // statement. Swapping the two strings would make validation fail against a correctly built
        // table.
        linkedHashSet3.add(new TableInfo.ForeignKey("notification_instances", "CASCADE", "NO ACTION", ListUtils2.single("instanceId"), ListUtils2.single("instanceId")));
        LinkedHashSet linkedHashSet4 = new LinkedHashSet();
        // The five expected revision indexes repeat the names and column lists of the CREATE INDEX
        // statements, each sorted ascending.
        linkedHashSet4.add(new TableInfo.Index("index_notification_revisions_instanceId_capturedAt", false, ListUtils2.listOf(new String[]{"instanceId", "capturedAt"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        linkedHashSet4.add(new TableInfo.Index("index_notification_revisions_accountId_capturedAt", false, ListUtils2.listOf(new String[]{"accountId", "capturedAt"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        linkedHashSet4.add(new TableInfo.Index("index_notification_revisions_contentHash", false, ListUtils2.single("contentHash"), ListUtils2.single("ASC")));
        linkedHashSet4.add(new TableInfo.Index("index_notification_revisions_mediaFingerprint", false, ListUtils2.single("mediaFingerprint"), ListUtils2.single("ASC")));
        linkedHashSet4.add(new TableInfo.Index("index_notification_revisions_accountId_sourceEventId", false, ListUtils2.listOf(new String[]{"accountId", "sourceEventId"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        TableInfo tableInfo2 = new TableInfo("notification_revisions", linkedHashMap2, linkedHashSet3, linkedHashSet4);
        TableInfo read2 = SchemaReader.read("notification_revisions", connection);
        if (!tableInfo2.equals(read2)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("notification_revisions(uk.ralnetec.app.task21.store.NotificationRevisionEntity).\n Expected:\n", tableInfo2, "\n Found:\n", read2));
        }
        LinkedHashMap linkedHashMap3 = new LinkedHashMap();
        // The two-part key (accountId, sourcePackage) is expressed as positions 1 and 2.
        linkedHashMap3.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap3.put("sourcePackage", new TableInfo.Column("sourcePackage", "TEXT", true, 2, null, 1));
        linkedHashMap3.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo3 = new TableInfo("notification_app_policies", linkedHashMap3, HashUtil.putColumnAndNewSet(linkedHashMap3, "updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read3 = SchemaReader.read("notification_app_policies", connection);
        if (!tableInfo3.equals(read3)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("notification_app_policies(uk.ralnetec.app.task21.store.NotificationAppPolicyEntity).\n Expected:\n", tableInfo3, "\n Found:\n", read3));
        }
        LinkedHashMap linkedHashMap4 = new LinkedHashMap();
        linkedHashMap4.put("ruleId", new TableInfo.Column("ruleId", "TEXT", true, 1, null, 1));
        linkedHashMap4.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        linkedHashMap4.put("appScope", new TableInfo.Column("appScope", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("includeKeywords", new TableInfo.Column("includeKeywords", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("excludeKeywords", new TableInfo.Column("excludeKeywords", "TEXT", true, 0, null, 1));
        linkedHashMap4.put("matchAll", new TableInfo.Column("matchAll", "INTEGER", true, 0, null, 1));
        // For notification_rules, the index set is built before the TableInfo, while the
        // foreign-key set again comes from the helper call inside the constructor arguments.
        LinkedHashSet linkedHashSet5 = new LinkedHashSet();
        linkedHashSet5.add(new TableInfo.Index("index_notification_rules_accountId_enabled", false, ListUtils2.listOf(new String[]{"accountId", "enabled"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        TableInfo tableInfo4 = new TableInfo("notification_rules", linkedHashMap4, HashUtil.putColumnAndNewSet(linkedHashMap4, "updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1)), linkedHashSet5);
        TableInfo read4 = SchemaReader.read("notification_rules", connection);
        if (!tableInfo4.equals(read4)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("notification_rules(uk.ralnetec.app.task21.store.NotificationRuleEntity).\n Expected:\n", tableInfo4, "\n Found:\n", read4));
        }
        LinkedHashMap linkedHashMap5 = new LinkedHashMap();
        linkedHashMap5.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        // notification_settings is keyed on accountId alone. Its four other columns are all NOT
        // NULL and have no defaults.
        linkedHashMap5.put("retentionDays", new TableInfo.Column("retentionDays", "INTEGER", true, 0, null, 1));
        linkedHashMap5.put("legacyMigrationState", new TableInfo.Column("legacyMigrationState", "TEXT", true, 0, null, 1));
        linkedHashMap5.put("legacyImportedCount", new TableInfo.Column("legacyImportedCount", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo5 = new TableInfo("notification_settings", linkedHashMap5, HashUtil.putColumnAndNewSet(linkedHashMap5, "updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read5 = SchemaReader.read("notification_settings", connection);
        if (!tableInfo5.equals(read5)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("notification_settings(uk.ralnetec.app.task21.store.NotificationSettingsEntity).\n Expected:\n", tableInfo5, "\n Found:\n", read5));
        }
        LinkedHashMap linkedHashMap6 = new LinkedHashMap();
        linkedHashMap6.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 1, null, 1));
        linkedHashMap6.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0, null, 1));
        linkedHashMap6.put("sourcePackage", new TableInfo.Column("sourcePackage", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("sourceType", new TableInfo.Column("sourceType", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("uploadEventId", new TableInfo.Column("uploadEventId", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("paymentChannel", new TableInfo.Column("paymentChannel", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("amountMinor", new TableInfo.Column("amountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap6.put("hasAmount", new TableInfo.Column("hasAmount", "INTEGER", true, 0, null, 1));
        linkedHashMap6.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("merchant", new TableInfo.Column("merchant", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("providerReference", new TableInfo.Column("providerReference", "TEXT", true, 0, null, 1));
        linkedHashMap6.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1));
        linkedHashMap6.put("updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, null, 1));
        // From here on, each Column carries the default text of its DEFAULT clause: "0" for
        // integer flags, "''" for empty text and "-1" for sourceUid. A column added later with a
        // DEFAULT must repeat that literal here.
        linkedHashMap6.put("completionConfirmed", new TableInfo.Column("completionConfirmed", "INTEGER", true, 0, "0", 1));
        linkedHashMap6.put("sourceUid", new TableInfo.Column("sourceUid", "INTEGER", true, 0, "-1", 1));
        linkedHashMap6.put("identityReviewReason", new TableInfo.Column("identityReviewReason", "TEXT", true, 0, "''", 1));
        linkedHashMap6.put("financialPhase", new TableInfo.Column("financialPhase", "TEXT", true, 0, "''", 1));
        linkedHashMap6.put("lifecycleReference", new TableInfo.Column("lifecycleReference", "TEXT", true, 0, "''", 1));
        linkedHashMap6.put("referenceNamespace", new TableInfo.Column("referenceNamespace", "TEXT", true, 0, "''", 1));
        linkedHashMap6.put("currencyEvidence", new TableInfo.Column("currencyEvidence", "TEXT", true, 0, "''", 1));
        linkedHashMap6.put("currencyReviewRequired", new TableInfo.Column("currencyReviewRequired", "INTEGER", true, 0, "0", 1));
        linkedHashMap6.put("currencyDecisionSource", new TableInfo.Column("currencyDecisionSource", "TEXT", true, 0, "''", 1));
        linkedHashMap6.put("currencyReviewNotified", new TableInfo.Column("currencyReviewNotified", "INTEGER", true, 0, "0", 1));
        linkedHashMap6.put("lifecycleOperation", new TableInfo.Column("lifecycleOperation", "TEXT", true, 0, "''", 1));
        // lifecycleRevision is the last column, and its default text is "0". The set returned for
        // it is left without foreign keys.
        LinkedHashSet linkedHashSet6 = HashUtil.putColumnAndNewSet(linkedHashMap6, "lifecycleRevision", new TableInfo.Column("lifecycleRevision", "INTEGER", true, 0, "0", 1));
        LinkedHashSet linkedHashSet7 = new LinkedHashSet();
        // The two recognition indexes each begin with accountId, followed by updatedAtMs or
        // sourceEventId.
        linkedHashSet7.add(new TableInfo.Index("index_payment_recognitions_accountId_updatedAtMs", false, ListUtils2.listOf(new String[]{"accountId", "updatedAtMs"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        linkedHashSet7.add(new TableInfo.Index("index_payment_recognitions_accountId_sourceEventId", false, ListUtils2.listOf(new String[]{"accountId", "sourceEventId"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        TableInfo tableInfo6 = new TableInfo("payment_recognitions", linkedHashMap6, linkedHashSet6, linkedHashSet7);
        TableInfo read6 = SchemaReader.read("payment_recognitions", connection);
        if (!tableInfo6.equals(read6)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_recognitions(uk.ralnetec.app.task21.store.PaymentRecognitionEntity).\n Expected:\n", tableInfo6, "\n Found:\n", read6));
        }
        LinkedHashMap linkedHashMap7 = new LinkedHashMap();
        // ticketId is the single key column. The nineteen columns from accountId to enrichedAtMs
        // have no defaults.
        linkedHashMap7.put("ticketId", new TableInfo.Column("ticketId", "TEXT", true, 1, null, 1));
        linkedHashMap7.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("sourcePackage", new TableInfo.Column("sourcePackage", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("paymentChannel", new TableInfo.Column("paymentChannel", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("amountHintMinor", new TableInfo.Column("amountHintMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("hasAmountHint", new TableInfo.Column("hasAmountHint", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("missingFields", new TableInfo.Column("missingFields", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("expiresAtMs", new TableInfo.Column("expiresAtMs", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("enrichedAmountMinor", new TableInfo.Column("enrichedAmountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("hasEnrichedAmount", new TableInfo.Column("hasEnrichedAmount", "INTEGER", true, 0, null, 1));
        linkedHashMap7.put("enrichedDirection", new TableInfo.Column("enrichedDirection", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("enrichedMerchant", new TableInfo.Column("enrichedMerchant", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("enrichedProviderReference", new TableInfo.Column("enrichedProviderReference", "TEXT", true, 0, null, 1));
        linkedHashMap7.put("enrichedAtMs", new TableInfo.Column("enrichedAtMs", "INTEGER", true, 0, null, 1));
        // The last six ticket columns have defaults. Their texts "''", "0", "''", "1", "''" and
        // "8" must match the DEFAULT clauses from enrichedCurrency through scanAttempts in the
        // CREATE statement.
        linkedHashMap7.put("enrichedCurrency", new TableInfo.Column("enrichedCurrency", "TEXT", true, 0, "''", 1));
        linkedHashMap7.put("enrichedCompletion", new TableInfo.Column("enrichedCompletion", "INTEGER", true, 0, "0", 1));
        linkedHashMap7.put("enrichedEvidenceSource", new TableInfo.Column("enrichedEvidenceSource", "TEXT", true, 0, "''", 1));
        linkedHashMap7.put("enrichedSourceUncertain", new TableInfo.Column("enrichedSourceUncertain", "INTEGER", true, 0, "1", 1));
        linkedHashMap7.put("enrichedAmountDecimal", new TableInfo.Column("enrichedAmountDecimal", "TEXT", true, 0, "''", 1));
        LinkedHashSet linkedHashSet8 = HashUtil.putColumnAndNewSet(linkedHashMap7, "scanAttempts", new TableInfo.Column("scanAttempts", "INTEGER", true, 0, "8", 1));
        LinkedHashSet linkedHashSet9 = new LinkedHashSet();
        linkedHashSet9.add(new TableInfo.Index("index_payment_tickets_accountId_state", false, ListUtils2.listOf(new String[]{"accountId", "state"}), ListUtils2.listOf(new String[]{"ASC", "ASC"})));
        // single builds a one-element list. It is used with a one-element order list for each
        // single-column index, such as recognitionId here.
        linkedHashSet9.add(new TableInfo.Index("index_payment_tickets_recognitionId", false, ListUtils2.single("recognitionId"), ListUtils2.single("ASC")));
        linkedHashSet9.add(new TableInfo.Index("index_payment_tickets_accountId_sourcePackage_state", false, ListUtils2.listOf(new String[]{"accountId", "sourcePackage", "state"}), ListUtils2.listOf(new String[]{"ASC", "ASC", "ASC"})));
        TableInfo tableInfo7 = new TableInfo("payment_tickets", linkedHashMap7, linkedHashSet8, linkedHashSet9);
        TableInfo read7 = SchemaReader.read("payment_tickets", connection);
        if (!tableInfo7.equals(read7)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_tickets(uk.ralnetec.app.task21.store.PaymentTicketEntity).\n Expected:\n", tableInfo7, "\n Found:\n", read7));
        }
        LinkedHashMap linkedHashMap8 = new LinkedHashMap();
        // candidateId is the sole key. None of the twenty-three columns after it has a default.
        linkedHashMap8.put("candidateId", new TableInfo.Column("candidateId", "TEXT", true, 1, null, 1));
        linkedHashMap8.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("amountMinor", new TableInfo.Column("amountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("hasAmount", new TableInfo.Column("hasAmount", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("merchant", new TableInfo.Column("merchant", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("occurredAtMs", new TableInfo.Column("occurredAtMs", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("confidence", new TableInfo.Column("confidence", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("editedAmountMinor", new TableInfo.Column("editedAmountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("hasEditedAmount", new TableInfo.Column("hasEditedAmount", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("editedDirection", new TableInfo.Column("editedDirection", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("editedCategory", new TableInfo.Column("editedCategory", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("editedMerchant", new TableInfo.Column("editedMerchant", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("editedOccurredAtMs", new TableInfo.Column("editedOccurredAtMs", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("hasEditedOccurredAt", new TableInfo.Column("hasEditedOccurredAt", "INTEGER", true, 0, null, 1));
        linkedHashMap8.put("editedNote", new TableInfo.Column("editedNote", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("financeTransactionId", new TableInfo.Column("financeTransactionId", "TEXT", true, 0, null, 1));
        linkedHashMap8.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1));
        LinkedHashSet linkedHashSet10 = HashUtil.putColumnAndNewSet(linkedHashMap8, "updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, null, 1));
        LinkedHashSet linkedHashSet11 = new LinkedHashSet();
        // The candidate indexes are (accountId, status, createdAtMs), sorted ascending on all
        // three columns, and recognitionId on its own.
        linkedHashSet11.add(new TableInfo.Index("index_payment_candidates_accountId_status_createdAtMs", false, ListUtils2.listOf(new String[]{"accountId", "status", "createdAtMs"}), ListUtils2.listOf(new String[]{"ASC", "ASC", "ASC"})));
        linkedHashSet11.add(new TableInfo.Index("index_payment_candidates_recognitionId", false, ListUtils2.single("recognitionId"), ListUtils2.single("ASC")));
        TableInfo tableInfo8 = new TableInfo("payment_candidates", linkedHashMap8, linkedHashSet10, linkedHashSet11);
        TableInfo read8 = SchemaReader.read("payment_candidates", connection);
        if (!tableInfo8.equals(read8)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_candidates(uk.ralnetec.app.task21.store.PaymentCandidateEntity).\n Expected:\n", tableInfo8, "\n Found:\n", read8));
        }
        LinkedHashMap linkedHashMap9 = new LinkedHashMap();
        // local_payment_bookings uses key positions 1 and 2 on accountId and eventId. This matches
        // PRIMARY KEY(accountId, eventId).
        linkedHashMap9.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap9.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 2, null, 1));
        linkedHashMap9.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("amountMinor", new TableInfo.Column("amountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap9.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("merchant", new TableInfo.Column("merchant", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("occurredAtMs", new TableInfo.Column("occurredAtMs", "INTEGER", true, 0, null, 1));
        linkedHashMap9.put("sourcePackage", new TableInfo.Column("sourcePackage", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("paymentChannel", new TableInfo.Column("paymentChannel", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("providerReference", new TableInfo.Column("providerReference", "TEXT", true, 0, null, 1));
        linkedHashMap9.put("syncState", new TableInfo.Column("syncState", "TEXT", true, 0, null, 1));
        // The table declares no index, so an empty LinkedHashSet is passed as its index set.
        TableInfo tableInfo9 = new TableInfo("local_payment_bookings", linkedHashMap9, HashUtil.putColumnAndNewSet(linkedHashMap9, "createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read9 = SchemaReader.read("local_payment_bookings", connection);
        if (!tableInfo9.equals(read9)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("local_payment_bookings(uk.ralnetec.app.task21.store.LocalPaymentBookingEntity).\n Expected:\n", tableInfo9, "\n Found:\n", read9));
        }
        LinkedHashMap linkedHashMap10 = new LinkedHashMap();
        // Only the two key columns go into the map directly. The third column, recognitionId, goes
        // in through the helper call in the TableInfo constructor below.
        linkedHashMap10.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap10.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 2, null, 1));
        LinkedHashSet linkedHashSet12 = new LinkedHashSet();
        // This is the one expected index for payment_event_aliases, on recognitionId, non-unique.
        linkedHashSet12.add(new TableInfo.Index("index_payment_event_aliases_recognitionId", false, ListUtils2.single("recognitionId"), ListUtils2.single("ASC")));
        TableInfo tableInfo10 = new TableInfo("payment_event_aliases", linkedHashMap10, HashUtil.putColumnAndNewSet(linkedHashMap10, "recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 0, null, 1)), linkedHashSet12);
        TableInfo read10 = SchemaReader.read("payment_event_aliases", connection);
        if (!tableInfo10.equals(read10)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_event_aliases(uk.ralnetec.app.task21.store.PaymentEventAliasEntity).\n Expected:\n", tableInfo10, "\n Found:\n", read10));
        }
        LinkedHashMap linkedHashMap11 = new LinkedHashMap();
        // Reconciliations are keyed by accountId at position 1 and operationId at position 2.
        linkedHashMap11.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap11.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 2, null, 1));
        linkedHashMap11.put("payloadDigest", new TableInfo.Column("payloadDigest", "TEXT", true, 0, null, 1));
        linkedHashMap11.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", true, 0, null, 1));
        linkedHashMap11.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
        linkedHashMap11.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, 1));
        linkedHashMap11.put("beforeJson", new TableInfo.Column("beforeJson", "TEXT", true, 0, null, 1));
        linkedHashMap11.put("resultJson", new TableInfo.Column("resultJson", "TEXT", true, 0, null, 1));
        linkedHashMap11.put("createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo11 = new TableInfo("payment_reconciliations", linkedHashMap11, HashUtil.putColumnAndNewSet(linkedHashMap11, "updatedAtMs", new TableInfo.Column("updatedAtMs", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read11 = SchemaReader.read("payment_reconciliations", connection);
        if (!tableInfo11.equals(read11)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_reconciliations(uk.ralnetec.app.task21.store.PaymentReconciliationEntity).\n Expected:\n", tableInfo11, "\n Found:\n", read11));
        }
        LinkedHashMap linkedHashMap12 = new LinkedHashMap();
        // payment_effective_recognitions is keyed by accountId and recognitionId. Unlike the
        // same-named columns in payment_recognitions, its lifecycle and reference columns here
        // have no defaults.
        linkedHashMap12.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap12.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 2, null, 1));
        linkedHashMap12.put("canonicalRecognitionId", new TableInfo.Column("canonicalRecognitionId", "TEXT", true, 0, null, 1));
        linkedHashMap12.put("amountMinor", new TableInfo.Column("amountMinor", "INTEGER", true, 0, null, 1));
        linkedHashMap12.put("financialPhase", new TableInfo.Column("financialPhase", "TEXT", true, 0, null, 1));
        linkedHashMap12.put("lifecycleOperation", new TableInfo.Column("lifecycleOperation", "TEXT", true, 0, null, 1));
        linkedHashMap12.put("lifecycleRevision", new TableInfo.Column("lifecycleRevision", "INTEGER", true, 0, null, 1));
        linkedHashMap12.put("lifecycleReference", new TableInfo.Column("lifecycleReference", "TEXT", true, 0, null, 1));
        linkedHashMap12.put("providerReference", new TableInfo.Column("providerReference", "TEXT", true, 0, null, 1));
        linkedHashMap12.put("referenceNamespace", new TableInfo.Column("referenceNamespace", "TEXT", true, 0, null, 1));
        linkedHashMap12.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 0, null, 1));
        TableInfo tableInfo12 = new TableInfo("payment_effective_recognitions", linkedHashMap12, HashUtil.putColumnAndNewSet(linkedHashMap12, "excluded", new TableInfo.Column("excluded", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read12 = SchemaReader.read("payment_effective_recognitions", connection);
        if (!tableInfo12.equals(read12)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_effective_recognitions(uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity).\n Expected:\n", tableInfo12, "\n Found:\n", read12));
        }
        LinkedHashMap linkedHashMap13 = new LinkedHashMap();
        // payment_user_decisions has the same two-part key as the table above. It stores a text
        // decision and an integer timestamp.
        linkedHashMap13.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap13.put("recognitionId", new TableInfo.Column("recognitionId", "TEXT", true, 2, null, 1));
        linkedHashMap13.put("decision", new TableInfo.Column("decision", "TEXT", true, 0, null, 1));
        TableInfo tableInfo13 = new TableInfo("payment_user_decisions", linkedHashMap13, HashUtil.putColumnAndNewSet(linkedHashMap13, "createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read13 = SchemaReader.read("payment_user_decisions", connection);
        if (!tableInfo13.equals(read13)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_user_decisions(uk.ralnetec.app.task21.store.PaymentUserDecisionEntity).\n Expected:\n", tableInfo13, "\n Found:\n", read13));
        }
        LinkedHashMap linkedHashMap14 = new LinkedHashMap();
        // The alias key is (accountId, sourceEventId). The canonical id, the excluded flag and the
        // operation id are plain NOT NULL columns.
        linkedHashMap14.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap14.put("sourceEventId", new TableInfo.Column("sourceEventId", "TEXT", true, 2, null, 1));
        linkedHashMap14.put("canonicalRecognitionId", new TableInfo.Column("canonicalRecognitionId", "TEXT", true, 0, null, 1));
        linkedHashMap14.put("excluded", new TableInfo.Column("excluded", "INTEGER", true, 0, null, 1));
        TableInfo tableInfo14 = new TableInfo("payment_reconciliation_aliases", linkedHashMap14, HashUtil.putColumnAndNewSet(linkedHashMap14, "operationId", new TableInfo.Column("operationId", "TEXT", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read14 = SchemaReader.read("payment_reconciliation_aliases", connection);
        if (!tableInfo14.equals(read14)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_reconciliation_aliases(uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity).\n Expected:\n", tableInfo14, "\n Found:\n", read14));
        }
        LinkedHashMap linkedHashMap15 = new LinkedHashMap();
        // Supersessions are keyed by (accountId, transactionId). The superseded booking is kept as
        // text in originalBookingJson.
        linkedHashMap15.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap15.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 2, null, 1));
        linkedHashMap15.put("canonicalTransactionId", new TableInfo.Column("canonicalTransactionId", "TEXT", true, 0, null, 1));
        linkedHashMap15.put("operationId", new TableInfo.Column("operationId", "TEXT", true, 0, null, 1));
        linkedHashMap15.put("originalBookingJson", new TableInfo.Column("originalBookingJson", "TEXT", true, 0, null, 1));
        TableInfo tableInfo15 = new TableInfo("payment_booking_supersessions", linkedHashMap15, HashUtil.putColumnAndNewSet(linkedHashMap15, "createdAtMs", new TableInfo.Column("createdAtMs", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read15 = SchemaReader.read("payment_booking_supersessions", connection);
        if (!tableInfo15.equals(read15)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_booking_supersessions(uk.ralnetec.app.task21.store.PaymentBookingSupersessionEntity).\n Expected:\n", tableInfo15, "\n Found:\n", read15));
        }
        LinkedHashMap linkedHashMap16 = new LinkedHashMap();
        // The smallest notification table: a two-part key plus the amountExponent column added
        // through the helper.
        linkedHashMap16.put("accountId", new TableInfo.Column("accountId", "TEXT", true, 1, null, 1));
        linkedHashMap16.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 2, null, 1));
        TableInfo tableInfo16 = new TableInfo("payment_money_units", linkedHashMap16, HashUtil.putColumnAndNewSet(linkedHashMap16, "amountExponent", new TableInfo.Column("amountExponent", "INTEGER", true, 0, null, 1)), new LinkedHashSet());
        TableInfo read16 = SchemaReader.read("payment_money_units", connection);
        if (!tableInfo16.equals(read16)) {
            return new ValidationResult(false, HashUtil.mismatchMessage("payment_money_units(uk.ralnetec.app.finance.PaymentMoneyUnit).\n Expected:\n", tableInfo16, "\n Found:\n", read16));
        }
        // Reached only when all sixteen notification tables have compared equal.
        return new ValidationResult(true, null);
    }
}
