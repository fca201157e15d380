/*
 * Runs one prepared SQLite statement against a connection, choosing it by an integer code fixed at
 * construction and binding the stored account id and lookup value as its parameters. The only
 * entry point is invoke. It casts its argument to an SQLiteConnection and hands it to one of
 * thirty private methods. Each method prepares its SQL, binds the parameters, looks up result
 * columns by name, steps the statement and closes it in a finally block. Single-row lookups return
 * one entity or null, list queries return an ArrayList that may be empty, counts and deletes
 * return a boxed int, and one lookup returns a bare String.
 */
package unnamed;

import java.util.ArrayList;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

import uk.ralnetec.app.finance.CachedSourceCurrencyUnit;
import uk.ralnetec.app.finance.ManualCurrencyDecision;
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity;
import uk.ralnetec.app.task21.store.NotificationInstanceEntity;
import uk.ralnetec.app.task21.store.NotificationRevisionEntity;
import uk.ralnetec.app.task21.store.PaymentBookingSupersessionEntity;
import uk.ralnetec.app.task21.store.PaymentCandidateEntity;
import uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity;
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity;
import uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity;
import uk.ralnetec.app.task21.store.PaymentReconciliationEntity;
import uk.ralnetec.app.task21.store.PaymentTicketEntity;

/**
 * Runs one of several fixed two-parameter store queries, selected by {@code queryKind},
 * binding the account id and a lookup value.
 */
public final class QueryRequest implements Function1 {
	/**
	 * Selects the statement in invoke: 0 to 28 each map to one query, and any other value,
	 * including negatives or 29 and above, falls to the decision count.
	 */
	public final int queryKind;
	/**
	 * Bound as parameter 1 of every statement, so every read and delete is confined to rows whose
	 * accountId equals this value.
	 */
	public final String accountId;
	/**
	 * Bound to every parameter after the first, so its meaning changes with queryKind: a source
	 * event id, instance id, recognition id, ticket id, identity key, fingerprint, reference,
	 * prefix and so on.
	 */
	public final String lookupValue;

	/**
	 * Only stores the three values and checks none of them, so an unknown queryKind is not
	 * rejected here; it reaches the default branch of invoke instead.
	 */
	public QueryRequest(int queryKind, String accountId, String lookupValue) {
		this.queryKind = queryKind;
		this.accountId = accountId;
		this.lookupValue = lookupValue;
	}

	/**
	 * Called with the database connection as an untyped Object; each branch casts it to
	 * SQLiteConnection, so any other argument type fails with a ClassCastException inside the
	 * chosen method.
	 */
	@Override
	public Object invoke(Object database) {
		// The codes are positional and carry no names, so a caller and this switch must agree on
		// the number; renumbering a case silently sends existing callers to a different query.
		switch (this.queryKind) {
			case 0:
				return this.findSourceCurrency(database);
			case 1:
				return this.findManualDecision(database);
			case 2:
				return this.findActiveInstanceByIdentity(database);
			case 3:
				return this.findLatestRevision(database);
			case 4:
				return this.countRevisions(database);
			case 5:
				return this.deleteInstanceIfOrphan(database);
			case 6:
				return this.deleteRuleRaw(database);
			case 7:
				return this.findOldestRevisionBySourceEventId(database);
			case 8:
				return this.findInstanceIdBySourceEventId(database);
			case 9:
				return this.findInstanceById(database);
			case 10:
				return this.findRevisionByMediaFingerprint(database);
			case 11:
				return this.findCandidateById(database);
			case 12:
				return this.findRecognitionByEventAlias(database);
			case 13:
				return this.findCandidateByRecognitionId(database);
			case 14:
				return this.findRecognitionBySourceEventId(database);
			case 15:
				return this.findTicketById(database);
			case 16:
				return this.listRecognitionsBySourceEventPrefix(database);
			case 17:
				return this.listTicketsByRecognitionId(database);
			case 18:
				return this.listRecognitionsByReference(database);
			case 19:
				return this.listEventIdsByRecognition(database);
			case 20:
				return this.findRecognitionByUploadEventId(database);
			case 21:
				return this.findActiveTicketBySourcePackage(database);
			case 22:
				return this.findRecognitionById(database);
			case 23:
				return this.findLocalPaymentBooking(database);
			case 24:
				return this.findReconciliationAlias(database);
			case 25:
				return this.listEffectiveRecognitionsByCanonicalId(database);
			case 26:
				return this.findReconciliationByOperationId(database);
			case 27:
				return this.findEffectiveRecognition(database);
			case 28:
				return this.findBookingSupersession(database);
			// Catches every code not listed above, so for example queryKind 29 or -1 both run the
			// payment_user_decisions count rather than failing.
			default:
				return this.countDecisions(database);
		}
	}

	/**
	 * Returns the cached currency unit for one source event, or null when the account has no row
	 * for it; with no ORDER BY or LIMIT, only the first row SQLite yields is read.
	 */
	private final Object findSourceCurrency(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// The two placeholders are filled in order, accountId first and lookupValue second, so
		// swapping the binds would search for the account id as an event id.
		SQLiteStatement cursor = db.prepare("SELECT * FROM source_currency_units WHERE accountId=? AND sourceEventId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// Indices are resolved by column name once, before stepping, because SELECT * leaves
			// the physical column order to the table definition; reading by name keeps the mapping
			// right if columns are reordered.
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c2 = CursorColumns.columnIndex(cursor, "currency");
			int c3 = CursorColumns.columnIndex(cursor, "amountExponent");
			CachedSourceCurrencyUnit result = null;
			// A single step reads at most one row; when it returns false the method keeps its null
			// default and the caller must handle a missing cache entry.
			if (cursor.step()) {
				// The arguments follow the constructor's order, which is the column order;
				// amountExponent is last.
				result = new CachedSourceCurrencyUnit(
						cursor.getText(c0), cursor.getText(c1), cursor.getText(c2), (int) cursor.getLong(c3));
			}
			return result;
		} finally {
			// Closing in finally releases the prepared statement on every path, including an
			// exception from a bind, a step or the entity constructor.
			cursor.close();
		}
	}

	/**
	 * Looks up a user's manual currency choice for one recognition; null means no decision row
	 * exists for that account and recognition.
	 */
	private final Object findManualDecision(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// The second placeholder matches recognitionId here, so lookupValue must be a recognition
		// id, not an event id as in the query above.
		SQLiteStatement cursor = db.prepare("SELECT * FROM manual_currency_decisions WHERE accountId=? AND recognitionId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c2 = CursorColumns.columnIndex(cursor, "currency");
			int c3 = CursorColumns.columnIndex(cursor, "confirmedAtMs");
			ManualCurrencyDecision result = null;
			// Only the first matching row is turned into an entity; any further rows with the same
			// keys are ignored.
			if (cursor.step()) {
				// confirmedAtMs goes last, after accountId, recognitionId and currency, as the
				// constructor declares.
				result = new ManualCurrencyDecision(
						cursor.getText(c0), cursor.getText(c1), cursor.getText(c2), cursor.getLong(c3));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Finds the most recently seen active notification instance for an identity key; instances
	 * with any other status are never returned, and null means none matched.
	 */
	private final Object findActiveInstanceByIdentity(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// ORDER BY lastSeenAt DESC with LIMIT 1 picks the newest: with active rows seen at 100 and
		// 250, the one at 250 is returned.
		SQLiteStatement cursor = db.prepare("SELECT * FROM notification_instances WHERE accountId = ? AND identityKey = ? AND status = 'active' ORDER BY lastSeenAt DESC LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// Twenty-four columns are resolved, one per constructor argument of
			// NotificationInstanceEntity; adding a column to the entity means adding both a lookup
			// here and an argument below.
			int c0 = CursorColumns.columnIndex(cursor, "instanceId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "identityKey");
			int c3 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c4 = CursorColumns.columnIndex(cursor, "sourceType");
			int c5 = CursorColumns.columnIndex(cursor, "notificationKey");
			int c6 = CursorColumns.columnIndex(cursor, "notificationId");
			int c7 = CursorColumns.columnIndex(cursor, "tag");
			int c8 = CursorColumns.columnIndex(cursor, "groupKey");
			int c9 = CursorColumns.columnIndex(cursor, "channelId");
			int c10 = CursorColumns.columnIndex(cursor, "postTime");
			int c11 = CursorColumns.columnIndex(cursor, "firstSeenAt");
			int c12 = CursorColumns.columnIndex(cursor, "lastSeenAt");
			int c13 = CursorColumns.columnIndex(cursor, "removedAt");
			int c14 = CursorColumns.columnIndex(cursor, "status");
			int c15 = CursorColumns.columnIndex(cursor, "revisionCount");
			int c16 = CursorColumns.columnIndex(cursor, "latestRevisionId");
			int c17 = CursorColumns.columnIndex(cursor, "isGroup");
			int c18 = CursorColumns.columnIndex(cursor, "isGroupSummary");
			int c19 = CursorColumns.columnIndex(cursor, "financeLinked");
			int c20 = CursorColumns.columnIndex(cursor, "financeState");
			int c21 = CursorColumns.columnIndex(cursor, "financeTransactionId");
			int c22 = CursorColumns.columnIndex(cursor, "pinned");
			int c23 = CursorColumns.columnIndex(cursor, "pinnedAt");
			NotificationInstanceEntity result = null;
			if (cursor.step()) {
				// Integer-like columns such as notificationId, revisionCount, isGroup,
				// isGroupSummary, financeLinked and pinned are read as long and narrowed with
				// (int), which keeps only the low 32 bits of the stored value; timestamp columns
				// stay long.
				result = new NotificationInstanceEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), (int) cursor.getLong(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getText(c9), cursor.getLong(c10),
						cursor.getLong(c11), cursor.getLong(c12), cursor.getLong(c13), cursor.getText(c14),
						(int) cursor.getLong(c15), cursor.getText(c16), (int) cursor.getLong(c17),
						(int) cursor.getLong(c18), (int) cursor.getLong(c19), cursor.getText(c20),
						cursor.getText(c21), (int) cursor.getLong(c22), cursor.getLong(c23));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the newest revision of one instance, or null when the instance has no revisions in
	 * this account.
	 */
	private final Object findLatestRevision(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// capturedAt DESC orders by time, and revisionId DESC breaks ties: two revisions both
		// captured at 500 are ordered by revisionId, and the one that sorts higher wins.
		SQLiteStatement cursor = db.prepare("SELECT * FROM notification_revisions WHERE accountId = ? AND instanceId = ? ORDER BY capturedAt DESC, revisionId DESC LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// These twenty-six indices follow the NotificationRevisionEntity constructor order,
			// and the same list is repeated in the other two revision queries, so a schema change
			// must be made in all three.
			int c0 = CursorColumns.columnIndex(cursor, "revisionId");
			int c1 = CursorColumns.columnIndex(cursor, "instanceId");
			int c2 = CursorColumns.columnIndex(cursor, "accountId");
			int c3 = CursorColumns.columnIndex(cursor, "title");
			int c4 = CursorColumns.columnIndex(cursor, "text");
			int c5 = CursorColumns.columnIndex(cursor, "bigText");
			int c6 = CursorColumns.columnIndex(cursor, "subText");
			int c7 = CursorColumns.columnIndex(cursor, "infoText");
			int c8 = CursorColumns.columnIndex(cursor, "summaryText");
			int c9 = CursorColumns.columnIndex(cursor, "textLines");
			int c10 = CursorColumns.columnIndex(cursor, "contentHash");
			int c11 = CursorColumns.columnIndex(cursor, "capturedAt");
			int c12 = CursorColumns.columnIndex(cursor, "parseStatus");
			int c13 = CursorColumns.columnIndex(cursor, "direction");
			int c14 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c15 = CursorColumns.columnIndex(cursor, "currency");
			int c16 = CursorColumns.columnIndex(cursor, "merchant");
			int c17 = CursorColumns.columnIndex(cursor, "confidence");
			int c18 = CursorColumns.columnIndex(cursor, "mediaPath");
			int c19 = CursorColumns.columnIndex(cursor, "mediaMime");
			int c20 = CursorColumns.columnIndex(cursor, "mediaState");
			int c21 = CursorColumns.columnIndex(cursor, "mediaFingerprint");
			int c22 = CursorColumns.columnIndex(cursor, "mediaFingerprintAlt");
			int c23 = CursorColumns.columnIndex(cursor, "mediaOrigin");
			int c24 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c25 = CursorColumns.columnIndex(cursor, "archiveKind");
			NotificationRevisionEntity result = null;
			// capturedAt and amountMinor are the only long reads and confidence the only int;
			// every other revision column is read as text, so a numeric value stored in a text
			// column arrives as its text form.
			if (cursor.step()) {
				result = new NotificationRevisionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getText(c9), cursor.getText(c10),
						cursor.getLong(c11), cursor.getText(c12), cursor.getText(c13), cursor.getLong(c14),
						cursor.getText(c15), cursor.getText(c16), (int) cursor.getLong(c17), cursor.getText(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), cursor.getText(c24), cursor.getText(c25));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Counts revisions of one instance within the account and returns the count as a boxed int.
	 */
	private final Object countRevisions(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// COUNT(*) without GROUP BY yields exactly one row even when nothing matches, so an
		// instance with no revisions gives 0 from the query itself rather than from the default
		// below.
		SQLiteStatement cursor = db.prepare("SELECT COUNT(*) FROM notification_revisions WHERE accountId = ? AND instanceId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int result = 0;
			if (cursor.step()) {
				// Column 0 is read by position because the query selects only the count; the (int)
				// cast narrows SQLite's 64-bit count.
				result = (int) cursor.getLong(0);
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reached for every queryKind outside 0 to 28; counts user decisions recorded for one
	 * recognition in the account.
	 */
	private final Object countDecisions(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// As with the revision count, the aggregate always produces one row, so the result is 0
		// when no decision exists and otherwise the exact number of rows.
		SQLiteStatement cursor = db.prepare("SELECT COUNT(*) FROM payment_user_decisions WHERE accountId=? AND recognitionId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int result = 0;
			if (cursor.step()) {
				result = (int) cursor.getLong(0);
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes one notification instance only when no revision refers to it, and returns how many
	 * rows were removed: 1 when it was deleted, 0 when it was absent or still referenced.
	 */
	private final Object deleteInstanceIfOrphan(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// The inner COUNT(*) filters on instanceId alone, without accountId, so a revision with
		// that instance id in any account keeps the instance; for example, two revisions give a
		// count of 2, the condition fails and nothing is deleted.
		SQLiteStatement cursor = db.prepare("DELETE FROM notification_instances WHERE accountId = ? AND instanceId = ? AND (SELECT COUNT(*) FROM notification_revisions WHERE instanceId = ?) = 0");
		try {
			cursor.bindText(1, this.accountId);
			// lookupValue fills two placeholders, the outer instanceId and the subquery's
			// instanceId, so both must be bound; leaving parameter 3 unbound would make the
			// subquery compare against NULL.
			cursor.bindText(2, this.lookupValue);
			cursor.bindText(3, this.lookupValue);
			// A DELETE produces no result rows, so the return value of step() is ignored; the
			// statement runs to completion in this one call.
			cursor.step();
			// The changed-row count is read after step() and before the statement is closed, on
			// the same connection, so it reflects this DELETE rather than an earlier write.
			int result = SQLiteConnectionUtil.getTotalChangedRows(db);
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes one notification rule by id with no further condition and returns the number of rows
	 * removed, 0 when the account has no such rule.
	 */
	private final Object deleteRuleRaw(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("DELETE FROM notification_rules WHERE accountId = ? AND ruleId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// Stepping once executes the delete; nothing is read from the statement afterwards.
			cursor.step();
			// Same ordering rule as the orphan delete: the count is taken immediately after this
			// statement runs so no other write on the connection can intervene.
			int result = SQLiteConnectionUtil.getTotalChangedRows(db);
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the earliest revision recorded for a source event, or null when none exists; this is
	 * the opposite end of the ordering used by findInstanceIdBySourceEventId.
	 */
	private final Object findOldestRevisionBySourceEventId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// ORDER BY capturedAt ASC has no tie-breaker, so when two revisions share the earliest
		// capturedAt the query does not fix which of them comes back.
		SQLiteStatement cursor = db.prepare("SELECT * FROM notification_revisions WHERE accountId = ? AND sourceEventId = ? ORDER BY capturedAt ASC LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "revisionId");
			int c1 = CursorColumns.columnIndex(cursor, "instanceId");
			int c2 = CursorColumns.columnIndex(cursor, "accountId");
			int c3 = CursorColumns.columnIndex(cursor, "title");
			int c4 = CursorColumns.columnIndex(cursor, "text");
			int c5 = CursorColumns.columnIndex(cursor, "bigText");
			int c6 = CursorColumns.columnIndex(cursor, "subText");
			int c7 = CursorColumns.columnIndex(cursor, "infoText");
			int c8 = CursorColumns.columnIndex(cursor, "summaryText");
			int c9 = CursorColumns.columnIndex(cursor, "textLines");
			int c10 = CursorColumns.columnIndex(cursor, "contentHash");
			int c11 = CursorColumns.columnIndex(cursor, "capturedAt");
			int c12 = CursorColumns.columnIndex(cursor, "parseStatus");
			int c13 = CursorColumns.columnIndex(cursor, "direction");
			int c14 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c15 = CursorColumns.columnIndex(cursor, "currency");
			int c16 = CursorColumns.columnIndex(cursor, "merchant");
			int c17 = CursorColumns.columnIndex(cursor, "confidence");
			int c18 = CursorColumns.columnIndex(cursor, "mediaPath");
			int c19 = CursorColumns.columnIndex(cursor, "mediaMime");
			int c20 = CursorColumns.columnIndex(cursor, "mediaState");
			int c21 = CursorColumns.columnIndex(cursor, "mediaFingerprint");
			int c22 = CursorColumns.columnIndex(cursor, "mediaFingerprintAlt");
			int c23 = CursorColumns.columnIndex(cursor, "mediaOrigin");
			int c24 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c25 = CursorColumns.columnIndex(cursor, "archiveKind");
			NotificationRevisionEntity result = null;
			// Only the first row of the ordered result is converted, which with LIMIT 1 is the
			// only row.
			if (cursor.step()) {
				result = new NotificationRevisionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getText(c9), cursor.getText(c10),
						cursor.getLong(c11), cursor.getText(c12), cursor.getText(c13), cursor.getLong(c14),
						cursor.getText(c15), cursor.getText(c16), (int) cursor.getLong(c17), cursor.getText(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), cursor.getText(c24), cursor.getText(c25));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns just the instance id of the newest revision for a source event, without building a
	 * full revision entity.
	 */
	private final Object findInstanceIdBySourceEventId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// capturedAt DESC picks the latest revision: with revisions captured at 10 and 40 the
		// instance id of the one at 40 is returned.
		SQLiteStatement cursor = db.prepare("SELECT instanceId FROM notification_revisions WHERE accountId = ? AND sourceEventId = ? ORDER BY capturedAt DESC LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			String result = null;
			// The isNull check means a matching row whose instanceId is NULL returns null, exactly
			// as if no row matched, so callers cannot tell the two cases apart.
			if (cursor.step() && !cursor.isNull(0)) {
				// Column 0 is read by position because only instanceId is selected.
				result = cursor.getText(0);
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads one notification instance by its id within the account, in any status; null means it
	 * does not exist for that account.
	 */
	private final Object findInstanceById(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// Unlike the identity lookup there is no status filter or ordering, so a removed or
		// inactive instance is still returned.
		SQLiteStatement cursor = db.prepare("SELECT * FROM notification_instances WHERE accountId = ? AND instanceId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "instanceId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "identityKey");
			int c3 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c4 = CursorColumns.columnIndex(cursor, "sourceType");
			int c5 = CursorColumns.columnIndex(cursor, "notificationKey");
			int c6 = CursorColumns.columnIndex(cursor, "notificationId");
			int c7 = CursorColumns.columnIndex(cursor, "tag");
			int c8 = CursorColumns.columnIndex(cursor, "groupKey");
			int c9 = CursorColumns.columnIndex(cursor, "channelId");
			int c10 = CursorColumns.columnIndex(cursor, "postTime");
			int c11 = CursorColumns.columnIndex(cursor, "firstSeenAt");
			int c12 = CursorColumns.columnIndex(cursor, "lastSeenAt");
			int c13 = CursorColumns.columnIndex(cursor, "removedAt");
			int c14 = CursorColumns.columnIndex(cursor, "status");
			int c15 = CursorColumns.columnIndex(cursor, "revisionCount");
			int c16 = CursorColumns.columnIndex(cursor, "latestRevisionId");
			int c17 = CursorColumns.columnIndex(cursor, "isGroup");
			int c18 = CursorColumns.columnIndex(cursor, "isGroupSummary");
			int c19 = CursorColumns.columnIndex(cursor, "financeLinked");
			int c20 = CursorColumns.columnIndex(cursor, "financeState");
			int c21 = CursorColumns.columnIndex(cursor, "financeTransactionId");
			int c22 = CursorColumns.columnIndex(cursor, "pinned");
			int c23 = CursorColumns.columnIndex(cursor, "pinnedAt");
			NotificationInstanceEntity result = null;
			// One step is enough because accountId and instanceId together are expected to pick a
			// single row; if several matched, only the first would be read.
			if (cursor.step()) {
				result = new NotificationInstanceEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), (int) cursor.getLong(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getText(c9), cursor.getLong(c10),
						cursor.getLong(c11), cursor.getLong(c12), cursor.getLong(c13), cursor.getText(c14),
						(int) cursor.getLong(c15), cursor.getText(c16), (int) cursor.getLong(c17),
						(int) cursor.getLong(c18), (int) cursor.getLong(c19), cursor.getText(c20),
						cursor.getText(c21), (int) cursor.getLong(c22), cursor.getLong(c23));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Finds the newest revision whose media matches a fingerprint, checked against either the
	 * primary or the alternate fingerprint column.
	 */
	private final Object findRevisionByMediaFingerprint(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// mediaFingerprint != '' excludes rows without a primary fingerprint even when their
		// alternate matches; a NULL primary also fails that test, since a comparison with NULL is
		// not true.
		SQLiteStatement cursor = db.prepare("SELECT * FROM notification_revisions WHERE accountId = ? AND mediaFingerprint != '' AND (mediaFingerprint = ? OR mediaFingerprintAlt = ?) ORDER BY capturedAt DESC, revisionId DESC LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			// lookupValue is bound twice, to the primary and the alternate comparison, so one
			// value is tested against both columns; a row whose alternate equals it is found just
			// like a row whose primary does.
			cursor.bindText(2, this.lookupValue);
			cursor.bindText(3, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "revisionId");
			int c1 = CursorColumns.columnIndex(cursor, "instanceId");
			int c2 = CursorColumns.columnIndex(cursor, "accountId");
			int c3 = CursorColumns.columnIndex(cursor, "title");
			int c4 = CursorColumns.columnIndex(cursor, "text");
			int c5 = CursorColumns.columnIndex(cursor, "bigText");
			int c6 = CursorColumns.columnIndex(cursor, "subText");
			int c7 = CursorColumns.columnIndex(cursor, "infoText");
			int c8 = CursorColumns.columnIndex(cursor, "summaryText");
			int c9 = CursorColumns.columnIndex(cursor, "textLines");
			int c10 = CursorColumns.columnIndex(cursor, "contentHash");
			int c11 = CursorColumns.columnIndex(cursor, "capturedAt");
			int c12 = CursorColumns.columnIndex(cursor, "parseStatus");
			int c13 = CursorColumns.columnIndex(cursor, "direction");
			int c14 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c15 = CursorColumns.columnIndex(cursor, "currency");
			int c16 = CursorColumns.columnIndex(cursor, "merchant");
			int c17 = CursorColumns.columnIndex(cursor, "confidence");
			int c18 = CursorColumns.columnIndex(cursor, "mediaPath");
			int c19 = CursorColumns.columnIndex(cursor, "mediaMime");
			int c20 = CursorColumns.columnIndex(cursor, "mediaState");
			int c21 = CursorColumns.columnIndex(cursor, "mediaFingerprint");
			int c22 = CursorColumns.columnIndex(cursor, "mediaFingerprintAlt");
			int c23 = CursorColumns.columnIndex(cursor, "mediaOrigin");
			int c24 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c25 = CursorColumns.columnIndex(cursor, "archiveKind");
			NotificationRevisionEntity result = null;
			// When several revisions share the fingerprint, capturedAt DESC then revisionId DESC
			// decides, so the most recently captured copy is the one returned.
			if (cursor.step()) {
				result = new NotificationRevisionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getText(c9), cursor.getText(c10),
						cursor.getLong(c11), cursor.getText(c12), cursor.getText(c13), cursor.getLong(c14),
						cursor.getText(c15), cursor.getText(c16), (int) cursor.getLong(c17), cursor.getText(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), cursor.getText(c24), cursor.getText(c25));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads one payment candidate by its id within the account, or null when absent.
	 */
	private final Object findCandidateById(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_candidates WHERE accountId = ? AND candidateId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// Original fields and their edited counterparts are separate columns, with flags such
			// as hasAmount, hasEditedAmount and hasEditedOccurredAt stored beside them; they are
			// passed through as ints and nothing here merges edited over original values.
			int c0 = CursorColumns.columnIndex(cursor, "candidateId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "status");
			int c4 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c5 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c6 = CursorColumns.columnIndex(cursor, "direction");
			int c7 = CursorColumns.columnIndex(cursor, "category");
			int c8 = CursorColumns.columnIndex(cursor, "merchant");
			int c9 = CursorColumns.columnIndex(cursor, "occurredAtMs");
			int c10 = CursorColumns.columnIndex(cursor, "channel");
			int c11 = CursorColumns.columnIndex(cursor, "confidence");
			int c12 = CursorColumns.columnIndex(cursor, "reason");
			int c13 = CursorColumns.columnIndex(cursor, "editedAmountMinor");
			int c14 = CursorColumns.columnIndex(cursor, "hasEditedAmount");
			int c15 = CursorColumns.columnIndex(cursor, "editedDirection");
			int c16 = CursorColumns.columnIndex(cursor, "editedCategory");
			int c17 = CursorColumns.columnIndex(cursor, "editedMerchant");
			int c18 = CursorColumns.columnIndex(cursor, "editedOccurredAtMs");
			int c19 = CursorColumns.columnIndex(cursor, "hasEditedOccurredAt");
			int c20 = CursorColumns.columnIndex(cursor, "editedNote");
			int c21 = CursorColumns.columnIndex(cursor, "financeTransactionId");
			int c22 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c23 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			PaymentCandidateEntity result = null;
			if (cursor.step()) {
				// amountMinor, editedAmountMinor, occurredAtMs, editedOccurredAtMs and the two
				// timestamps are read as long; the has-flags and confidence are narrowed to int.
				result = new PaymentCandidateEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getLong(c4), (int) cursor.getLong(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9), cursor.getText(c10),
						(int) cursor.getLong(c11), cursor.getText(c12), cursor.getLong(c13),
						(int) cursor.getLong(c14), cursor.getText(c15), cursor.getText(c16), cursor.getText(c17),
						cursor.getLong(c18), (int) cursor.getLong(c19), cursor.getText(c20), cursor.getText(c21),
						cursor.getLong(c22), cursor.getLong(c23));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Resolves a source event id to its payment recognition through the alias table, so an event
	 * that was merged into another recognition still reaches it.
	 */
	private final Object findRecognitionByEventAlias(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// Only r.* is selected, so the columns looked up below come from payment_recognitions; the
		// join requires the alias and the recognition to share the same accountId.
		SQLiteStatement cursor = db.prepare("SELECT r.* FROM payment_event_aliases a JOIN payment_recognitions r ON r.accountId = a.accountId AND r.recognitionId = a.recognitionId WHERE a.accountId = ? AND a.sourceEventId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// sourceEventId resolved here is the recognition's own column, not the alias's,
			// because the alias columns are not in the select list.
			int c0 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "state");
			int c3 = CursorColumns.columnIndex(cursor, "notificationId");
			int c4 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c5 = CursorColumns.columnIndex(cursor, "sourceType");
			int c6 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c7 = CursorColumns.columnIndex(cursor, "uploadEventId");
			int c8 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c9 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c10 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c11 = CursorColumns.columnIndex(cursor, "currency");
			int c12 = CursorColumns.columnIndex(cursor, "direction");
			int c13 = CursorColumns.columnIndex(cursor, "merchant");
			int c14 = CursorColumns.columnIndex(cursor, "providerReference");
			int c15 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c16 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			int c17 = CursorColumns.columnIndex(cursor, "completionConfirmed");
			int c18 = CursorColumns.columnIndex(cursor, "sourceUid");
			int c19 = CursorColumns.columnIndex(cursor, "identityReviewReason");
			int c20 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c21 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c22 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c23 = CursorColumns.columnIndex(cursor, "currencyEvidence");
			int c24 = CursorColumns.columnIndex(cursor, "currencyReviewRequired");
			int c25 = CursorColumns.columnIndex(cursor, "currencyDecisionSource");
			int c26 = CursorColumns.columnIndex(cursor, "currencyReviewNotified");
			int c27 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c28 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			PaymentRecognitionEntity result = null;
			// With no LIMIT or ORDER BY, if several aliases matched, only whichever joined row
			// SQLite yields first is returned.
			if (cursor.step()) {
				// currencyReviewRequired and currencyReviewNotified become booleans by testing for
				// non-zero, so a stored 1 gives true and 0 gives false; the other flags stay as
				// ints.
				result = new PaymentRecognitionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						(int) cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9), (int) cursor.getLong(c10),
						cursor.getText(c11), cursor.getText(c12), cursor.getText(c13), cursor.getText(c14),
						cursor.getLong(c15), cursor.getLong(c16), (int) cursor.getLong(c17), (int) cursor.getLong(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), (int) cursor.getLong(c24) != 0, cursor.getText(c25),
						(int) cursor.getLong(c26) != 0, cursor.getText(c27), cursor.getLong(c28));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns one candidate linked to a recognition, or null when the recognition has none.
	 */
	private final Object findCandidateByRecognitionId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// LIMIT 1 without ORDER BY means that if a recognition has more than one candidate, which
		// one is returned is left to SQLite.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_candidates WHERE accountId = ? AND recognitionId = ? LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "candidateId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "status");
			int c4 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c5 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c6 = CursorColumns.columnIndex(cursor, "direction");
			int c7 = CursorColumns.columnIndex(cursor, "category");
			int c8 = CursorColumns.columnIndex(cursor, "merchant");
			int c9 = CursorColumns.columnIndex(cursor, "occurredAtMs");
			int c10 = CursorColumns.columnIndex(cursor, "channel");
			int c11 = CursorColumns.columnIndex(cursor, "confidence");
			int c12 = CursorColumns.columnIndex(cursor, "reason");
			int c13 = CursorColumns.columnIndex(cursor, "editedAmountMinor");
			int c14 = CursorColumns.columnIndex(cursor, "hasEditedAmount");
			int c15 = CursorColumns.columnIndex(cursor, "editedDirection");
			int c16 = CursorColumns.columnIndex(cursor, "editedCategory");
			int c17 = CursorColumns.columnIndex(cursor, "editedMerchant");
			int c18 = CursorColumns.columnIndex(cursor, "editedOccurredAtMs");
			int c19 = CursorColumns.columnIndex(cursor, "hasEditedOccurredAt");
			int c20 = CursorColumns.columnIndex(cursor, "editedNote");
			int c21 = CursorColumns.columnIndex(cursor, "financeTransactionId");
			int c22 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c23 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			PaymentCandidateEntity result = null;
			// The mapping matches findCandidateById argument for argument, so both must change
			// together if the candidate entity changes.
			if (cursor.step()) {
				result = new PaymentCandidateEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getLong(c4), (int) cursor.getLong(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9), cursor.getText(c10),
						(int) cursor.getLong(c11), cursor.getText(c12), cursor.getLong(c13),
						(int) cursor.getLong(c14), cursor.getText(c15), cursor.getText(c16), cursor.getText(c17),
						cursor.getLong(c18), (int) cursor.getLong(c19), cursor.getText(c20), cursor.getText(c21),
						cursor.getLong(c22), cursor.getLong(c23));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Looks up a recognition directly by its own sourceEventId column, without going through the
	 * alias table as query 12 does.
	 */
	private final Object findRecognitionBySourceEventId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// LIMIT 1 caps the result at one row; no ordering is given, so among several matches the
		// choice is not fixed by the query.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_recognitions WHERE accountId = ? AND sourceEventId = ? LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "state");
			int c3 = CursorColumns.columnIndex(cursor, "notificationId");
			int c4 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c5 = CursorColumns.columnIndex(cursor, "sourceType");
			int c6 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c7 = CursorColumns.columnIndex(cursor, "uploadEventId");
			int c8 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c9 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c10 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c11 = CursorColumns.columnIndex(cursor, "currency");
			int c12 = CursorColumns.columnIndex(cursor, "direction");
			int c13 = CursorColumns.columnIndex(cursor, "merchant");
			int c14 = CursorColumns.columnIndex(cursor, "providerReference");
			int c15 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c16 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			int c17 = CursorColumns.columnIndex(cursor, "completionConfirmed");
			int c18 = CursorColumns.columnIndex(cursor, "sourceUid");
			int c19 = CursorColumns.columnIndex(cursor, "identityReviewReason");
			int c20 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c21 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c22 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c23 = CursorColumns.columnIndex(cursor, "currencyEvidence");
			int c24 = CursorColumns.columnIndex(cursor, "currencyReviewRequired");
			int c25 = CursorColumns.columnIndex(cursor, "currencyDecisionSource");
			int c26 = CursorColumns.columnIndex(cursor, "currencyReviewNotified");
			int c27 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c28 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			PaymentRecognitionEntity result = null;
			// A missing row leaves the null default, which is the caller's signal that no
			// recognition was recorded for that event.
			if (cursor.step()) {
				result = new PaymentRecognitionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						(int) cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9), (int) cursor.getLong(c10),
						cursor.getText(c11), cursor.getText(c12), cursor.getText(c13), cursor.getText(c14),
						cursor.getLong(c15), cursor.getLong(c16), (int) cursor.getLong(c17), (int) cursor.getLong(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), (int) cursor.getLong(c24) != 0, cursor.getText(c25),
						(int) cursor.getLong(c26) != 0, cursor.getText(c27), cursor.getLong(c28));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads one payment ticket by id within the account, in any state, or null when absent.
	 */
	private final Object findTicketById(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_tickets WHERE accountId = ? AND ticketId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// The twenty-five ticket columns include an enrichment block whose values are kept
			// apart from the original hints, so amountHintMinor and enrichedAmountMinor are
			// separate longs.
			int c0 = CursorColumns.columnIndex(cursor, "ticketId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c4 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c5 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c6 = CursorColumns.columnIndex(cursor, "amountHintMinor");
			int c7 = CursorColumns.columnIndex(cursor, "hasAmountHint");
			int c8 = CursorColumns.columnIndex(cursor, "missingFields");
			int c9 = CursorColumns.columnIndex(cursor, "state");
			int c10 = CursorColumns.columnIndex(cursor, "attempts");
			int c11 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c12 = CursorColumns.columnIndex(cursor, "expiresAtMs");
			int c13 = CursorColumns.columnIndex(cursor, "enrichedAmountMinor");
			int c14 = CursorColumns.columnIndex(cursor, "hasEnrichedAmount");
			int c15 = CursorColumns.columnIndex(cursor, "enrichedDirection");
			int c16 = CursorColumns.columnIndex(cursor, "enrichedMerchant");
			int c17 = CursorColumns.columnIndex(cursor, "enrichedProviderReference");
			int c18 = CursorColumns.columnIndex(cursor, "enrichedAtMs");
			int c19 = CursorColumns.columnIndex(cursor, "enrichedCurrency");
			int c20 = CursorColumns.columnIndex(cursor, "enrichedCompletion");
			int c21 = CursorColumns.columnIndex(cursor, "enrichedEvidenceSource");
			int c22 = CursorColumns.columnIndex(cursor, "enrichedSourceUncertain");
			int c23 = CursorColumns.columnIndex(cursor, "enrichedAmountDecimal");
			int c24 = CursorColumns.columnIndex(cursor, "scanAttempts");
			PaymentTicketEntity result = null;
			if (cursor.step()) {
				// Counters attempts and scanAttempts, and flags hasAmountHint, hasEnrichedAmount,
				// enrichedCompletion and enrichedSourceUncertain, are narrowed to int;
				// enrichedAmountDecimal is read as text.
				result = new PaymentTicketEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), cursor.getLong(c6),
						(int) cursor.getLong(c7), cursor.getText(c8), cursor.getText(c9),
						(int) cursor.getLong(c10), cursor.getLong(c11), cursor.getLong(c12), cursor.getLong(c13),
						(int) cursor.getLong(c14), cursor.getText(c15), cursor.getText(c16), cursor.getText(c17),
						cursor.getLong(c18), cursor.getText(c19), (int) cursor.getLong(c20), cursor.getText(c21),
						(int) cursor.getLong(c22), cursor.getText(c23), (int) cursor.getLong(c24));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Collects every recognition reachable from alias event ids that begin with lookupValue; the
	 * list is empty when nothing matches.
	 */
	private final Object listRecognitionsBySourceEventPrefix(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// The pattern is built by appending % to the bound value, so lookupValue "ev1" becomes
		// "ev1%" and matches alias ids "ev1", "ev1-a" and "ev10". Any % or _ inside lookupValue
		// also acts as a LIKE wildcard, and SQLite's default LIKE ignores ASCII case.
		SQLiteStatement cursor = db.prepare("SELECT DISTINCT r.* FROM payment_event_aliases a JOIN payment_recognitions r ON r.accountId=a.accountId AND r.recognitionId=a.recognitionId WHERE a.accountId=? AND a.sourceEventId LIKE ? || '%'");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "state");
			int c3 = CursorColumns.columnIndex(cursor, "notificationId");
			int c4 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c5 = CursorColumns.columnIndex(cursor, "sourceType");
			int c6 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c7 = CursorColumns.columnIndex(cursor, "uploadEventId");
			int c8 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c9 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c10 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c11 = CursorColumns.columnIndex(cursor, "currency");
			int c12 = CursorColumns.columnIndex(cursor, "direction");
			int c13 = CursorColumns.columnIndex(cursor, "merchant");
			int c14 = CursorColumns.columnIndex(cursor, "providerReference");
			int c15 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c16 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			int c17 = CursorColumns.columnIndex(cursor, "completionConfirmed");
			int c18 = CursorColumns.columnIndex(cursor, "sourceUid");
			int c19 = CursorColumns.columnIndex(cursor, "identityReviewReason");
			int c20 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c21 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c22 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c23 = CursorColumns.columnIndex(cursor, "currencyEvidence");
			int c24 = CursorColumns.columnIndex(cursor, "currencyReviewRequired");
			int c25 = CursorColumns.columnIndex(cursor, "currencyDecisionSource");
			int c26 = CursorColumns.columnIndex(cursor, "currencyReviewNotified");
			int c27 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c28 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			// A fresh list is created before stepping, so a query with no matches returns an empty
			// list rather than null.
			ArrayList<PaymentRecognitionEntity> result = new ArrayList<PaymentRecognitionEntity>();
			// The loop steps until SQLite reports no more rows, adding one entity per row; no
			// ORDER BY is given, so list order is not fixed.
			while (cursor.step()) {
				result.add(new PaymentRecognitionEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), (int) cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5),
						cursor.getText(c6), cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9),
						(int) cursor.getLong(c10), cursor.getText(c11), cursor.getText(c12), cursor.getText(c13),
						cursor.getText(c14), cursor.getLong(c15), cursor.getLong(c16), (int) cursor.getLong(c17),
						(int) cursor.getLong(c18), cursor.getText(c19), cursor.getText(c20), cursor.getText(c21),
						cursor.getText(c22), cursor.getText(c23), (int) cursor.getLong(c24) != 0,
						cursor.getText(c25), (int) cursor.getLong(c26) != 0, cursor.getText(c27),
						cursor.getLong(c28)));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Lists all tickets of one recognition, newest first by createdAtMs; an empty list means the
	 * recognition has no tickets.
	 */
	private final Object listTicketsByRecognitionId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// Tickets with equal createdAtMs have no tie-breaker, so their relative order in the list
		// is not fixed.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_tickets WHERE accountId = ? AND recognitionId = ? ORDER BY createdAtMs DESC");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "ticketId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c4 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c5 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c6 = CursorColumns.columnIndex(cursor, "amountHintMinor");
			int c7 = CursorColumns.columnIndex(cursor, "hasAmountHint");
			int c8 = CursorColumns.columnIndex(cursor, "missingFields");
			int c9 = CursorColumns.columnIndex(cursor, "state");
			int c10 = CursorColumns.columnIndex(cursor, "attempts");
			int c11 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c12 = CursorColumns.columnIndex(cursor, "expiresAtMs");
			int c13 = CursorColumns.columnIndex(cursor, "enrichedAmountMinor");
			int c14 = CursorColumns.columnIndex(cursor, "hasEnrichedAmount");
			int c15 = CursorColumns.columnIndex(cursor, "enrichedDirection");
			int c16 = CursorColumns.columnIndex(cursor, "enrichedMerchant");
			int c17 = CursorColumns.columnIndex(cursor, "enrichedProviderReference");
			int c18 = CursorColumns.columnIndex(cursor, "enrichedAtMs");
			int c19 = CursorColumns.columnIndex(cursor, "enrichedCurrency");
			int c20 = CursorColumns.columnIndex(cursor, "enrichedCompletion");
			int c21 = CursorColumns.columnIndex(cursor, "enrichedEvidenceSource");
			int c22 = CursorColumns.columnIndex(cursor, "enrichedSourceUncertain");
			int c23 = CursorColumns.columnIndex(cursor, "enrichedAmountDecimal");
			int c24 = CursorColumns.columnIndex(cursor, "scanAttempts");
			ArrayList<PaymentTicketEntity> result = new ArrayList<PaymentTicketEntity>();
			// Every row becomes a ticket with the same argument mapping as findTicketById.
			while (cursor.step()) {
				result.add(new PaymentTicketEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), cursor.getLong(c6),
						(int) cursor.getLong(c7), cursor.getText(c8), cursor.getText(c9),
						(int) cursor.getLong(c10), cursor.getLong(c11), cursor.getLong(c12), cursor.getLong(c13),
						(int) cursor.getLong(c14), cursor.getText(c15), cursor.getText(c16), cursor.getText(c17),
						cursor.getLong(c18), cursor.getText(c19), (int) cursor.getLong(c20),
						cursor.getText(c21), (int) cursor.getLong(c22), cursor.getText(c23),
						(int) cursor.getLong(c24)));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Lists recognitions whose provider reference or lifecycle reference equals lookupValue, in no
	 * fixed order.
	 */
	private final Object listRecognitionsByReference(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// A row matching on both columns is still returned once, since the OR is evaluated per
		// row; a row matching neither is skipped.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_recognitions WHERE accountId = ? AND (providerReference = ? OR lifecycleReference = ?)");
		try {
			cursor.bindText(1, this.accountId);
			// lookupValue fills both reference placeholders so the same value is compared with
			// each column; the binds must stay at indices 2 and 3.
			cursor.bindText(2, this.lookupValue);
			cursor.bindText(3, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "state");
			int c3 = CursorColumns.columnIndex(cursor, "notificationId");
			int c4 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c5 = CursorColumns.columnIndex(cursor, "sourceType");
			int c6 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c7 = CursorColumns.columnIndex(cursor, "uploadEventId");
			int c8 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c9 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c10 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c11 = CursorColumns.columnIndex(cursor, "currency");
			int c12 = CursorColumns.columnIndex(cursor, "direction");
			int c13 = CursorColumns.columnIndex(cursor, "merchant");
			int c14 = CursorColumns.columnIndex(cursor, "providerReference");
			int c15 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c16 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			int c17 = CursorColumns.columnIndex(cursor, "completionConfirmed");
			int c18 = CursorColumns.columnIndex(cursor, "sourceUid");
			int c19 = CursorColumns.columnIndex(cursor, "identityReviewReason");
			int c20 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c21 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c22 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c23 = CursorColumns.columnIndex(cursor, "currencyEvidence");
			int c24 = CursorColumns.columnIndex(cursor, "currencyReviewRequired");
			int c25 = CursorColumns.columnIndex(cursor, "currencyDecisionSource");
			int c26 = CursorColumns.columnIndex(cursor, "currencyReviewNotified");
			int c27 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c28 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			ArrayList<PaymentRecognitionEntity> result = new ArrayList<PaymentRecognitionEntity>();
			// The conversion repeats the one in the other recognition queries, including the
			// non-zero boolean test on the two currency review columns.
			while (cursor.step()) {
				result.add(new PaymentRecognitionEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), (int) cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5),
						cursor.getText(c6), cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9),
						(int) cursor.getLong(c10), cursor.getText(c11), cursor.getText(c12), cursor.getText(c13),
						cursor.getText(c14), cursor.getLong(c15), cursor.getLong(c16), (int) cursor.getLong(c17),
						(int) cursor.getLong(c18), cursor.getText(c19), cursor.getText(c20), cursor.getText(c21),
						cursor.getText(c22), cursor.getText(c23), (int) cursor.getLong(c24) != 0,
						cursor.getText(c25), (int) cursor.getLong(c26) != 0, cursor.getText(c27),
						cursor.getLong(c28)));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns every alias event id pointing to one recognition, the reverse direction of query 12;
	 * empty when the recognition has no aliases.
	 */
	private final Object listEventIdsByRecognition(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT sourceEventId FROM payment_event_aliases WHERE accountId=? AND recognitionId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			ArrayList<String> result = new ArrayList<String>();
			// Column 0 is the only selected column, so each step adds one sourceEventId string;
			// order follows whatever SQLite yields.
			while (cursor.step()) {
				result.add(cursor.getText(0));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Looks up a recognition by its upload event id, the second event id column beside
	 * sourceEventId, returning null when none matches.
	 */
	private final Object findRecognitionByUploadEventId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// Same shape as the source-event lookup: LIMIT 1, no ordering, so only one of several
		// matching rows is returned.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_recognitions WHERE accountId = ? AND uploadEventId = ? LIMIT 1");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "state");
			int c3 = CursorColumns.columnIndex(cursor, "notificationId");
			int c4 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c5 = CursorColumns.columnIndex(cursor, "sourceType");
			int c6 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c7 = CursorColumns.columnIndex(cursor, "uploadEventId");
			int c8 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c9 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c10 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c11 = CursorColumns.columnIndex(cursor, "currency");
			int c12 = CursorColumns.columnIndex(cursor, "direction");
			int c13 = CursorColumns.columnIndex(cursor, "merchant");
			int c14 = CursorColumns.columnIndex(cursor, "providerReference");
			int c15 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c16 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			int c17 = CursorColumns.columnIndex(cursor, "completionConfirmed");
			int c18 = CursorColumns.columnIndex(cursor, "sourceUid");
			int c19 = CursorColumns.columnIndex(cursor, "identityReviewReason");
			int c20 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c21 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c22 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c23 = CursorColumns.columnIndex(cursor, "currencyEvidence");
			int c24 = CursorColumns.columnIndex(cursor, "currencyReviewRequired");
			int c25 = CursorColumns.columnIndex(cursor, "currencyDecisionSource");
			int c26 = CursorColumns.columnIndex(cursor, "currencyReviewNotified");
			int c27 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c28 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			PaymentRecognitionEntity result = null;
			if (cursor.step()) {
				result = new PaymentRecognitionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						(int) cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9), (int) cursor.getLong(c10),
						cursor.getText(c11), cursor.getText(c12), cursor.getText(c13), cursor.getText(c14),
						cursor.getLong(c15), cursor.getLong(c16), (int) cursor.getLong(c17), (int) cursor.getLong(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), (int) cursor.getLong(c24) != 0, cursor.getText(c25),
						(int) cursor.getLong(c26) != 0, cursor.getText(c27), cursor.getLong(c28));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the newest ticket from one source package that is still in progress, or null when
	 * that package has none.
	 */
	private final Object findActiveTicketBySourcePackage(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// Only tickets in states CREATED, WAITING_FOR_ACCESSIBILITY or ENRICHED qualify; a ticket
		// in any other state is never returned. The SQL text's leading newline and indentation are
		// whitespace to SQLite.
		SQLiteStatement cursor = db.prepare("\n        SELECT * FROM payment_tickets\n        WHERE accountId = ? AND sourcePackage = ?\n          AND state IN ('CREATED', 'WAITING_FOR_ACCESSIBILITY', 'ENRICHED')\n        ORDER BY createdAtMs DESC LIMIT 1\n        ");
		try {
			cursor.bindText(1, this.accountId);
			// Here lookupValue is a source package name, not an id, and is matched exactly against
			// sourcePackage.
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "ticketId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c4 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c5 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c6 = CursorColumns.columnIndex(cursor, "amountHintMinor");
			int c7 = CursorColumns.columnIndex(cursor, "hasAmountHint");
			int c8 = CursorColumns.columnIndex(cursor, "missingFields");
			int c9 = CursorColumns.columnIndex(cursor, "state");
			int c10 = CursorColumns.columnIndex(cursor, "attempts");
			int c11 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c12 = CursorColumns.columnIndex(cursor, "expiresAtMs");
			int c13 = CursorColumns.columnIndex(cursor, "enrichedAmountMinor");
			int c14 = CursorColumns.columnIndex(cursor, "hasEnrichedAmount");
			int c15 = CursorColumns.columnIndex(cursor, "enrichedDirection");
			int c16 = CursorColumns.columnIndex(cursor, "enrichedMerchant");
			int c17 = CursorColumns.columnIndex(cursor, "enrichedProviderReference");
			int c18 = CursorColumns.columnIndex(cursor, "enrichedAtMs");
			int c19 = CursorColumns.columnIndex(cursor, "enrichedCurrency");
			int c20 = CursorColumns.columnIndex(cursor, "enrichedCompletion");
			int c21 = CursorColumns.columnIndex(cursor, "enrichedEvidenceSource");
			int c22 = CursorColumns.columnIndex(cursor, "enrichedSourceUncertain");
			int c23 = CursorColumns.columnIndex(cursor, "enrichedAmountDecimal");
			int c24 = CursorColumns.columnIndex(cursor, "scanAttempts");
			PaymentTicketEntity result = null;
			// Among qualifying tickets createdAtMs DESC picks the latest, so with tickets created
			// at 1000 and 2000 the one at 2000 is returned.
			if (cursor.step()) {
				result = new PaymentTicketEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						cursor.getText(c3), cursor.getText(c4), cursor.getText(c5), cursor.getLong(c6),
						(int) cursor.getLong(c7), cursor.getText(c8), cursor.getText(c9),
						(int) cursor.getLong(c10), cursor.getLong(c11), cursor.getLong(c12), cursor.getLong(c13),
						(int) cursor.getLong(c14), cursor.getText(c15), cursor.getText(c16), cursor.getText(c17),
						cursor.getLong(c18), cursor.getText(c19), (int) cursor.getLong(c20),
						cursor.getText(c21), (int) cursor.getLong(c22), cursor.getText(c23),
						(int) cursor.getLong(c24));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads one recognition by its primary id within the account; the other recognition queries
	 * reach the same entity through event ids, aliases or references.
	 */
	private final Object findRecognitionById(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_recognitions WHERE accountId = ? AND recognitionId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c1 = CursorColumns.columnIndex(cursor, "accountId");
			int c2 = CursorColumns.columnIndex(cursor, "state");
			int c3 = CursorColumns.columnIndex(cursor, "notificationId");
			int c4 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c5 = CursorColumns.columnIndex(cursor, "sourceType");
			int c6 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c7 = CursorColumns.columnIndex(cursor, "uploadEventId");
			int c8 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c9 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c10 = CursorColumns.columnIndex(cursor, "hasAmount");
			int c11 = CursorColumns.columnIndex(cursor, "currency");
			int c12 = CursorColumns.columnIndex(cursor, "direction");
			int c13 = CursorColumns.columnIndex(cursor, "merchant");
			int c14 = CursorColumns.columnIndex(cursor, "providerReference");
			int c15 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c16 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			int c17 = CursorColumns.columnIndex(cursor, "completionConfirmed");
			int c18 = CursorColumns.columnIndex(cursor, "sourceUid");
			int c19 = CursorColumns.columnIndex(cursor, "identityReviewReason");
			int c20 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c21 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c22 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c23 = CursorColumns.columnIndex(cursor, "currencyEvidence");
			int c24 = CursorColumns.columnIndex(cursor, "currencyReviewRequired");
			int c25 = CursorColumns.columnIndex(cursor, "currencyDecisionSource");
			int c26 = CursorColumns.columnIndex(cursor, "currencyReviewNotified");
			int c27 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c28 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			PaymentRecognitionEntity result = null;
			// A missing id yields null; a present one is converted with the same
			// twenty-nine-argument mapping used throughout.
			if (cursor.step()) {
				result = new PaymentRecognitionEntity(cursor.getText(c0), cursor.getText(c1), cursor.getText(c2),
						(int) cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5), cursor.getText(c6),
						cursor.getText(c7), cursor.getText(c8), cursor.getLong(c9), (int) cursor.getLong(c10),
						cursor.getText(c11), cursor.getText(c12), cursor.getText(c13), cursor.getText(c14),
						cursor.getLong(c15), cursor.getLong(c16), (int) cursor.getLong(c17), (int) cursor.getLong(c18),
						cursor.getText(c19), cursor.getText(c20), cursor.getText(c21), cursor.getText(c22),
						cursor.getText(c23), (int) cursor.getLong(c24) != 0, cursor.getText(c25),
						(int) cursor.getLong(c26) != 0, cursor.getText(c27), cursor.getLong(c28));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads the local booking recorded for one event, keyed by accountId and eventId, or null when
	 * the event has no booking.
	 */
	private final Object findLocalPaymentBooking(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT * FROM local_payment_bookings WHERE accountId = ? AND eventId = ?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			// accountId is the first column in this table, unlike the recognition and ticket
			// tables where the entity's own id comes first; resolving by name keeps that
			// difference harmless.
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "eventId");
			int c2 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "transactionId");
			int c4 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c5 = CursorColumns.columnIndex(cursor, "direction");
			int c6 = CursorColumns.columnIndex(cursor, "currency");
			int c7 = CursorColumns.columnIndex(cursor, "merchant");
			int c8 = CursorColumns.columnIndex(cursor, "occurredAtMs");
			int c9 = CursorColumns.columnIndex(cursor, "sourcePackage");
			int c10 = CursorColumns.columnIndex(cursor, "paymentChannel");
			int c11 = CursorColumns.columnIndex(cursor, "providerReference");
			int c12 = CursorColumns.columnIndex(cursor, "syncState");
			int c13 = CursorColumns.columnIndex(cursor, "createdAtMs");
			LocalPaymentBookingEntity result = null;
			if (cursor.step()) {
				// amountMinor, occurredAtMs and createdAtMs are the long reads; every other
				// booking column, including syncState, arrives as text.
				result = new LocalPaymentBookingEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), cursor.getText(c3), cursor.getLong(c4), cursor.getText(c5),
						cursor.getText(c6), cursor.getText(c7), cursor.getLong(c8), cursor.getText(c9),
						cursor.getText(c10), cursor.getText(c11), cursor.getText(c12), cursor.getLong(c13));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Looks up how one source event was reconciled: the canonical recognition it maps to, whether
	 * it is excluded, and the operation that set it; null when the event has no alias.
	 */
	private final Object findReconciliationAlias(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_reconciliation_aliases WHERE accountId=? AND sourceEventId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "sourceEventId");
			int c2 = CursorColumns.columnIndex(cursor, "canonicalRecognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "excluded");
			int c4 = CursorColumns.columnIndex(cursor, "operationId");
			PaymentReconciliationAliasEntity result = null;
			if (cursor.step()) {
				// excluded, narrowed to int, goes fourth, between canonicalRecognitionId and
				// operationId, as the constructor declares.
				result = new PaymentReconciliationAliasEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), (int) cursor.getLong(c3), cursor.getText(c4));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads one reconciliation operation by id, returning its digest, state, reason and stored
	 * JSON payloads as text, or null when unknown.
	 */
	private final Object findReconciliationByOperationId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_reconciliations WHERE accountId=? AND operationId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "operationId");
			// payloadDigest, payloadJson, beforeJson and resultJson are passed through as stored
			// strings; nothing here parses or checks them.
			int c2 = CursorColumns.columnIndex(cursor, "payloadDigest");
			int c3 = CursorColumns.columnIndex(cursor, "payloadJson");
			int c4 = CursorColumns.columnIndex(cursor, "state");
			int c5 = CursorColumns.columnIndex(cursor, "reason");
			int c6 = CursorColumns.columnIndex(cursor, "beforeJson");
			int c7 = CursorColumns.columnIndex(cursor, "resultJson");
			int c8 = CursorColumns.columnIndex(cursor, "createdAtMs");
			int c9 = CursorColumns.columnIndex(cursor, "updatedAtMs");
			PaymentReconciliationEntity result = null;
			if (cursor.step()) {
				result = new PaymentReconciliationEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), cursor.getText(c3), cursor.getText(c4), cursor.getText(c5),
						cursor.getText(c6), cursor.getText(c7), cursor.getLong(c8), cursor.getLong(c9));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Loads the effective view of one recognition, including rows marked excluded, so the caller
	 * sees the excluded value and decides for itself.
	 */
	private final Object findEffectiveRecognition(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// No excluded filter is applied here, unlike listEffectiveRecognitionsByCanonicalId, so a
		// recognition with excluded = 1 is still returned.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_effective_recognitions WHERE accountId=? AND recognitionId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c2 = CursorColumns.columnIndex(cursor, "canonicalRecognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c4 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c5 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c6 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			int c7 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c8 = CursorColumns.columnIndex(cursor, "providerReference");
			int c9 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c10 = CursorColumns.columnIndex(cursor, "operationId");
			int c11 = CursorColumns.columnIndex(cursor, "excluded");
			PaymentEffectiveRecognitionEntity result = null;
			if (cursor.step()) {
				// amountMinor and lifecycleRevision are read as long; excluded is narrowed to int
				// rather than turned into a boolean.
				result = new PaymentEffectiveRecognitionEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5),
						cursor.getLong(c6), cursor.getText(c7), cursor.getText(c8), cursor.getText(c9),
						cursor.getText(c10), (int) cursor.getLong(c11));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Lists every recognition that still counts toward one canonical recognition; excluded rows
	 * are left out, and the list is empty when none remain.
	 */
	private final Object listEffectiveRecognitionsByCanonicalId(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// excluded=0 keeps only included rows: if three recognitions map to the canonical id and
		// one has excluded = 1, the list holds two. A NULL excluded also fails the test.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_effective_recognitions WHERE accountId=? AND canonicalRecognitionId=? AND excluded=0");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "recognitionId");
			int c2 = CursorColumns.columnIndex(cursor, "canonicalRecognitionId");
			int c3 = CursorColumns.columnIndex(cursor, "amountMinor");
			int c4 = CursorColumns.columnIndex(cursor, "financialPhase");
			int c5 = CursorColumns.columnIndex(cursor, "lifecycleOperation");
			int c6 = CursorColumns.columnIndex(cursor, "lifecycleRevision");
			int c7 = CursorColumns.columnIndex(cursor, "lifecycleReference");
			int c8 = CursorColumns.columnIndex(cursor, "providerReference");
			int c9 = CursorColumns.columnIndex(cursor, "referenceNamespace");
			int c10 = CursorColumns.columnIndex(cursor, "operationId");
			int c11 = CursorColumns.columnIndex(cursor, "excluded");
			// The list starts empty and grows one entity per stepped row, so no match yields an
			// empty list, never null.
			ArrayList<PaymentEffectiveRecognitionEntity> result = new ArrayList<PaymentEffectiveRecognitionEntity>();
			while (cursor.step()) {
				result.add(new PaymentEffectiveRecognitionEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), cursor.getLong(c3), cursor.getText(c4), cursor.getText(c5),
						cursor.getLong(c6), cursor.getText(c7), cursor.getText(c8), cursor.getText(c9),
						cursor.getText(c10), (int) cursor.getLong(c11)));
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Looks up whether one booking transaction was superseded, giving the canonical transaction,
	 * the operation and the original booking JSON; null when it was not.
	 */
	private final Object findBookingSupersession(Object database) {
		SQLiteConnection db = (SQLiteConnection) database;
		// lookupValue is matched against transactionId, the superseded side, not against
		// canonicalTransactionId.
		SQLiteStatement cursor = db.prepare("SELECT * FROM payment_booking_supersessions WHERE accountId=? AND transactionId=?");
		try {
			cursor.bindText(1, this.accountId);
			cursor.bindText(2, this.lookupValue);
			int c0 = CursorColumns.columnIndex(cursor, "accountId");
			int c1 = CursorColumns.columnIndex(cursor, "transactionId");
			int c2 = CursorColumns.columnIndex(cursor, "canonicalTransactionId");
			int c3 = CursorColumns.columnIndex(cursor, "operationId");
			int c4 = CursorColumns.columnIndex(cursor, "originalBookingJson");
			int c5 = CursorColumns.columnIndex(cursor, "createdAtMs");
			PaymentBookingSupersessionEntity result = null;
			if (cursor.step()) {
				// originalBookingJson is kept as text and createdAtMs as long; the entity is built
				// only when a row exists, otherwise null is returned.
				result = new PaymentBookingSupersessionEntity(cursor.getText(c0), cursor.getText(c1),
						cursor.getText(c2), cursor.getText(c3), cursor.getText(c4), cursor.getLong(c5));
			}
			return result;
		} finally {
			cursor.close();
		}
	}
}
