/*
 * Defines the layout of nine SQL tables for notification records, their revisions, per-account
 * policies, rules and settings, and payment records, and supplies the lifecycle hooks that create,
 * drop, open and check them. createAllTables passes each CREATE TABLE or CREATE INDEX statement,
 * one per call, with the connection to the same helper, then writes an identity string into
 * room_master_table. dropAllTables removes the nine data tables again. onOpen switches on
 * foreign-key enforcement before handing the connection to the database held in the one shared
 * field. onValidateSchema rebuilds an expected description of every table from the same
 * definitions and compares the tables one by one in creation order, stopping at the first that
 * differs.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import uk.ralnetec.app.task21.store.NotificationDatabase_Impl;

/**
 * Ties one fixed table layout to the database instance it is built for; every hook except onOpen
 * works only on the connection it receives.
 */
public final class NotificationDatabaseSchemaCallback extends ev1 {
   /**
    * Set once in the constructor and read only by onOpen, which passes each opened connection to
    * its internalInitInvalidationTracker; being final, it cannot be swapped after construction.
    */
   public final NotificationDatabase_Impl database;

   /**
    * A null argument is stored as is and would only show up when onOpen calls into it.
    */
   public NotificationDatabaseSchemaCallback(NotificationDatabase_Impl database) {
      // The first string is character for character the identity_hash that createAllTables stores
      // in room_master_table; if the schema changes and only one of the two is updated, they no
      // longer match. The integer and the second string are passed through unchanged, and nothing
      // else in this class reads them.
      super(9, "d5362a876890e777ee3c1276a5c4ddf0", "ea4fdf4730590ff4b67f8718a37de5b3");
      this.database = database;
   }

   /**
    * Every statement uses IF NOT EXISTS, so running this against a database that already holds
    * some of these tables or indexes skips them instead of failing; an existing table with a
    * different layout is therefore left as it is, and the difference would only show up in
    * onValidateSchema's comparison. Each index follows right after its table, since an index
    * cannot be created before the table it names.
    */
   @Override
   public void createAllTables(zv1 connection) {
      // Every column is NOT NULL and none has a DEFAULT, so each insert into this table must
      // supply all twenty-four values; isGroup, isGroupSummary, pinned and financeLinked are
      // stored as INTEGER, since SQLite has no boolean type.
      ui3.d("CREATE TABLE IF NOT EXISTS `notification_instances` (`instanceId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `identityKey` TEXT NOT NULL, `sourcePackage` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `notificationKey` TEXT NOT NULL, `notificationId` INTEGER NOT NULL, `tag` TEXT NOT NULL, `groupKey` TEXT NOT NULL, `channelId` TEXT NOT NULL, `postTime` INTEGER NOT NULL, `firstSeenAt` INTEGER NOT NULL, `lastSeenAt` INTEGER NOT NULL, `removedAt` INTEGER NOT NULL, `status` TEXT NOT NULL, `revisionCount` INTEGER NOT NULL, `latestRevisionId` TEXT NOT NULL, `isGroup` INTEGER NOT NULL, `isGroupSummary` INTEGER NOT NULL, `financeLinked` INTEGER NOT NULL, `financeState` TEXT NOT NULL, `financeTransactionId` TEXT NOT NULL, `pinned` INTEGER NOT NULL, `pinnedAt` INTEGER NOT NULL, PRIMARY KEY(`instanceId`))", connection);
      // All five indexes on this table begin with accountId, so per-account queries that also
      // filter or sort by the next column can use them; by SQLite's leftmost-prefix rule a filter
      // on accountId alone can use any of them, but a filter on postTime or status without
      // accountId cannot.
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_postTime` ON `notification_instances` (`accountId`, `postTime`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_sourcePackage_postTime` ON `notification_instances` (`accountId`, `sourcePackage`, `postTime`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_status_postTime` ON `notification_instances` (`accountId`, `status`, `postTime`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_identityKey_status` ON `notification_instances` (`accountId`, `identityKey`, `status`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_instances_accountId_notificationKey_status` ON `notification_instances` (`accountId`, `notificationKey`, `status`)", connection);
      ui3.d("CREATE TABLE IF NOT EXISTS `notification_revisions` (`revisionId` TEXT NOT NULL, `instanceId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `bigText` TEXT NOT NULL, `subText` TEXT NOT NULL, `infoText` TEXT NOT NULL, `summaryText` TEXT NOT NULL, `textLines` TEXT NOT NULL, `contentHash` TEXT NOT NULL, `capturedAt` INTEGER NOT NULL, `parseStatus` TEXT NOT NULL, `direction` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `currency` TEXT NOT NULL, `merchant` TEXT NOT NULL, `confidence` INTEGER NOT NULL, `mediaPath` TEXT NOT NULL, `mediaMime` TEXT NOT NULL, `mediaState` TEXT NOT NULL, `mediaFingerprint` TEXT NOT NULL, `mediaFingerprintAlt` TEXT NOT NULL, `mediaOrigin` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `archiveKind` TEXT NOT NULL DEFAULT 'legacy', PRIMARY KEY(`revisionId`), FOREIGN KEY(`instanceId`) REFERENCES `notification_instances`(`instanceId`) ON UPDATE NO ACTION ON DELETE CASCADE )", connection);
      // Pairs instanceId with capturedAt so one instance's revisions can be read in capture order
      // from the index; it also serves the child-column lookup SQLite makes when an instance row
      // is deleted and the cascade must find its revisions.
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_revisions_instanceId_capturedAt` ON `notification_revisions` (`instanceId`, `capturedAt`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_revisions_accountId_capturedAt` ON `notification_revisions` (`accountId`, `capturedAt`)", connection);
      // Unlike most indexes here, contentHash and mediaFingerprint are indexed on their own
      // without accountId, so a lookup by either value reaches matching rows of every account.
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_revisions_contentHash` ON `notification_revisions` (`contentHash`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_revisions_mediaFingerprint` ON `notification_revisions` (`mediaFingerprint`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_revisions_accountId_sourceEventId` ON `notification_revisions` (`accountId`, `sourceEventId`)", connection);
      // The primary key is the pair (accountId, sourcePackage), so each account holds at most one
      // policy row per package; a second insert for the same pair fails unless the statement names
      // a conflict clause such as REPLACE. No CREATE INDEX follows for this table.
      ui3.d("CREATE TABLE IF NOT EXISTS `notification_app_policies` (`accountId` TEXT NOT NULL, `sourcePackage` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `sourcePackage`))", connection);
      // ruleId alone is the key, so rule ids must be unique across all accounts; one account's
      // rules are reached through the (accountId, enabled) index that follows.
      ui3.d("CREATE TABLE IF NOT EXISTS `notification_rules` (`ruleId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `name` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `appScope` TEXT NOT NULL, `includeKeywords` TEXT NOT NULL, `excludeKeywords` TEXT NOT NULL, `matchAll` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`ruleId`))", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_notification_rules_accountId_enabled` ON `notification_rules` (`accountId`, `enabled`)", connection);
      // Keyed by accountId alone, so there is at most one settings row per account and no index
      // beyond the key.
      ui3.d("CREATE TABLE IF NOT EXISTS `notification_settings` (`accountId` TEXT NOT NULL, `retentionDays` INTEGER NOT NULL, `legacyMigrationState` TEXT NOT NULL, `legacyImportedCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`accountId`))", connection);
      // amountMinor is NOT NULL, so a missing amount cannot be stored as NULL here; the table
      // carries a separate hasAmount integer beside it, a pairing that payment_tickets and
      // payment_candidates repeat for their own amounts.
      ui3.d("CREATE TABLE IF NOT EXISTS `payment_recognitions` (`recognitionId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `state` TEXT NOT NULL, `notificationId` INTEGER NOT NULL, `sourcePackage` TEXT NOT NULL, `sourceType` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `uploadEventId` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `hasAmount` INTEGER NOT NULL, `currency` TEXT NOT NULL, `direction` TEXT NOT NULL, `merchant` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`recognitionId`))", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_recognitions_accountId_updatedAtMs` ON `payment_recognitions` (`accountId`, `updatedAtMs`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_recognitions_accountId_sourceEventId` ON `payment_recognitions` (`accountId`, `sourceEventId`)", connection);
      // recognitionId here is a plain column with no FOREIGN KEY clause, so removing a
      // payment_recognitions row neither cascades to its tickets nor is blocked by them; the index
      // on recognitionId is what makes finding them quick.
      ui3.d("CREATE TABLE IF NOT EXISTS `payment_tickets` (`ticketId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `sourcePackage` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `amountHintMinor` INTEGER NOT NULL, `hasAmountHint` INTEGER NOT NULL, `missingFields` TEXT NOT NULL, `state` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `createdAtMs` INTEGER NOT NULL, `expiresAtMs` INTEGER NOT NULL, `enrichedAmountMinor` INTEGER NOT NULL, `hasEnrichedAmount` INTEGER NOT NULL, `enrichedDirection` TEXT NOT NULL, `enrichedMerchant` TEXT NOT NULL, `enrichedProviderReference` TEXT NOT NULL, `enrichedAtMs` INTEGER NOT NULL, PRIMARY KEY(`ticketId`))", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_tickets_accountId_state` ON `payment_tickets` (`accountId`, `state`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_tickets_recognitionId` ON `payment_tickets` (`recognitionId`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_tickets_accountId_sourcePackage_state` ON `payment_tickets` (`accountId`, `sourcePackage`, `state`)", connection);
      // As with tickets, recognitionId is indexed but not declared as a foreign key. The edited
      // columns sit beside the originals, and the two numeric ones, editedAmountMinor and
      // editedOccurredAtMs, each have their own has-prefixed integer column.
      ui3.d("CREATE TABLE IF NOT EXISTS `payment_candidates` (`candidateId` TEXT NOT NULL, `accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `status` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `hasAmount` INTEGER NOT NULL, `direction` TEXT NOT NULL, `category` TEXT NOT NULL, `merchant` TEXT NOT NULL, `occurredAtMs` INTEGER NOT NULL, `channel` TEXT NOT NULL, `confidence` INTEGER NOT NULL, `reason` TEXT NOT NULL, `editedAmountMinor` INTEGER NOT NULL, `hasEditedAmount` INTEGER NOT NULL, `editedDirection` TEXT NOT NULL, `editedCategory` TEXT NOT NULL, `editedMerchant` TEXT NOT NULL, `editedOccurredAtMs` INTEGER NOT NULL, `hasEditedOccurredAt` INTEGER NOT NULL, `editedNote` TEXT NOT NULL, `financeTransactionId` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, `updatedAtMs` INTEGER NOT NULL, PRIMARY KEY(`candidateId`))", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_candidates_accountId_status_createdAtMs` ON `payment_candidates` (`accountId`, `status`, `createdAtMs`)", connection);
      ui3.d("CREATE INDEX IF NOT EXISTS `index_payment_candidates_recognitionId` ON `payment_candidates` (`recognitionId`)", connection);
      // Keyed by (accountId, eventId), so one booking exists per event id per account and a
      // repeated pair is rejected by the key; no other index is created for this table.
      ui3.d("CREATE TABLE IF NOT EXISTS `local_payment_bookings` (`accountId` TEXT NOT NULL, `eventId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `amountMinor` INTEGER NOT NULL, `direction` TEXT NOT NULL, `currency` TEXT NOT NULL, `merchant` TEXT NOT NULL, `occurredAtMs` INTEGER NOT NULL, `sourcePackage` TEXT NOT NULL, `paymentChannel` TEXT NOT NULL, `providerReference` TEXT NOT NULL, `syncState` TEXT NOT NULL, `createdAtMs` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `eventId`))", connection);
      // Created after the nine data tables and not among the tables dropAllTables removes, so its
      // row survives a drop followed by a fresh create.
      ui3.d("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", connection);
      // INSERT OR REPLACE makes this write repeatable: id is the primary key, so a second run
      // overwrites the row with that id instead of failing or adding another. The hash literal
      // must stay identical to the first string passed to the superclass constructor.
      ui3.d("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd5362a876890e777ee3c1276a5c4ddf0')", connection);
   }

   /**
    * Drops only the nine data tables, in the order they were created; their indexes go with them,
    * since SQLite removes a table's indexes when the table is dropped. room_master_table is left
    * in place.
    */
   @Override
   public void dropAllTables(zv1 connection) {
      ui3.d("DROP TABLE IF EXISTS `notification_instances`", connection);
      ui3.d("DROP TABLE IF EXISTS `notification_revisions`", connection);
      ui3.d("DROP TABLE IF EXISTS `notification_app_policies`", connection);
      ui3.d("DROP TABLE IF EXISTS `notification_rules`", connection);
      ui3.d("DROP TABLE IF EXISTS `notification_settings`", connection);
      ui3.d("DROP TABLE IF EXISTS `payment_recognitions`", connection);
      ui3.d("DROP TABLE IF EXISTS `payment_tickets`", connection);
      ui3.d("DROP TABLE IF EXISTS `payment_candidates`", connection);
      ui3.d("DROP TABLE IF EXISTS `local_payment_bookings`", connection);
   }

   /**
    * Empty; all table and index creation lives in createAllTables, which this override does not
    * call.
    */
   @Override
   public void onCreate(zv1 connection) {
   }

   /**
    * Three steps in fixed order: enable foreign keys on this connection, read the static VERSION
    * constant, then pass the connection to the database's internalInitInvalidationTracker.
    */
   @Override
   public void onOpen(zv1 connection) {
      // SQLite starts every connection with foreign-key enforcement off and the setting is per
      // connection, so it has to be issued on each open; without it the ON DELETE CASCADE from
      // notification_revisions does nothing. It runs before the tracker call, so the connection
      // already enforces keys when handed on.
      ui3.d("PRAGMA foreign_keys = ON", connection);
      // The value is read but not used.
      int currentState = NotificationDatabase_Impl.VERSION;
      // The only use of the database field; if the constructor received null, this line throws a
      // NullPointerException.
      this.database.internalInitInvalidationTracker(connection);
   }

   /**
    * Does nothing but pass the connection to lx.a; onPostMigrate has no matching counterpart step.
    */
   @Override
   public void onPreMigrate(zv1 connection) {
      lx.a(connection);
   }

   /**
    * Empty; nothing is done after a migration.
    */
   @Override
   public void onPostMigrate(zv1 connection) {
   }

   // Compares each expected table layout with the one found in the database.
   @Override
   public dv1 onValidateSchema(zv1 connection) {
      // A LinkedHashMap keeps the entries in the order of the CREATE statement. Each vb2 gets the
      // column name, the type exactly as declared (TEXT or INTEGER), true for every column, all of
      // which are NOT NULL, then an integer that is 1 for instanceId, the primary key, and 0 for
      // the others, then null, as no column of this table has a DEFAULT.
      Map _columns_notification_instances = new LinkedHashMap();
      _columns_notification_instances.put("instanceId", new vb2("instanceId", "TEXT", true, 1, null, 1));
      _columns_notification_instances.put("accountId", new vb2("accountId", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("identityKey", new vb2("identityKey", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("sourcePackage", new vb2("sourcePackage", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("sourceType", new vb2("sourceType", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("notificationKey", new vb2("notificationKey", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("notificationId", new vb2("notificationId", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("tag", new vb2("tag", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("groupKey", new vb2("groupKey", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("channelId", new vb2("channelId", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("postTime", new vb2("postTime", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("firstSeenAt", new vb2("firstSeenAt", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("lastSeenAt", new vb2("lastSeenAt", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("removedAt", new vb2("removedAt", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("status", new vb2("status", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("revisionCount", new vb2("revisionCount", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("latestRevisionId", new vb2("latestRevisionId", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("isGroup", new vb2("isGroup", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("isGroupSummary", new vb2("isGroupSummary", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("financeLinked", new vb2("financeLinked", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("financeState", new vb2("financeState", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("financeTransactionId", new vb2("financeTransactionId", "TEXT", true, 0, null, 1));
      _columns_notification_instances.put("pinned", new vb2("pinned", "INTEGER", true, 0, null, 1));
      _columns_notification_instances.put("pinnedAt", new vb2("pinnedAt", "INTEGER", true, 0, null, 1));
      // notification_instances declares no FOREIGN KEY, so its expected foreign-key set stays
      // empty; adding one to the CREATE statement would need a matching wb2 entry here as well.
      Set _foreignKeys_notification_instances = new LinkedHashSet();
      Set _indices_notification_instances = new LinkedHashSet();
      // Each expected index gives its name, false (none of the CREATE INDEX statements uses
      // UNIQUE), then the column names and an equal-length list of "ASC", one per column, in
      // statement order. This two-column index therefore lists two names and two "ASC" entries.
      _indices_notification_instances.add(new xb2("index_notification_instances_accountId_postTime", false, ro.g(new String[]{"accountId", "postTime"}), ro.g(new String[]{"ASC", "ASC"})));
      _indices_notification_instances.add(new xb2("index_notification_instances_accountId_sourcePackage_postTime", false, ro.g(new String[]{"accountId", "sourcePackage", "postTime"}), ro.g(new String[]{"ASC", "ASC", "ASC"})));
      _indices_notification_instances.add(new xb2("index_notification_instances_accountId_status_postTime", false, ro.g(new String[]{"accountId", "status", "postTime"}), ro.g(new String[]{"ASC", "ASC", "ASC"})));
      _indices_notification_instances.add(new xb2("index_notification_instances_accountId_identityKey_status", false, ro.g(new String[]{"accountId", "identityKey", "status"}), ro.g(new String[]{"ASC", "ASC", "ASC"})));
      _indices_notification_instances.add(new xb2("index_notification_instances_accountId_notificationKey_status", false, ro.g(new String[]{"accountId", "notificationKey", "status"}), ro.g(new String[]{"ASC", "ASC", "ASC"})));
      // Bundles the table name with the three collections just built; qt3.a then receives the same
      // table name and the connection, and its result is compared with equals.
      yb2 _info_notification_instances = new yb2("notification_instances", _columns_notification_instances, _foreignKeys_notification_instances, _indices_notification_instances);
      yb2 found = qt3.a("notification_instances", connection);
      // A mismatch returns at once with false, so none of the tables after this one is checked in
      // that call and only the first differing table is ever reported.
      if (!_info_notification_instances.equals(found)) {
         // The message gives the table name, a class name in parentheses, then the expected and
         // the found descriptions each after its own label line; if found is null, string
         // concatenation prints it as null.
         return new dv1("notification_instances(uk.ralnetec.app.task21.store.NotificationInstanceEntity).\n Expected:\n" + _info_notification_instances + "\n Found:\n" + found, false);
      } else {
         // Each next table is built only inside the else branch of the one before, so the nesting
         // deepens with every table and the checks run in the same order as the CREATE statements.
         Map _columns_notification_revisions = new LinkedHashMap();
         _columns_notification_revisions.put("revisionId", new vb2("revisionId", "TEXT", true, 1, null, 1));
         _columns_notification_revisions.put("instanceId", new vb2("instanceId", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("accountId", new vb2("accountId", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("title", new vb2("title", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("text", new vb2("text", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("bigText", new vb2("bigText", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("subText", new vb2("subText", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("infoText", new vb2("infoText", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("summaryText", new vb2("summaryText", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("textLines", new vb2("textLines", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("contentHash", new vb2("contentHash", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("capturedAt", new vb2("capturedAt", "INTEGER", true, 0, null, 1));
         _columns_notification_revisions.put("parseStatus", new vb2("parseStatus", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("direction", new vb2("direction", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("amountMinor", new vb2("amountMinor", "INTEGER", true, 0, null, 1));
         _columns_notification_revisions.put("currency", new vb2("currency", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("merchant", new vb2("merchant", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("confidence", new vb2("confidence", "INTEGER", true, 0, null, 1));
         _columns_notification_revisions.put("mediaPath", new vb2("mediaPath", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("mediaMime", new vb2("mediaMime", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("mediaState", new vb2("mediaState", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("mediaFingerprint", new vb2("mediaFingerprint", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("mediaFingerprintAlt", new vb2("mediaFingerprintAlt", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("mediaOrigin", new vb2("mediaOrigin", "TEXT", true, 0, null, 1));
         _columns_notification_revisions.put("sourceEventId", new vb2("sourceEventId", "TEXT", true, 0, null, 1));
         // The default is written as "'legacy'" with its single quotes kept, the same text that
         // follows DEFAULT in the CREATE statement; no other column in this method has a non-null
         // value in this position.
         _columns_notification_revisions.put("archiveKind", new vb2("archiveKind", "TEXT", true, 0, "'legacy'", 1));
         Set _foreignKeys_notification_revisions = new LinkedHashSet();
         // The only foreign key in the schema: the referenced table, then "CASCADE" and "NO
         // ACTION", then the child and parent column lists, both just instanceId. The CREATE
         // statement writes ON UPDATE NO ACTION before ON DELETE CASCADE, while here "CASCADE"
         // comes first; keep this order when editing either side.
         _foreignKeys_notification_revisions.add(new wb2("notification_instances", "CASCADE", "NO ACTION", ro.f("instanceId"), ro.f("instanceId")));
         Set _indices_notification_revisions = new LinkedHashSet();
         _indices_notification_revisions.add(new xb2("index_notification_revisions_instanceId_capturedAt", false, ro.g(new String[]{"instanceId", "capturedAt"}), ro.g(new String[]{"ASC", "ASC"})));
         _indices_notification_revisions.add(new xb2("index_notification_revisions_accountId_capturedAt", false, ro.g(new String[]{"accountId", "capturedAt"}), ro.g(new String[]{"ASC", "ASC"})));
         // Single-column indexes pass their one column and one "ASC" through ro.f, while the
         // multi-column ones wrap string arrays in ro.g.
         _indices_notification_revisions.add(new xb2("index_notification_revisions_contentHash", false, ro.f("contentHash"), ro.f("ASC")));
         _indices_notification_revisions.add(new xb2("index_notification_revisions_mediaFingerprint", false, ro.f("mediaFingerprint"), ro.f("ASC")));
         _indices_notification_revisions.add(new xb2("index_notification_revisions_accountId_sourceEventId", false, ro.g(new String[]{"accountId", "sourceEventId"}), ro.g(new String[]{"ASC", "ASC"})));
         yb2 _info_notification_revisions = new yb2("notification_revisions", _columns_notification_revisions, _foreignKeys_notification_revisions, _indices_notification_revisions);
         // found is reused for every table, so after each call it holds only the current table's
         // result, which is what the message below prints.
         found = qt3.a("notification_revisions", connection);
         if (!_info_notification_revisions.equals(found)) {
            return new dv1("notification_revisions(uk.ralnetec.app.task21.store.NotificationRevisionEntity).\n Expected:\n" + _info_notification_revisions + "\n Found:\n" + found, false);
         } else {
            Map _columns_notification_app_policies = new LinkedHashMap();
            // The two key columns carry 1 and 2 in the fourth position, matching their order in
            // PRIMARY KEY(`accountId`, `sourcePackage`); every other column carries 0.
            _columns_notification_app_policies.put("accountId", new vb2("accountId", "TEXT", true, 1, null, 1));
            _columns_notification_app_policies.put("sourcePackage", new vb2("sourcePackage", "TEXT", true, 2, null, 1));
            _columns_notification_app_policies.put("enabled", new vb2("enabled", "INTEGER", true, 0, null, 1));
            _columns_notification_app_policies.put("updatedAt", new vb2("updatedAt", "INTEGER", true, 0, null, 1));
            Set _foreignKeys_notification_app_policies = new LinkedHashSet();
            // No indexes are expected, since no CREATE INDEX statement names this table.
            Set _indices_notification_app_policies = new LinkedHashSet();
            yb2 _info_notification_app_policies = new yb2("notification_app_policies", _columns_notification_app_policies, _foreignKeys_notification_app_policies, _indices_notification_app_policies);
            found = qt3.a("notification_app_policies", connection);
            if (!_info_notification_app_policies.equals(found)) {
               return new dv1("notification_app_policies(uk.ralnetec.app.task21.store.NotificationAppPolicyEntity).\n Expected:\n" + _info_notification_app_policies + "\n Found:\n" + found, false);
            } else {
               Map _columns_notification_rules = new LinkedHashMap();
               _columns_notification_rules.put("ruleId", new vb2("ruleId", "TEXT", true, 1, null, 1));
               _columns_notification_rules.put("accountId", new vb2("accountId", "TEXT", true, 0, null, 1));
               _columns_notification_rules.put("name", new vb2("name", "TEXT", true, 0, null, 1));
               _columns_notification_rules.put("enabled", new vb2("enabled", "INTEGER", true, 0, null, 1));
               _columns_notification_rules.put("appScope", new vb2("appScope", "TEXT", true, 0, null, 1));
               _columns_notification_rules.put("includeKeywords", new vb2("includeKeywords", "TEXT", true, 0, null, 1));
               _columns_notification_rules.put("excludeKeywords", new vb2("excludeKeywords", "TEXT", true, 0, null, 1));
               _columns_notification_rules.put("matchAll", new vb2("matchAll", "INTEGER", true, 0, null, 1));
               _columns_notification_rules.put("updatedAt", new vb2("updatedAt", "INTEGER", true, 0, null, 1));
               Set _foreignKeys_notification_rules = new LinkedHashSet();
               Set _indices_notification_rules = new LinkedHashSet();
               // Both lists have two entries in the order accountId, enabled, exactly as in the
               // single CREATE INDEX statement for notification_rules.
               _indices_notification_rules.add(new xb2("index_notification_rules_accountId_enabled", false, ro.g(new String[]{"accountId", "enabled"}), ro.g(new String[]{"ASC", "ASC"})));
               yb2 _info_notification_rules = new yb2("notification_rules", _columns_notification_rules, _foreignKeys_notification_rules, _indices_notification_rules);
               found = qt3.a("notification_rules", connection);
               if (!_info_notification_rules.equals(found)) {
                  return new dv1("notification_rules(uk.ralnetec.app.task21.store.NotificationRuleEntity).\n Expected:\n" + _info_notification_rules + "\n Found:\n" + found, false);
               } else {
                  Map _columns_notification_settings = new LinkedHashMap();
                  // A single-column key, so accountId carries 1 and every other column 0; this
                  // table declares neither foreign keys nor indexes, so both sets stay empty.
                  _columns_notification_settings.put("accountId", new vb2("accountId", "TEXT", true, 1, null, 1));
                  _columns_notification_settings.put("retentionDays", new vb2("retentionDays", "INTEGER", true, 0, null, 1));
                  _columns_notification_settings.put("legacyMigrationState", new vb2("legacyMigrationState", "TEXT", true, 0, null, 1));
                  _columns_notification_settings.put("legacyImportedCount", new vb2("legacyImportedCount", "INTEGER", true, 0, null, 1));
                  _columns_notification_settings.put("updatedAt", new vb2("updatedAt", "INTEGER", true, 0, null, 1));
                  Set _foreignKeys_notification_settings = new LinkedHashSet();
                  Set _indices_notification_settings = new LinkedHashSet();
                  yb2 _info_notification_settings = new yb2("notification_settings", _columns_notification_settings, _foreignKeys_notification_settings, _indices_notification_settings);
                  found = qt3.a("notification_settings", connection);
                  if (!_info_notification_settings.equals(found)) {
                     return new dv1("notification_settings(uk.ralnetec.app.task21.store.NotificationSettingsEntity).\n Expected:\n" + _info_notification_settings + "\n Found:\n" + found, false);
                  } else {
                     Map _columns_payment_recognitions = new LinkedHashMap();
                     // Seventeen columns in CREATE statement order, each NOT NULL with no default,
                     // with recognitionId as the sole key column.
                     _columns_payment_recognitions.put("recognitionId", new vb2("recognitionId", "TEXT", true, 1, null, 1));
                     _columns_payment_recognitions.put("accountId", new vb2("accountId", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("state", new vb2("state", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("notificationId", new vb2("notificationId", "INTEGER", true, 0, null, 1));
                     _columns_payment_recognitions.put("sourcePackage", new vb2("sourcePackage", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("sourceType", new vb2("sourceType", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("sourceEventId", new vb2("sourceEventId", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("uploadEventId", new vb2("uploadEventId", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("paymentChannel", new vb2("paymentChannel", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("amountMinor", new vb2("amountMinor", "INTEGER", true, 0, null, 1));
                     _columns_payment_recognitions.put("hasAmount", new vb2("hasAmount", "INTEGER", true, 0, null, 1));
                     _columns_payment_recognitions.put("currency", new vb2("currency", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("direction", new vb2("direction", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("merchant", new vb2("merchant", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("providerReference", new vb2("providerReference", "TEXT", true, 0, null, 1));
                     _columns_payment_recognitions.put("createdAtMs", new vb2("createdAtMs", "INTEGER", true, 0, null, 1));
                     _columns_payment_recognitions.put("updatedAtMs", new vb2("updatedAtMs", "INTEGER", true, 0, null, 1));
                     Set _foreignKeys_payment_recognitions = new LinkedHashSet();
                     Set _indices_payment_recognitions = new LinkedHashSet();
                     // Both payment_recognitions indexes lead with accountId; the second pairs it
                     // with sourceEventId, the same pairing indexed on notification_revisions.
                     _indices_payment_recognitions.add(new xb2("index_payment_recognitions_accountId_updatedAtMs", false, ro.g(new String[]{"accountId", "updatedAtMs"}), ro.g(new String[]{"ASC", "ASC"})));
                     _indices_payment_recognitions.add(new xb2("index_payment_recognitions_accountId_sourceEventId", false, ro.g(new String[]{"accountId", "sourceEventId"}), ro.g(new String[]{"ASC", "ASC"})));
                     yb2 _info_payment_recognitions = new yb2("payment_recognitions", _columns_payment_recognitions, _foreignKeys_payment_recognitions, _indices_payment_recognitions);
                     found = qt3.a("payment_recognitions", connection);
                     if (!_info_payment_recognitions.equals(found)) {
                        return new dv1("payment_recognitions(uk.ralnetec.app.task21.store.PaymentRecognitionEntity).\n Expected:\n" + _info_payment_recognitions + "\n Found:\n" + found, false);
                     } else {
                        Map _columns_payment_tickets = new LinkedHashMap();
                        // Nineteen columns in CREATE statement order, with ticketId as the sole
                        // key column and no defaults.
                        _columns_payment_tickets.put("ticketId", new vb2("ticketId", "TEXT", true, 1, null, 1));
                        _columns_payment_tickets.put("accountId", new vb2("accountId", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("recognitionId", new vb2("recognitionId", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("sourcePackage", new vb2("sourcePackage", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("sourceEventId", new vb2("sourceEventId", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("paymentChannel", new vb2("paymentChannel", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("amountHintMinor", new vb2("amountHintMinor", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("hasAmountHint", new vb2("hasAmountHint", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("missingFields", new vb2("missingFields", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("state", new vb2("state", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("attempts", new vb2("attempts", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("createdAtMs", new vb2("createdAtMs", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("expiresAtMs", new vb2("expiresAtMs", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("enrichedAmountMinor", new vb2("enrichedAmountMinor", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("hasEnrichedAmount", new vb2("hasEnrichedAmount", "INTEGER", true, 0, null, 1));
                        _columns_payment_tickets.put("enrichedDirection", new vb2("enrichedDirection", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("enrichedMerchant", new vb2("enrichedMerchant", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("enrichedProviderReference", new vb2("enrichedProviderReference", "TEXT", true, 0, null, 1));
                        _columns_payment_tickets.put("enrichedAtMs", new vb2("enrichedAtMs", "INTEGER", true, 0, null, 1));
                        // The empty set matches the CREATE statement, which gives recognitionId no
                        // FOREIGN KEY clause; declaring one there without adding it here, or the
                        // reverse, makes this table fail the comparison.
                        Set _foreignKeys_payment_tickets = new LinkedHashSet();
                        Set _indices_payment_tickets = new LinkedHashSet();
                        _indices_payment_tickets.add(new xb2("index_payment_tickets_accountId_state", false, ro.g(new String[]{"accountId", "state"}), ro.g(new String[]{"ASC", "ASC"})));
                        _indices_payment_tickets.add(new xb2("index_payment_tickets_recognitionId", false, ro.f("recognitionId"), ro.f("ASC")));
                        _indices_payment_tickets.add(new xb2("index_payment_tickets_accountId_sourcePackage_state", false, ro.g(new String[]{"accountId", "sourcePackage", "state"}), ro.g(new String[]{"ASC", "ASC", "ASC"})));
                        yb2 _info_payment_tickets = new yb2("payment_tickets", _columns_payment_tickets, _foreignKeys_payment_tickets, _indices_payment_tickets);
                        found = qt3.a("payment_tickets", connection);
                        if (!_info_payment_tickets.equals(found)) {
                           return new dv1("payment_tickets(uk.ralnetec.app.task21.store.PaymentTicketEntity).\n Expected:\n" + _info_payment_tickets + "\n Found:\n" + found, false);
                        } else {
                           Map _columns_payment_candidates = new LinkedHashMap();
                           // Twenty-four columns in CREATE statement order, with candidateId as
                           // the sole key column and no defaults.
                           _columns_payment_candidates.put("candidateId", new vb2("candidateId", "TEXT", true, 1, null, 1));
                           _columns_payment_candidates.put("accountId", new vb2("accountId", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("recognitionId", new vb2("recognitionId", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("status", new vb2("status", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("amountMinor", new vb2("amountMinor", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("hasAmount", new vb2("hasAmount", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("direction", new vb2("direction", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("category", new vb2("category", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("merchant", new vb2("merchant", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("occurredAtMs", new vb2("occurredAtMs", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("channel", new vb2("channel", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("confidence", new vb2("confidence", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("reason", new vb2("reason", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("editedAmountMinor", new vb2("editedAmountMinor", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("hasEditedAmount", new vb2("hasEditedAmount", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("editedDirection", new vb2("editedDirection", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("editedCategory", new vb2("editedCategory", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("editedMerchant", new vb2("editedMerchant", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("editedOccurredAtMs", new vb2("editedOccurredAtMs", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("hasEditedOccurredAt", new vb2("hasEditedOccurredAt", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("editedNote", new vb2("editedNote", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("financeTransactionId", new vb2("financeTransactionId", "TEXT", true, 0, null, 1));
                           _columns_payment_candidates.put("createdAtMs", new vb2("createdAtMs", "INTEGER", true, 0, null, 1));
                           _columns_payment_candidates.put("updatedAtMs", new vb2("updatedAtMs", "INTEGER", true, 0, null, 1));
                           Set _foreignKeys_payment_candidates = new LinkedHashSet();
                           Set _indices_payment_candidates = new LinkedHashSet();
                           // Three columns and three "ASC" entries for this index, one of each for
                           // the recognitionId index, matching the two CREATE INDEX statements for
                           // payment_candidates.
                           _indices_payment_candidates.add(new xb2("index_payment_candidates_accountId_status_createdAtMs", false, ro.g(new String[]{"accountId", "status", "createdAtMs"}), ro.g(new String[]{"ASC", "ASC", "ASC"})));
                           _indices_payment_candidates.add(new xb2("index_payment_candidates_recognitionId", false, ro.f("recognitionId"), ro.f("ASC")));
                           yb2 _info_payment_candidates = new yb2("payment_candidates", _columns_payment_candidates, _foreignKeys_payment_candidates, _indices_payment_candidates);
                           found = qt3.a("payment_candidates", connection);
                           if (!_info_payment_candidates.equals(found)) {
                              return new dv1("payment_candidates(uk.ralnetec.app.task21.store.PaymentCandidateEntity).\n Expected:\n" + _info_payment_candidates + "\n Found:\n" + found, false);
                           } else {
                              Map _columns_local_payment_bookings = new LinkedHashMap();
                              // The second table with a two-column key: accountId carries 1 and
                              // eventId 2, following the order of its PRIMARY KEY clause.
                              _columns_local_payment_bookings.put("accountId", new vb2("accountId", "TEXT", true, 1, null, 1));
                              _columns_local_payment_bookings.put("eventId", new vb2("eventId", "TEXT", true, 2, null, 1));
                              _columns_local_payment_bookings.put("recognitionId", new vb2("recognitionId", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("transactionId", new vb2("transactionId", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("amountMinor", new vb2("amountMinor", "INTEGER", true, 0, null, 1));
                              _columns_local_payment_bookings.put("direction", new vb2("direction", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("currency", new vb2("currency", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("merchant", new vb2("merchant", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("occurredAtMs", new vb2("occurredAtMs", "INTEGER", true, 0, null, 1));
                              _columns_local_payment_bookings.put("sourcePackage", new vb2("sourcePackage", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("paymentChannel", new vb2("paymentChannel", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("providerReference", new vb2("providerReference", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("syncState", new vb2("syncState", "TEXT", true, 0, null, 1));
                              _columns_local_payment_bookings.put("createdAtMs", new vb2("createdAtMs", "INTEGER", true, 0, null, 1));
                              Set _foreignKeys_local_payment_bookings = new LinkedHashSet();
                              // Neither foreign keys nor indexes are declared for this table, so
                              // both expected sets are empty.
                              Set _indices_local_payment_bookings = new LinkedHashSet();
                              yb2 _info_local_payment_bookings = new yb2("local_payment_bookings", _columns_local_payment_bookings, _foreignKeys_local_payment_bookings, _indices_local_payment_bookings);
                              found = qt3.a("local_payment_bookings", connection);
                              // The last table closes the chain: a mismatch returns false with the
                              // same message layout, and only once all nine descriptions have
                              // matched does the method return dv1 with a null message and true,
                              // its single success result.
                              return !_info_local_payment_bookings.equals(found) ? new dv1("local_payment_bookings(uk.ralnetec.app.task21.store.LocalPaymentBookingEntity).\n Expected:\n" + _info_local_payment_bookings + "\n Found:\n" + found, false) : new dv1(null, true);
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }
}
