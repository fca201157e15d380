/*
 * Turns on-screen text lines and grouped amount tokens into a PaymentEnrichment or null.
 * enrichPayment normalises the lines, keeps those of 1 to 120 characters, rejects non-transaction
 * pages, non-payment text and text with sensitive terms, then picks an amount through
 * AmountMatcher, works out a direction through a fallback chain and a currency through
 * CurrencyParser. For currencies other than the CNY default, findAmountRecordId re-runs amount
 * selection after rewriting that currency's markers to ¥. enrichReviewedAmount follows the same
 * filtering but answers only when the currency needs review, returning just the raw amount text.
 */
package unnamed

import java.util.regex.Pattern
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentEnrichment

object PaymentTextParser {
    /**
     * Simplified and Traditional spellings of terms for passwords, verification codes, identity
     * cards and bank card numbers; any of them in the joined text makes enrichPayment return null.
     */
    val sensitiveKeywords = listOf(
        "密码", "密碼", "验证码", "驗證碼",
        "身份證", "身份证", "银行卡号", "銀行卡號"
    )

    fun enrichPayment(input: EnrichmentInput, hint: String?, level: Int): PaymentEnrichment? {
        var list = input.textLines
        var list2 = input.amountTokenGroups

        val list3 = ArrayList<String>(list.size)
        val lineIterator = list.iterator()

        while (lineIterator.hasNext()) {
            val item = lineIterator.next()
            list3.add(PaymentMessageParser.normalizeText(item))
        }

        val list4 = ArrayList<String>()
        val normalizedIterator = list3.iterator()

        while (normalizedIterator.hasNext()) {
            val s2 = normalizedIterator.next()
            // Blank lines and lines over 120 characters after normalisation are dropped; list then
            // refers to this filtered copy.
            if (s2.length > 0 && s2.length <= 120) {
                list4.add(s2)
            }
        }

        list = list4
        if (list4.isNotEmpty()) {
            if (TransferMessageClassifier.isNonTransactionPage(list)) {
                return null
            } else if (!DirectionRules.looksLikePayment(list)) {
                return null
            } else {
                val rawText = list.joinToString(" ")

                for (keyword in sensitiveKeywords) {
                    if (rawText.contains(keyword)) {
                        return null
                    }
                }

                // A reason of "no_amount" still lets parsing continue below even though amount is
                // null.
                var amountSelection = AmountMatcher.selectAmount(list, list2)

                var amount = amountSelection.amount
                val candidates = amountSelection.candidates
                val amountReason = amountSelection.reason

                // Candidate positions are read without further use.
                for (candidate in candidates) {
                    candidate.position
                }

                val currencyPattern = Pattern.compile(
                    "(?<![A-Za-z])[A-Z]{3}\\s*[0-9]|[0-9]\\s*[A-Z]{3}(?![A-Za-z])|[€£$]|日元|円",
                    Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                )
                val rmbStripPattern = Pattern.compile(
                    "(?<![A-Za-z])(?:CNY|RMB)(?![A-Za-z])",
                    Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                )
                // Standalone CNY or RMB is removed first so the default currency never counts as a
                // foreign hint: "RMB 25" leaves " 25", which finds no match.
                val linesForRmbCheck = rmbStripPattern.matcher(rawText).replaceAll("")
                // Level 2 or higher forces the currency path without looking at the text.
                val hasCurrencyHint = level >= 2 || currencyPattern.matcher(linesForRmbCheck).find()

                // Continues when there is a currency hint, a selected amount or the reason
                // "no_amount"; every other case returns null.
                if (hasCurrencyHint || amountReason == "no_amount" || amount != null) {
                    var direction: FinanceDirection?
                    if (TransferMessageClassifier.isDirectionless(list)) {
                        direction = null
                    } else {
                        // An explicit direction found on the page wins; the cascade below runs
                        // only when it is null.
                        direction = DirectionRules.explicitDirection(list)
                        if (direction == null) {
                            val nonTopupLines = ArrayList<String>()
                            for (line in list) {
                                val trimmed = line.trim()
                                // Collects trimmed lines that match the amount or status pattern
                                // in full, then detects a direction from each.
                                if (TransferMessageClassifier.amountPattern.matches(trimmed) || TransferMessageClassifier.statusPattern.matches(trimmed)) {
                                    nonTopupLines.add(line)
                                }
                            }

                            if (nonTopupLines.isNotEmpty()) {
                                val nonTopupDirections = ArrayList<FinanceDirection>()
                                for (line in nonTopupLines) {
                                    val dir = PaymentMessageParser.detectDirection(line)
                                    if (dir != null) {
                                        nonTopupDirections.add(dir)
                                    }
                                }
                                // The set keeps first-seen order, so firstOrNull below yields the
                                // direction of the earliest matching line.
                                val nonTopupSet = nonTopupDirections.toMutableSet()
                                val nonTopupResult = nonTopupSet.toList()

                                // A lone REFUND is taken as is; otherwise a line matching the
                                // transfer-to-person pattern forces EXPENSE, then page-level
                                // detection is tried, then the first detected line direction,
                                // which is null when none was found.
                                if (nonTopupResult != listOf(FinanceDirection.REFUND)) {
                                    var hasSourceExpense = false
                                    for (line in list) {
                                        val trimmed = line.trim()
                                        if (TransferMessageClassifier.transferToPersonPattern.matches(trimmed)) {
                                            hasSourceExpense = true
                                            break
                                        }
                                    }
                                    if (hasSourceExpense) {
                                        direction = FinanceDirection.EXPENSE
                                    } else {
                                        direction = TransferMessageClassifier.detectDirection(list)
                                        if (direction == null) {
                                            direction = nonTopupResult.firstOrNull()
                                        }
                                    }
                                } else {
                                    // nonTopupResult == listOf(FinanceDirection.REFUND)
                                    direction = nonTopupResult.firstOrNull()
                                }
                            } else {
                                // Without amount or status lines, page-level detection runs first
                                // and detection over the joined text is the fallback.
                                direction = TransferMessageClassifier.detectDirection(list)
                                if (direction == null) {
                                    direction = PaymentMessageParser.detectDirection(list.joinToString(" "))
                                }
                            }
                        }
                    }

                    var currency: String
                    // With a hint the currency comes from CurrencyParser and must be non-null,
                    // listed in CurrencyAmounts.currencyDigits and carry review reason "" or
                    // "currency_amount_unproven"; the amount is then replaced by amountMinor when
                    // currency roles were reported, else by findAmountRecordId. Without a hint the
                    // first amount is kept and the currency is CNY.
                    if (hasCurrencyHint) {
                        val selected = ParsedPaymentMessage(
                            status = PaymentClassification.PAYMENT_LIKELY,
                            direction = direction
                        )
                        val parsed = CurrencyParser.parsePaymentCurrency(selected, rawText, hint, true)
                        currency = parsed.currency ?: return null
                        if (currency in CurrencyAmounts.currencyDigits && parsed.reviewReason in listOf("", "currency_amount_unproven")) {
                            amount = if (parsed.currencyRolesJson.isNotBlank()) {
                                parsed.amountMinor
                            } else {
                                findAmountRecordId(list, list2, currency)
                            }
                            if (amount == null) return null
                        } else {
                            return null
                        }
                    } else {
                        currency = "CNY"
                    }

                    val sourcePackage = input.sourcePackage
                    val index = listOf("交易详情", "交易詳情", "账单详情", "賬單詳情", "转账详情", "轉賬詳情")
                    var hasDetailTitle = false
                    val titleIterator = index.iterator()

                    // Sets hasDetailTitle when any detail-page title from the list above appears
                    // in the joined text.
                    while (true) {
                        if (titleIterator.hasNext()) {
                            val s5 = titleIterator.next()
                            if (rawText.contains(s5)) {
                                hasDetailTitle = true
                                break
                            }
                            continue
                        }
                        break
                    }

                    // && binds tighter than ||, so a result is built when an amount exists, or
                    // when a detail title, a pending transaction and a direction are all present.
                    if (amount != null || hasDetailTitle && PaymentMessageParser.isPendingTransaction(rawText) && direction != null) {
                        val counterparty = PaymentMessageParser.extractCounterparty(rawText)
                        val orderId = PaymentMessageParser.extractOrderId(rawText)
                        // Confidence is 900 for a pending transaction with an order id and 820
                        // otherwise.
                        val confidence = if (PaymentMessageParser.isPendingTransaction(rawText) && orderId != null) {
                            900
                        } else {
                            if (PaymentMessageParser.isPendingTransaction(rawText)) 820 else 820
                        }

                        // The eighth argument is true only when the page is classified neither
                        // PENDING nor FAILED and a success marker is present.
                        return PaymentEnrichment(
                            sourcePackage,
                            amount,
                            currency,
                            direction,
                            counterparty,
                            orderId,
                            confidence,
                            TransferMessageClassifier.classifyPage(list) !in listOf(
                                PaymentStatus.PENDING,
                                PaymentStatus.FAILED
                            ) && TransferMessageClassifier.hasSuccessMarker(list),
                            null
                        )
                    } else {
                        return null
                    }
                } else {
                    return null
                }
            }
        } else {
            return null
        }
    }

    /**
     * Returns the positive amount parsed by CurrencyAmounts.parseAmount for the given code, or
     * null. Every marker of that currency in lines and token groups becomes ¥ so AmountMatcher can
     * recognise it; longer alternatives come first, so "JP¥100" becomes "¥100" and "US$5" becomes
     * "¥5". Unlisted codes use the CNY markers.
     */
    fun findAmountRecordId(list: List<String>, list2: List<List<String>>, str: String): Long? {
        val pattern = when (str) {
            "JPY" -> Regex("JP[¥￥]|JPY|日元|円|[¥￥]")
            "USD" -> Regex("US\\$|USD|\\$")
            "HKD" -> Regex("HK\\$|HKD|\\$")
            "EUR" -> Regex("EUR|€")
            "GBP" -> Regex("GBP|£")
            else -> Regex("CNY|RMB|人民币|人民幣|[¥￥]")
        }

        val replacedLines = ArrayList<String>(list.size)
        for (line in list) {
            replacedLines.add(pattern.replace(line, "¥"))
        }

        val replacedHints = ArrayList<List<String>>(list2.size)
        for (tokens in list2) {
            val newTokens = ArrayList<String>(tokens.size)
            for (token in tokens) {
                newTokens.add(pattern.replace(token, "¥"))
            }
            replacedHints.add(newTokens)
        }

        val selection = AmountMatcher.selectAmount(replacedLines, replacedHints)

        val selectedAmount = selection.amount
        val candidates = selection.candidates
        val reason = selection.reason

        // Only reasons starting with "selected_" count as a real selection.
        if (selectedAmount != null && reason.startsWith("selected_")) {
            val matching = ArrayList<AmountCandidate>()
            for (candidate in candidates) {
                if (candidate.amount == selectedAmount) {
                    matching.add(candidate)
                }
            }
            val first = matching.firstOrNull()
            var best: AmountCandidate? = first
            if (first != null) {
                var maxSignal = first.score
                // Keeps the highest-scoring candidate with the selected amount; the strict
                // comparison keeps the earliest on a tie.
                for (i in 1 until matching.size) {
                    val item = matching[i]
                    if (maxSignal < item.score) {
                        best = item
                        maxSignal = item.score
                    }
                }
            }

            if (best != null) {
                val c = best.rawText
                if (c != null) {
                    // Parse exceptions become null, and zero or negative results are also
                    // rejected.
                    val result = runCatching {
                        CurrencyAmounts.parseAmount(c, str)
                    }.getOrNull()

                    if (result != null && result > 0L) {
                        return result
                    }
                }
            }
        }
        return null
    }

    /**
     * Covers pages where an amount is selected but CurrencyParser reports
     * "currency_review_required" and no currency: it returns an enrichment carrying only the raw
     * amount text, with confidence 820 and the other fields empty.
     */
    fun enrichReviewedAmount(input: EnrichmentInput): PaymentEnrichment? {
        val list = input.textLines

        val list2 = ArrayList<String>(list.size)
        for (line in list) {
            list2.add(PaymentMessageParser.normalizeText(line))
        }

        val filtered = ArrayList<String>()
        for (s in list2) {
            if (s.length > 0 && s.length <= 120) {
                filtered.add(s)
            }
        }

        if (filtered.isEmpty() || TransferMessageClassifier.isNonTransactionPage(filtered) || !DirectionRules.looksLikePayment(filtered)) {
            return null
        }

        val selected = AmountMatcher.selectAmount(filtered, input.amountTokenGroups)
        val selectedAmount = selected.amount
        val candidates = selected.candidates
        val reason = selected.reason

        if (selectedAmount == null || !reason.startsWith("selected_")) {
            return null
        }

        val parsed = CurrencyParser.parsePaymentCurrency(
            ParsedPaymentMessage(status = PaymentClassification.PAYMENT_LIKELY),
            filtered.joinToString(" "),
            null,
            true
        )
        if (parsed.reviewReason != "currency_review_required" || parsed.currency != null) {
            return null
        }

        val candidatesWithSameAmount = ArrayList<AmountCandidate>()
        for (candidate in candidates) {
            if (candidate.amount == selectedAmount) {
                candidatesWithSameAmount.add(candidate)
            }
        }

        // Picks the highest-scoring candidate for the selected amount, keeping the first on ties,
        // as findAmountRecordId does.
        val first = candidatesWithSameAmount.firstOrNull()
        var best: AmountCandidate? = first
        if (first != null) {
            var maxSignal = first.score
            for (i in 1 until candidatesWithSameAmount.size) {
                val item = candidatesWithSameAmount[i]
                if (maxSignal < item.score) {
                    best = item
                    maxSignal = item.score
                }
            }
        }

        if (best != null) {
            val c = best.rawText
            if (c != null) {
                // The raw text must be a plain decimal: 0 or up to eight digits without a leading
                // zero, plus one or two decimals; "1234.5" passes, "01.00" and "1,000" do not.
                val matcher = Pattern.compile("(?:0|[1-9][0-9]{0,7})(?:\\.[0-9]{1,2})?").matcher(c)
                if (matcher.matches()) {
                    return PaymentEnrichment(
                        input.sourcePackage,
                        null,
                        null,
                        null,
                        null,
                        null,
                        820,
                        false,
                        c
                    )
                }
            }
        }

        return null
    }
}
