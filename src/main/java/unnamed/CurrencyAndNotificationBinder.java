package unnamed;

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

/**
 * One insertion adapter for twenty tables. kind picks both the cast in bind and the SQL in
 * createQuery, so the two switches must stay in step. For each kind, the bind positions are the
 * 1-based placeholders of its column list, in the same order.
 */
public final class CurrencyAndNotificationBinder
        extends EntityInsertionAdapter {
    // Selects the entity type and table this adapter inserts into
    public final int kind;

    /**
     * Kinds 0 to 19 each name one table. Every other value, negatives included, maps to
     * payment_booking_supersessions in both methods.
     */
    public CurrencyAndNotificationBinder(int kind) {
        this.kind = kind;
        super();
    }

    /**
     * value must be the entity type for this kind. Any other type fails with ClassCastException
     * before any value is bound. Every case ends in return, so no case runs into the next.
     */
    @Override
    public final void bind(SqlCursor statement, Object value) {
        switch (this.kind) {
            case 0: {
                // Four values for source_currency_units. amountExponent is a number and goes in as
                // a long at position 4.
                CachedSourceCurrencyUnit unit = (CachedSourceCurrencyUnit) value;
                statement.bindString(1, unit.accountId);
                statement.bindString(2, unit.sourceEventId);
                statement.bindString(3, unit.currency);
                statement.bindLong(4, unit.amountExponent);
                return;
            }
            case 1: {
                // Four values. confirmedAtMs is bound last, at position 4.
                ManualCurrencyDecision decision = (ManualCurrencyDecision) value;
                statement.bindString(1, decision.accountId);
                statement.bindString(2, decision.recognitionId);
                statement.bindString(3, decision.currency);
                statement.bindLong(4, decision.confirmedAtMs);
                return;
            }
            case 2: {
                // Only two columns: id at 1 and snapshotJson at 2.
                CachedCurrencyRate rate = (CachedCurrencyRate) value;
                statement.bindString(1, rate.id);
                statement.bindString(2, rate.snapshotJson);
                return;
            }
            case 3: {
                // Eight values. The two minor-unit amounts take positions 7 and 8, after
                // originalCurrency at 6.
                CachedCurrencyReference reference = (CachedCurrencyReference) value;
                statement.bindString(1, reference.accountId);
                statement.bindString(2, reference.transactionId);
                statement.bindLong(3, reference.revision);
                statement.bindString(4, reference.quote);
                statement.bindString(5, reference.rateId);
                statement.bindString(6, reference.originalCurrency);
                statement.bindLong(7, reference.originalMinor);
                statement.bindLong(8, reference.convertedMinor);
                return;
            }
            case 4: {
                CachedCurrencyPreferences preferences = (CachedCurrencyPreferences) value;
                statement.bindString(1, preferences.accountId);
                statement.bindString(2, preferences.accountCurrency);
                statement.bindString(3, preferences.displayCurrency);
                // Only this field is checked for null, and a null becomes SQL NULL through
                // bindNull. Example: with no default, positions 1 to 3 get strings, 4 gets NULL,
                // and 5 gets revision.
                String defaultCurrency = preferences.defaultCurrency;
                if (defaultCurrency == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, defaultCurrency);
                }
                statement.bindLong(5, preferences.revision);
                return;
            }
            case 5: {
                CachedCurrencyRoles roles = (CachedCurrencyRoles) value;
                statement.bindString(1, roles.accountId);
                statement.bindString(2, roles.sourceEventId);
                statement.bindString(3, roles.rolesJson);
                statement.bindLong(4, roles.capturedAtMs);
                return;
            }
            case 6: {
                // Twenty-four values, matching the 24 placeholders of the notification_instances
                // insert. Flags such as isGroup and pinned are already numbers and go in as longs.
                NotificationInstanceEntity entity = (NotificationInstanceEntity) value;
                statement.bindString(1, entity.instanceId);
                statement.bindString(2, entity.accountId);
                statement.bindString(3, entity.identityKey);
                statement.bindString(4, entity.sourcePackage);
                statement.bindString(5, entity.sourceType);
                statement.bindString(6, entity.notificationKey);
                statement.bindLong(7, entity.notificationId);
                statement.bindString(8, entity.tag);
                statement.bindString(9, entity.groupKey);
                statement.bindString(10, entity.channelId);
                statement.bindLong(11, entity.postTime);
                statement.bindLong(12, entity.firstSeenAt);
                statement.bindLong(13, entity.lastSeenAt);
                statement.bindLong(14, entity.removedAt);
                statement.bindString(15, entity.status);
                statement.bindLong(16, entity.revisionCount);
                statement.bindString(17, entity.latestRevisionId);
                statement.bindLong(18, entity.isGroup);
                statement.bindLong(19, entity.isGroupSummary);
                statement.bindLong(20, entity.financeLinked);
                statement.bindString(21, entity.financeState);
                statement.bindString(22, entity.financeTransactionId);
                statement.bindLong(23, entity.pinned);
                statement.bindLong(24, entity.pinnedAt);
                return;
            }
            case 7: {
                // Twenty-six values. archiveKind at 26 must stay last to match the column list.
                NotificationRevisionEntity entity = (NotificationRevisionEntity) value;
                statement.bindString(1, entity.revisionId);
                statement.bindString(2, entity.instanceId);
                statement.bindString(3, entity.accountId);
                statement.bindString(4, entity.title);
                statement.bindString(5, entity.text);
                statement.bindString(6, entity.bigText);
                statement.bindString(7, entity.subText);
                statement.bindString(8, entity.infoText);
                statement.bindString(9, entity.summaryText);
                statement.bindString(10, entity.textLines);
                statement.bindString(11, entity.contentHash);
                statement.bindLong(12, entity.capturedAt);
                statement.bindString(13, entity.parseStatus);
                statement.bindString(14, entity.direction);
                statement.bindLong(15, entity.amountMinor);
                statement.bindString(16, entity.currency);
                statement.bindString(17, entity.merchant);
                statement.bindLong(18, entity.confidence);
                statement.bindString(19, entity.mediaPath);
                statement.bindString(20, entity.mediaMime);
                statement.bindString(21, entity.mediaState);
                statement.bindString(22, entity.mediaFingerprint);
                statement.bindString(23, entity.mediaFingerprintAlt);
                statement.bindString(24, entity.mediaOrigin);
                statement.bindString(25, entity.sourceEventId);
                statement.bindString(26, entity.archiveKind);
                return;
            }
            case 8: {
                // Four values. enabled is bound as a long at position 3.
                NotificationAppPolicyEntity entity = (NotificationAppPolicyEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.sourcePackage);
                statement.bindLong(3, entity.enabled);
                statement.bindLong(4, entity.updatedAt);
                return;
            }
            case 9: {
                // Nine values. enabled at 4 and matchAll at 8 are numbers and are bound as longs.
                NotificationRuleEntity entity = (NotificationRuleEntity) value;
                statement.bindString(1, entity.ruleId);
                statement.bindString(2, entity.accountId);
                statement.bindString(3, entity.name);
                statement.bindLong(4, entity.enabled);
                statement.bindString(5, entity.appScope);
                statement.bindString(6, entity.includeKeywords);
                statement.bindString(7, entity.excludeKeywords);
                statement.bindLong(8, entity.matchAll);
                statement.bindLong(9, entity.updatedAt);
                return;
            }
            case 10: {
                // Five values. The two counts, retentionDays and legacyImportedCount, sit at
                // positions 2 and 4.
                NotificationSettingsEntity entity = (NotificationSettingsEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindLong(2, entity.retentionDays);
                statement.bindString(3, entity.legacyMigrationState);
                statement.bindLong(4, entity.legacyImportedCount);
                statement.bindLong(5, entity.updatedAt);
                return;
            }
            case 11: {
                // Fourteen values for local_payment_bookings.
                LocalPaymentBookingEntity entity = (LocalPaymentBookingEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.eventId);
                statement.bindString(3, entity.recognitionId);
                statement.bindString(4, entity.transactionId);
                statement.bindLong(5, entity.amountMinor);
                statement.bindString(6, entity.direction);
                statement.bindString(7, entity.currency);
                statement.bindString(8, entity.merchant);
                statement.bindLong(9, entity.occurredAtMs);
                statement.bindString(10, entity.sourcePackage);
                statement.bindString(11, entity.paymentChannel);
                statement.bindString(12, entity.providerReference);
                statement.bindString(13, entity.syncState);
                statement.bindLong(14, entity.createdAtMs);
                return;
            }
            case 12: {
                // Twenty-nine values, the longest list here. A single shift would misalign every
                // later column.
                PaymentRecognitionEntity entity = (PaymentRecognitionEntity) value;
                statement.bindString(1, entity.recognitionId);
                statement.bindString(2, entity.accountId);
                statement.bindString(3, entity.state);
                statement.bindLong(4, entity.notificationId);
                statement.bindString(5, entity.sourcePackage);
                statement.bindString(6, entity.sourceType);
                statement.bindString(7, entity.sourceEventId);
                statement.bindString(8, entity.uploadEventId);
                statement.bindString(9, entity.paymentChannel);
                statement.bindLong(10, entity.amountMinor);
                statement.bindLong(11, entity.hasAmount);
                statement.bindString(12, entity.currency);
                statement.bindString(13, entity.direction);
                statement.bindString(14, entity.merchant);
                statement.bindString(15, entity.providerReference);
                statement.bindLong(16, entity.createdAtMs);
                statement.bindLong(17, entity.updatedAtMs);
                statement.bindLong(18, entity.completionConfirmed);
                statement.bindLong(19, entity.sourceUid);
                statement.bindString(20, entity.identityReviewReason);
                statement.bindString(21, entity.financialPhase);
                statement.bindString(22, entity.lifecycleReference);
                statement.bindString(23, entity.referenceNamespace);
                statement.bindString(24, entity.currencyEvidence);
                // Booleans are stored as 1 or 0. For example, currencyReviewRequired true binds 1
                // at position 25 and false binds 0. The same applies to currencyReviewNotified at
                // 27.
                statement.bindLong(25, (long) (entity.currencyReviewRequired ? 1 : 0));
                statement.bindString(26, entity.currencyDecisionSource);
                statement.bindLong(27, (long) (entity.currencyReviewNotified ? 1 : 0));
                statement.bindString(28, entity.lifecycleOperation);
                statement.bindLong(29, entity.lifecycleRevision);
                return;
            }
            case 13: {
                // Three values.
                PaymentEventAliasEntity entity = (PaymentEventAliasEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.sourceEventId);
                statement.bindString(3, entity.recognitionId);
                return;
            }
            case 14: {
                // Twenty-five values. hasAmountHint at 8 and hasEnrichedAmount at 15 are bound as
                // longs next to their amount columns.
                PaymentTicketEntity entity = (PaymentTicketEntity) value;
                statement.bindString(1, entity.ticketId);
                statement.bindString(2, entity.accountId);
                statement.bindString(3, entity.recognitionId);
                statement.bindString(4, entity.sourcePackage);
                statement.bindString(5, entity.sourceEventId);
                statement.bindString(6, entity.paymentChannel);
                statement.bindLong(7, entity.amountHintMinor);
                statement.bindLong(8, entity.hasAmountHint);
                statement.bindString(9, entity.missingFields);
                statement.bindString(10, entity.state);
                statement.bindLong(11, entity.attempts);
                statement.bindLong(12, entity.createdAtMs);
                statement.bindLong(13, entity.expiresAtMs);
                statement.bindLong(14, entity.enrichedAmountMinor);
                statement.bindLong(15, entity.hasEnrichedAmount);
                statement.bindString(16, entity.enrichedDirection);
                statement.bindString(17, entity.enrichedMerchant);
                statement.bindString(18, entity.enrichedProviderReference);
                statement.bindLong(19, entity.enrichedAtMs);
                statement.bindString(20, entity.enrichedCurrency);
                statement.bindLong(21, entity.enrichedCompletion);
                statement.bindString(22, entity.enrichedEvidenceSource);
                statement.bindLong(23, entity.enrichedSourceUncertain);
                statement.bindString(24, entity.enrichedAmountDecimal);
                statement.bindLong(25, entity.scanAttempts);
                return;
            }
            case 15: {
                // Twenty-four values. The hasEditedAmount and hasEditedOccurredAt flags are at 15
                // and 20.
                PaymentCandidateEntity entity = (PaymentCandidateEntity) value;
                statement.bindString(1, entity.candidateId);
                statement.bindString(2, entity.accountId);
                statement.bindString(3, entity.recognitionId);
                statement.bindString(4, entity.status);
                statement.bindLong(5, entity.amountMinor);
                statement.bindLong(6, entity.hasAmount);
                statement.bindString(7, entity.direction);
                statement.bindString(8, entity.category);
                statement.bindString(9, entity.merchant);
                statement.bindLong(10, entity.occurredAtMs);
                statement.bindString(11, entity.channel);
                statement.bindLong(12, entity.confidence);
                statement.bindString(13, entity.reason);
                statement.bindLong(14, entity.editedAmountMinor);
                statement.bindLong(15, entity.hasEditedAmount);
                statement.bindString(16, entity.editedDirection);
                statement.bindString(17, entity.editedCategory);
                statement.bindString(18, entity.editedMerchant);
                statement.bindLong(19, entity.editedOccurredAtMs);
                statement.bindLong(20, entity.hasEditedOccurredAt);
                statement.bindString(21, entity.editedNote);
                statement.bindString(22, entity.financeTransactionId);
                statement.bindLong(23, entity.createdAtMs);
                statement.bindLong(24, entity.updatedAtMs);
                return;
            }
            case 16: {
                // Five values. excluded is a number at 4 and operationId comes last at 5.
                PaymentReconciliationAliasEntity entity = (PaymentReconciliationAliasEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.sourceEventId);
                statement.bindString(3, entity.canonicalRecognitionId);
                statement.bindLong(4, entity.excluded);
                statement.bindString(5, entity.operationId);
                return;
            }
            case 17: {
                // Ten values. The two timestamps close the list at 9 and 10.
                PaymentReconciliationEntity entity = (PaymentReconciliationEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.operationId);
                statement.bindString(3, entity.payloadDigest);
                statement.bindString(4, entity.payloadJson);
                statement.bindString(5, entity.state);
                statement.bindString(6, entity.reason);
                statement.bindString(7, entity.beforeJson);
                statement.bindString(8, entity.resultJson);
                statement.bindLong(9, entity.createdAtMs);
                statement.bindLong(10, entity.updatedAtMs);
                return;
            }
            case 18: {
                // Twelve values. excluded is bound last, at 12.
                PaymentEffectiveRecognitionEntity entity = (PaymentEffectiveRecognitionEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.recognitionId);
                statement.bindString(3, entity.canonicalRecognitionId);
                statement.bindLong(4, entity.amountMinor);
                statement.bindString(5, entity.financialPhase);
                statement.bindString(6, entity.lifecycleOperation);
                statement.bindLong(7, entity.lifecycleRevision);
                statement.bindString(8, entity.lifecycleReference);
                statement.bindString(9, entity.providerReference);
                statement.bindString(10, entity.referenceNamespace);
                statement.bindString(11, entity.operationId);
                statement.bindLong(12, entity.excluded);
                return;
            }
            case 19: {
                // Four values.
                PaymentUserDecisionEntity entity = (PaymentUserDecisionEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.recognitionId);
                statement.bindString(3, entity.decision);
                statement.bindLong(4, entity.createdAtMs);
                return;
            }
            default: {
                // Reached for any kind outside 0 to 19. Six values, with createdAtMs last.
                PaymentBookingSupersessionEntity entity = (PaymentBookingSupersessionEntity) value;
                statement.bindString(1, entity.accountId);
                statement.bindString(2, entity.transactionId);
                statement.bindString(3, entity.canonicalTransactionId);
                statement.bindString(4, entity.operationId);
                statement.bindString(5, entity.originalBookingJson);
                statement.bindLong(6, entity.createdAtMs);
                return;
            }
        }
    }

    /**
     * Fixed SQL, one statement per kind. The conflict clause follows SQLite. OR IGNORE skips the
     * new row and keeps the stored one. OR REPLACE deletes the conflicting row and inserts the new
     * one. OR ABORT fails the statement. Changing a clause changes what a duplicate insert does.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            // Matches bind's default. ABORT makes a conflicting supersession fail the insert
            // instead of overwriting the stored original booking JSON.
            default: {
                return "INSERT OR ABORT INTO `payment_booking_supersessions` (`accountId`,`transactionId`,`canonicalTransactionId`,`operationId`,`originalBookingJson`,`createdAtMs`) VALUES (?,?,?,?,?,?)";
            }
            // IGNORE keeps the first decision stored for a key. Later ones are dropped without an
            // error.
            case 19: {
                return "INSERT OR IGNORE INTO `payment_user_decisions` (`accountId`,`recognitionId`,`decision`,`createdAtMs`) VALUES (?,?,?,?)";
            }
            // REPLACE lets the newest effective recognition win.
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
                // Twenty-five placeholders, one for each value bound in case 14.
                return "INSERT OR REPLACE INTO `payment_tickets` (`ticketId`,`accountId`,`recognitionId`,`sourcePackage`,`sourceEventId`,`paymentChannel`,`amountHintMinor`,`hasAmountHint`,`missingFields`,`state`,`attempts`,`createdAtMs`,`expiresAtMs`,`enrichedAmountMinor`,`hasEnrichedAmount`,`enrichedDirection`,`enrichedMerchant`,`enrichedProviderReference`,`enrichedAtMs`,`enrichedCurrency`,`enrichedCompletion`,`enrichedEvidenceSource`,`enrichedSourceUncertain`,`enrichedAmountDecimal`,`scanAttempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 13: {
                // IGNORE keeps an existing alias instead of repointing it.
                return "INSERT OR IGNORE INTO `payment_event_aliases` (`accountId`,`sourceEventId`,`recognitionId`) VALUES (?,?,?)";
            }
            case 12: {
                // Twenty-nine placeholders, one for each value bound in case 12.
                return "INSERT OR REPLACE INTO `payment_recognitions` (`recognitionId`,`accountId`,`state`,`notificationId`,`sourcePackage`,`sourceType`,`sourceEventId`,`uploadEventId`,`paymentChannel`,`amountMinor`,`hasAmount`,`currency`,`direction`,`merchant`,`providerReference`,`createdAtMs`,`updatedAtMs`,`completionConfirmed`,`sourceUid`,`identityReviewReason`,`financialPhase`,`lifecycleReference`,`referenceNamespace`,`currencyEvidence`,`currencyReviewRequired`,`currencyDecisionSource`,`currencyReviewNotified`,`lifecycleOperation`,`lifecycleRevision`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 11: {
                // IGNORE keeps a booking that is already stored. A repeated insert for the same
                // key changes nothing.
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
                // ABORT surfaces a conflicting revision as an error instead of dropping or
                // replacing it.
                return "INSERT OR ABORT INTO `notification_revisions` (`revisionId`,`instanceId`,`accountId`,`title`,`text`,`bigText`,`subText`,`infoText`,`summaryText`,`textLines`,`contentHash`,`capturedAt`,`parseStatus`,`direction`,`amountMinor`,`currency`,`merchant`,`confidence`,`mediaPath`,`mediaMime`,`mediaState`,`mediaFingerprint`,`mediaFingerprintAlt`,`mediaOrigin`,`sourceEventId`,`archiveKind`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 6: {
                // ABORT makes a conflicting instance fail the insert.
                return "INSERT OR ABORT INTO `notification_instances` (`instanceId`,`accountId`,`identityKey`,`sourcePackage`,`sourceType`,`notificationKey`,`notificationId`,`tag`,`groupKey`,`channelId`,`postTime`,`firstSeenAt`,`lastSeenAt`,`removedAt`,`status`,`revisionCount`,`latestRevisionId`,`isGroup`,`isGroupSummary`,`financeLinked`,`financeState`,`financeTransactionId`,`pinned`,`pinnedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
            case 5: {
                // IGNORE keeps the first captured role evidence.
                return "INSERT OR IGNORE INTO `currency_role_evidence` (`accountId`,`sourceEventId`,`rolesJson`,`capturedAtMs`) VALUES (?,?,?,?)";
            }
            case 4: {
                // REPLACE overwrites the stored preferences, including a defaultCurrency that was
                // bound as NULL.
                return "INSERT OR REPLACE INTO `currency_preferences` (`accountId`,`accountCurrency`,`displayCurrency`,`defaultCurrency`,`revision`) VALUES (?,?,?,?,?)";
            }
            case 3: {
                // IGNORE keeps the first stored reference for a key.
                return "INSERT OR IGNORE INTO `fx_references` (`accountId`,`transactionId`,`revision`,`quote`,`rateId`,`originalCurrency`,`originalMinor`,`convertedMinor`) VALUES (?,?,?,?,?,?,?,?)";
            }
            case 2: {
                // IGNORE keeps the first snapshot stored under an id.
                return "INSERT OR IGNORE INTO `fx_rates` (`id`,`snapshotJson`) VALUES (?,?)";
            }
            case 1: {
                // REPLACE lets the most recent manual decision win.
                return "INSERT OR REPLACE INTO `manual_currency_decisions` (`accountId`,`recognitionId`,`currency`,`confirmedAtMs`) VALUES (?,?,?,?)";
            }
            // Case 0 has no return inside the switch. It reaches the statement after the switch.
            case 0: 
        }
        return "INSERT OR IGNORE INTO `source_currency_units` (`accountId`,`sourceEventId`,`currency`,`amountExponent`) VALUES (?,?,?,?)";
    }
}
