/*
 * Packs many small jobs behind one Function1 so a single class can serve as a callback: the int
 * kind chosen at construction picks the branch in invoke, and the one string argument feeds that
 * branch. The database branches written here take a Connection, bind the argument to the first
 * placeholder of one fixed SQL statement, map the cursor to entities, counts or a single value,
 * and close the cursor in finally. Other branches fill a RowValues with the argument, test whether
 * a regex match inside the argument sits next to an amount, or post the argument as a JSON body
 * over an HttpURLConnection. The caller must pass an input of the type that the chosen kind casts
 * to.
 */
package unnamed;

import androidx.work.impl.model.DependencyDao_Impl;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import uk.ralnetec.app.finance.CachedCurrencyPreferences;
import uk.ralnetec.app.finance.CachedCurrencyRate;
import uk.ralnetec.app.finance.CachedCurrencyReference;
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity;
import uk.ralnetec.app.task21.store.NotificationAppPolicyEntity;
import uk.ralnetec.app.task21.store.NotificationRuleEntity;
import uk.ralnetec.app.task21.store.NotificationSettingsEntity;
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity;

public final class SqlTask implements Function1 {
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases, and any other value falls
     * to the default, which runs the same check as kind 2.
     */
    public final int kind;
    /**
     * Its meaning depends on kind. It is the account id bound to the first placeholder for most
     * database kinds, the row id for kind 5, the text searched by isAmountContext, the request
     * body for kind 10, and the stored value for the RowValues kinds.
     */
    public final String argument;

    /**
     * Takes the argument first and the kind second, the reverse of the field order, so call sites
     * pass the string before the int.
     */
    public SqlTask(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object input) {
        // Each case casts input to the type its branch expects, so a mismatched input raises
        // ClassCastException. Results are returned as Object: Unit for the RowValues and HTTP
        // branches, and a Boolean, Integer, Long, List, entity, String or null for the others
        // defined here.
        try {
            switch (this.kind) {
                case 0: return setSortedValue((RowValues) input);
                case 1: return putText((RowValues) input);
                case 2: return isAmountContext((MatchResultHit) input);
                case 3: return loadReferences((Connection) input);
                case 4: return loadPreferences((Connection) input);
                case 5: return loadRate((Connection) input);
                // Kinds 6 to 9 forward the argument and the connection to DependencyDao_Impl and
                // return whatever it returns.
                case 6: return DependencyDao_Impl.c(this.argument, (Connection) input);
                case 7: return DependencyDao_Impl.a(this.argument, (Connection) input);
                case 8: return DependencyDao_Impl.d(this.argument, (Connection) input);
                case 9: return DependencyDao_Impl.e(this.argument, (Connection) input);
                case 10: return postJson((HttpURLConnection) input);
                case 11: return putTextWithCode((RowValues) input);
                case 12: return putTextWithCode((RowValues) input);
                case 13: return setValueWithFraction((RowValues) input);
                case 14: return deleteInstances((Connection) input);
                case 15: return loadAppPolicies((Connection) input);
                case 16: return loadSettings((Connection) input);
                case 17: return countSearchMatches((Connection) input);
                case 18: return loadLatestIdentityKey((Connection) input);
                case 19: return loadRules((Connection) input);
                case 20: return countRows((Connection) input, "SELECT COUNT(*) FROM notification_instances WHERE accountId = ?");
                case 21: return countRows((Connection) input, "SELECT COUNT(*) FROM notification_revisions WHERE accountId = ?");
                case 22: return countRows((Connection) input, "SELECT COUNT(*) FROM notification_instances WHERE accountId = ? AND status = 'active'");
                case 23: return countRows((Connection) input, "SELECT COUNT(*) FROM notification_app_policies WHERE accountId = ? AND enabled = 1");
                case 24: return countRows((Connection) input, "SELECT COUNT(*) FROM notification_instances WHERE accountId = ? AND pinned = 1");
                case 25: return sumContentLength((Connection) input);
                case 26: return countRows((Connection) input, "SELECT COUNT(*) FROM notification_revisions WHERE accountId = ?");
                case 27: return loadPendingRecognitions((Connection) input);
                case 28: return loadBookings((Connection) input);
                // Any kind outside 0 to 28 lands here and treats input as a MatchResultHit,
                // exactly as kind 2 does.
                default: return isAmountContext((MatchResultHit) input);
            }
        } catch (Throwable thrown) {
            // Every failure, including the checked IOException from postJson, passes through
            // sneakyThrow unchanged, so invoke does not need to declare checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable is thrown as it is, without
     * wrapping. At the call site T is inferred as RuntimeException, which lets invoke rethrow
     * checked exceptions without declaring them. The method never returns; the return type only
     * lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Writes two entries: a SortOrder built from 1 under the sort key, and the argument under the
     * value key. It returns Unit because Function1 callers expect an object result.
     */
    private Unit setSortedValue(RowValues def) {
        def.put(ColumnKeys.sortKey, new SortOrder(1));
        def.put(ColumnKeys.valueKey, this.argument);

        return Unit.INSTANCE;
    }

    private Unit putText(RowValues def) {
        TableSchema.putText(def, this.argument);
        return Unit.INSTANCE;
    }

    /**
     * Used by kinds 11 and 12. It writes the argument as text through TableSchema first, then sets
     * the int entry to 5 through TableSchema.putInt.
     */
    private Unit putTextWithCode(RowValues def2) {
        TableSchema.putText(def2, this.argument);
        TableSchema.putInt(def2, 5);
        return Unit.INSTANCE;
    }

    /**
     * Stores the argument as the value and 0.0F under the fraction key.
     */
    private Unit setValueWithFraction(RowValues def2) {
        def2.put(ColumnKeys.valueKey, this.argument);
        def2.put(ColumnKeys.fractionKey, 0.0F);
        return Unit.INSTANCE;
    }

    // True when the match is followed by a number, preceded by a number, or preceded by a currency label.
    private boolean isAmountContext(MatchResultHit matchResult) {
        // Splits the argument around the match. The prefix is everything before the range start,
        // and the suffix begins one past the range end, so the end is treated as inclusive.
        // Example: in "Total USD 12.50" the match "USD" spans 6..8, giving prefix "Total " and
        // suffix " 12.50". A match ending on the last character gives end + 1 equal to the length,
        // and so an empty suffix.
        String mutableListOf = this.argument.substring(0, matchResult.range().start);
        String substring = this.argument.substring(matchResult.range().end + 1);

        // Suffix test: optional spaces, an optional ASCII or full-width colon, more optional
        // spaces, then a digit right after the match. In the example above " 12.50" passes, so the
        // method returns true before it looks at the prefix.
        if (Pattern.compile("^\\s*[:：]?\\s*[0-9]").matcher(substring).find()) {
            return true;
        }

        // Prefix test: a digit followed by digits, dots or commas, with only spaces between it and
        // the match. Example: "12,50 EUR" with the match on EUR has the prefix "12,50 ", which
        // passes.
        if (Pattern.compile("[0-9][0-9.,]*\\s*$").matcher(mutableListOf).find()) {
            return true;
        }

        // Last test: the prefix ends in one of the listed currency labels, followed by an optional
        // colon and spaces. Flag 66 is CASE_INSENSITIVE (2) plus UNICODE_CASE (64), so "Currency:
        // " matches as well as "currency:". All three patterns are compiled again on each call.
        return Pattern.compile("(?:币种|幣種|currency)\\s*[:：]?\\s*$", 66).matcher(mutableListOf).find();
    }

    private List loadReferences(Connection connection) {
        // The account id from argument fills the only placeholder. Rows come ordered by
        // transactionId and then revision, and LIMIT caps the list at 1000 entries, so rows past
        // that point in this order are not returned.
        SqlCursor _statement = connection.query("SELECT * FROM fx_references WHERE accountId=? ORDER BY transactionId,revision LIMIT 1000");
        try {
            _statement.bindString(1, this.argument);

            // Column positions are looked up once by name before the loop. The index variables in
            // these mappers carry generic names, so go by the column string each lookup passes,
            // not by the variable name.
            int columnIndexEventId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "transactionId");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "revision");
            int columnIndexState = CursorColumns.columnIndex(_statement, "quote");
            int columnIndexStartTimestamp = CursorColumns.columnIndex(_statement, "rateId");
            int columnIndexProgress = CursorColumns.columnIndex(_statement, "originalCurrency");
            int columnIndexMetadata = CursorColumns.columnIndex(_statement, "originalMinor");
            int columnIndexConvertedMinor = CursorColumns.columnIndex(_statement, "convertedMinor");
            ArrayList list = new ArrayList();
            // Each row becomes one CachedCurrencyReference. A query with no matching rows returns
            // an empty list, not null.
            while (_statement.moveToNext()) {

                String accountId = _statement.getString(columnIndexEventId);

                String transactionId = _statement.getString(columnIndexTransactionId);

                long revision = _statement.getLong(columnIndexRevision);

                String quote = _statement.getString(columnIndexState);

                String rateId = _statement.getString(columnIndexStartTimestamp);

                String originalCurrency = _statement.getString(columnIndexProgress);

                long originalMinor = _statement.getLong(columnIndexMetadata);

                long convertedMinor = _statement.getLong(columnIndexConvertedMinor);
                list.add(new CachedCurrencyReference(accountId, transactionId, revision, quote, rateId, originalCurrency, originalMinor, convertedMinor));
            }


            return list;
        } finally {
            // Closing in finally releases the cursor even when a getter or a constructor throws
            // partway through the rows.
            _statement.close();
        }
    }

    private CachedCurrencyPreferences loadPreferences(Connection connection) {
        SqlCursor _statement = connection.query("SELECT * FROM currency_preferences WHERE accountId=?");
        try {
            _statement.bindString(1, this.argument);

            int columnIndexEventId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "accountCurrency");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "displayCurrency");
            int columnIndexState = CursorColumns.columnIndex(_statement, "defaultCurrency");
            int columnIndexStartTimestamp = CursorColumns.columnIndex(_statement, "revision");
            CachedCurrencyPreferences entity = null;
            // Reads only the first row; with no matching row the method returns null.
            if (_statement.moveToNext()) {

                String accountId = _statement.getString(columnIndexEventId);

                String accountCurrency = _statement.getString(columnIndexTransactionId);

                String displayCurrency = _statement.getString(columnIndexRevision);

                // defaultCurrency is the only column here that is checked for SQL NULL before it
                // is read; the other strings are read directly.
                String defaultCurrency = _statement.isNull(columnIndexState) ? null : _statement.getString(columnIndexState);

                long revision = _statement.getLong(columnIndexStartTimestamp);
                entity = new CachedCurrencyPreferences(accountId, accountCurrency, displayCurrency, defaultCurrency, revision);
            }


            return entity;
        } finally {
            _statement.close();
        }
    }

    private CachedCurrencyRate loadRate(Connection connection) {
        SqlCursor _statement = connection.query("SELECT * FROM fx_rates WHERE id=?");
        try {
            // Here the argument is the rate id, not an account id.
            _statement.bindString(1, this.argument);

            int columnIndexEventId = CursorColumns.columnIndex(_statement, "id");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "snapshotJson");
            CachedCurrencyRate entity = null;
            // Returns null when no rate has this id.
            if (_statement.moveToNext()) {

                String id = _statement.getString(columnIndexEventId);

                String snapshotJson = _statement.getString(columnIndexTransactionId);
                entity = new CachedCurrencyRate(id, snapshotJson);
            }


            return entity;
        } finally {
            _statement.close();
        }
    }

    private List loadAppPolicies(Connection connection) {
        // Policies come sorted by sourcePackage.
        SqlCursor _statement = connection.query("SELECT * FROM notification_app_policies WHERE accountId = ? ORDER BY sourcePackage");
        try {
            _statement.bindString(1, this.argument);

            int columnIndexEventId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "sourcePackage");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "enabled");
            int columnIndexState = CursorColumns.columnIndex(_statement, "updatedAt");
            ArrayList list = new ArrayList();
            while (_statement.moveToNext()) {

                String accountId = _statement.getString(columnIndexEventId);

                String sourcePackage = _statement.getString(columnIndexTransactionId);

                // The integer column is read as a long and narrowed to int, as are the other
                // int-typed flags and counts in these mappers.
                int enabled = (int) _statement.getLong(columnIndexRevision);

                long updatedAt = _statement.getLong(columnIndexState);
                // The arguments follow the constructor's order, the column order.
                list.add(new NotificationAppPolicyEntity(accountId, sourcePackage, enabled, updatedAt));
            }


            return list;
        } finally {
            _statement.close();
        }
    }

    private NotificationSettingsEntity loadSettings(Connection connection) {
        SqlCursor _statement = connection.query("SELECT * FROM notification_settings WHERE accountId = ?");
        try {
            _statement.bindString(1, this.argument);

            int columnIndexEventId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "retentionDays");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "legacyMigrationState");
            int columnIndexStartTimestamp = CursorColumns.columnIndex(_statement, "legacyImportedCount");
            int columnIndexDurationMs2 = CursorColumns.columnIndex(_statement, "updatedAt");
            NotificationSettingsEntity entity = null;
            // A lookup yields at most one settings row; if there is none, the method returns null.
            if (_statement.moveToNext()) {

                String accountId = _statement.getString(columnIndexEventId);

                int retentionDays = (int) _statement.getLong(columnIndexTransactionId);

                String legacyMigrationState = _statement.getString(columnIndexRevision);

                int legacyImportedCount = (int) _statement.getLong(columnIndexStartTimestamp);

                long updatedAt = _statement.getLong(columnIndexDurationMs2);
                entity = new NotificationSettingsEntity(accountId, retentionDays, legacyMigrationState, legacyImportedCount, updatedAt);
            }


            return entity;
        } finally {
            _statement.close();
        }
    }

    private int countSearchMatches(Connection connection) {
        // Has sixteen placeholders: 1 is the account id, 2 the status switch, 3 and 4 the source
        // package, 5 and 6 the lower time bound, 7 and 8 the upper time bound, and 9 to 16 the
        // search text (one emptiness check plus seven LIKE columns). Each optional filter repeats
        // its value, once for the on/off test and once for the comparison.
        SqlCursor _statement = connection.query("\n        SELECT COUNT(*) FROM notification_instances AS i\n        JOIN notification_revisions AS r ON r.instanceId = i.instanceId\n        WHERE i.accountId = ?\n          AND (? = 1 OR i.status = 'active')\n          AND (? = '' OR i.sourcePackage = ?)\n          AND (? = 0 OR r.capturedAt >= ?)\n          AND (? = 0 OR r.capturedAt <= ?)\n          AND (? = '' OR r.title LIKE '%' || ? || '%' OR r.text LIKE '%' || ? || '%'\n               OR r.bigText LIKE '%' || ? || '%' OR r.subText LIKE '%' || ? || '%'\n               OR r.infoText LIKE '%' || ? || '%' OR r.summaryText LIKE '%' || ? || '%'\n               OR r.textLines LIKE '%' || ? || '%')\n        ");
        try {
            _statement.bindString(1, this.argument);
            // These bindings turn off every optional filter. The 1 lets any status pass, the empty
            // strings skip the package and text tests, and the zeros skip both time bounds. The
            // result is the number of revision rows joined to the account's instances, so one
            // instance with three revisions counts as 3.
            _statement.bindLong(2, 1L);
            _statement.bindString(3, "");
            _statement.bindString(4, "");
            _statement.bindLong(5, 0L);
            _statement.bindLong(6, 0L);
            _statement.bindLong(7, 0L);
            _statement.bindLong(8, 0L);
            _statement.bindString(9, "");
            _statement.bindString(10, "");
            _statement.bindString(11, "");
            _statement.bindString(12, "");
            _statement.bindString(13, "");
            _statement.bindString(14, "");
            _statement.bindString(15, "");
            _statement.bindString(16, "");
            // The guard yields 0 when no row comes back, and the count is narrowed from long to
            // int.
            return _statement.moveToNext() ? (int) _statement.getLong(0) : 0;
        } finally {
            _statement.close();
        }
    }

    private String loadLatestIdentityKey(Connection connection) {
        // Picks the instance with the newest lastSeenAt; a higher instanceId breaks ties.
        SqlCursor _statement = connection.query("SELECT identityKey FROM notification_instances WHERE accountId = ? ORDER BY lastSeenAt DESC, instanceId DESC LIMIT 1");
        try {
            _statement.bindString(1, this.argument);
            // Returns null both when the account has no instances and when the newest instance has
            // a null identityKey.
            return _statement.moveToNext() && !_statement.isNull(0) ? _statement.getString(0) : null;
        } finally {
            _statement.close();
        }
    }

    private List loadRules(Connection connection) {
        // Rules come newest first, by updatedAt.
        SqlCursor _statement = connection.query("SELECT * FROM notification_rules WHERE accountId = ? ORDER BY updatedAt DESC");
        try {
            _statement.bindString(1, this.argument);

            int columnIndexEventId = CursorColumns.columnIndex(_statement, "ruleId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "name");
            int columnIndexState = CursorColumns.columnIndex(_statement, "enabled");
            int columnIndexStartTimestamp = CursorColumns.columnIndex(_statement, "appScope");
            int columnIndexProgress = CursorColumns.columnIndex(_statement, "includeKeywords");
            int columnIndexMetadata = CursorColumns.columnIndex(_statement, "excludeKeywords");
            int columnIndexDurationMs = CursorColumns.columnIndex(_statement, "matchAll");
            int columnIndexDurationMs2 = CursorColumns.columnIndex(_statement, "updatedAt");
            ArrayList list = new ArrayList();
            while (_statement.moveToNext()) {

                String ruleId = _statement.getString(columnIndexEventId);

                String accountId = _statement.getString(columnIndexTransactionId);

                String name = _statement.getString(columnIndexRevision);

                int enabled = (int) _statement.getLong(columnIndexState);

                String appScope = _statement.getString(columnIndexStartTimestamp);

                String includeKeywords = _statement.getString(columnIndexProgress);

                String excludeKeywords = _statement.getString(columnIndexMetadata);

                int matchAll = (int) _statement.getLong(columnIndexDurationMs);

                long updatedAt = _statement.getLong(columnIndexDurationMs2);
                list.add(new NotificationRuleEntity(ruleId, accountId, name, enabled, appScope, includeKeywords, excludeKeywords, matchAll, updatedAt));
            }


            return list;
        } finally {
            _statement.close();
        }
    }

    /**
     * Shared by kinds 20 to 24 and 26. Each SQL string passed in must have exactly one
     * placeholder, at position 1, for the account id, and its first result column is read as the
     * count. The guard returns 0 when no row comes back.
     */
    private int countRows(Connection connection, String sql) {
        SqlCursor _statement = connection.query(sql);
        try {
            _statement.bindString(1, this.argument);
            return _statement.moveToNext() ? (int) _statement.getLong(0) : 0;
        } finally {
            _statement.close();
        }
    }

    private long sumContentLength(Connection connection) {
        // COALESCE turns the NULL that SUM gives over no rows into 0, so an account with no
        // revisions yields 0 and not null. Example: two revisions whose six listed fields hold 10
        // and 25 characters give 35.
        SqlCursor _statement = connection.query("\n        SELECT COALESCE(SUM(\n            LENGTH(r.title) + LENGTH(r.text) + LENGTH(r.bigText) + LENGTH(r.subText)\n            + LENGTH(r.summaryText) + LENGTH(r.textLines)\n        ), 0)\n        FROM notification_revisions AS r WHERE r.accountId = ?\n        ");
        try {
            _statement.bindString(1, this.argument);
            return _statement.moveToNext() ? _statement.getLong(0) : 0L;
        } finally {
            _statement.close();
        }
    }

    private List loadPendingRecognitions(Connection connection) {
        // Lists recognitions that are still waiting for a booking. Rows in the three named states
        // are left out, and so is any recognition that already has a local_payment_bookings row
        // with the same account and recognition id. Example: a recognition in any other state with
        // no booking appears, and it drops out once a booking for it is stored. The most recently
        // updated come first.
        SqlCursor _statement = connection.query("SELECT r.* FROM payment_recognitions r WHERE r.accountId = ?\n        AND r.state NOT IN ('IGNORED', 'DUPLICATE_IGNORED', 'FINANCE_CORRECTED')\n        AND NOT EXISTS (SELECT 1 FROM local_payment_bookings b WHERE b.accountId = r.accountId AND b.recognitionId = r.recognitionId)\n        ORDER BY r.updatedAtMs DESC");
        try {
            _statement.bindString(1, this.argument);

            // Twenty-nine columns are located here, each feeding one constructor argument below in
            // the same order. Adding a column to the entity means adding a lookup, a read and an
            // argument.
            int columnIndexEventId = CursorColumns.columnIndex(_statement, "recognitionId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "state");
            int columnIndexState = CursorColumns.columnIndex(_statement, "notificationId");
            int columnIndexStartTimestamp = CursorColumns.columnIndex(_statement, "sourcePackage");
            int columnIndexProgress = CursorColumns.columnIndex(_statement, "sourceType");
            int columnIndexMetadata = CursorColumns.columnIndex(_statement, "sourceEventId");
            int columnIndexIteration = CursorColumns.columnIndex(_statement, "uploadEventId");
            int columnIndexHistory = CursorColumns.columnIndex(_statement, "paymentChannel");
            int columnIndexDto = CursorColumns.columnIndex(_statement, "amountMinor");
            int columnIndexFinalState = CursorColumns.columnIndex(_statement, "hasAmount");
            int columnIndexVersion = CursorColumns.columnIndex(_statement, "currency");
            int columnIndexView = CursorColumns.columnIndex(_statement, "direction");
            int columnIndexResult = CursorColumns.columnIndex(_statement, "merchant");
            int columnIndexSource = CursorColumns.columnIndex(_statement, "providerReference");
            int columnIndexProgressFor = CursorColumns.columnIndex(_statement, "createdAtMs");
            int columnIndexChanges = CursorColumns.columnIndex(_statement, "updatedAtMs");
            int columnIndexLastProgressFor = CursorColumns.columnIndex(_statement, "completionConfirmed");
            int columnIndexTypes = CursorColumns.columnIndex(_statement, "sourceUid");
            int columnIndexChannel = CursorColumns.columnIndex(_statement, "identityReviewReason");
            int columnIndexChannel2 = CursorColumns.columnIndex(_statement, "financialPhase");
            int columnIndexChannel3 = CursorColumns.columnIndex(_statement, "lifecycleReference");
            int columnIndexChannel4 = CursorColumns.columnIndex(_statement, "referenceNamespace");
            int columnIndexChannel5 = CursorColumns.columnIndex(_statement, "currencyEvidence");
            int columnIndexCurrencyReviewRequired = CursorColumns.columnIndex(_statement, "currencyReviewRequired");
            int columnIndexCurrencyDecisionSource = CursorColumns.columnIndex(_statement, "currencyDecisionSource");
            int columnIndexCurrencyReviewNotified = CursorColumns.columnIndex(_statement, "currencyReviewNotified");
            int columnIndexLifecycleOperation = CursorColumns.columnIndex(_statement, "lifecycleOperation");
            int columnIndexLifecycleRevision = CursorColumns.columnIndex(_statement, "lifecycleRevision");
            ArrayList list = new ArrayList();
            while (_statement.moveToNext()) {

                String recognitionId = _statement.getString(columnIndexEventId);

                String accountId = _statement.getString(columnIndexTransactionId);

                String paymentState = _statement.getString(columnIndexRevision);

                int notificationId = (int) _statement.getLong(columnIndexState);

                String sourcePackage = _statement.getString(columnIndexStartTimestamp);

                String sourceType = _statement.getString(columnIndexProgress);

                String sourceEventId = _statement.getString(columnIndexMetadata);

                String uploadEventId = _statement.getString(columnIndexIteration);

                String paymentChannel = _statement.getString(columnIndexHistory);

                long amountMinor = _statement.getLong(columnIndexDto);

                int hasAmount = (int) _statement.getLong(columnIndexFinalState);

                String currency = _statement.getString(columnIndexVersion);

                String direction = _statement.getString(columnIndexView);

                String merchant = _statement.getString(columnIndexResult);

                String providerReference = _statement.getString(columnIndexSource);

                long createdAtMs = _statement.getLong(columnIndexProgressFor);

                long updatedAtMs = _statement.getLong(columnIndexChanges);

                int completionConfirmed = (int) _statement.getLong(columnIndexLastProgressFor);

                int sourceUid = (int) _statement.getLong(columnIndexTypes);

                String identityReviewReason = _statement.getString(columnIndexChannel);

                String financialPhase = _statement.getString(columnIndexChannel2);

                String lifecycleReference = _statement.getString(columnIndexChannel3);

                String referenceNamespace = _statement.getString(columnIndexChannel4);

                String currencyEvidence = _statement.getString(columnIndexChannel5);

                // Two flag columns become booleans by a comparison with zero, while hasAmount and
                // completionConfirmed stay ints, matching the constructor's parameter types.
                boolean currencyReviewRequired = (int) _statement.getLong(columnIndexCurrencyReviewRequired) != 0;

                String currencyDecisionSource = _statement.getString(columnIndexCurrencyDecisionSource);

                boolean currencyReviewNotified = (int) _statement.getLong(columnIndexCurrencyReviewNotified) != 0;

                String lifecycleOperation = _statement.getString(columnIndexLifecycleOperation);

                long lifecycleRevision = _statement.getLong(columnIndexLifecycleRevision);
                list.add(new PaymentRecognitionEntity(recognitionId, accountId, paymentState, notificationId, sourcePackage, sourceType, sourceEventId, uploadEventId, paymentChannel, amountMinor, hasAmount, currency, direction, merchant, providerReference, createdAtMs, updatedAtMs, completionConfirmed, sourceUid, identityReviewReason, financialPhase, lifecycleReference, referenceNamespace, currencyEvidence, currencyReviewRequired, currencyDecisionSource, currencyReviewNotified, lifecycleOperation, lifecycleRevision));
            }


            return list;
        } finally {
            _statement.close();
        }
    }

    private List loadBookings(Connection connection) {
        // Bookings come oldest first, by createdAtMs.
        SqlCursor _statement = connection.query("SELECT * FROM local_payment_bookings WHERE accountId = ? ORDER BY createdAtMs");
        try {
            _statement.bindString(1, this.argument);

            int columnIndexEventId = CursorColumns.columnIndex(_statement, "accountId");
            int columnIndexTransactionId = CursorColumns.columnIndex(_statement, "eventId");
            int columnIndexRevision = CursorColumns.columnIndex(_statement, "recognitionId");
            int columnIndexState = CursorColumns.columnIndex(_statement, "transactionId");
            int columnIndexStartTimestamp = CursorColumns.columnIndex(_statement, "amountMinor");
            int columnIndexProgress = CursorColumns.columnIndex(_statement, "direction");
            int columnIndexMetadata = CursorColumns.columnIndex(_statement, "currency");
            int columnIndexIteration = CursorColumns.columnIndex(_statement, "merchant");
            int columnIndexHistory = CursorColumns.columnIndex(_statement, "occurredAtMs");
            int columnIndexDto = CursorColumns.columnIndex(_statement, "sourcePackage");
            int columnIndexFinalState = CursorColumns.columnIndex(_statement, "paymentChannel");
            int columnIndexVersion = CursorColumns.columnIndex(_statement, "providerReference");
            int columnIndexView = CursorColumns.columnIndex(_statement, "syncState");
            int columnIndexResult = CursorColumns.columnIndex(_statement, "createdAtMs");
            ArrayList list = new ArrayList();
            while (_statement.moveToNext()) {

                String accountId = _statement.getString(columnIndexEventId);

                String eventId = _statement.getString(columnIndexTransactionId);

                String recognitionId = _statement.getString(columnIndexRevision);

                String transactionId = _statement.getString(columnIndexState);

                long amountMinor = _statement.getLong(columnIndexStartTimestamp);

                String direction = _statement.getString(columnIndexProgress);

                String currency = _statement.getString(columnIndexMetadata);

                String merchant = _statement.getString(columnIndexIteration);

                long occurredAtMs = _statement.getLong(columnIndexHistory);

                String sourcePackage = _statement.getString(columnIndexDto);

                String paymentChannel = _statement.getString(columnIndexFinalState);

                String providerReference = _statement.getString(columnIndexVersion);

                String syncState = _statement.getString(columnIndexView);

                long createdAtMs = _statement.getLong(columnIndexResult);
                list.add(new LocalPaymentBookingEntity(accountId, eventId, recognitionId, transactionId, amountMinor, direction, currency, merchant, occurredAtMs, sourcePackage, paymentChannel, providerReference, syncState, createdAtMs));
            }


            return list;
        } finally {
            _statement.close();
        }
    }

    private int deleteInstances(Connection connection) {
        // The DELETE goes through the same query cursor call that the reads use.
        SqlCursor _statement = connection.query("DELETE FROM notification_instances WHERE accountId = ?");
        int changes;
        try {
            _statement.bindString(1, this.argument);

            // Stepping the statement once is the only call here that executes the DELETE. The
            // changed-row count is then read from the same connection, before close, so it
            // reflects this DELETE only if nothing else runs on that connection in between.
            _statement.moveToNext();

            changes = ChangedRows.count(connection);
        } finally {
            _statement.close();
        }
        return changes;
    }

    private Unit postJson(HttpURLConnection connection) throws IOException {
        // The method, doOutput and header must all be set before getOutputStream opens the stream.
        // HttpURLConnection refuses getOutputStream unless doOutput is true.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream output = connection.getOutputStream();
        try {
            // The whole argument is sent as the body, encoded as UTF-8 bytes to match the charset
            // named in the header.
            output.write(this.argument.getBytes(Charsets.UTF_8));
        } catch (Throwable throwable) {
            try {

                // Rethrowing inside the inner try lets closeFinally close the stream with the
                // first failure attached. That same failure then propagates out to invoke.
                throw throwable;
            } catch (Throwable th) {
                CloseableKt.closeFinally(output, throwable);
                throw th;
            }
        }
        // On success the stream is closed with no pending failure. No response code or body is
        // read here.
        CloseableKt.closeFinally(output, null);

        return Unit.INSTANCE;
    }

}
