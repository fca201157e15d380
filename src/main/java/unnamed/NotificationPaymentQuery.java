/*
 * Looks up or deletes notification and payment rows for one account. Each instance holds a case
 * number and two strings, and invoke runs the statement chosen by that number on the
 * DatabaseConnection it receives. Every statement binds the account id first and the key second.
 * What the key means depends on the case: an identity key, an instance id, a rule id, a source
 * event id, a media fingerprint, a candidate, recognition or upload event id, a source package or
 * a booking event id. Cases 8 to 15 go through private finders and the rest run inline, with every
 * path closing its statement in a finally block. The caller casts the returned Object according to
 * the case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity;
import uk.ralnetec.app.task21.store.NotificationInstanceEntity;
import uk.ralnetec.app.task21.store.NotificationRevisionEntity;
import uk.ralnetec.app.task21.store.PaymentCandidateEntity;
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity;
import uk.ralnetec.app.task21.store.PaymentTicketEntity;

// Runs one of the store's queries, chosen by $kind, with the account id and key bound as parameters.
public final class NotificationPaymentQuery implements Function1 {
   /**
    * Selects what invoke does. Values 0 to 15 pick a fixed case, and any other value, negative
    * ones included, falls to the local payment booking lookup in the default branch. The field is
    * final and set only in the constructor, so one instance always runs the same statement however
    * often invoke is called.
    */
   public final int $kind;
   /**
    * Bound at parameter position 1 in every statement of the class. As a result every lookup and
    * both deletes only touch rows whose accountId column equals this string.
    */
   public final String $accountId;
   /**
    * Bound at position 2, and also at position 3 where a statement compares it twice. Its meaning
    * follows $kind: for example it is an instance id for kinds 1, 2, 3 and 6, a recognition id for
    * kinds 10, 12 and 15, and a candidate id for kind 9.
    */
   public final String $key;

   /**
    * Stores the three values as given, with no checks. A kind outside 0 to 15 is not rejected
    * here; it only shows its effect later, when invoke routes it to the default branch.
    */
   public NotificationPaymentQuery(int kind, String accountId, String key) {
      this.$kind = kind;
      this.$accountId = accountId;
      this.$key = key;
   }

   /**
    * Used by invoke for kind 8. Returns the account's newest revision whose mediaFingerprint or
    * mediaFingerprintAlt equals the key, or null when none matches. The SQL also requires
    * mediaFingerprint != '' on the row, even when the match comes through mediaFingerprintAlt. In
    * SQL, NULL != '' does not evaluate to true, so rows whose mediaFingerprint is NULL are left
    * out as well.
    */
   private final Object findRevisionByFingerprint(DatabaseConnection _connection) {
      // Ordering by capturedAt descending and then revisionId descending makes the pick
      // deterministic. For example, if two revisions were both captured at 1000, the one whose
      // revisionId sorts higher is returned. LIMIT 1 keeps the result to that single row.
      final String _sql = "SELECT * FROM notification_revisions WHERE accountId = ? AND mediaFingerprint != '' AND (mediaFingerprint = ? OR mediaFingerprintAlt = ?) ORDER BY capturedAt DESC, revisionId DESC LIMIT 1";
      // The statement belongs to this method. Everything after preparation sits inside the try, so
      // the finally block closes it whether the method returns an entity, returns null, or throws
      // while binding or reading.
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         // Parameter positions are numbered from 1. The account id takes position 1 here and in
         // every other statement in the class, so the WHERE clauses always list accountId first.
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         _argIndex = 3;
         // The key is bound again at position 3 because the SQL compares it against two columns
         // through separate placeholders. Without this bind, the mediaFingerprintAlt comparison
         // would not receive the key.
         _stmt.bindString(_argIndex, this.$key);
         // Column positions are resolved by name once, before stepping. The reads below then do
         // not depend on the order in which SELECT * returns the table's columns, and each
         // resolved index is used exactly once for the single row that is read.
         final int _columnIndexOfRevisionId = ColumnIndexes.indexOf(_stmt, "revisionId");
         final int _columnIndexOfInstanceId = ColumnIndexes.indexOf(_stmt, "instanceId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfTitle = ColumnIndexes.indexOf(_stmt, "title");
         final int _columnIndexOfText = ColumnIndexes.indexOf(_stmt, "text");
         final int _columnIndexOfBigText = ColumnIndexes.indexOf(_stmt, "bigText");
         final int _columnIndexOfSubText = ColumnIndexes.indexOf(_stmt, "subText");
         final int _columnIndexOfInfoText = ColumnIndexes.indexOf(_stmt, "infoText");
         final int _columnIndexOfSummaryText = ColumnIndexes.indexOf(_stmt, "summaryText");
         final int _columnIndexOfTextLines = ColumnIndexes.indexOf(_stmt, "textLines");
         final int _columnIndexOfContentHash = ColumnIndexes.indexOf(_stmt, "contentHash");
         final int _columnIndexOfCapturedAt = ColumnIndexes.indexOf(_stmt, "capturedAt");
         final int _columnIndexOfParseStatus = ColumnIndexes.indexOf(_stmt, "parseStatus");
         final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
         final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
         final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
         final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
         final int _columnIndexOfConfidence = ColumnIndexes.indexOf(_stmt, "confidence");
         final int _columnIndexOfMediaPath = ColumnIndexes.indexOf(_stmt, "mediaPath");
         final int _columnIndexOfMediaMime = ColumnIndexes.indexOf(_stmt, "mediaMime");
         final int _columnIndexOfMediaState = ColumnIndexes.indexOf(_stmt, "mediaState");
         final int _columnIndexOfMediaFingerprint = ColumnIndexes.indexOf(_stmt, "mediaFingerprint");
         final int _columnIndexOfMediaFingerprintAlt = ColumnIndexes.indexOf(_stmt, "mediaFingerprintAlt");
         final int _columnIndexOfMediaOrigin = ColumnIndexes.indexOf(_stmt, "mediaOrigin");
         final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
         final int _columnIndexOfArchiveKind = ColumnIndexes.indexOf(_stmt, "archiveKind");
         final NotificationRevisionEntity _result;
         // step moves to the first result row and reports whether one exists. With LIMIT 1 at most
         // one row can come back, so false here means nothing matched and the method yields null.
         if (_stmt.step()) {
            final String _tmpRevisionId;
            _tmpRevisionId = _stmt.getText(_columnIndexOfRevisionId);
            final String _tmpInstanceId;
            _tmpInstanceId = _stmt.getText(_columnIndexOfInstanceId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpTitle;
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
            final String _tmpText;
            _tmpText = _stmt.getText(_columnIndexOfText);
            final String _tmpBigText;
            _tmpBigText = _stmt.getText(_columnIndexOfBigText);
            final String _tmpSubText;
            _tmpSubText = _stmt.getText(_columnIndexOfSubText);
            final String _tmpInfoText;
            _tmpInfoText = _stmt.getText(_columnIndexOfInfoText);
            final String _tmpSummaryText;
            _tmpSummaryText = _stmt.getText(_columnIndexOfSummaryText);
            final String _tmpTextLines;
            _tmpTextLines = _stmt.getText(_columnIndexOfTextLines);
            final String _tmpContentHash;
            _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
            final long _tmpCapturedAt;
            // Timestamps and money amounts are kept as long all the way into the entity, so values
            // beyond the int range keep their full width.
            _tmpCapturedAt = _stmt.getLong(_columnIndexOfCapturedAt);
            final String _tmpParseStatus;
            _tmpParseStatus = _stmt.getText(_columnIndexOfParseStatus);
            final String _tmpDirection;
            _tmpDirection = _stmt.getText(_columnIndexOfDirection);
            final long _tmpAmountMinor;
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
            final String _tmpCurrency;
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
            final String _tmpMerchant;
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
            final int _tmpConfidence;
            // confidence is fetched with getLong but the entity takes an int, so the value is
            // narrowed. A Java narrowing cast keeps only the low 32 bits: 4294967297 would become
            // 1, while any value within the int range passes through unchanged.
            _tmpConfidence = (int)_stmt.getLong(_columnIndexOfConfidence);
            final String _tmpMediaPath;
            _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath);
            final String _tmpMediaMime;
            _tmpMediaMime = _stmt.getText(_columnIndexOfMediaMime);
            final String _tmpMediaState;
            _tmpMediaState = _stmt.getText(_columnIndexOfMediaState);
            final String _tmpMediaFingerprint;
            _tmpMediaFingerprint = _stmt.getText(_columnIndexOfMediaFingerprint);
            final String _tmpMediaFingerprintAlt;
            _tmpMediaFingerprintAlt = _stmt.getText(_columnIndexOfMediaFingerprintAlt);
            final String _tmpMediaOrigin;
            _tmpMediaOrigin = _stmt.getText(_columnIndexOfMediaOrigin);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
            final String _tmpArchiveKind;
            _tmpArchiveKind = _stmt.getText(_columnIndexOfArchiveKind);
            // The twenty-six values are matched to the NotificationRevisionEntity constructor by
            // position. Most of them are Strings, so swapping two arguments such as title and text
            // would still compile but would store each value in the wrong field.
            _result = new NotificationRevisionEntity(_tmpRevisionId,_tmpInstanceId,_tmpAccountId,_tmpTitle,_tmpText,_tmpBigText,_tmpSubText,_tmpInfoText,_tmpSummaryText,_tmpTextLines,_tmpContentHash,_tmpCapturedAt,_tmpParseStatus,_tmpDirection,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpConfidence,_tmpMediaPath,_tmpMediaMime,_tmpMediaState,_tmpMediaFingerprint,_tmpMediaFingerprintAlt,_tmpMediaOrigin,_tmpSourceEventId,_tmpArchiveKind);
         } else {
            // When no row matched, the method returns null rather than an empty entity, so whoever
            // invokes kind 8 has to test for null before using the result.
            _result = null;
         }
         return _result;
      } finally {
         // The finally block runs after the return value has been computed, so the statement is
         // released before the entity or null leaves the method.
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 9. Fetches the account's payment candidate whose candidateId equals
    * the key, or null. The SQL has no LIMIT, but only the first row is stepped and read; any
    * further rows stay unread when the statement is closed.
    */
   private final Object findCandidateById(DatabaseConnection _connection) {
      final String _sql = "SELECT * FROM payment_candidates WHERE accountId = ? AND candidateId = ?";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         // Twenty-four names are resolved here, one for each argument passed to
         // PaymentCandidateEntity below.
         final int _columnIndexOfCandidateId = ColumnIndexes.indexOf(_stmt, "candidateId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfStatus = ColumnIndexes.indexOf(_stmt, "status");
         final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
         final int _columnIndexOfHasAmount = ColumnIndexes.indexOf(_stmt, "hasAmount");
         final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
         final int _columnIndexOfCategory = ColumnIndexes.indexOf(_stmt, "category");
         final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
         final int _columnIndexOfOccurredAtMs = ColumnIndexes.indexOf(_stmt, "occurredAtMs");
         final int _columnIndexOfChannel = ColumnIndexes.indexOf(_stmt, "channel");
         final int _columnIndexOfConfidence = ColumnIndexes.indexOf(_stmt, "confidence");
         final int _columnIndexOfReason = ColumnIndexes.indexOf(_stmt, "reason");
         final int _columnIndexOfEditedAmountMinor = ColumnIndexes.indexOf(_stmt, "editedAmountMinor");
         final int _columnIndexOfHasEditedAmount = ColumnIndexes.indexOf(_stmt, "hasEditedAmount");
         final int _columnIndexOfEditedDirection = ColumnIndexes.indexOf(_stmt, "editedDirection");
         final int _columnIndexOfEditedCategory = ColumnIndexes.indexOf(_stmt, "editedCategory");
         final int _columnIndexOfEditedMerchant = ColumnIndexes.indexOf(_stmt, "editedMerchant");
         final int _columnIndexOfEditedOccurredAtMs = ColumnIndexes.indexOf(_stmt, "editedOccurredAtMs");
         final int _columnIndexOfHasEditedOccurredAt = ColumnIndexes.indexOf(_stmt, "hasEditedOccurredAt");
         final int _columnIndexOfEditedNote = ColumnIndexes.indexOf(_stmt, "editedNote");
         final int _columnIndexOfFinanceTransactionId = ColumnIndexes.indexOf(_stmt, "financeTransactionId");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfUpdatedAtMs = ColumnIndexes.indexOf(_stmt, "updatedAtMs");
         final PaymentCandidateEntity _result;
         // A single step is enough because at most the first matching candidate is wanted. A false
         // result sends control to the null branch.
         if (_stmt.step()) {
            final String _tmpCandidateId;
            _tmpCandidateId = _stmt.getText(_columnIndexOfCandidateId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpStatus;
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
            final long _tmpAmountMinor;
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
            final int _tmpHasAmount;
            // The flag columns hasAmount, hasEditedAmount and hasEditedOccurredAt are each read
            // from their own integer column and narrowed to int. Each flag is passed next to the
            // value it accompanies, and nothing here checks a flag against its value.
            _tmpHasAmount = (int)_stmt.getLong(_columnIndexOfHasAmount);
            final String _tmpDirection;
            _tmpDirection = _stmt.getText(_columnIndexOfDirection);
            final String _tmpCategory;
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
            final String _tmpMerchant;
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
            final long _tmpOccurredAtMs;
            _tmpOccurredAtMs = _stmt.getLong(_columnIndexOfOccurredAtMs);
            final String _tmpChannel;
            _tmpChannel = _stmt.getText(_columnIndexOfChannel);
            final int _tmpConfidence;
            _tmpConfidence = (int)_stmt.getLong(_columnIndexOfConfidence);
            final String _tmpReason;
            _tmpReason = _stmt.getText(_columnIndexOfReason);
            final long _tmpEditedAmountMinor;
            // The edited amount, direction, category, merchant, time and note are read into
            // arguments separate from the original ones. Both sets reach the entity as stored, and
            // this method does not choose between them.
            _tmpEditedAmountMinor = _stmt.getLong(_columnIndexOfEditedAmountMinor);
            final int _tmpHasEditedAmount;
            _tmpHasEditedAmount = (int)_stmt.getLong(_columnIndexOfHasEditedAmount);
            final String _tmpEditedDirection;
            _tmpEditedDirection = _stmt.getText(_columnIndexOfEditedDirection);
            final String _tmpEditedCategory;
            _tmpEditedCategory = _stmt.getText(_columnIndexOfEditedCategory);
            final String _tmpEditedMerchant;
            _tmpEditedMerchant = _stmt.getText(_columnIndexOfEditedMerchant);
            final long _tmpEditedOccurredAtMs;
            _tmpEditedOccurredAtMs = _stmt.getLong(_columnIndexOfEditedOccurredAtMs);
            final int _tmpHasEditedOccurredAt;
            _tmpHasEditedOccurredAt = (int)_stmt.getLong(_columnIndexOfHasEditedOccurredAt);
            final String _tmpEditedNote;
            _tmpEditedNote = _stmt.getText(_columnIndexOfEditedNote);
            final String _tmpFinanceTransactionId;
            _tmpFinanceTransactionId = _stmt.getText(_columnIndexOfFinanceTransactionId);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _stmt.getLong(_columnIndexOfUpdatedAtMs);
            // The arguments follow the read order above. Three of the values are long timestamps
            // (occurredAtMs, createdAtMs and updatedAtMs), so moving one of them would silently
            // swap dates rather than fail to compile.
            _result = new PaymentCandidateEntity(_tmpCandidateId,_tmpAccountId,_tmpRecognitionId,_tmpStatus,_tmpAmountMinor,_tmpHasAmount,_tmpDirection,_tmpCategory,_tmpMerchant,_tmpOccurredAtMs,_tmpChannel,_tmpConfidence,_tmpReason,_tmpEditedAmountMinor,_tmpHasEditedAmount,_tmpEditedDirection,_tmpEditedCategory,_tmpEditedMerchant,_tmpEditedOccurredAtMs,_tmpHasEditedOccurredAt,_tmpEditedNote,_tmpFinanceTransactionId,_tmpCreatedAtMs,_tmpUpdatedAtMs);
         } else {
            // No candidate with that id exists for the account, so null is returned and the caller
            // of kind 9 must handle the absence.
            _result = null;
         }
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 10. Finds a candidate through the recognition id held in the key and
    * maps it exactly as the candidate-by-id finder does. The query has LIMIT 1 but no ORDER BY, so
    * if several of the account's candidates share a recognitionId, the query does not fix which
    * one is returned.
    */
   private final Object findCandidateByRecognitionId(DatabaseConnection _connection) {
      final String _sql = "SELECT * FROM payment_candidates WHERE accountId = ? AND recognitionId = ? LIMIT 1";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         final int _columnIndexOfCandidateId = ColumnIndexes.indexOf(_stmt, "candidateId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfStatus = ColumnIndexes.indexOf(_stmt, "status");
         final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
         final int _columnIndexOfHasAmount = ColumnIndexes.indexOf(_stmt, "hasAmount");
         final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
         final int _columnIndexOfCategory = ColumnIndexes.indexOf(_stmt, "category");
         final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
         final int _columnIndexOfOccurredAtMs = ColumnIndexes.indexOf(_stmt, "occurredAtMs");
         final int _columnIndexOfChannel = ColumnIndexes.indexOf(_stmt, "channel");
         final int _columnIndexOfConfidence = ColumnIndexes.indexOf(_stmt, "confidence");
         final int _columnIndexOfReason = ColumnIndexes.indexOf(_stmt, "reason");
         final int _columnIndexOfEditedAmountMinor = ColumnIndexes.indexOf(_stmt, "editedAmountMinor");
         final int _columnIndexOfHasEditedAmount = ColumnIndexes.indexOf(_stmt, "hasEditedAmount");
         final int _columnIndexOfEditedDirection = ColumnIndexes.indexOf(_stmt, "editedDirection");
         final int _columnIndexOfEditedCategory = ColumnIndexes.indexOf(_stmt, "editedCategory");
         final int _columnIndexOfEditedMerchant = ColumnIndexes.indexOf(_stmt, "editedMerchant");
         final int _columnIndexOfEditedOccurredAtMs = ColumnIndexes.indexOf(_stmt, "editedOccurredAtMs");
         final int _columnIndexOfHasEditedOccurredAt = ColumnIndexes.indexOf(_stmt, "hasEditedOccurredAt");
         final int _columnIndexOfEditedNote = ColumnIndexes.indexOf(_stmt, "editedNote");
         final int _columnIndexOfFinanceTransactionId = ColumnIndexes.indexOf(_stmt, "financeTransactionId");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfUpdatedAtMs = ColumnIndexes.indexOf(_stmt, "updatedAtMs");
         final PaymentCandidateEntity _result;
         // This is the only step. Even if the recognition id were shared, just one row would be
         // produced, because of LIMIT 1.
         if (_stmt.step()) {
            final String _tmpCandidateId;
            _tmpCandidateId = _stmt.getText(_columnIndexOfCandidateId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpStatus;
            _tmpStatus = _stmt.getText(_columnIndexOfStatus);
            final long _tmpAmountMinor;
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
            final int _tmpHasAmount;
            _tmpHasAmount = (int)_stmt.getLong(_columnIndexOfHasAmount);
            final String _tmpDirection;
            _tmpDirection = _stmt.getText(_columnIndexOfDirection);
            final String _tmpCategory;
            _tmpCategory = _stmt.getText(_columnIndexOfCategory);
            final String _tmpMerchant;
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
            final long _tmpOccurredAtMs;
            _tmpOccurredAtMs = _stmt.getLong(_columnIndexOfOccurredAtMs);
            final String _tmpChannel;
            _tmpChannel = _stmt.getText(_columnIndexOfChannel);
            final int _tmpConfidence;
            _tmpConfidence = (int)_stmt.getLong(_columnIndexOfConfidence);
            final String _tmpReason;
            _tmpReason = _stmt.getText(_columnIndexOfReason);
            final long _tmpEditedAmountMinor;
            _tmpEditedAmountMinor = _stmt.getLong(_columnIndexOfEditedAmountMinor);
            final int _tmpHasEditedAmount;
            _tmpHasEditedAmount = (int)_stmt.getLong(_columnIndexOfHasEditedAmount);
            final String _tmpEditedDirection;
            _tmpEditedDirection = _stmt.getText(_columnIndexOfEditedDirection);
            final String _tmpEditedCategory;
            _tmpEditedCategory = _stmt.getText(_columnIndexOfEditedCategory);
            final String _tmpEditedMerchant;
            _tmpEditedMerchant = _stmt.getText(_columnIndexOfEditedMerchant);
            final long _tmpEditedOccurredAtMs;
            _tmpEditedOccurredAtMs = _stmt.getLong(_columnIndexOfEditedOccurredAtMs);
            final int _tmpHasEditedOccurredAt;
            _tmpHasEditedOccurredAt = (int)_stmt.getLong(_columnIndexOfHasEditedOccurredAt);
            final String _tmpEditedNote;
            _tmpEditedNote = _stmt.getText(_columnIndexOfEditedNote);
            final String _tmpFinanceTransactionId;
            _tmpFinanceTransactionId = _stmt.getText(_columnIndexOfFinanceTransactionId);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _stmt.getLong(_columnIndexOfUpdatedAtMs);
            // This argument list is the same as in the candidate-by-id finder, so a change to
            // PaymentCandidateEntity has to be made in both places.
            _result = new PaymentCandidateEntity(_tmpCandidateId,_tmpAccountId,_tmpRecognitionId,_tmpStatus,_tmpAmountMinor,_tmpHasAmount,_tmpDirection,_tmpCategory,_tmpMerchant,_tmpOccurredAtMs,_tmpChannel,_tmpConfidence,_tmpReason,_tmpEditedAmountMinor,_tmpHasEditedAmount,_tmpEditedDirection,_tmpEditedCategory,_tmpEditedMerchant,_tmpEditedOccurredAtMs,_tmpHasEditedOccurredAt,_tmpEditedNote,_tmpFinanceTransactionId,_tmpCreatedAtMs,_tmpUpdatedAtMs);
         } else {
            // Null here means the account has no candidate for this recognition id.
            _result = null;
         }
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 11. Finds a recognition by sourceEventId; the mapping is shared with
    * the upload-event and id finders further down, which differ only in their WHERE column. With
    * LIMIT 1 and no ORDER BY, duplicate source event ids give a pick the query does not fix.
    */
   private final Object findRecognitionBySourceEventId(DatabaseConnection _connection) {
      final String _sql = "SELECT * FROM payment_recognitions WHERE accountId = ? AND sourceEventId = ? LIMIT 1";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         // Seventeen names are resolved here, one for each argument of PaymentRecognitionEntity.
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfState = ColumnIndexes.indexOf(_stmt, "state");
         final int _columnIndexOfNotificationId = ColumnIndexes.indexOf(_stmt, "notificationId");
         final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
         final int _columnIndexOfSourceType = ColumnIndexes.indexOf(_stmt, "sourceType");
         final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
         final int _columnIndexOfUploadEventId = ColumnIndexes.indexOf(_stmt, "uploadEventId");
         final int _columnIndexOfPaymentChannel = ColumnIndexes.indexOf(_stmt, "paymentChannel");
         final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
         final int _columnIndexOfHasAmount = ColumnIndexes.indexOf(_stmt, "hasAmount");
         final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
         final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
         final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
         final int _columnIndexOfProviderReference = ColumnIndexes.indexOf(_stmt, "providerReference");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfUpdatedAtMs = ColumnIndexes.indexOf(_stmt, "updatedAtMs");
         final PaymentRecognitionEntity _result;
         if (_stmt.step()) {
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpState;
            _tmpState = _stmt.getText(_columnIndexOfState);
            final int _tmpNotificationId;
            // notificationId is narrowed from long to int. Under Java's cast, a stored 2147483648
            // would wrap to -2147483648, while ids within the int range are unchanged.
            _tmpNotificationId = (int)_stmt.getLong(_columnIndexOfNotificationId);
            final String _tmpSourcePackage;
            _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
            final String _tmpSourceType;
            _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
            final String _tmpUploadEventId;
            _tmpUploadEventId = _stmt.getText(_columnIndexOfUploadEventId);
            final String _tmpPaymentChannel;
            _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel);
            final long _tmpAmountMinor;
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
            final int _tmpHasAmount;
            _tmpHasAmount = (int)_stmt.getLong(_columnIndexOfHasAmount);
            final String _tmpCurrency;
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
            final String _tmpDirection;
            _tmpDirection = _stmt.getText(_columnIndexOfDirection);
            final String _tmpMerchant;
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
            final String _tmpProviderReference;
            _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _stmt.getLong(_columnIndexOfUpdatedAtMs);
            // The positional order puts state third and notificationId fourth. It has to stay
            // aligned with the entity's constructor, because the Strings around the int cannot be
            // told apart by the compiler.
            _result = new PaymentRecognitionEntity(_tmpRecognitionId,_tmpAccountId,_tmpState,_tmpNotificationId,_tmpSourcePackage,_tmpSourceType,_tmpSourceEventId,_tmpUploadEventId,_tmpPaymentChannel,_tmpAmountMinor,_tmpHasAmount,_tmpCurrency,_tmpDirection,_tmpMerchant,_tmpProviderReference,_tmpCreatedAtMs,_tmpUpdatedAtMs);
         } else {
            // Nothing in the account carries this source event id, so null is returned.
            _result = null;
         }
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 12. Lists every ticket of the account for the recognition id in the
    * key, newest createdAtMs first. Unlike the finders it never returns null: when no rows match,
    * the ArrayList it returns is empty.
    */
   private final Object listTicketsByRecognitionId(DatabaseConnection _connection) {
      // There is no LIMIT, so every matching ticket is loaded into memory in one call.
      final String _sql = "SELECT * FROM payment_tickets WHERE accountId = ? AND recognitionId = ? ORDER BY createdAtMs DESC";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         // The nineteen indexes are resolved once, before the loop, and reused for every row
         // instead of being looked up again per ticket.
         final int _columnIndexOfTicketId = ColumnIndexes.indexOf(_stmt, "ticketId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
         final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
         final int _columnIndexOfPaymentChannel = ColumnIndexes.indexOf(_stmt, "paymentChannel");
         final int _columnIndexOfAmountHintMinor = ColumnIndexes.indexOf(_stmt, "amountHintMinor");
         final int _columnIndexOfHasAmountHint = ColumnIndexes.indexOf(_stmt, "hasAmountHint");
         final int _columnIndexOfMissingFields = ColumnIndexes.indexOf(_stmt, "missingFields");
         final int _columnIndexOfState = ColumnIndexes.indexOf(_stmt, "state");
         final int _columnIndexOfAttempts = ColumnIndexes.indexOf(_stmt, "attempts");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfExpiresAtMs = ColumnIndexes.indexOf(_stmt, "expiresAtMs");
         final int _columnIndexOfEnrichedAmountMinor = ColumnIndexes.indexOf(_stmt, "enrichedAmountMinor");
         final int _columnIndexOfHasEnrichedAmount = ColumnIndexes.indexOf(_stmt, "hasEnrichedAmount");
         final int _columnIndexOfEnrichedDirection = ColumnIndexes.indexOf(_stmt, "enrichedDirection");
         final int _columnIndexOfEnrichedMerchant = ColumnIndexes.indexOf(_stmt, "enrichedMerchant");
         final int _columnIndexOfEnrichedProviderReference = ColumnIndexes.indexOf(_stmt, "enrichedProviderReference");
         final int _columnIndexOfEnrichedAtMs = ColumnIndexes.indexOf(_stmt, "enrichedAtMs");
         // The list is created before stepping, which is what makes an empty result an empty list
         // rather than null.
         final List<PaymentTicketEntity> _result = new ArrayList<PaymentTicketEntity>();
         // Each pass reads one row, and the loop stops when step reports false. For example,
         // tickets created at 300, 100 and 200 end up in the list in the order 300, 200, 100, as
         // the ORDER BY sets.
         while (_stmt.step()) {
            final PaymentTicketEntity _item;
            final String _tmpTicketId;
            _tmpTicketId = _stmt.getText(_columnIndexOfTicketId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpSourcePackage;
            _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
            final String _tmpPaymentChannel;
            _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel);
            final long _tmpAmountHintMinor;
            _tmpAmountHintMinor = _stmt.getLong(_columnIndexOfAmountHintMinor);
            final int _tmpHasAmountHint;
            _tmpHasAmountHint = (int)_stmt.getLong(_columnIndexOfHasAmountHint);
            final String _tmpMissingFields;
            _tmpMissingFields = _stmt.getText(_columnIndexOfMissingFields);
            final String _tmpState;
            _tmpState = _stmt.getText(_columnIndexOfState);
            final int _tmpAttempts;
            // attempts is narrowed to int in the same way as the other counters and flags in this
            // class.
            _tmpAttempts = (int)_stmt.getLong(_columnIndexOfAttempts);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpExpiresAtMs;
            _tmpExpiresAtMs = _stmt.getLong(_columnIndexOfExpiresAtMs);
            final long _tmpEnrichedAmountMinor;
            _tmpEnrichedAmountMinor = _stmt.getLong(_columnIndexOfEnrichedAmountMinor);
            final int _tmpHasEnrichedAmount;
            _tmpHasEnrichedAmount = (int)_stmt.getLong(_columnIndexOfHasEnrichedAmount);
            final String _tmpEnrichedDirection;
            _tmpEnrichedDirection = _stmt.getText(_columnIndexOfEnrichedDirection);
            final String _tmpEnrichedMerchant;
            _tmpEnrichedMerchant = _stmt.getText(_columnIndexOfEnrichedMerchant);
            final String _tmpEnrichedProviderReference;
            _tmpEnrichedProviderReference = _stmt.getText(_columnIndexOfEnrichedProviderReference);
            final long _tmpEnrichedAtMs;
            _tmpEnrichedAtMs = _stmt.getLong(_columnIndexOfEnrichedAtMs);
            // A fresh entity is built for each row, so the list holds independent objects. Their
            // arguments follow the same order as in the active-ticket finder below.
            _item = new PaymentTicketEntity(_tmpTicketId,_tmpAccountId,_tmpRecognitionId,_tmpSourcePackage,_tmpSourceEventId,_tmpPaymentChannel,_tmpAmountHintMinor,_tmpHasAmountHint,_tmpMissingFields,_tmpState,_tmpAttempts,_tmpCreatedAtMs,_tmpExpiresAtMs,_tmpEnrichedAmountMinor,_tmpHasEnrichedAmount,_tmpEnrichedDirection,_tmpEnrichedMerchant,_tmpEnrichedProviderReference,_tmpEnrichedAtMs);
            _result.add(_item);
         }
         // The filled list is returned after the loop, and the finally block still closes the
         // statement before control leaves the method.
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 13. Finds a recognition by uploadEventId and otherwise maps it
    * exactly like the source-event finder. With LIMIT 1 and no ORDER BY, the pick among duplicates
    * is left to the database.
    */
   private final Object findRecognitionByUploadEventId(DatabaseConnection _connection) {
      final String _sql = "SELECT * FROM payment_recognitions WHERE accountId = ? AND uploadEventId = ? LIMIT 1";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfState = ColumnIndexes.indexOf(_stmt, "state");
         final int _columnIndexOfNotificationId = ColumnIndexes.indexOf(_stmt, "notificationId");
         final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
         final int _columnIndexOfSourceType = ColumnIndexes.indexOf(_stmt, "sourceType");
         final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
         final int _columnIndexOfUploadEventId = ColumnIndexes.indexOf(_stmt, "uploadEventId");
         final int _columnIndexOfPaymentChannel = ColumnIndexes.indexOf(_stmt, "paymentChannel");
         final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
         final int _columnIndexOfHasAmount = ColumnIndexes.indexOf(_stmt, "hasAmount");
         final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
         final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
         final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
         final int _columnIndexOfProviderReference = ColumnIndexes.indexOf(_stmt, "providerReference");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfUpdatedAtMs = ColumnIndexes.indexOf(_stmt, "updatedAtMs");
         final PaymentRecognitionEntity _result;
         // One step reads the only row LIMIT 1 allows. If it returns false, no recognition has
         // this upload event id within the account.
         if (_stmt.step()) {
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpState;
            _tmpState = _stmt.getText(_columnIndexOfState);
            final int _tmpNotificationId;
            _tmpNotificationId = (int)_stmt.getLong(_columnIndexOfNotificationId);
            final String _tmpSourcePackage;
            _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
            final String _tmpSourceType;
            _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
            final String _tmpUploadEventId;
            _tmpUploadEventId = _stmt.getText(_columnIndexOfUploadEventId);
            final String _tmpPaymentChannel;
            _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel);
            final long _tmpAmountMinor;
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
            final int _tmpHasAmount;
            _tmpHasAmount = (int)_stmt.getLong(_columnIndexOfHasAmount);
            final String _tmpCurrency;
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
            final String _tmpDirection;
            _tmpDirection = _stmt.getText(_columnIndexOfDirection);
            final String _tmpMerchant;
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
            final String _tmpProviderReference;
            _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _stmt.getLong(_columnIndexOfUpdatedAtMs);
            // The argument order matches the other two recognition finders, so a change to
            // PaymentRecognitionEntity touches all three.
            _result = new PaymentRecognitionEntity(_tmpRecognitionId,_tmpAccountId,_tmpState,_tmpNotificationId,_tmpSourcePackage,_tmpSourceType,_tmpSourceEventId,_tmpUploadEventId,_tmpPaymentChannel,_tmpAmountMinor,_tmpHasAmount,_tmpCurrency,_tmpDirection,_tmpMerchant,_tmpProviderReference,_tmpCreatedAtMs,_tmpUpdatedAtMs);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 14. Returns the newest ticket from the source package named by the
    * key whose state is CREATED, WAITING_FOR_ACCESSIBILITY or ENRICHED. Tickets in any other state
    * are skipped, and null comes back when none qualifies.
    */
   private final Object findActiveTicketByPackage(DatabaseConnection _connection) {
      // The line breaks and spaces inside this text are only whitespace to SQL. As an example,
      // suppose the package has a ticket created at 100 in state CREATED and one created at 200 in
      // a state outside the list. The ticket at 100 is returned, because filtering happens before
      // the newest is chosen.
      final String _sql = "\n        SELECT * FROM payment_tickets\n        WHERE accountId = ? AND sourcePackage = ?\n          AND state IN ('CREATED', 'WAITING_FOR_ACCESSIBILITY', 'ENRICHED')\n        ORDER BY createdAtMs DESC LIMIT 1\n        ";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         // Here the key is a package name rather than an id, and it is compared with
         // sourcePackage.
         _stmt.bindString(_argIndex, this.$key);
         final int _columnIndexOfTicketId = ColumnIndexes.indexOf(_stmt, "ticketId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
         final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
         final int _columnIndexOfPaymentChannel = ColumnIndexes.indexOf(_stmt, "paymentChannel");
         final int _columnIndexOfAmountHintMinor = ColumnIndexes.indexOf(_stmt, "amountHintMinor");
         final int _columnIndexOfHasAmountHint = ColumnIndexes.indexOf(_stmt, "hasAmountHint");
         final int _columnIndexOfMissingFields = ColumnIndexes.indexOf(_stmt, "missingFields");
         final int _columnIndexOfState = ColumnIndexes.indexOf(_stmt, "state");
         final int _columnIndexOfAttempts = ColumnIndexes.indexOf(_stmt, "attempts");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfExpiresAtMs = ColumnIndexes.indexOf(_stmt, "expiresAtMs");
         final int _columnIndexOfEnrichedAmountMinor = ColumnIndexes.indexOf(_stmt, "enrichedAmountMinor");
         final int _columnIndexOfHasEnrichedAmount = ColumnIndexes.indexOf(_stmt, "hasEnrichedAmount");
         final int _columnIndexOfEnrichedDirection = ColumnIndexes.indexOf(_stmt, "enrichedDirection");
         final int _columnIndexOfEnrichedMerchant = ColumnIndexes.indexOf(_stmt, "enrichedMerchant");
         final int _columnIndexOfEnrichedProviderReference = ColumnIndexes.indexOf(_stmt, "enrichedProviderReference");
         final int _columnIndexOfEnrichedAtMs = ColumnIndexes.indexOf(_stmt, "enrichedAtMs");
         final PaymentTicketEntity _result;
         // Because of ORDER BY createdAtMs DESC with LIMIT 1, this first and only row is the most
         // recently created qualifying ticket.
         if (_stmt.step()) {
            final String _tmpTicketId;
            _tmpTicketId = _stmt.getText(_columnIndexOfTicketId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpSourcePackage;
            _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
            final String _tmpPaymentChannel;
            _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel);
            final long _tmpAmountHintMinor;
            _tmpAmountHintMinor = _stmt.getLong(_columnIndexOfAmountHintMinor);
            final int _tmpHasAmountHint;
            _tmpHasAmountHint = (int)_stmt.getLong(_columnIndexOfHasAmountHint);
            final String _tmpMissingFields;
            _tmpMissingFields = _stmt.getText(_columnIndexOfMissingFields);
            final String _tmpState;
            _tmpState = _stmt.getText(_columnIndexOfState);
            final int _tmpAttempts;
            _tmpAttempts = (int)_stmt.getLong(_columnIndexOfAttempts);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpExpiresAtMs;
            _tmpExpiresAtMs = _stmt.getLong(_columnIndexOfExpiresAtMs);
            final long _tmpEnrichedAmountMinor;
            _tmpEnrichedAmountMinor = _stmt.getLong(_columnIndexOfEnrichedAmountMinor);
            final int _tmpHasEnrichedAmount;
            _tmpHasEnrichedAmount = (int)_stmt.getLong(_columnIndexOfHasEnrichedAmount);
            final String _tmpEnrichedDirection;
            _tmpEnrichedDirection = _stmt.getText(_columnIndexOfEnrichedDirection);
            final String _tmpEnrichedMerchant;
            _tmpEnrichedMerchant = _stmt.getText(_columnIndexOfEnrichedMerchant);
            final String _tmpEnrichedProviderReference;
            _tmpEnrichedProviderReference = _stmt.getText(_columnIndexOfEnrichedProviderReference);
            final long _tmpEnrichedAtMs;
            _tmpEnrichedAtMs = _stmt.getLong(_columnIndexOfEnrichedAtMs);
            // These are the same nineteen arguments, in the same order, as the ticket list above.
            _result = new PaymentTicketEntity(_tmpTicketId,_tmpAccountId,_tmpRecognitionId,_tmpSourcePackage,_tmpSourceEventId,_tmpPaymentChannel,_tmpAmountHintMinor,_tmpHasAmountHint,_tmpMissingFields,_tmpState,_tmpAttempts,_tmpCreatedAtMs,_tmpExpiresAtMs,_tmpEnrichedAmountMinor,_tmpHasEnrichedAmount,_tmpEnrichedDirection,_tmpEnrichedMerchant,_tmpEnrichedProviderReference,_tmpEnrichedAtMs);
         } else {
            // No ticket of that package is in one of the three listed states, so null is returned.
            _result = null;
         }
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Used by invoke for kind 15. Looks up a recognition by its recognitionId. There is no LIMIT,
    * but only the first row is read, so at most one entity or null is returned.
    */
   private final Object findRecognitionById(DatabaseConnection _connection) {
      final String _sql = "SELECT * FROM payment_recognitions WHERE accountId = ? AND recognitionId = ?";
      final DatabaseStatement _stmt = _connection.prepare(_sql);
      try {
         int _argIndex = 1;
         _stmt.bindString(_argIndex, this.$accountId);
         _argIndex = 2;
         _stmt.bindString(_argIndex, this.$key);
         final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
         final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
         final int _columnIndexOfState = ColumnIndexes.indexOf(_stmt, "state");
         final int _columnIndexOfNotificationId = ColumnIndexes.indexOf(_stmt, "notificationId");
         final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
         final int _columnIndexOfSourceType = ColumnIndexes.indexOf(_stmt, "sourceType");
         final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
         final int _columnIndexOfUploadEventId = ColumnIndexes.indexOf(_stmt, "uploadEventId");
         final int _columnIndexOfPaymentChannel = ColumnIndexes.indexOf(_stmt, "paymentChannel");
         final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
         final int _columnIndexOfHasAmount = ColumnIndexes.indexOf(_stmt, "hasAmount");
         final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
         final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
         final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
         final int _columnIndexOfProviderReference = ColumnIndexes.indexOf(_stmt, "providerReference");
         final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
         final int _columnIndexOfUpdatedAtMs = ColumnIndexes.indexOf(_stmt, "updatedAtMs");
         final PaymentRecognitionEntity _result;
         // Only the first row is consumed before the statement closes.
         if (_stmt.step()) {
            final String _tmpRecognitionId;
            _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
            final String _tmpAccountId;
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
            final String _tmpState;
            _tmpState = _stmt.getText(_columnIndexOfState);
            final int _tmpNotificationId;
            _tmpNotificationId = (int)_stmt.getLong(_columnIndexOfNotificationId);
            final String _tmpSourcePackage;
            _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
            final String _tmpSourceType;
            _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
            final String _tmpSourceEventId;
            _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
            final String _tmpUploadEventId;
            _tmpUploadEventId = _stmt.getText(_columnIndexOfUploadEventId);
            final String _tmpPaymentChannel;
            _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel);
            final long _tmpAmountMinor;
            _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
            final int _tmpHasAmount;
            _tmpHasAmount = (int)_stmt.getLong(_columnIndexOfHasAmount);
            final String _tmpCurrency;
            _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
            final String _tmpDirection;
            _tmpDirection = _stmt.getText(_columnIndexOfDirection);
            final String _tmpMerchant;
            _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
            final String _tmpProviderReference;
            _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference);
            final long _tmpCreatedAtMs;
            _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
            final long _tmpUpdatedAtMs;
            _tmpUpdatedAtMs = _stmt.getLong(_columnIndexOfUpdatedAtMs);
            // This argument list is the same as in the two other recognition finders.
            _result = new PaymentRecognitionEntity(_tmpRecognitionId,_tmpAccountId,_tmpState,_tmpNotificationId,_tmpSourcePackage,_tmpSourceType,_tmpSourceEventId,_tmpUploadEventId,_tmpPaymentChannel,_tmpAmountMinor,_tmpHasAmount,_tmpCurrency,_tmpDirection,_tmpMerchant,_tmpProviderReference,_tmpCreatedAtMs,_tmpUpdatedAtMs);
         } else {
            _result = null;
         }
         return _result;
      } finally {
         _stmt.close();
      }
   }

   /**
    * Dispatches on $kind. Each branch first casts the argument to DatabaseConnection, so any other
    * argument type throws ClassCastException before a statement is prepared. The returned Object's
    * type depends on the kind, and the caller has to cast it to match.
    */
   @Override
   public final Object invoke(Object p1) {
      // Kinds 0 to 7 and the default branch are written inline, and 8 to 15 delegate to the
      // finders above. Any value outside 0 to 15, for example 16 or -1, runs the booking lookup in
      // default.
      switch (this.$kind) {
         // Kind 0 returns the account's active instance for the identity key held in $key. When
         // several match, it returns the one seen most recently; otherwise it returns null.
         case 0: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // Only rows whose status equals the literal 'active' qualify. Ordering by lastSeenAt
            // descending with LIMIT 1 means that, of two active instances last seen at 500 and
            // 900, the one at 900 is returned.
            final String _sql = "SELECT * FROM notification_instances WHERE accountId = ? AND identityKey = ? AND status = 'active' ORDER BY lastSeenAt DESC LIMIT 1";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               // Twenty-four names are resolved here, one for each argument of
               // NotificationInstanceEntity. The same list is repeated in kind 6.
               final int _columnIndexOfInstanceId = ColumnIndexes.indexOf(_stmt, "instanceId");
               final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
               final int _columnIndexOfIdentityKey = ColumnIndexes.indexOf(_stmt, "identityKey");
               final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
               final int _columnIndexOfSourceType = ColumnIndexes.indexOf(_stmt, "sourceType");
               final int _columnIndexOfNotificationKey = ColumnIndexes.indexOf(_stmt, "notificationKey");
               final int _columnIndexOfNotificationId = ColumnIndexes.indexOf(_stmt, "notificationId");
               final int _columnIndexOfTag = ColumnIndexes.indexOf(_stmt, "tag");
               final int _columnIndexOfGroupKey = ColumnIndexes.indexOf(_stmt, "groupKey");
               final int _columnIndexOfChannelId = ColumnIndexes.indexOf(_stmt, "channelId");
               final int _columnIndexOfPostTime = ColumnIndexes.indexOf(_stmt, "postTime");
               final int _columnIndexOfFirstSeenAt = ColumnIndexes.indexOf(_stmt, "firstSeenAt");
               final int _columnIndexOfLastSeenAt = ColumnIndexes.indexOf(_stmt, "lastSeenAt");
               final int _columnIndexOfRemovedAt = ColumnIndexes.indexOf(_stmt, "removedAt");
               final int _columnIndexOfStatus = ColumnIndexes.indexOf(_stmt, "status");
               final int _columnIndexOfRevisionCount = ColumnIndexes.indexOf(_stmt, "revisionCount");
               final int _columnIndexOfLatestRevisionId = ColumnIndexes.indexOf(_stmt, "latestRevisionId");
               final int _columnIndexOfIsGroup = ColumnIndexes.indexOf(_stmt, "isGroup");
               final int _columnIndexOfIsGroupSummary = ColumnIndexes.indexOf(_stmt, "isGroupSummary");
               final int _columnIndexOfFinanceLinked = ColumnIndexes.indexOf(_stmt, "financeLinked");
               final int _columnIndexOfFinanceState = ColumnIndexes.indexOf(_stmt, "financeState");
               final int _columnIndexOfFinanceTransactionId = ColumnIndexes.indexOf(_stmt, "financeTransactionId");
               final int _columnIndexOfPinned = ColumnIndexes.indexOf(_stmt, "pinned");
               final int _columnIndexOfPinnedAt = ColumnIndexes.indexOf(_stmt, "pinnedAt");
               final NotificationInstanceEntity _result;
               // A single step is enough, because LIMIT 1 allows at most one row.
               if (_stmt.step()) {
                  final String _tmpInstanceId;
                  _tmpInstanceId = _stmt.getText(_columnIndexOfInstanceId);
                  final String _tmpAccountId;
                  _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                  final String _tmpIdentityKey;
                  _tmpIdentityKey = _stmt.getText(_columnIndexOfIdentityKey);
                  final String _tmpSourcePackage;
                  _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
                  final String _tmpSourceType;
                  _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                  final String _tmpNotificationKey;
                  _tmpNotificationKey = _stmt.getText(_columnIndexOfNotificationKey);
                  final int _tmpNotificationId;
                  // notificationId is narrowed from long to int in the same way as in the
                  // recognition finders.
                  _tmpNotificationId = (int)_stmt.getLong(_columnIndexOfNotificationId);
                  final String _tmpTag;
                  _tmpTag = _stmt.getText(_columnIndexOfTag);
                  final String _tmpGroupKey;
                  _tmpGroupKey = _stmt.getText(_columnIndexOfGroupKey);
                  final String _tmpChannelId;
                  _tmpChannelId = _stmt.getText(_columnIndexOfChannelId);
                  final long _tmpPostTime;
                  _tmpPostTime = _stmt.getLong(_columnIndexOfPostTime);
                  final long _tmpFirstSeenAt;
                  _tmpFirstSeenAt = _stmt.getLong(_columnIndexOfFirstSeenAt);
                  final long _tmpLastSeenAt;
                  _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt);
                  final long _tmpRemovedAt;
                  _tmpRemovedAt = _stmt.getLong(_columnIndexOfRemovedAt);
                  final String _tmpStatus;
                  _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                  final int _tmpRevisionCount;
                  // revisionCount is read from the stored column of the instance row. Kind 2
                  // counts the revision rows directly, and nothing in this class keeps the two
                  // values equal.
                  _tmpRevisionCount = (int)_stmt.getLong(_columnIndexOfRevisionCount);
                  final String _tmpLatestRevisionId;
                  _tmpLatestRevisionId = _stmt.getText(_columnIndexOfLatestRevisionId);
                  final int _tmpIsGroup;
                  // isGroup, isGroupSummary, financeLinked and pinned are passed on as int values
                  // read from integer columns. They are not turned into booleans here.
                  _tmpIsGroup = (int)_stmt.getLong(_columnIndexOfIsGroup);
                  final int _tmpIsGroupSummary;
                  _tmpIsGroupSummary = (int)_stmt.getLong(_columnIndexOfIsGroupSummary);
                  final int _tmpFinanceLinked;
                  _tmpFinanceLinked = (int)_stmt.getLong(_columnIndexOfFinanceLinked);
                  final String _tmpFinanceState;
                  _tmpFinanceState = _stmt.getText(_columnIndexOfFinanceState);
                  final String _tmpFinanceTransactionId;
                  _tmpFinanceTransactionId = _stmt.getText(_columnIndexOfFinanceTransactionId);
                  final int _tmpPinned;
                  _tmpPinned = (int)_stmt.getLong(_columnIndexOfPinned);
                  final long _tmpPinnedAt;
                  _tmpPinnedAt = _stmt.getLong(_columnIndexOfPinnedAt);
                  // Twenty-four positional arguments follow the read order. postTime, firstSeenAt,
                  // lastSeenAt, removedAt and pinnedAt are all long, so misplacing one would swap
                  // timestamps without any compile error.
                  _result = new NotificationInstanceEntity(_tmpInstanceId,_tmpAccountId,_tmpIdentityKey,_tmpSourcePackage,_tmpSourceType,_tmpNotificationKey,_tmpNotificationId,_tmpTag,_tmpGroupKey,_tmpChannelId,_tmpPostTime,_tmpFirstSeenAt,_tmpLastSeenAt,_tmpRemovedAt,_tmpStatus,_tmpRevisionCount,_tmpLatestRevisionId,_tmpIsGroup,_tmpIsGroupSummary,_tmpFinanceLinked,_tmpFinanceState,_tmpFinanceTransactionId,_tmpPinned,_tmpPinnedAt);
               } else {
                  // No active instance exists for that identity key within the account.
                  _result = null;
               }
               // Returning inside the try still runs the finally block, so the statement is closed
               // on this path as well.
               return _result;
            } finally {
               _stmt.close();
            }
         }
         // Kind 1 returns the latest revision of the instance whose id is in $key, or null. It
         // uses the same ordering as the fingerprint finder: capturedAt and then revisionId, both
         // descending.
         case 1: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // Sorting on revisionId as a second key breaks ties between revisions captured at the
            // same moment, so repeated calls return the same row.
            final String _sql = "SELECT * FROM notification_revisions WHERE accountId = ? AND instanceId = ? ORDER BY capturedAt DESC, revisionId DESC LIMIT 1";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               // These are the same twenty-six columns as in the fingerprint finder and kind 7.
               // All three places must change together if the revision columns change.
               final int _columnIndexOfRevisionId = ColumnIndexes.indexOf(_stmt, "revisionId");
               final int _columnIndexOfInstanceId = ColumnIndexes.indexOf(_stmt, "instanceId");
               final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
               final int _columnIndexOfTitle = ColumnIndexes.indexOf(_stmt, "title");
               final int _columnIndexOfText = ColumnIndexes.indexOf(_stmt, "text");
               final int _columnIndexOfBigText = ColumnIndexes.indexOf(_stmt, "bigText");
               final int _columnIndexOfSubText = ColumnIndexes.indexOf(_stmt, "subText");
               final int _columnIndexOfInfoText = ColumnIndexes.indexOf(_stmt, "infoText");
               final int _columnIndexOfSummaryText = ColumnIndexes.indexOf(_stmt, "summaryText");
               final int _columnIndexOfTextLines = ColumnIndexes.indexOf(_stmt, "textLines");
               final int _columnIndexOfContentHash = ColumnIndexes.indexOf(_stmt, "contentHash");
               final int _columnIndexOfCapturedAt = ColumnIndexes.indexOf(_stmt, "capturedAt");
               final int _columnIndexOfParseStatus = ColumnIndexes.indexOf(_stmt, "parseStatus");
               final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
               final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
               final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
               final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
               final int _columnIndexOfConfidence = ColumnIndexes.indexOf(_stmt, "confidence");
               final int _columnIndexOfMediaPath = ColumnIndexes.indexOf(_stmt, "mediaPath");
               final int _columnIndexOfMediaMime = ColumnIndexes.indexOf(_stmt, "mediaMime");
               final int _columnIndexOfMediaState = ColumnIndexes.indexOf(_stmt, "mediaState");
               final int _columnIndexOfMediaFingerprint = ColumnIndexes.indexOf(_stmt, "mediaFingerprint");
               final int _columnIndexOfMediaFingerprintAlt = ColumnIndexes.indexOf(_stmt, "mediaFingerprintAlt");
               final int _columnIndexOfMediaOrigin = ColumnIndexes.indexOf(_stmt, "mediaOrigin");
               final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
               final int _columnIndexOfArchiveKind = ColumnIndexes.indexOf(_stmt, "archiveKind");
               final NotificationRevisionEntity _result;
               if (_stmt.step()) {
                  final String _tmpRevisionId;
                  _tmpRevisionId = _stmt.getText(_columnIndexOfRevisionId);
                  final String _tmpInstanceId;
                  _tmpInstanceId = _stmt.getText(_columnIndexOfInstanceId);
                  final String _tmpAccountId;
                  _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                  final String _tmpTitle;
                  _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                  final String _tmpText;
                  _tmpText = _stmt.getText(_columnIndexOfText);
                  final String _tmpBigText;
                  _tmpBigText = _stmt.getText(_columnIndexOfBigText);
                  final String _tmpSubText;
                  _tmpSubText = _stmt.getText(_columnIndexOfSubText);
                  final String _tmpInfoText;
                  _tmpInfoText = _stmt.getText(_columnIndexOfInfoText);
                  final String _tmpSummaryText;
                  _tmpSummaryText = _stmt.getText(_columnIndexOfSummaryText);
                  final String _tmpTextLines;
                  _tmpTextLines = _stmt.getText(_columnIndexOfTextLines);
                  final String _tmpContentHash;
                  _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                  final long _tmpCapturedAt;
                  _tmpCapturedAt = _stmt.getLong(_columnIndexOfCapturedAt);
                  final String _tmpParseStatus;
                  _tmpParseStatus = _stmt.getText(_columnIndexOfParseStatus);
                  final String _tmpDirection;
                  _tmpDirection = _stmt.getText(_columnIndexOfDirection);
                  final long _tmpAmountMinor;
                  _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
                  final String _tmpCurrency;
                  _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
                  final String _tmpMerchant;
                  _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
                  final int _tmpConfidence;
                  _tmpConfidence = (int)_stmt.getLong(_columnIndexOfConfidence);
                  final String _tmpMediaPath;
                  _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath);
                  final String _tmpMediaMime;
                  _tmpMediaMime = _stmt.getText(_columnIndexOfMediaMime);
                  final String _tmpMediaState;
                  _tmpMediaState = _stmt.getText(_columnIndexOfMediaState);
                  final String _tmpMediaFingerprint;
                  _tmpMediaFingerprint = _stmt.getText(_columnIndexOfMediaFingerprint);
                  final String _tmpMediaFingerprintAlt;
                  _tmpMediaFingerprintAlt = _stmt.getText(_columnIndexOfMediaFingerprintAlt);
                  final String _tmpMediaOrigin;
                  _tmpMediaOrigin = _stmt.getText(_columnIndexOfMediaOrigin);
                  final String _tmpSourceEventId;
                  _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
                  final String _tmpArchiveKind;
                  _tmpArchiveKind = _stmt.getText(_columnIndexOfArchiveKind);
                  // This argument order must stay identical to the other two revision mappings in
                  // this class.
                  _result = new NotificationRevisionEntity(_tmpRevisionId,_tmpInstanceId,_tmpAccountId,_tmpTitle,_tmpText,_tmpBigText,_tmpSubText,_tmpInfoText,_tmpSummaryText,_tmpTextLines,_tmpContentHash,_tmpCapturedAt,_tmpParseStatus,_tmpDirection,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpConfidence,_tmpMediaPath,_tmpMediaMime,_tmpMediaState,_tmpMediaFingerprint,_tmpMediaFingerprintAlt,_tmpMediaOrigin,_tmpSourceEventId,_tmpArchiveKind);
               } else {
                  // The instance has no revisions in this account, so null is returned.
                  _result = null;
               }
               return _result;
            } finally {
               _stmt.close();
            }
         }
         // Kind 2 counts the revisions that the instance in $key has within the account. The count
         // is returned boxed as an Integer.
         case 2: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // COUNT(*) without GROUP BY always yields one row, even when nothing matches. As a
            // result, an instance with no revisions gives 0 from that row rather than taking the
            // else branch.
            final String _sql = "SELECT COUNT(*) FROM notification_revisions WHERE accountId = ? AND instanceId = ?";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               final int _result;
               if (_stmt.step()) {
                  // The single unnamed result column is read at position 0, because result columns
                  // are numbered from 0 while parameters start at 1. The long count is narrowed to
                  // int.
                  _result = (int)_stmt.getLong(0);
               } else {
                  // This is a fallback in case no row comes back at all; it reports 0, the same as
                  // an empty count.
                  _result = 0;
               }
               // The int is autoboxed to Integer, because invoke's return type is Object.
               return _result;
            } finally {
               _stmt.close();
            }
         }
         // Kind 3 deletes the instance named by $key, but only when no revision refers to it. It
         // then returns the change count read from the connection.
         case 3: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // The subquery counts revisions by instanceId alone, without the accountId condition
            // the outer DELETE applies. For example, if the instance has one revision, the
            // condition becomes 1 = 0 and no row is deleted.
            final String _sql = "DELETE FROM notification_instances WHERE accountId = ? AND instanceId = ? AND (SELECT COUNT(*) FROM notification_revisions WHERE instanceId = ?) = 0";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               _argIndex = 3;
               // Position 3 feeds the subquery's instanceId, so the key appears twice. The account
               // id is bound only for the outer WHERE clause.
               _stmt.bindString(_argIndex, this.$key);
               // A DELETE produces no rows, so the boolean from step is ignored. This one call is
               // what executes the statement.
               _stmt.step();
               // The count is read from the connection before the finally block closes the
               // statement. The result of kind 3 is whatever ChangeCounts.totalChangedRows reports
               // at this point.
               return ChangeCounts.totalChangedRows(_connection);
            } finally {
               _stmt.close();
            }
         }
         // Kind 4 deletes the account's rule whose ruleId equals $key and returns the change count
         // in the same way as kind 3. Unlike kind 3, it has no subquery guard.
         case 4: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            final String _sql = "DELETE FROM notification_rules WHERE accountId = ? AND ruleId = ?";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               // A single step executes the delete. Any row matching both account and rule id is
               // removed.
               _stmt.step();
               return ChangeCounts.totalChangedRows(_connection);
            } finally {
               _stmt.close();
            }
         }
         // Kind 5 returns only the instanceId of the account's newest revision for the source
         // event in $key, as a String. It returns null when there is no such revision.
         case 5: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // The query selects one column instead of *, so no name lookups are needed, and the
            // value is read at position 0.
            final String _sql = "SELECT instanceId FROM notification_revisions WHERE accountId = ? AND sourceEventId = ? ORDER BY capturedAt DESC LIMIT 1";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               // The && short-circuits: when step finds no row, isNull and getText are never
               // called and null is returned. A row whose instanceId is NULL also gives null, so a
               // caller cannot tell those two cases apart.
               return _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null;
            } finally {
               _stmt.close();
            }
         }
         // Kind 6 fetches the instance with id $key whatever its status. Kind 0, by contrast,
         // accepts only 'active' rows found through the identity key.
         case 6: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // There is no LIMIT or ORDER BY. Only the first row is stepped, so any further rows
            // would be ignored.
            final String _sql = "SELECT * FROM notification_instances WHERE accountId = ? AND instanceId = ?";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               // These are the same twenty-four columns as in kind 0, in the same order, so the
               // two mappings must change together.
               final int _columnIndexOfInstanceId = ColumnIndexes.indexOf(_stmt, "instanceId");
               final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
               final int _columnIndexOfIdentityKey = ColumnIndexes.indexOf(_stmt, "identityKey");
               final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
               final int _columnIndexOfSourceType = ColumnIndexes.indexOf(_stmt, "sourceType");
               final int _columnIndexOfNotificationKey = ColumnIndexes.indexOf(_stmt, "notificationKey");
               final int _columnIndexOfNotificationId = ColumnIndexes.indexOf(_stmt, "notificationId");
               final int _columnIndexOfTag = ColumnIndexes.indexOf(_stmt, "tag");
               final int _columnIndexOfGroupKey = ColumnIndexes.indexOf(_stmt, "groupKey");
               final int _columnIndexOfChannelId = ColumnIndexes.indexOf(_stmt, "channelId");
               final int _columnIndexOfPostTime = ColumnIndexes.indexOf(_stmt, "postTime");
               final int _columnIndexOfFirstSeenAt = ColumnIndexes.indexOf(_stmt, "firstSeenAt");
               final int _columnIndexOfLastSeenAt = ColumnIndexes.indexOf(_stmt, "lastSeenAt");
               final int _columnIndexOfRemovedAt = ColumnIndexes.indexOf(_stmt, "removedAt");
               final int _columnIndexOfStatus = ColumnIndexes.indexOf(_stmt, "status");
               final int _columnIndexOfRevisionCount = ColumnIndexes.indexOf(_stmt, "revisionCount");
               final int _columnIndexOfLatestRevisionId = ColumnIndexes.indexOf(_stmt, "latestRevisionId");
               final int _columnIndexOfIsGroup = ColumnIndexes.indexOf(_stmt, "isGroup");
               final int _columnIndexOfIsGroupSummary = ColumnIndexes.indexOf(_stmt, "isGroupSummary");
               final int _columnIndexOfFinanceLinked = ColumnIndexes.indexOf(_stmt, "financeLinked");
               final int _columnIndexOfFinanceState = ColumnIndexes.indexOf(_stmt, "financeState");
               final int _columnIndexOfFinanceTransactionId = ColumnIndexes.indexOf(_stmt, "financeTransactionId");
               final int _columnIndexOfPinned = ColumnIndexes.indexOf(_stmt, "pinned");
               final int _columnIndexOfPinnedAt = ColumnIndexes.indexOf(_stmt, "pinnedAt");
               final NotificationInstanceEntity _result;
               if (_stmt.step()) {
                  final String _tmpInstanceId;
                  _tmpInstanceId = _stmt.getText(_columnIndexOfInstanceId);
                  final String _tmpAccountId;
                  _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                  final String _tmpIdentityKey;
                  _tmpIdentityKey = _stmt.getText(_columnIndexOfIdentityKey);
                  final String _tmpSourcePackage;
                  _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
                  final String _tmpSourceType;
                  _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
                  final String _tmpNotificationKey;
                  _tmpNotificationKey = _stmt.getText(_columnIndexOfNotificationKey);
                  final int _tmpNotificationId;
                  _tmpNotificationId = (int)_stmt.getLong(_columnIndexOfNotificationId);
                  final String _tmpTag;
                  _tmpTag = _stmt.getText(_columnIndexOfTag);
                  final String _tmpGroupKey;
                  _tmpGroupKey = _stmt.getText(_columnIndexOfGroupKey);
                  final String _tmpChannelId;
                  _tmpChannelId = _stmt.getText(_columnIndexOfChannelId);
                  final long _tmpPostTime;
                  _tmpPostTime = _stmt.getLong(_columnIndexOfPostTime);
                  final long _tmpFirstSeenAt;
                  _tmpFirstSeenAt = _stmt.getLong(_columnIndexOfFirstSeenAt);
                  final long _tmpLastSeenAt;
                  _tmpLastSeenAt = _stmt.getLong(_columnIndexOfLastSeenAt);
                  final long _tmpRemovedAt;
                  _tmpRemovedAt = _stmt.getLong(_columnIndexOfRemovedAt);
                  final String _tmpStatus;
                  _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                  final int _tmpRevisionCount;
                  _tmpRevisionCount = (int)_stmt.getLong(_columnIndexOfRevisionCount);
                  final String _tmpLatestRevisionId;
                  _tmpLatestRevisionId = _stmt.getText(_columnIndexOfLatestRevisionId);
                  final int _tmpIsGroup;
                  _tmpIsGroup = (int)_stmt.getLong(_columnIndexOfIsGroup);
                  final int _tmpIsGroupSummary;
                  _tmpIsGroupSummary = (int)_stmt.getLong(_columnIndexOfIsGroupSummary);
                  final int _tmpFinanceLinked;
                  _tmpFinanceLinked = (int)_stmt.getLong(_columnIndexOfFinanceLinked);
                  final String _tmpFinanceState;
                  _tmpFinanceState = _stmt.getText(_columnIndexOfFinanceState);
                  final String _tmpFinanceTransactionId;
                  _tmpFinanceTransactionId = _stmt.getText(_columnIndexOfFinanceTransactionId);
                  final int _tmpPinned;
                  _tmpPinned = (int)_stmt.getLong(_columnIndexOfPinned);
                  final long _tmpPinnedAt;
                  _tmpPinnedAt = _stmt.getLong(_columnIndexOfPinnedAt);
                  // The constructor call is the same as in kind 0, and its positional arguments
                  // follow the read order above.
                  _result = new NotificationInstanceEntity(_tmpInstanceId,_tmpAccountId,_tmpIdentityKey,_tmpSourcePackage,_tmpSourceType,_tmpNotificationKey,_tmpNotificationId,_tmpTag,_tmpGroupKey,_tmpChannelId,_tmpPostTime,_tmpFirstSeenAt,_tmpLastSeenAt,_tmpRemovedAt,_tmpStatus,_tmpRevisionCount,_tmpLatestRevisionId,_tmpIsGroup,_tmpIsGroupSummary,_tmpFinanceLinked,_tmpFinanceState,_tmpFinanceTransactionId,_tmpPinned,_tmpPinnedAt);
               } else {
                  // No instance with that id belongs to the account.
                  _result = null;
               }
               return _result;
            } finally {
               _stmt.close();
            }
         }
         // Kind 7 returns the earliest revision for the source event in $key, or null. Kind 5
         // sorts the same rows the other way and returns just the instance id.
         case 7: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // ASC with LIMIT 1 gives the oldest capture. Unlike kind 1 there is no second sort
            // key, so two revisions captured at the same time leave the choice to the database.
            final String _sql = "SELECT * FROM notification_revisions WHERE accountId = ? AND sourceEventId = ? ORDER BY capturedAt ASC LIMIT 1";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               final int _columnIndexOfRevisionId = ColumnIndexes.indexOf(_stmt, "revisionId");
               final int _columnIndexOfInstanceId = ColumnIndexes.indexOf(_stmt, "instanceId");
               final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
               final int _columnIndexOfTitle = ColumnIndexes.indexOf(_stmt, "title");
               final int _columnIndexOfText = ColumnIndexes.indexOf(_stmt, "text");
               final int _columnIndexOfBigText = ColumnIndexes.indexOf(_stmt, "bigText");
               final int _columnIndexOfSubText = ColumnIndexes.indexOf(_stmt, "subText");
               final int _columnIndexOfInfoText = ColumnIndexes.indexOf(_stmt, "infoText");
               final int _columnIndexOfSummaryText = ColumnIndexes.indexOf(_stmt, "summaryText");
               final int _columnIndexOfTextLines = ColumnIndexes.indexOf(_stmt, "textLines");
               final int _columnIndexOfContentHash = ColumnIndexes.indexOf(_stmt, "contentHash");
               final int _columnIndexOfCapturedAt = ColumnIndexes.indexOf(_stmt, "capturedAt");
               final int _columnIndexOfParseStatus = ColumnIndexes.indexOf(_stmt, "parseStatus");
               final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
               final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
               final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
               final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
               final int _columnIndexOfConfidence = ColumnIndexes.indexOf(_stmt, "confidence");
               final int _columnIndexOfMediaPath = ColumnIndexes.indexOf(_stmt, "mediaPath");
               final int _columnIndexOfMediaMime = ColumnIndexes.indexOf(_stmt, "mediaMime");
               final int _columnIndexOfMediaState = ColumnIndexes.indexOf(_stmt, "mediaState");
               final int _columnIndexOfMediaFingerprint = ColumnIndexes.indexOf(_stmt, "mediaFingerprint");
               final int _columnIndexOfMediaFingerprintAlt = ColumnIndexes.indexOf(_stmt, "mediaFingerprintAlt");
               final int _columnIndexOfMediaOrigin = ColumnIndexes.indexOf(_stmt, "mediaOrigin");
               final int _columnIndexOfSourceEventId = ColumnIndexes.indexOf(_stmt, "sourceEventId");
               final int _columnIndexOfArchiveKind = ColumnIndexes.indexOf(_stmt, "archiveKind");
               final NotificationRevisionEntity _result;
               if (_stmt.step()) {
                  final String _tmpRevisionId;
                  _tmpRevisionId = _stmt.getText(_columnIndexOfRevisionId);
                  final String _tmpInstanceId;
                  _tmpInstanceId = _stmt.getText(_columnIndexOfInstanceId);
                  final String _tmpAccountId;
                  _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                  final String _tmpTitle;
                  _tmpTitle = _stmt.getText(_columnIndexOfTitle);
                  final String _tmpText;
                  _tmpText = _stmt.getText(_columnIndexOfText);
                  final String _tmpBigText;
                  _tmpBigText = _stmt.getText(_columnIndexOfBigText);
                  final String _tmpSubText;
                  _tmpSubText = _stmt.getText(_columnIndexOfSubText);
                  final String _tmpInfoText;
                  _tmpInfoText = _stmt.getText(_columnIndexOfInfoText);
                  final String _tmpSummaryText;
                  _tmpSummaryText = _stmt.getText(_columnIndexOfSummaryText);
                  final String _tmpTextLines;
                  _tmpTextLines = _stmt.getText(_columnIndexOfTextLines);
                  final String _tmpContentHash;
                  _tmpContentHash = _stmt.getText(_columnIndexOfContentHash);
                  final long _tmpCapturedAt;
                  _tmpCapturedAt = _stmt.getLong(_columnIndexOfCapturedAt);
                  final String _tmpParseStatus;
                  _tmpParseStatus = _stmt.getText(_columnIndexOfParseStatus);
                  final String _tmpDirection;
                  _tmpDirection = _stmt.getText(_columnIndexOfDirection);
                  final long _tmpAmountMinor;
                  _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
                  final String _tmpCurrency;
                  _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
                  final String _tmpMerchant;
                  _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
                  final int _tmpConfidence;
                  _tmpConfidence = (int)_stmt.getLong(_columnIndexOfConfidence);
                  final String _tmpMediaPath;
                  _tmpMediaPath = _stmt.getText(_columnIndexOfMediaPath);
                  final String _tmpMediaMime;
                  _tmpMediaMime = _stmt.getText(_columnIndexOfMediaMime);
                  final String _tmpMediaState;
                  _tmpMediaState = _stmt.getText(_columnIndexOfMediaState);
                  final String _tmpMediaFingerprint;
                  _tmpMediaFingerprint = _stmt.getText(_columnIndexOfMediaFingerprint);
                  final String _tmpMediaFingerprintAlt;
                  _tmpMediaFingerprintAlt = _stmt.getText(_columnIndexOfMediaFingerprintAlt);
                  final String _tmpMediaOrigin;
                  _tmpMediaOrigin = _stmt.getText(_columnIndexOfMediaOrigin);
                  final String _tmpSourceEventId;
                  _tmpSourceEventId = _stmt.getText(_columnIndexOfSourceEventId);
                  final String _tmpArchiveKind;
                  _tmpArchiveKind = _stmt.getText(_columnIndexOfArchiveKind);
                  // This argument order matches kind 1 and the fingerprint finder.
                  _result = new NotificationRevisionEntity(_tmpRevisionId,_tmpInstanceId,_tmpAccountId,_tmpTitle,_tmpText,_tmpBigText,_tmpSubText,_tmpInfoText,_tmpSummaryText,_tmpTextLines,_tmpContentHash,_tmpCapturedAt,_tmpParseStatus,_tmpDirection,_tmpAmountMinor,_tmpCurrency,_tmpMerchant,_tmpConfidence,_tmpMediaPath,_tmpMediaMime,_tmpMediaState,_tmpMediaFingerprint,_tmpMediaFingerprintAlt,_tmpMediaOrigin,_tmpSourceEventId,_tmpArchiveKind);
               } else {
                  // No revision of the account carries this source event id.
                  _result = null;
               }
               return _result;
            } finally {
               _stmt.close();
            }
         }
         // Kinds 8 to 15 pass the cast connection to the private finders above. Each finder
         // prepares and closes its own statement, and its result is returned unchanged.
         case 8:
            return findRevisionByFingerprint((DatabaseConnection) p1);
         case 9:
            return findCandidateById((DatabaseConnection) p1);
         case 10:
            return findCandidateByRecognitionId((DatabaseConnection) p1);
         case 11:
            return findRecognitionBySourceEventId((DatabaseConnection) p1);
         case 12:
            // Kind 12 is the only kind that returns a List. Its caller casts to
            // List<PaymentTicketEntity>, while the neighbouring kinds give single entities or
            // null.
            return listTicketsByRecognitionId((DatabaseConnection) p1);
         case 13:
            return findRecognitionByUploadEventId((DatabaseConnection) p1);
         case 14:
            // Kind 14 is the only lookup that interprets $key as a source package name.
            return findActiveTicketByPackage((DatabaseConnection) p1);
         case 15:
            return findRecognitionById((DatabaseConnection) p1);
         // Every kind not handled above looks up the account's local payment booking whose eventId
         // equals $key, or returns null. That includes 16 and higher as well as negative values.
         default: {
            final DatabaseConnection _connection = (DatabaseConnection) p1;
            // There is no LIMIT, but only the first row is read before the statement is closed.
            final String _sql = "SELECT * FROM local_payment_bookings WHERE accountId = ? AND eventId = ?";
            final DatabaseStatement _stmt = _connection.prepare(_sql);
            try {
               int _argIndex = 1;
               _stmt.bindString(_argIndex, this.$accountId);
               _argIndex = 2;
               _stmt.bindString(_argIndex, this.$key);
               // Fourteen names are resolved here, one for each argument of
               // LocalPaymentBookingEntity.
               final int _columnIndexOfAccountId = ColumnIndexes.indexOf(_stmt, "accountId");
               final int _columnIndexOfEventId = ColumnIndexes.indexOf(_stmt, "eventId");
               final int _columnIndexOfRecognitionId = ColumnIndexes.indexOf(_stmt, "recognitionId");
               final int _columnIndexOfTransactionId = ColumnIndexes.indexOf(_stmt, "transactionId");
               final int _columnIndexOfAmountMinor = ColumnIndexes.indexOf(_stmt, "amountMinor");
               final int _columnIndexOfDirection = ColumnIndexes.indexOf(_stmt, "direction");
               final int _columnIndexOfCurrency = ColumnIndexes.indexOf(_stmt, "currency");
               final int _columnIndexOfMerchant = ColumnIndexes.indexOf(_stmt, "merchant");
               final int _columnIndexOfOccurredAtMs = ColumnIndexes.indexOf(_stmt, "occurredAtMs");
               final int _columnIndexOfSourcePackage = ColumnIndexes.indexOf(_stmt, "sourcePackage");
               final int _columnIndexOfPaymentChannel = ColumnIndexes.indexOf(_stmt, "paymentChannel");
               final int _columnIndexOfProviderReference = ColumnIndexes.indexOf(_stmt, "providerReference");
               final int _columnIndexOfSyncState = ColumnIndexes.indexOf(_stmt, "syncState");
               final int _columnIndexOfCreatedAtMs = ColumnIndexes.indexOf(_stmt, "createdAtMs");
               final LocalPaymentBookingEntity _result;
               // One step decides between building a booking and returning null.
               if (_stmt.step()) {
                  final String _tmpAccountId;
                  _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
                  final String _tmpEventId;
                  _tmpEventId = _stmt.getText(_columnIndexOfEventId);
                  final String _tmpRecognitionId;
                  _tmpRecognitionId = _stmt.getText(_columnIndexOfRecognitionId);
                  final String _tmpTransactionId;
                  _tmpTransactionId = _stmt.getText(_columnIndexOfTransactionId);
                  final long _tmpAmountMinor;
                  _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor);
                  final String _tmpDirection;
                  _tmpDirection = _stmt.getText(_columnIndexOfDirection);
                  final String _tmpCurrency;
                  _tmpCurrency = _stmt.getText(_columnIndexOfCurrency);
                  final String _tmpMerchant;
                  _tmpMerchant = _stmt.getText(_columnIndexOfMerchant);
                  final long _tmpOccurredAtMs;
                  _tmpOccurredAtMs = _stmt.getLong(_columnIndexOfOccurredAtMs);
                  final String _tmpSourcePackage;
                  _tmpSourcePackage = _stmt.getText(_columnIndexOfSourcePackage);
                  final String _tmpPaymentChannel;
                  _tmpPaymentChannel = _stmt.getText(_columnIndexOfPaymentChannel);
                  final String _tmpProviderReference;
                  _tmpProviderReference = _stmt.getText(_columnIndexOfProviderReference);
                  final String _tmpSyncState;
                  _tmpSyncState = _stmt.getText(_columnIndexOfSyncState);
                  final long _tmpCreatedAtMs;
                  _tmpCreatedAtMs = _stmt.getLong(_columnIndexOfCreatedAtMs);
                  // The arguments follow the read order, with accountId and eventId first. Most of
                  // them are Strings, so swapping two would compile but would store values in the
                  // wrong fields.
                  _result = new LocalPaymentBookingEntity(_tmpAccountId,_tmpEventId,_tmpRecognitionId,_tmpTransactionId,_tmpAmountMinor,_tmpDirection,_tmpCurrency,_tmpMerchant,_tmpOccurredAtMs,_tmpSourcePackage,_tmpPaymentChannel,_tmpProviderReference,_tmpSyncState,_tmpCreatedAtMs);
               } else {
                  // No booking with that event id exists for the account.
                  _result = null;
               }
               // Like every branch, this return is followed by the finally block, which closes the
               // statement.
               return _result;
            } finally {
               _stmt.close();
            }
         }
      }
   }
}
