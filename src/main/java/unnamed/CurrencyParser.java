/*
 * Resolves the currency and amount of an already parsed payment message from its text.
 * parsePaymentCurrency blanks transaction references and tries parseLabeledAmount for a labelled
 * original, settlement and fee set. It then collects currency evidence from three-letter ISO codes
 * beside numbers (isAmountContext) and from symbols or words (matchesCurrencyHint). It picks one
 * currency and reads amounts written with that currency's markers, or bare numbers when only an
 * account default exists, returning a copy made by withCurrency. Doubtful cases end with status
 * PAYMENT_LIKELY, no amount and a reason code, mostly through buildCurrencyReview; the regexes and
 * the ISO code set are built once at class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public abstract class CurrencyParser {
   // Card/account tails, times, dates and percentages that must not be read as amounts
   public static final kotlin.text.Regex cardOrDateRegex = new kotlin.text.Regex("(?:尾号|尾號|末位|卡号|卡號|账号|賬號|账户|賬戶)\\s*[0-9*]{2,8}|(?<![0-9])[0-9]{1,2}[:：][0-9]{2}(?:[:：][0-9]{2})?(?![0-9])|[0-9]{2,4}年[0-9]{1,2}(?:月(?:[0-9]{1,2}日?)?)?|[0-9]{2,4}[/-][0-9]{1,2}(?:[/-][0-9]{1,2})?|[0-9]{2,4}\\.[0-9]{1,2}\\.[0-9]{1,2}|[0-9]{1,2}月[0-9]{1,2}日|[0-9]+(?:\\.[0-9]+)?\\s*%");
   /**
    * Group 1 holds digits with an optional fraction. The lookarounds refuse a digit, dot, comma or
    * minus before it, and a digit, dot, comma or exponent letter after it. So -5 never matches,
    * and 1,234.50 yields nothing, because every start either follows a digit, comma or dot or runs
    * into the comma.
    */
   public static final String amountRegex = "(?<![0-9.,-])([0-9]+(?:\\.[0-9]+)?)(?![0-9.,eE])";
   /**
    * ISO 4217 codes the running JVM knows, from Currency.getAvailableCurrencies; ISO-style
    * evidence codes outside this set are dropped.
    */
   public static final Set isoCurrencyCodes;
   /**
    * Three uppercase letters not touching another Latin letter, so USD in USD12 matches but no
    * part of USDT does.
    */
   public static final kotlin.text.Regex currencyCodeRegex;
   /**
    * A reference label followed by an identifier of up to 80 characters. Matches are blanked
    * before parsing so the reference's digits and letters are not read as amounts or codes.
    */
   public static final kotlin.text.Regex transactionIdRegex;

   static {
      Set<Currency> availableCurrencies = Currency.getAvailableCurrencies();
      Iterable<Currency> currencies = availableCurrencies;
      ArrayList codes = new ArrayList<>(availableCurrencies.size());
      for (Currency currency : currencies) {
         codes.add(currency.getCurrencyCode());
      }

      isoCurrencyCodes = CollectionsKt.toSet(codes);
      transactionIdRegex = new kotlin.text.Regex("(?:交易单号|交易單號|交易号|交易號|订单号|訂單號|授权号|授權號|(?:transaction|order|authorization)\\s+(?:id|reference))\\s*[:：]?\\s*[A-Za-z0-9][A-Za-z0-9_-]{0,79}");
      currencyCodeRegex = new kotlin.text.Regex("(?<![A-Za-z])([A-Z]{3})(?![A-Za-z])");
   }

   /**
    * Sends a message to currency review: status PAYMENT_LIKELY, amount cleared, currency added to
    * the missing fields, and the evidence set joined with commas, untruncated, as the evidence
    * text. For example, {USD, EUR} becomes USD,EUR. The review flag, decision source and roles
    * JSON are carried over.
    */
   public static final ParsedPaymentMessage buildCurrencyReview(LinkedHashSet evidence, ParsedPaymentMessage message, String currency, String reason) {
      String joined = CollectionsKt.joinToString(evidence, ",", "", "", -1, "...", null);
      Set remaining = SetsKt.plus(message.getMissingFields(), "currency");
      // The last argument marks which fields keep their current value
      return withCurrency(message, PaymentClassification.PAYMENT_LIKELY, null, currency, remaining, joined, message.getCurrencyReviewRequired(), message.getCurrencyDecisionSource(), reason, message.getCurrencyRolesJson());
   }

   /**
    * Returns the message unchanged for NOT_PAYMENT or PARSE_ERROR, and also when alwaysResolve is
    * false and no complete labelled foreign set is found. defaultCurrency may be null and is used
    * only when no currency evidence is found. Exceptions, checked ones included, propagate through
    * rethrow.
    */
   public static ParsedPaymentMessage parsePaymentCurrency(ParsedPaymentMessage message, String text, String defaultCurrency, boolean alwaysResolve) {
      try {
         Set terminalStatuses = ArraysKt.toSet(new PaymentClassification[]{PaymentClassification.NOT_PAYMENT, PaymentClassification.PARSE_ERROR});
         PaymentClassification status = message.getStatus();
         String reviewReason = message.getReviewReason();
         Set missingFields = message.getMissingFields();
         if (!terminalStatuses.contains(status)) {
            String cleaned = transactionIdRegex.replace(text, " ");
            Pair original = parseLabeledAmount(cleaned, "原币|原幣|original(?:\\s+amount)?", false);
            ForeignAmounts foreign;
            if (original != null) {
               Pair settlement = parseLabeledAmount(cleaned, "清算|结算|結算|settlement", false);
               // Fees may be zero, so allowZero is true here, while the original and settlement
               // amounts must be positive.
               Pair fee = parseLabeledAmount(cleaned, "手续费|手續費|fee", true);
               if (fee == null) {
                  // A fee given only in yuan, without a currency code
                  Pattern feePattern = Pattern.compile("(?:手续费|手續費|fee)\\s*" + amountRegex + "\\s*元", 66);
                  Matcher matcher = feePattern.matcher(cleaned);
                  if (matcher.find()) {
                     Object result;
                     try {
                        Long amount = CurrencyAmounts.INSTANCE.parseAmount(matcher.group(1), "CNY");
                        result = new Pair("CNY", amount);
                     } catch (Throwable e) {
                        result = ResultKt.createFailure(e);
                     }

                     // A parse failure becomes a Result failure and then null, so an unparsable
                     // fee counts as absent.
                     fee = (Pair) (result instanceof Result.Failure ? null : result);
                  } else {
                     fee = null;
                  }
               }

               Pattern settlementPattern = Pattern.compile("清算|结算|結算|settlement", 66);
               // The foreign set is kept only when each mentioned role was parsed. A settlement
               // label without a parsed settlement, or a fee label without a parsed fee, discards
               // it. The fee label check refuses a preceding Latin letter, so a word like coffee
               // does not count.
               if (!settlementPattern.matcher(cleaned).find() || settlement != null) {
                  Pattern feeLabelPattern = Pattern.compile("手续费|手續費|(?<![A-Za-z])fee", 66);
                  if (!feeLabelPattern.matcher(cleaned).find() || fee != null) {
                     foreign = new ForeignAmounts((String) original.getFirst(), ((Number) original.getSecond()).longValue(),
                           settlement != null ? (String) settlement.getFirst() : null, settlement != null ? (Long) settlement.getSecond() : null,
                           fee != null ? (String) fee.getFirst() : null, fee != null ? (Long) fee.getSecond() : null);
                  } else {
                     foreign = null;
                  }
               } else {
                  foreign = null;
               }
            } else {
               foreign = null;
            }

            // Resolution runs on every call with alwaysResolve and otherwise only when a foreign
            // set was found; else control falls through to return the message as is.
            if (alwaysResolve || foreign != null) {
               // Declared currencies come from a currency label followed by 3 to 12 letters. A
               // word counts if it is all uppercase or becomes an ISO code once uppercased, so
               // currency: usd counts and currency: card does not.
               Sequence declaredMatches = SequencesKt.filter(new kotlin.text.Regex("(?:币种|幣種|currency)\\s*[:：]?\\s*([A-Za-z]{3,12})(?![A-Za-z])").findAll(cleaned, 0), m -> {
                  String word = ((MatchResult) m).getGroupValues().get(1);
                  return word.equals(word.toUpperCase(Locale.ROOT)) || isoCurrencyCodes.contains(word.toUpperCase(Locale.ROOT));
               });
               Iterable declaredCodes = SequencesKt.toList(SequencesKt.map(declaredMatches, m -> ((MatchResult) m).getGroupValues().get(1).toUpperCase(Locale.ROOT)));
               // Any declared code missing from the currency digits table ends resolution at once
               // with reason unsupported_iso_currency. The currency is set only when exactly one
               // code was declared, the evidence lists all declared codes, and the review flag is
               // false. For example, currency: XYZ with XYZ absent from the table gives currency
               // XYZ and evidence XYZ.
               if (!(declaredCodes instanceof Collection) || !((Collection) declaredCodes).isEmpty()) {
                  for (String code : (Iterable<String>) declaredCodes) {
                     if (!CurrencyAmounts.INSTANCE.getCurrencyDigits().containsKey(code)) {
                        Object single;
                        if (declaredCodes instanceof List) {
                           List list = (List) declaredCodes;
                           if (list.size() == 1) {
                              single = list.get(0);
                           } else {
                              single = null;
                           }
                        } else {
                           Iterator iterator = declaredCodes.iterator();
                           if (iterator.hasNext()) {
                              single = iterator.next();
                              if (iterator.hasNext()) {
                                 single = null;
                              }
                           } else {
                              single = null;
                           }
                        }

                        String singleCode = (String) single;
                        String joined = CollectionsKt.joinToString(declaredCodes, ",", "", "", -1, "...", null);
                        Set remaining = SetsKt.plus(missingFields, "currency");
                        return withCurrency(message, PaymentClassification.PAYMENT_LIKELY, null, singleCode, remaining, joined, false, "", "unsupported_iso_currency", message.getCurrencyRolesJson());
                     }
                  }
               }

               // ISO codes count only when isAmountContext sees a number or a currency label
               // beside them and the JVM knows the code. The LinkedHashSet keeps first-seen order
               // and drops repeats, so USD 5 and USD 7 give one entry.
               Sequence codeMatches = currencyCodeRegex.findAll(cleaned, 0);
               Function1 contextFilter = m -> isAmountContext(cleaned, (MatchResult) m);
               Sequence filteredMatches = SequencesKt.filter(codeMatches, contextFilter);
               Sequence codes = SequencesKt.map(filteredMatches, m -> ((MatchResult) m).getGroupValues().get(1));
               Sequence supportedCodes = SequencesKt.filter(codes, code -> isoCurrencyCodes.contains(code));
               LinkedHashSet found = new LinkedHashSet<>();
               Iterator codeIterator = supportedCodes.iterator();
               while (codeIterator.hasNext()) {
                  found.add(codeIterator.next());
               }

               // Hints are added after the ISO codes and match case-insensitively, and only next
               // to a number or after a currency label. 元 preceded by 日, 美 or 港 is not taken as
               // CNY, so 日元 with a number adds only JPY.
               if (matchesCurrencyHint(cleaned, "人民币|人民幣|RMB|(?<![日美港])元")) {
                  found.add("CNY");
               }

               if (matchesCurrencyHint(cleaned, "€")) {
                  found.add("EUR");
               }

               if (matchesCurrencyHint(cleaned, "£")) {
                  found.add("GBP");
               }

               if (matchesCurrencyHint(cleaned, "HK\\$")) {
                  found.add("HKD");
               }

               if (matchesCurrencyHint(cleaned, "US\\$")) {
                  found.add("USD");
               }

               if (matchesCurrencyHint(cleaned, "JP[¥￥]|日元|円")) {
                  found.add("JPY");
               }

               String currency;
               // The foreign original currency wins. Otherwise a single evidence code is used, no
               // evidence falls back to defaultCurrency, and two or more codes leave it null. For
               // example, {EUR} gives EUR even with a USD default, while {EUR, GBP} gives null.
               if (foreign == null || (currency = foreign.originalCurrency) == null) {
                  if (found.size() == 1) {
                     currency = (String) CollectionsKt.first(found);
                  } else if (found.isEmpty()) {
                     currency = defaultCurrency;
                  } else {
                     currency = null;
                  }
               }

               // A single evidence code without a digits-table entry is enough to block
               // resolution.
               boolean hasUnsupported = false;
               for (Object code : found) {
                  if (!CurrencyAmounts.INSTANCE.getCurrencyDigits().containsKey(code)) {
                     hasUnsupported = true;
                     break;
                  }
               }

               // Resolution needs every evidence code and the chosen currency to be in the digits
               // table; otherwise the review at the end applies.
               if (!hasUnsupported && CurrencyAmounts.INSTANCE.getCurrencyDigits().containsKey(currency)) {
                  if (foreign == null && found.size() > 1) {
                     return buildCurrencyReview(found, message, currency, "currency_evidence_conflict");
                  }

                  // A bare dollar sign with no evidence is ambiguous unless the chosen currency is
                  // USD or HKD. With default EUR, Paid $5 goes to review as
                  // currency_symbol_ambiguous. The next check applies the same rule to ¥ and ￥,
                  // requiring CNY or JPY.
                  if (found.isEmpty() && StringsKt.contains(cleaned, '$', false)
                        && !CollectionsKt.contains((Iterable) ArraysKt.toSet(new String[]{"USD", "HKD"}), currency)) {
                     return buildCurrencyReview(found, message, currency, "currency_symbol_ambiguous");
                  }

                  if (found.isEmpty() && (StringsKt.contains(cleaned, '¥', false) || StringsKt.contains(cleaned, '￥', false))
                        && !CollectionsKt.contains((Iterable) ArraysKt.toSet(new String[]{"CNY", "JPY"}), currency)) {
                     return buildCurrencyReview(found, message, currency, "currency_symbol_ambiguous");
                  }

                  // Marker alternatives for the chosen currency. HKD and USD both accept a bare
                  // dollar sign, and the default branch, which serves JPY and any other code
                  // reaching here, uses the yen markers.
                  String symbols;
                  switch (currency) {
                     case "CNY":
                        symbols = "CNY|RMB|人民币|人民幣|元|[¥￥]";
                        break;
                     case "EUR":
                        symbols = "EUR|€";
                        break;
                     case "GBP":
                        symbols = "GBP|£";
                        break;
                     case "HKD":
                        symbols = "HKD|HK\\$|\\$";
                        break;
                     case "USD":
                        symbols = "USD|US\\$|\\$";
                        break;
                     default:
                        symbols = "JPY|JP[¥￥]|日元|円|[¥￥]";
                        break;
                  }

                  // Amounts written with the currency marker either before or after the number
                  Iterable amountPatterns = CollectionHelpers.listOf(new kotlin.text.Regex[]{new kotlin.text.Regex("(?:" + symbols + ")\\s*" + amountRegex),
                        new kotlin.text.Regex(amountRegex + "\\s*(?:" + symbols + ")")});
                  // Prefix matches are collected before suffix matches, so the order is by pattern
                  // first and position second, and one number can appear twice.
                  ArrayList candidates = new ArrayList<>();
                  List amountTexts = candidates;
                  for (kotlin.text.Regex pattern : (Iterable<kotlin.text.Regex>) amountPatterns) {
                     Sequence matches = pattern.findAll(cleaned, 0);
                     CollectionsKt.addAll(amountTexts, SequencesKt.map(matches, m -> ((MatchResult) m).getGroupValues().get(1)));
                  }

                  // Card or account tails, times, dates and percentages are blanked only for the
                  // bare-number fallback; the marker candidates were read from the unstripped
                  // text.
                  String stripped = cardOrDateRegex.replace(cleaned, " ");
                  // Without any currency marker, fall back to bare numbers unless a negative value appears
                  if (candidates.isEmpty() && found.isEmpty() && defaultCurrency != null) {
                     // A minus sign before a digit cancels the fallback and leaves no candidates,
                     // which, without a foreign set, ends in currency_amount_unproven.
                     Pattern negativePattern = Pattern.compile("-[0-9]");
                     if (!negativePattern.matcher(stripped).find()) {
                        // Worked example: with default CNY, Paid 35.00 at 12:30 loses 12:30 to the
                        // stripping step and yields the single candidate 35.00.
                        Sequence matches = new kotlin.text.Regex(amountRegex).findAll(stripped, 0);
                        amountTexts = SequencesKt.toList(SequencesKt.map(matches, m -> ((MatchResult) m).getGroupValues().get(1)));
                     }
                  }

                  ArrayList amounts = new ArrayList<>();
                  for (String amountText : (List<String>) amountTexts) {
                     Object result;
                     // Each text is parsed for the chosen currency; texts that fail to parse are
                     // dropped, and zero or negative results are filtered next.
                     try {
                        result = CurrencyAmounts.INSTANCE.parseAmount(amountText, currency);
                     } catch (Throwable e) {
                        result = ResultKt.createFailure(e);
                     }

                     if (result instanceof Result.Failure) {
                        result = null;
                     }

                     Long amount = (Long) result;
                     if (amount != null) {
                        amounts.add(amount);
                     }
                  }

                  ArrayList positiveAmounts = new ArrayList<>();
                  int size = amounts.size();
                  int index = 0;
                  while (index < size) {
                     Object amount = amounts.get(index);
                     index++;
                     if (((Number) amount).longValue() > 0L) {
                        positiveAmounts.add(amount);
                     }
                  }

                  // Repeats are removed in first-seen order, without sorting, so the first
                  // positive candidate in the collection order becomes the amount.
                  List sortedAmounts = CollectionsKt.toList(CollectionsKt.toMutableSet(positiveAmounts));
                  long amountMinor;
                  // With a foreign set, its original amount is used whatever the text candidates
                  // hold, so the unproven-amount review cannot apply.
                  if (foreign != null) {
                     amountMinor = foreign.originalAmount;
                  } else {
                     Long firstAmount = (Long) CollectionsKt.firstOrNull(sortedAmounts);
                     if (firstAmount == null) {
                        return buildCurrencyReview(found, message, currency, "currency_amount_unproven");
                     }

                     amountMinor = firstAmount;
                  }

                  boolean usedAccountDefault;
                  // usedAccountDefault marks a currency taken from defaultCurrency with no
                  // evidence. Such results store an empty evidence text, source account_default
                  // and the review flag set.
                  if (foreign == null && found.isEmpty() && defaultCurrency != null) {
                     usedAccountDefault = true;
                  } else {
                     usedAccountDefault = false;
                  }

                  // Reasons in this set, including the empty one, are cleared because currency and
                  // amount are now resolved; any other earlier review reason survives and blocks
                  // confirmation.
                  boolean clearableReason = ArraysKt.toSet(new String[]{"", "currency_evidence_conflict",
                        "currency_amount_unproven", "currency_review_required"}).contains(reviewReason);
                  boolean successful = PaymentMessageParser.isSuccessfulTransaction(text) && !PaymentMessageParser.pendingStatusPattern.containsMatchIn(text);
                  if (clearableReason) {
                     reviewReason = "";
                  }

                  String resolvedCurrency = usedAccountDefault ? "" : currency;
                  String currencySource;
                  if (usedAccountDefault) {
                     currencySource = "account_default";
                  } else {
                     currencySource = "";
                  }

                  String amountsJson;
                  // The amounts JSON always holds original, and holds settlement and fee only when
                  // present, each with currency and amount_minor. Without a foreign set an empty
                  // string is passed, replacing the message's roles JSON.
                  if (foreign != null) {
                     String feeCurrency = foreign.feeCurrency;
                     JSONObject object = new JSONObject()
                           .put("original", new JSONObject().put("currency", foreign.originalCurrency).put("amount_minor", foreign.originalAmount));
                     String settlementCurrency = foreign.settlementCurrency;
                     if (settlementCurrency != null) {
                        object.put("settlement",
                              new JSONObject().put("currency", settlementCurrency).put("amount_minor", foreign.settlementAmount));
                     }

                     if (feeCurrency != null) {
                        object.put("fee", new JSONObject().put("currency", feeCurrency).put("amount_minor", foreign.feeAmount));
                     }

                     amountsJson = object.toString();
                  } else {
                     amountsJson = null;
                  }

                  String amountsJsonOrEmpty = amountsJson == null ? "" : amountsJson;
                  // Confirms only when the original text is successful and not pending, no review
                  // reason is left, a direction is known, and the phase is not AUTHORIZED,
                  // RELEASED or EXPIRED; otherwise the incoming status is kept.
                  PaymentClassification newStatus = successful && StringsKt.isBlank(reviewReason) && message.getDirection() != null
                        && !ArraysKt.toSet(new String[]{"AUTHORIZED", "RELEASED", "EXPIRED"}).contains(message.getFinancialPhase())
                        ? PaymentClassification.CONFIRMED_PAYMENT : status;
                  // With no review reason left, currency, amount and review are removed from the
                  // missing fields; otherwise the set stays as given.
                  Set newMissingFields = StringsKt.isBlank(reviewReason)
                        ? SetsKt.minus(missingFields, (Iterable) ArraysKt.toSet(new String[]{"currency", "amount", "review"})) : missingFields;
                  return withCurrency(message, newStatus, amountMinor, currency, newMissingFields, resolvedCurrency, usedAccountDefault, currencySource,
                        reviewReason, amountsJsonOrEmpty);
               }

               // Reached when evidence or the chosen currency lacks a digits-table entry.
               // Unsupported evidence takes precedence, then several codes without a foreign set,
               // and otherwise the generic review reason.
               return buildCurrencyReview(found, message, currency, hasUnsupported ? "unsupported_iso_currency"
                     : (foreign == null && found.size() > 1 ? "currency_evidence_conflict" : "currency_review_required"));
            }
         }

         return message;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static Object unusedPlaceholder() {
      return null;
   }

   /**
    * Matches a label, an optional colon, one of the listed currency words, then an amount; only
    * the label part is case-insensitive. Matches with the same currency and amount text collapse,
    * and exactly one distinct pair is accepted. original USD 10.00 written twice gives USD, while
    * original USD 10 plus original EUR 9 gives null.
    */
   public static Pair parseLabeledAmount(String text, String labels, boolean allowZero) {
      Sequence matches = new kotlin.text.Regex("(?i:" + labels
            + ")\\s*[:：]?\\s*(CNY|USD|EUR|HKD|GBP|JPY|人民币|人民幣)\\s*" + amountRegex)
            .findAll(text, 0);
      Iterator iterator = SequencesKt.distinctBy(matches, m -> ((MatchResult) m).getGroupValues().subList(1, 3)).iterator();
      List found;
      if (!iterator.hasNext()) {
         found = CollectionsKt.emptyList();
      } else {
         Object first = iterator.next();
         if (!iterator.hasNext()) {
            found = CollectionsKt.listOf(first);
         } else {
            ArrayList list = new ArrayList<>();
            list.add(first);
            while (iterator.hasNext()) {
               list.add(iterator.next());
            }

            found = list;
         }
      }

      // Only an unambiguous single labelled amount is accepted
      if (found.size() == 1) {
         MatchResult match = (MatchResult) CollectionsKt.single(found);
         // The two non-code currency words are mapped to CNY.
         String currency = ((String) match.getGroupValues().get(1)).toUpperCase(Locale.ROOT);
         if (ArraysKt.toSet(new String[]{"人民币", "人民幣"}).contains(currency)) {
            currency = "CNY";
         }

         Object result;
         try {
            result = CurrencyAmounts.INSTANCE.parseAmount((String) match.getGroupValues().get(2), currency);
         } catch (Throwable e) {
            result = ResultKt.createFailure(e);
         }

         Number amount = (Long) (result instanceof Result.Failure ? null : result);
         if (amount != null) {
            long value = amount.longValue();
            // Negative amounts are always rejected, and zero passes only when allowZero is set;
            // parse failures also give null.
            if (value <= 0L && (!allowZero || value != 0L)) {
               amount = null;
            }

            if (amount != null) {
               return new Pair(currency, amount);
            }
         }
      }

      return null;
   }

   public static boolean matchesCurrencyHint(String text, String hint) {
      // Builds three alternatives: the hint, an optional colon, then a digit; a number, then the
      // hint; or a currency label, then the hint not followed by a Latin letter. With hint €, both
      // €12 and 12 € match, while a lone € does not. Flags 66 make matching case-insensitive for
      // Unicode.
      StringBuilder builder = new StringBuilder("(?:");
      builder.append(hint);
      builder.append(")\\s*[:：]?\\s*[0-9]|[0-9][0-9.,]*\\s*(?:");
      builder.append(hint);
      builder.append(")|(?:币种|幣種|currency)\\s*[:：]?\\s*(?:");
      builder.append(hint);
      builder.append(")(?![A-Za-z])");
      Pattern pattern = Pattern.compile(builder.toString(), 66);
      return pattern.matcher(text).find();
   }

   // Copies the message with the fields currency resolution decides.
   private static ParsedPaymentMessage withCurrency(ParsedPaymentMessage m, PaymentClassification status, Long amountMinor, String currency, Set missingFields,
         String evidence, boolean reviewRequired, String decisionSource, String reviewReason, String rolesJson) {
      return m.copy(status, amountMinor, currency, m.getDirection(), m.getMerchant(), m.getCounterparty(), m.getPaymentChannel(), m.getAccountTail(),
            m.getProviderReference(), m.getOccurredAtMs(), m.getConfidence(), m.getReasons(), missingFields, m.getFinancialPhase(), m.getLifecycleReference(),
            m.getReferenceNamespace(), evidence, reviewRequired, decisionSource, m.getLifecycleOperation(), m.getLifecycleRevision(), reviewReason, rolesJson);
   }

   /**
    * The context test of SqlTask kind 2 (isAmountContext), which stays out of the build: a code
    * counts when a number follows it, a number precedes it, or a currency label precedes it.
    */
   private static boolean isAmountContext(String text, MatchResult match) {
      String before = text.substring(0, match.getRange().getFirst());
      // getRange().getLast() is inclusive, hence the +1; with USD 5, the text after the code is a
      // space then 5, so the code counts.
      String after = text.substring(match.getRange().getLast() + 1);
      return Pattern.compile("^\\s*[:：]?\\s*[0-9]").matcher(after).find() || Pattern.compile("[0-9][0-9.,]*\\s*$").matcher(before).find()
            || Pattern.compile("(?:币种|幣種|currency)\\s*[:：]?\\s*$", 66).matcher(before).find();
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
