/*
 * Room insert adapter that writes one of twenty-one tables, chosen by the kind given to the
 * constructor: currency caches and decisions, notification instances, revisions, policies, rules
 * and settings, and payment bookings, recognitions, tickets, candidates, reconciliations, aliases
 * and supersessions. Room takes the INSERT text from createQuery and calls bind to fill its
 * placeholders for each entity. Both methods switch on the same kind, so each case's bind
 * positions must line up with the column list of the matching query. Kinds 0 to 19 have their own
 * cases, and any other value goes to the booking-supersession table in both methods.
 */
package unnamed;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import uk.ralnetec.app.finance.CachedCurrencyPreferences;
import uk.ralnetec.app.finance.CachedCurrencyRate;
import uk.ralnetec.app.finance.CachedCurrencyReference;
import uk.ralnetec.app.finance.CachedCurrencyRoles;
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit;
import uk.ralnetec.app.finance.ManualCurrencyDecision;
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity;
import uk.ralnetec.app.task21.store.NotificationAppPolicyEntity;
import uk.ralnetec.app.task21.store.NotificationInstanceEntity;
import uk.ralnetec.app.task21.store.NotificationRevisionEntity;
import uk.ralnetec.app.task21.store.NotificationRuleEntity;
import uk.ralnetec.app.task21.store.NotificationSettingsEntity;
import uk.ralnetec.app.task21.store.PaymentBookingSupersessionEntity;
import uk.ralnetec.app.task21.store.PaymentCandidateEntity;
import uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity;
import uk.ralnetec.app.task21.store.PaymentEventAliasEntity;
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity;
import uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity;
import uk.ralnetec.app.task21.store.PaymentReconciliationEntity;
import uk.ralnetec.app.task21.store.PaymentTicketEntity;
import uk.ralnetec.app.task21.store.PaymentUserDecisionEntity;

public final class CurrencyAndNotificationBinder
        extends EntityInsertAdapter {
    // Selects the entity type and table this adapter inserts into
    public final int kind;

    /**
     * Kind is fixed for the adapter's lifetime, so one instance only ever writes one table, and
     * each entity type needs its own instance.
     */
    public CurrencyAndNotificationBinder(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * Binds each field of the entity to its 1-based placeholder position, in the same order as the
     * columns listed by createQuery for this kind. The cast at the top of each case throws
     * ClassCastException before anything is bound if the object is not the entity type for this
     * kind.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object value) {
        switch (this.kind) {
            case 0: {
                // Four values for source_currency_units, whose insert uses OR IGNORE, so a row
                // that conflicts with a stored one is dropped without error and the stored unit
                // stays.
                CachedSourceCurrencyUnit unit = (CachedSourceCurrencyUnit) value;
                statement.bindText(1, unit.getAccountId());
                statement.bindText(2, unit.getSourceEventId());
                statement.bindText(3, unit.getCurrency());
                statement.bindLong(4, unit.getAmountExponent());
                return;
            }
            case 1: {
                // Manual decisions use OR REPLACE, so a decision that collides with a stored row
                // on a unique key deletes that row and takes its place; a later confirmation
                // therefore overwrites an earlier one.
                ManualCurrencyDecision decision = (ManualCurrencyDecision) value;
                statement.bindText(1, decision.getAccountId());
                statement.bindText(2, decision.getRecognitionId());
                statement.bindText(3, decision.getCurrency());
                statement.bindLong(4, decision.getConfirmedAtMs());
                return;
            }
            case 2: {
                // Only an id and the JSON snapshot are stored; the JSON is bound as plain text
                // without parsing, and OR IGNORE keeps whichever snapshot was stored first under a
                // conflicting key.
                CachedCurrencyRate rate = (CachedCurrencyRate) value;
                statement.bindText(1, rate.getId());
                statement.bindText(2, rate.getSnapshotJson());
                return;
            }
            case 3: {
                // Eight values for fx_references: revision, originalMinor and convertedMinor go in
                // as integers, everything else as text, in the column order of the matching query.
                CachedCurrencyReference reference = (CachedCurrencyReference) value;
                statement.bindText(1, reference.getAccountId());
                statement.bindText(2, reference.getTransactionId());
                statement.bindLong(3, reference.getRevision());
                statement.bindText(4, reference.getQuote());
                statement.bindText(5, reference.getRateId());
                statement.bindText(6, reference.getOriginalCurrency());
                statement.bindLong(7, reference.getOriginalMinor());
                statement.bindLong(8, reference.getConvertedMinor());
                return;
            }
            case 4: {
                CachedCurrencyPreferences preferences = (CachedCurrencyPreferences) value;
                statement.bindText(1, preferences.getAccountId());
                statement.bindText(2, preferences.getAccountCurrency());
                statement.bindText(3, preferences.getDisplayCurrency());
                // defaultCurrency is the one field in this method that is checked for null before
                // binding. A null default puts SQL NULL at position 4 through bindNull, while a
                // value such as "EUR" is bound as that string.
                String defaultCurrency = preferences.getDefaultCurrency();
                if (defaultCurrency == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, defaultCurrency);
                }
                statement.bindLong(5, preferences.getRevision());
                return;
            }
            case 5: {
                // Role evidence goes in with OR IGNORE, so the first rolesJson captured under a
                // conflicting key is kept and later inserts are dropped.
                CachedCurrencyRoles roles = (CachedCurrencyRoles) value;
                statement.bindText(1, roles.getAccountId());
                statement.bindText(2, roles.getSourceEventId());
                statement.bindText(3, roles.getRolesJson());
                statement.bindLong(4, roles.getCapturedAtMs());
                return;
            }
            case 6: {
                // Twenty-four values for notification_instances. Its query uses OR ABORT, so an
                // instance that conflicts with an existing row makes the insert fail with a
                // constraint error instead of overwriting the row.
                NotificationInstanceEntity entity = (NotificationInstanceEntity) value;
                statement.bindText(1, entity.getInstanceId());
                statement.bindText(2, entity.getAccountId());
                statement.bindText(3, entity.getIdentityKey());
                statement.bindText(4, entity.getSourcePackage());
                statement.bindText(5, entity.getSourceType());
                statement.bindText(6, entity.getNotificationKey());
                statement.bindLong(7, entity.getNotificationId());
                statement.bindText(8, entity.getTag());
                statement.bindText(9, entity.getGroupKey());
                statement.bindText(10, entity.getChannelId());
                statement.bindLong(11, entity.getPostTime());
                statement.bindLong(12, entity.getFirstSeenAt());
                statement.bindLong(13, entity.getLastSeenAt());
                statement.bindLong(14, entity.getRemovedAt());
                statement.bindText(15, entity.getStatus());
                statement.bindLong(16, entity.getRevisionCount());
                statement.bindText(17, entity.getLatestRevisionId());
                // isGroup, isGroupSummary, financeLinked and pinned already come back as numbers,
                // since bindLong takes a long, so no boolean-to-1/0 mapping is needed here, unlike
                // case 12.
                statement.bindLong(18, entity.isGroup());
                statement.bindLong(19, entity.isGroupSummary());
                statement.bindLong(20, entity.getFinanceLinked());
                statement.bindText(21, entity.getFinanceState());
                statement.bindText(22, entity.getFinanceTransactionId());
                statement.bindLong(23, entity.getPinned());
                statement.bindLong(24, entity.getPinnedAt());
                return;
            }
            case 7: {
                // Revisions also use OR ABORT. Positions 1 to 3 hold the revision, instance and
                // account ids, followed by the captured text fields, parse results, media details,
                // source event and archive kind, twenty-six in all.
                NotificationRevisionEntity entity = (NotificationRevisionEntity) value;
                statement.bindText(1, entity.getRevisionId());
                statement.bindText(2, entity.getInstanceId());
                statement.bindText(3, entity.getAccountId());
                statement.bindText(4, entity.getTitle());
                statement.bindText(5, entity.getText());
                statement.bindText(6, entity.getBigText());
                statement.bindText(7, entity.getSubText());
                statement.bindText(8, entity.getInfoText());
                statement.bindText(9, entity.getSummaryText());
                // textLines is a single String here, so it fills one column however many lines the
                // notification had.
                statement.bindText(10, entity.getTextLines());
                statement.bindText(11, entity.getContentHash());
                statement.bindLong(12, entity.getCapturedAt());
                statement.bindText(13, entity.getParseStatus());
                statement.bindText(14, entity.getDirection());
                statement.bindLong(15, entity.getAmountMinor());
                statement.bindText(16, entity.getCurrency());
                statement.bindText(17, entity.getMerchant());
                statement.bindLong(18, entity.getConfidence());
                statement.bindText(19, entity.getMediaPath());
                statement.bindText(20, entity.getMediaMime());
                statement.bindText(21, entity.getMediaState());
                statement.bindText(22, entity.getMediaFingerprint());
                statement.bindText(23, entity.getMediaFingerprintAlt());
                statement.bindText(24, entity.getMediaOrigin());
                statement.bindText(25, entity.getSourceEventId());
                statement.bindText(26, entity.getArchiveKind());
                return;
            }
            case 8: {
                // App policies are replaced on conflict, so saving a policy for a key that is
                // already stored overwrites its enabled value and updatedAt.
                NotificationAppPolicyEntity entity = (NotificationAppPolicyEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getSourcePackage());
                statement.bindLong(3, entity.getEnabled());
                statement.bindLong(4, entity.getUpdatedAt());
                return;
            }
            case 9: {
                // Rules are also replaced on conflict. The include and exclude keyword lists are
                // each bound as one text value, and enabled and matchAll are numeric flags.
                NotificationRuleEntity entity = (NotificationRuleEntity) value;
                statement.bindText(1, entity.getRuleId());
                statement.bindText(2, entity.getAccountId());
                statement.bindText(3, entity.getName());
                statement.bindLong(4, entity.getEnabled());
                statement.bindText(5, entity.getAppScope());
                statement.bindText(6, entity.getIncludeKeywords());
                statement.bindText(7, entity.getExcludeKeywords());
                statement.bindLong(8, entity.getMatchAll());
                statement.bindLong(9, entity.getUpdatedAt());
                return;
            }
            case 10: {
                // Settings are replaced on conflict, so the latest retentionDays, migration state
                // and imported count overwrite the stored row for a conflicting key.
                NotificationSettingsEntity entity = (NotificationSettingsEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindLong(2, entity.getRetentionDays());
                statement.bindText(3, entity.getLegacyMigrationState());
                statement.bindLong(4, entity.getLegacyImportedCount());
                statement.bindLong(5, entity.getUpdatedAt());
                return;
            }
            case 11: {
                // Local bookings use OR IGNORE, so when a booking conflicts with a stored one, the
                // stored row, including its syncState, is kept and these values are discarded.
                LocalPaymentBookingEntity entity = (LocalPaymentBookingEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getEventId());
                statement.bindText(3, entity.getRecognitionId());
                statement.bindText(4, entity.getTransactionId());
                statement.bindLong(5, entity.getAmountMinor());
                statement.bindText(6, entity.getDirection());
                statement.bindText(7, entity.getCurrency());
                statement.bindText(8, entity.getMerchant());
                statement.bindLong(9, entity.getOccurredAtMs());
                statement.bindText(10, entity.getSourcePackage());
                statement.bindText(11, entity.getPaymentChannel());
                statement.bindText(12, entity.getProviderReference());
                statement.bindText(13, entity.getSyncState());
                statement.bindLong(14, entity.getCreatedAtMs());
                return;
            }
            case 12: {
                // Twenty-nine values, the widest insert in this adapter, for payment_recognitions
                // with OR REPLACE. A conflicting recognition row is deleted and rewritten in full
                // from this entity.
                PaymentRecognitionEntity entity = (PaymentRecognitionEntity) value;
                statement.bindText(1, entity.getRecognitionId());
                statement.bindText(2, entity.getAccountId());
                statement.bindText(3, entity.getState());
                statement.bindLong(4, entity.getNotificationId());
                statement.bindText(5, entity.getSourcePackage());
                statement.bindText(6, entity.getSourceType());
                statement.bindText(7, entity.getSourceEventId());
                statement.bindText(8, entity.getUploadEventId());
                statement.bindText(9, entity.getPaymentChannel());
                statement.bindLong(10, entity.getAmountMinor());
                statement.bindLong(11, entity.getHasAmount());
                statement.bindText(12, entity.getCurrency());
                statement.bindText(13, entity.getDirection());
                statement.bindText(14, entity.getMerchant());
                statement.bindText(15, entity.getProviderReference());
                statement.bindLong(16, entity.getCreatedAtMs());
                statement.bindLong(17, entity.getUpdatedAtMs());
                statement.bindLong(18, entity.getCompletionConfirmed());
                statement.bindLong(19, entity.getSourceUid());
                statement.bindText(20, entity.getIdentityReviewReason());
                statement.bindText(21, entity.getFinancialPhase());
                statement.bindText(22, entity.getLifecycleReference());
                statement.bindText(23, entity.getReferenceNamespace());
                statement.bindText(24, entity.getCurrencyEvidence());
                // These two getters return booleans, which bindLong cannot take, so they are
                // mapped to 1 for true and 0 for false. A recognition that needs currency review
                // stores 1 at position 25.
                statement.bindLong(25, (long) (entity.getCurrencyReviewRequired() ? 1 : 0));
                statement.bindText(26, entity.getCurrencyDecisionSource());
                statement.bindLong(27, (long) (entity.getCurrencyReviewNotified() ? 1 : 0));
                statement.bindText(28, entity.getLifecycleOperation());
                statement.bindLong(29, entity.getLifecycleRevision());
                return;
            }
            case 13: {
                // Event aliases use OR IGNORE, so an alias that conflicts with a stored one leaves
                // the stored recognitionId in place.
                PaymentEventAliasEntity entity = (PaymentEventAliasEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getSourceEventId());
                statement.bindText(3, entity.getRecognitionId());
                return;
            }
            case 14: {
                // Twenty-five values for payment_tickets. Each numeric hint or enrichment is
                // paired with a has flag: amountHintMinor at 7 with hasAmountHint at 8, and
                // enrichedAmountMinor at 14 with hasEnrichedAmount at 15. The amount column is
                // then read only when its flag says it is set.
                PaymentTicketEntity entity = (PaymentTicketEntity) value;
                statement.bindText(1, entity.getTicketId());
                statement.bindText(2, entity.getAccountId());
                statement.bindText(3, entity.getRecognitionId());
                statement.bindText(4, entity.getSourcePackage());
                statement.bindText(5, entity.getSourceEventId());
                statement.bindText(6, entity.getPaymentChannel());
                statement.bindLong(7, entity.getAmountHintMinor());
                statement.bindLong(8, entity.getHasAmountHint());
                statement.bindText(9, entity.getMissingFields());
                statement.bindText(10, entity.getState());
                statement.bindLong(11, entity.getAttempts());
                statement.bindLong(12, entity.getCreatedAtMs());
                statement.bindLong(13, entity.getExpiresAtMs());
                statement.bindLong(14, entity.getEnrichedAmountMinor());
                statement.bindLong(15, entity.getHasEnrichedAmount());
                statement.bindText(16, entity.getEnrichedDirection());
                statement.bindText(17, entity.getEnrichedMerchant());
                statement.bindText(18, entity.getEnrichedProviderReference());
                statement.bindLong(19, entity.getEnrichedAtMs());
                statement.bindText(20, entity.getEnrichedCurrency());
                statement.bindLong(21, entity.getEnrichedCompletion());
                statement.bindText(22, entity.getEnrichedEvidenceSource());
                statement.bindLong(23, entity.getEnrichedSourceUncertain());
                statement.bindText(24, entity.getEnrichedAmountDecimal());
                statement.bindLong(25, entity.getScanAttempts());
                return;
            }
            case 15: {
                // Candidates store the recognised values next to user-edited copies, and each
                // numeric edit has its own has flag: editedAmountMinor at 14 with 15, and
                // editedOccurredAtMs at 19 with 20.
                PaymentCandidateEntity entity = (PaymentCandidateEntity) value;
                statement.bindText(1, entity.getCandidateId());
                statement.bindText(2, entity.getAccountId());
                statement.bindText(3, entity.getRecognitionId());
                statement.bindText(4, entity.getStatus());
                statement.bindLong(5, entity.getAmountMinor());
                statement.bindLong(6, entity.getHasAmount());
                statement.bindText(7, entity.getDirection());
                statement.bindText(8, entity.getCategory());
                statement.bindText(9, entity.getMerchant());
                statement.bindLong(10, entity.getOccurredAtMs());
                statement.bindText(11, entity.getChannel());
                statement.bindLong(12, entity.getConfidence());
                statement.bindText(13, entity.getReason());
                statement.bindLong(14, entity.getEditedAmountMinor());
                statement.bindLong(15, entity.getHasEditedAmount());
                statement.bindText(16, entity.getEditedDirection());
                statement.bindText(17, entity.getEditedCategory());
                statement.bindText(18, entity.getEditedMerchant());
                statement.bindLong(19, entity.getEditedOccurredAtMs());
                statement.bindLong(20, entity.getHasEditedOccurredAt());
                statement.bindText(21, entity.getEditedNote());
                statement.bindText(22, entity.getFinanceTransactionId());
                statement.bindLong(23, entity.getCreatedAtMs());
                statement.bindLong(24, entity.getUpdatedAtMs());
                return;
            }
            case 16: {
                // Reconciliation aliases map a source event to a canonical recognition with an
                // excluded flag and the operation that set it; OR REPLACE lets a newer operation
                // overwrite the mapping.
                PaymentReconciliationAliasEntity entity = (PaymentReconciliationAliasEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getSourceEventId());
                statement.bindText(3, entity.getCanonicalRecognitionId());
                statement.bindLong(4, entity.getExcluded());
                statement.bindText(5, entity.getOperationId());
                return;
            }
            case 17: {
                // Reconciliations keep the payload JSON with its digest and the before and result
                // JSON snapshots, all as text; OR REPLACE rewrites the whole row for a conflicting
                // key.
                PaymentReconciliationEntity entity = (PaymentReconciliationEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getOperationId());
                statement.bindText(3, entity.getPayloadDigest());
                statement.bindText(4, entity.getPayloadJson());
                statement.bindText(5, entity.getState());
                statement.bindText(6, entity.getReason());
                statement.bindText(7, entity.getBeforeJson());
                statement.bindText(8, entity.getResultJson());
                statement.bindLong(9, entity.getCreatedAtMs());
                statement.bindLong(10, entity.getUpdatedAtMs());
                return;
            }
            case 18: {
                // Twelve values for payment_effective_recognitions, replaced on conflict.
                // Lifecycle fields sit at 6 to 8 and the provider and namespace references at 9
                // and 10.
                PaymentEffectiveRecognitionEntity entity = (PaymentEffectiveRecognitionEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getRecognitionId());
                statement.bindText(3, entity.getCanonicalRecognitionId());
                statement.bindLong(4, entity.getAmountMinor());
                statement.bindText(5, entity.getFinancialPhase());
                statement.bindText(6, entity.getLifecycleOperation());
                statement.bindLong(7, entity.getLifecycleRevision());
                statement.bindText(8, entity.getLifecycleReference());
                statement.bindText(9, entity.getProviderReference());
                statement.bindText(10, entity.getReferenceNamespace());
                statement.bindText(11, entity.getOperationId());
                statement.bindLong(12, entity.getExcluded());
                return;
            }
            case 19: {
                // User decisions use OR IGNORE, so once a row exists for a conflicting key, later
                // decisions are dropped rather than overwriting the first.
                PaymentUserDecisionEntity entity = (PaymentUserDecisionEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getRecognitionId());
                statement.bindText(3, entity.getDecision());
                statement.bindLong(4, entity.getCreatedAtMs());
                return;
            }
            // Every kind outside 0 to 19, negatives included, lands here as a booking
            // supersession. createQuery's default returns the matching table, so both methods stay
            // in step for such kinds.
            default: {
                PaymentBookingSupersessionEntity entity = (PaymentBookingSupersessionEntity) value;
                statement.bindText(1, entity.getAccountId());
                statement.bindText(2, entity.getTransactionId());
                statement.bindText(3, entity.getCanonicalTransactionId());
                statement.bindText(4, entity.getOperationId());
                statement.bindText(5, entity.getOriginalBookingJson());
                statement.bindLong(6, entity.getCreatedAtMs());
                return;
            }
        }
    }

    /**
     * Returns the INSERT text for this kind, with one placeholder per value bound in bind. The
     * SQLite conflict clause differs by table: ABORT fails the statement for kinds 6, 7 and the
     * default; IGNORE skips the new row for 0, 2, 3, 5, 11, 13 and 19; REPLACE deletes the
     * conflicting row and inserts for the rest.
     */
    @Override
    public final String createQuery() {
        // Cases are listed from the highest kind down; their order does not change which label
        // matches.
        switch (this.kind) {
            // Although default appears first, it is taken only when no case label matches, that
            // is, for any kind outside 0 to 19.
            default: {
                return "INSERT OR ABORT INTO `payment_booking_supersessions` (`accountId`,`transactionId`,`canonicalTransactionId`,`operationId`,`originalBookingJson`,`createdAtMs`) VALUES (?,?,?,?,?,?)";
            }
            case 19: {
                return "INSERT OR IGNORE INTO `payment_user_decisions` (`accountId`,`recognitionId`,`decision`,`createdAtMs`) VALUES (?,?,?,?)";
            }
            case 18: {
                return "INSERT OR REPLACE INTO `payment_effective_recognitions` (`accountId`,`recognitionId`,`canonicalRecognitionId`,`amountMinor`,`financialPhase`,`lifecycleOperation`,`lifecycleRevision`,`lifecycleReference`,`providerReference`,`referenceNamespace`,`operationId`,`excluded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 17: {
                return "INSERT OR REPLACE INTO `payment_reconciliations` (`accountId`,`operationId`,`payloadDigest`,`payloadJson`,`state`,`reason`,`beforeJson`,`resultJson`,`createdAtMs`,`updatedAtMs`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
            case 16: {
                return "INSERT OR REPLACE INTO `payment_reconciliation_aliases` (`accountId`,`sourceEventId`,`canonicalRecognitionId`,`excluded`,`operationId`) VALUES (?,?,?,?,?)";
            }
            case 15: {
                return "INSERT OR REPLACE INTO `payment_candidates` (`candidateId`,`accountId`,`recognitionId`,`status`,`amountMinor`,`hasAmount`,`direction`,`category`,`merchant`,`occurredAtMs`,`channel`,`confidence`,`reason`,`editedAmountMinor`,`hasEditedAmount`,`editedDirection`,`editedCategory`,`editedMerchant`,`editedOccurredAtMs`,`hasEditedOccurredAt`,`editedNote`,`financeTransactionId`,`createdAtMs`,`updatedAtMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 14: {
                return "INSERT OR REPLACE INTO `payment_tickets` (`ticketId`,`accountId`,`recognitionId`,`sourcePackage`,`sourceEventId`,`paymentChannel`,`amountHintMinor`,`hasAmountHint`,`missingFields`,`state`,`attempts`,`createdAtMs`,`expiresAtMs`,`enrichedAmountMinor`,`hasEnrichedAmount`,`enrichedDirection`,`enrichedMerchant`,`enrichedProviderReference`,`enrichedAtMs`,`enrichedCurrency`,`enrichedCompletion`,`enrichedEvidenceSource`,`enrichedSourceUncertain`,`enrichedAmountDecimal`,`scanAttempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 13: {
                return "INSERT OR IGNORE INTO `payment_event_aliases` (`accountId`,`sourceEventId`,`recognitionId`) VALUES (?,?,?)";
            }
            case 12: {
                return "INSERT OR REPLACE INTO `payment_recognitions` (`recognitionId`,`accountId`,`state`,`notificationId`,`sourcePackage`,`sourceType`,`sourceEventId`,`uploadEventId`,`paymentChannel`,`amountMinor`,`hasAmount`,`currency`,`direction`,`merchant`,`providerReference`,`createdAtMs`,`updatedAtMs`,`completionConfirmed`,`sourceUid`,`identityReviewReason`,`financialPhase`,`lifecycleReference`,`referenceNamespace`,`currencyEvidence`,`currencyReviewRequired`,`currencyDecisionSource`,`currencyReviewNotified`,`lifecycleOperation`,`lifecycleRevision`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 11: {
                return "INSERT OR IGNORE INTO `local_payment_bookings` (`accountId`,`eventId`,`recognitionId`,`transactionId`,`amountMinor`,`direction`,`currency`,`merchant`,`occurredAtMs`,`sourcePackage`,`paymentChannel`,`providerReference`,`syncState`,`createdAtMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 10: {
                return "INSERT OR REPLACE INTO `notification_settings` (`accountId`,`retentionDays`,`legacyMigrationState`,`legacyImportedCount`,`updatedAt`) VALUES (?,?,?,?,?)";
            }
            case 9: {
                return "INSERT OR REPLACE INTO `notification_rules` (`ruleId`,`accountId`,`name`,`enabled`,`appScope`,`includeKeywords`,`excludeKeywords`,`matchAll`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
            case 8: {
                return "INSERT OR REPLACE INTO `notification_app_policies` (`accountId`,`sourcePackage`,`enabled`,`updatedAt`) VALUES (?,?,?,?)";
            }
            case 7: {
                return "INSERT OR ABORT INTO `notification_revisions` (`revisionId`,`instanceId`,`accountId`,`title`,`text`,`bigText`,`subText`,`infoText`,`summaryText`,`textLines`,`contentHash`,`capturedAt`,`parseStatus`,`direction`,`amountMinor`,`currency`,`merchant`,`confidence`,`mediaPath`,`mediaMime`,`mediaState`,`mediaFingerprint`,`mediaFingerprintAlt`,`mediaOrigin`,`sourceEventId`,`archiveKind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 6: {
                // This column order fixes the bind positions used in case 6. Adding a column needs
                // a placeholder here and a bind call at the same position there, or values shift
                // into the wrong columns.
                return "INSERT OR ABORT INTO `notification_instances` (`instanceId`,`accountId`,`identityKey`,`sourcePackage`,`sourceType`,`notificationKey`,`notificationId`,`tag`,`groupKey`,`channelId`,`postTime`,`firstSeenAt`,`lastSeenAt`,`removedAt`,`status`,`revisionCount`,`latestRevisionId`,`isGroup`,`isGroupSummary`,`financeLinked`,`financeState`,`financeTransactionId`,`pinned`,`pinnedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 5: {
                return "INSERT OR IGNORE INTO `currency_role_evidence` (`accountId`,`sourceEventId`,`rolesJson`,`capturedAtMs`) VALUES (?,?,?,?)";
            }
            case 4: {
                return "INSERT OR REPLACE INTO `currency_preferences` (`accountId`,`accountCurrency`,`displayCurrency`,`defaultCurrency`,`revision`) VALUES (?,?,?,?,?)";
            }
            case 3: {
                return "INSERT OR IGNORE INTO `fx_references` (`accountId`,`transactionId`,`revision`,`quote`,`rateId`,`originalCurrency`,`originalMinor`,`convertedMinor`) VALUES (?,?,?,?,?,?,?,?)";
            }
            case 2: {
                return "INSERT OR IGNORE INTO `fx_rates` (`id`,`snapshotJson`) VALUES (?,?)";
            }
            case 1: {
                return "INSERT OR REPLACE INTO `manual_currency_decisions` (`accountId`,`recognitionId`,`currency`,`confirmedAtMs`) VALUES (?,?,?,?)";
            }
            // Kind 0 has no body, so it leaves the switch and reaches the final return below, the
            // source_currency_units insert.
            case 0: 
        }
        return "INSERT OR IGNORE INTO `source_currency_units` (`accountId`,`sourceEventId`,`currency`,`amountExponent`) VALUES (?,?,?,?)";
    }
}
