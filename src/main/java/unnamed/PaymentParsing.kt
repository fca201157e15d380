/*
 * Turns a captured message into a ParsedPaymentMessage. The first registered parser that accepts
 * the source and type parses the texts. The merged text is then scanned for a financial status,
 * currency evidence, lifecycle references and a revision number. These can override the parser's
 * amount, currency, direction and status, and can add a review reason. When a parser is found, the
 * result passes through CurrencyParser.parsePaymentCurrency; when none is found, NOT_PAYMENT is
 * returned at once.
 */
package unnamed

import java.math.BigDecimal
import java.util.regex.Pattern
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentSourceType

object PaymentParsing {
    /**
     * Order matters, because findParser takes the first entry whose canParse accepts, so earlier
     * parsers win when several would accept.
     */
    val parsers: List<PaymentParser> = listOf(
        CardParsers.primary,
        CardParsers.secondary,
        SmsParsers,
        NotificationParsers,
    )

    fun parsePayment(
        source: String?,
        type: PaymentSourceType,
        title: String?,
        body: String,
        subText: String?,
        bigText: String?,
        capturedAtMillis: Long,
        fallbackTransactionTime: String?,
        apiLevel: Int,
    ): ParsedPaymentMessage {
        // This early return also skips the final currency step.
        val parser = findParser(source, type) ?: return ParsedPaymentMessage(
            status = PaymentClassification.NOT_PAYMENT,
            reasons = listOf("no_parser_for_source"),
        )
        var parsed = parser.parse(title, body, subText, bigText, capturedAtMillis)
        val sourceText = PaymentMessageParser.mergeTexts(title, body, subText, bigText)
        // This is an empty string when no partial-settlement marker occurs.
        val partialMarker = PaymentTextParser2.PARTIAL_SETTLEMENT_PATTERN.find(sourceText)?.value.orEmpty()
        // A partial-settlement marker decides the status on its own; otherwise the first listed status that matches wins.
        var financialStatus = if (partialMarker.isBlank()) {
            PaymentTextParser2.STATUS_LIST.firstOrNull { it.second.containsMatchIn(sourceText) }?.first.orEmpty()
        } else {
            when {
                // Refund is tested before release, so a marker matching both yields REFUNDED, and
                // a marker matching neither yields SETTLED.
                Regex("\u9000\u6b3e|refund", RegexOption.IGNORE_CASE).containsMatchIn(partialMarker) -> "REFUNDED"
                Regex("\u89e3\u9664|release", RegexOption.IGNORE_CASE).containsMatchIn(partialMarker) -> "RELEASED"
                else -> "SETTLED"
            }
        }
        // This is a REFUNDED status with no auth code, no order id and neither of the two literal
        // markers; such a refund cannot set trustedChannel.
        val unresolvedRefund = financialStatus == "REFUNDED" &&
            !PaymentTextParser2.AUTH_CODE_PATTERN.containsMatchIn(sourceText) &&
            PaymentMessageParser.extractOrderId(sourceText).isNullOrBlank() &&
            !sourceText.contains("预授权") && !sourceText.contains("預授權")
        // This needs a non-blank status that is not an unresolved refund, one of the three listed
        // source types, and either a bank_card channel, an SMS type or a source SmsParsers
        // accepts.
        val trustedChannel = financialStatus.isNotBlank() && !unresolvedRefund && type in setOf(
            PaymentSourceType.SMS, PaymentSourceType.BANK_NOTIFICATION, PaymentSourceType.NOTIFICATION,
        ) && (parsed.paymentChannel == "bank_card" || type == PaymentSourceType.SMS || SmsParsers.canParse(source, type))
        // The enrichment runs when the parser gave any status other than NOT_PAYMENT or
        // PARSE_ERROR, or when trustedChannel holds and the text is not marketing. Otherwise the
        // parsed value goes straight to the currency step.
        if (parsed.status !in setOf(PaymentClassification.NOT_PAYMENT, PaymentClassification.PARSE_ERROR) ||
            (trustedChannel && !PaymentMessageParser.isMarketing(sourceText))
        ) {
            // If the parser classified the message but trustedChannel is false, the status is
            // cleared, so every later status-dependent step is skipped.
            if (!trustedChannel) {
                financialStatus = ""
            }
            // A linked set drops duplicates and keeps the order in which currencies were first
            // found, so evidence.first() is the earliest one.
            val evidence = linkedSetOf<String>()
            PaymentTextParser2.CURRENCY_PATTERN.findAll(sourceText)
                .map { it.value.uppercase() }
                .forEach(evidence::add)
            // Codes directly preceded by a letter are skipped, so a code embedded inside a longer
            // word is not counted.
            PaymentTextParser2.CURRENCY_CODE_PATTERN.findAll(sourceText)
                .filterNot { match -> sourceText.getOrNull(match.range.first - 1)?.isLetter() == true }
                .mapNotNull { it.value.uppercase().takeIf { code -> code.isNotBlank() } }
                .forEach(evidence::add)
            // Any of these markers adds CNY last; if CNY was already found, the set keeps a single
            // copy.
            if (Regex("\u4eba\u6c11\u5e01|\u4eba\u6c11\u5e63|RMB|[\u00a5\uffe5]", RegexOption.IGNORE_CASE)
                    .containsMatchIn(sourceText)
            ) {
                evidence.add("CNY")
            }
            var iso = parsed.currency
            var amount = parsed.amountMinor
            var reviewReason: String
            // For example, evidence [USD, CNY] is a conflict: the currency becomes USD, and the
            // amount is dropped so it cannot be confirmed.
            if (evidence.size > 1) {
                iso = evidence.first()
                reviewReason = "currency_evidence_conflict"
                amount = null
            } else if (evidence.size == 1 && evidence.first() !in PaymentTextParser2.CURRENCY_CODES) {
                iso = evidence.first()
                reviewReason = "unsupported_iso_currency"
                amount = null
            } else if (evidence.size == 1 && evidence.first() != "CNY") {
                val currency = evidence.first()
                iso = currency
                val amountPatterns = listOf(
                    Regex("(?<![A-Za-z])$currency\\s*([0-9][0-9,]*(?:\\.[0-9]+)?)(?![0-9.,])"),
                    Regex("(?<![0-9.,])([0-9][0-9,]*(?:\\.[0-9]+)?)\\s*$currency(?![A-Za-z])"),
                )
                val amountTexts = amountPatterns.flatMap { pattern ->
                    pattern.findAll(sourceText).map { candidateAmount -> candidateAmount.groups[1]?.value.orEmpty() }
                        .toList()
                }
                // For JPY, only plain whole numbers of 1 to 8 digits without a leading zero are
                // accepted. "JPY 1500" gives 1500, while "JPY 1,500" or "JPY 0" gives null.
                // Differing values collapse to null via singleOrNull, and repeats of one value
                // count once.
                amount = amountTexts.mapNotNull { raw ->
                    when (currency) {
                        "JPY" -> runCatching {
                            if (!Pattern.compile("[1-9][0-9]{0,7}").matcher(raw).matches()) {
                                null
                            } else {
                                // This sits inside runCatching, so an exception here becomes null
                                // instead of propagating.
                                BigDecimal(raw).longValueExact()
                            }
                        }.getOrNull()
                        else -> PaymentMessageParser.parseAmount(raw)
                    }
                }.distinct().singleOrNull()
                reviewReason = if (amount == null) "currency_amount_unproven" else ""
            } else {
                // With no evidence, or with CNY alone, the parser's own currency and amount are
                // kept.
                reviewReason = ""
            }
            val lifecycleRef = PaymentMessageParser.extractOrderId(sourceText).orEmpty()
            // The auth-code capture is preferred and the order id is the fallback; with no status
            // there is no transaction id.
            val transactionId = if (financialStatus.isNotBlank()) {
                PaymentTextParser2.AUTH_CODE_PATTERN.find(sourceText)?.groupValues?.get(1) ?: lifecycleRef
            } else {
                ""
            }
            // This overrides any currency reason set above.
            if (financialStatus.isNotBlank() && transactionId.isBlank()) {
                reviewReason = "lifecycle_reference_missing"
            }
            // This is computed before the partial-clearing check below, so the operation still
            // reflects the status found earlier. RELEASED maps to RELEASE only with a partial
            // marker, and to CLOSE otherwise.
            val expectedLifecycle = when (financialStatus) {
                "" -> ""
                "SETTLED" -> "CAPTURE"
                "EXPIRED" -> "CLOSE"
                "AUTHORIZED" -> "AUTHORIZE"
                "REFUNDED" -> "REFUND"
                "RELEASED" -> if (partialMarker.isNotBlank()) "RELEASE" else "CLOSE"
                else -> ""
            }
            // The revision defaults to 0 when the pattern is absent or its group is not a number.
            val revision = PaymentTextParser2.STATE_VERSION_PATTERN.find(sourceText)?.groupValues?.get(1)?.toLongOrNull() ?: 0L
            // A partial marker needs both an order id and a distinct auth-code reference. When
            // transactionId fell back to lifecycleRef the two are equal, so the message goes to
            // review.
            if (financialStatus.isNotBlank() && partialMarker.isNotBlank() && (
                    lifecycleRef.isBlank() || transactionId.isBlank() || lifecycleRef == transactionId ||
                        !PaymentTextParser2.AUTH_CODE_PATTERN.containsMatchIn(sourceText)
                    )
            ) {
                financialStatus = "REVIEW_REQUIRED"
                reviewReason = "partial_clearing_requires_review"
            }
            // AUTHORIZED is checked against the processing pattern and other statuses against the
            // pending patterns; a match means the stated state is not yet final.
            val terminalWithoutWholeStateProof = if (financialStatus == "AUTHORIZED") {
                PaymentTextParser2.AUTH_PROCESSING_PATTERN.containsMatchIn(sourceText)
            } else {
                PaymentTextParser2.PENDING_STATUS_PATTERN.containsMatchIn(sourceText) ||
                    PaymentMessageParser.pendingStatusPattern.containsMatchIn(sourceText)
            }
            // This only applies when no earlier reason exists. It also fires for partial SETTLED
            // or REFUNDED messages that lack a posted marker.
            if (financialStatus.isNotBlank() && reviewReason.isBlank() && (terminalWithoutWholeStateProof ||
                    partialMarker.isNotBlank() && financialStatus in setOf("SETTLED", "REFUNDED") &&
                    !PaymentTextParser2.POSTED_PATTERN.containsMatchIn(sourceText))
            ) {
                reviewReason = "lifecycle_completion_unproven"
            }
            // A revision of 2 or more overrides every earlier reason, while 0 or 1 leaves them in
            // place.
            if (financialStatus.isNotBlank() && revision > 1L) {
                reviewReason = "lifecycle_revision_requires_reconciliation"
            }
            val concreteDirection = if (financialStatus == "REFUNDED") {
                FinanceDirection.REFUND
            } else if (financialStatus.isNotBlank()) {
                FinanceDirection.EXPENSE
            } else {
                parsed.direction
            }
            var status = parsed.status
            // Confirmation needs a final status, no review reason, an amount and a direction, plus
            // either a parser confirmation or a SETTLED/REFUNDED status. Otherwise, any status or
            // reason downgrades the message to PAYMENT_LIKELY, and if neither is present the
            // parser's status stands.
            if (PaymentTextParser2.isFinalStatus(financialStatus) && reviewReason.isBlank() &&
                amount != null && concreteDirection != null &&
                (status == PaymentClassification.CONFIRMED_PAYMENT || financialStatus in setOf("SETTLED", "REFUNDED"))
            ) {
                status = PaymentClassification.CONFIRMED_PAYMENT
            } else if (financialStatus.isNotBlank() || reviewReason.isNotBlank()) {
                status = PaymentClassification.PAYMENT_LIKELY
            }
            // For example, SETTLED becomes "financial_phase_settled".
            val financialPhase = financialStatus.takeIf { it.isNotBlank() }?.let { "financial_phase_${it.lowercase()}" }
            parsed = parsed.copy(
                status = status,
                amountMinor = amount,
                currency = iso,
                direction = concreteDirection,
                paymentChannel = if (trustedChannel) "bank_card" else parsed.paymentChannel,
                providerReference = lifecycleRef.ifBlank { parsed.providerReference },
                reasons = (parsed.reasons + listOfNotNull(
                    financialPhase,
                    reviewReason.takeIf { it.isNotBlank() },
                )).distinct(),
                missingFields = parsed.missingFields + if (reviewReason.isNotBlank()) setOf("review") else emptySet(),
                financialPhase = financialStatus,
                lifecycleReference = transactionId,
                referenceNamespace = PaymentTextParser2.normalizeSourceName(
                    source.orEmpty(),
                    if (trustedChannel) "bank_card" else parsed.paymentChannel,
                ),
                currencyEvidence = evidence.joinToString(","),
                lifecycleOperation = expectedLifecycle,
                lifecycleRevision = revision,
                reviewReason = reviewReason,
            )
        }
        // The texts are merged again here because the enrichment block's sourceText is local to
        // the path above; apiLevel is reduced to a flag for level 2 or above.
        return CurrencyParser.parsePaymentCurrency(
            parsed,
            PaymentMessageParser.mergeTexts(title, body, subText, bigText),
            fallbackTransactionTime,
            apiLevel >= 2,
        )
    }

    /**
     * Returns null when no parser accepts the source and type.
     */
    fun findParser(source: String?, type: PaymentSourceType): PaymentParser? {
        return parsers.firstOrNull { parser -> parser.canParse(source, type) }
    }

}
