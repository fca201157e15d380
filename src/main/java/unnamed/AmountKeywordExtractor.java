/*
 * Finds money amounts that follow payment, refund or income keywords in a message and returns them
 * as one space-joined string of labelled amounts, in message order. The static initializer
 * compiles one regex per KeywordPattern into keywordPairs. extractAmounts runs every pair over the
 * message and filters each match by the text before it, inside it and after it. It then parses
 * group 4 with PaymentMessageParser.parseAmount and keeps (position, label plus amount) pairs. If
 * the gate regex finds nothing, the message itself comes back; if it matches but no amount
 * survives, the result is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

public abstract class AmountKeywordExtractor {

    public static final kotlin.text.Regex emptyRegex;
    public static final String separatorPattern;
    public static final String suffixPattern;
    public static final kotlin.text.Regex refundKeywords;
    public static final kotlin.text.Regex trailingPattern;
    public static final kotlin.text.Regex amountPrefixPattern;
    public static final kotlin.text.Regex refundPrefixPattern;
    public static final kotlin.text.Regex emptyPattern;
    public static final kotlin.text.Regex bracketPattern;
    /**
     * Keywords that need the extra backward scan before their match is accepted.
     */
    public static final Set skipWords;
    /**
     * Pairs of KeywordPattern and compiled Regex, in the order built by the static block; matches
     * are collected in this order before the sort by position.
     */
    public static final ArrayList keywordPairs;

    public static String extractAmounts(String message) {
        String result = null;
        // Throws NullPointerException for a null message before any regex runs.
        message.getClass();
        if (emptyRegex.containsMatchIn(message)) {
            ArrayList amounts = new ArrayList();
            for (Object entry : keywordPairs) {
                Pair pair = (Pair) entry;
                KeywordPattern keywordPattern = (KeywordPattern) pair.getFirst();
                kotlin.text.Regex regex = (kotlin.text.Regex) pair.getSecond();
                for (Iterator iterator = regex.findAll(message, 0).iterator(); iterator.hasNext();) {
                    MatchResult match = (MatchResult) iterator.next();
                    // Group 1 is taken as the keyword and group 2 as the text tested by the
                    // filters below; group 4 is read later for the number.
                    String keyword = (String) match.getGroupValues().get(1);
                    String amountStr = (String) match.getGroupValues().get(2);
                    // Everything before the match; a bracketPattern hit anywhere in it drops the
                    // match.
                    String beforeText = message.substring(0, match.getRange().getFirst());
                    if (bracketPattern.containsMatchIn(beforeText) || emptyRegex.containsMatchIn(amountStr)) continue;
                    // Threshold and reward words such as 满, 可享 or 赠 mark a promotion phrase rather
                    // than a settled amount, so such matches are dropped.
                    if (refundKeywords.containsMatchIn(amountStr)) {
                        continue;
                    }
                    boolean isRefund = StringsKt.contains(keyword, "", false)
                            || StringsKt.startsWith(keyword, "", false)
                            || StringsKt.contains(keyword, "", false)
                            || StringsKt.contains(keyword, "", false)
                            || StringsKt.startsWith(keyword, "", false)
                            || StringsKt.startsWith(keyword, "", false)
                            || StringsKt.startsWith(keyword, "", false)
                            || StringsKt.startsWith(keyword, "", false);
                    // Only non-refund matches must fully match emptyPattern; refund keywords
                    // bypass this check.
                    if (!isRefund) {
                        if (!emptyPattern.matches(amountStr)) continue;
                    }
                    // getLast is inclusive, so adding 1 starts nextText at the first character
                    // after the match.
                    String nextText = message.substring(match.getRange().getLast() + 1);
                    if (amountPrefixPattern.containsMatchIn(nextText)) continue;
                    // A following phrase like 可享 or 后 only rejects non-refund matches.
                    if (!isRefund && refundPrefixPattern.containsMatchIn(nextText)) continue;
                    // For these keywords the text between the last delimiter and the match is
                    // searched. The match is dropped when a lead hit exists and the last trailing
                    // hit does not start after that lead hit ends.
                    if (skipWords.contains(keyword)) {
                        String window = message.substring(0, match.getRange().getFirst());
                        char[] delimiters = new char[]{};
                        int startIndex = window.length() - 1;
                        scanIteration: {
                            if (delimiters.length != 1 || !(window instanceof String)) {
                                int lastIndex = window.length() - 1;
                                if (startIndex > lastIndex) {
                                    startIndex = lastIndex;
                                }
                                // Walks backwards from the end of window and stops at the first
                                // character equal to any delimiter, comparing case-sensitively.
                                for (; -1 < startIndex; startIndex--) {
                                    char ch = window.charAt(startIndex);
                                    for (char spacing : delimiters) {
                                        if (CharsKt.equals(spacing, ch, false)) {
                                            break scanIteration;
                                        }
                                    }
                                }
                                // When no delimiter is found the index becomes -1, so after the
                                // increment the segment starts at 0.
                                startIndex = -1;
                            } else {
                                startIndex = window.lastIndexOf(ArraysKt.single(delimiters), startIndex);
                            }
                        }
                        // Steps past the delimiter so it is not in the segment; a delimiter at 5
                        // gives a segment starting at 6.
                        startIndex++;
                        String segment = message.substring(startIndex, match.getRange().getFirst());
                        // Only the last match of each pattern inside the segment counts
                        Iterator leadMatches = emptyRegex.findAll(segment, 0).iterator();
                        Object lastLead;
                        if (!leadMatches.hasNext()) {
                            lastLead = null;
                        } else {
                            lastLead = leadMatches.next();
                            while (leadMatches.hasNext()) {
                                lastLead = leadMatches.next();
                            }
                        }
                        MatchResult leadMatch = (MatchResult) lastLead;
                        IntRange leadRange = leadMatch == null ? null : leadMatch.getRange();
                        // Inclusive end of the last lead hit, or -1 when there is none.
                        int leadEnd = leadRange == null ? -1 : leadRange.getLast();
                        Iterator trailMatches = trailingPattern.findAll(segment, 0).iterator();
                        Object lastTrail;
                        if (!trailMatches.hasNext()) {
                            lastTrail = null;
                        } else {
                            lastTrail = trailMatches.next();
                            while (trailMatches.hasNext()) {
                                lastTrail = trailMatches.next();
                            }
                        }
                        MatchResult trailMatch = (MatchResult) lastTrail;
                        IntRange trailRange = trailMatch == null ? null : trailMatch.getRange();
                        int trailStart = trailRange == null ? -1 : trailRange.getFirst();
                        // With leadEnd 4, trailStart -1 (no trailing hit) or 3 skips the match,
                        // while trailStart 7 keeps it.
                        if (leadEnd >= 0 && trailStart <= leadEnd) {
                            continue;
                        }
                    }
                    // Commas are removed first, so "1,234.50" is parsed as "1234.50".
                    String cleanedAmount = StringsKt.replace((String) match.getGroupValues().get(4), ",", "", false);
                    // Only text that parseAmount accepts, meaning a non-null result, becomes an
                    // output entry.
                    if (PaymentMessageParser.parseAmount(cleanedAmount) != null) {
                        // The match start is the sort key that restores message order across the
                        // three patterns.
                        int position = match.getRange().getFirst();
                        String normalized = keywordPattern.label + "" + cleanedAmount;
                        amounts.add(new Pair(position, normalized));
                    }
                }
            }
            // sortedWith is stable, so matches at the same position keep their keywordPairs order.
            Iterable iterable = CollectionsKt.sortedWith(amounts, Comparator.comparingInt(a -> (Integer) ((Pair) a).getFirst()));
            ArrayList values = new ArrayList(
                    10);
            for (Pair ca : (Iterable<Pair>) iterable) {
                values.add((String) ca.getSecond());
            }
            // toMutableSet drops repeated entries and keeps first-seen order, so the same labelled
            // amount found twice appears once.
            List unique = CollectionsKt.toList(CollectionsKt.toMutableSet(values));
            if (!unique.isEmpty()) {
                // Entries are joined with a single space; limit -1 means nothing is truncated.
                result = CollectionsKt.joinToString(unique, " ", "", "", -1, "...", null);
            }
            return result;
        }
        return message;
    }

    static {
        emptyRegex = new kotlin.text.Regex("");
        separatorPattern = "";
        suffixPattern = "";
        // Simplified and traditional forms of threshold, reward and hand-out words.
        refundKeywords = new kotlin.text.Regex("满|滿|可享|可获|可獲|可赠|可贈|可领|可領|后|後|即可|赠|贈|领取|領取|发放|發放|返还|返還");
        emptyPattern = new kotlin.text.Regex("");
        String base = emptyRegex.getPattern();
        base.getClass();
        amountPrefixPattern = new kotlin.text.Regex("" + base + ")");
        String prefixed = emptyRegex.getPattern();
        prefixed.getClass();
        bracketPattern = new kotlin.text.Regex("(?:" + prefixed + "");
        // Anchored to the start of nextText after optional whitespace, so only text right after
        // the match counts.
        refundPrefixPattern = new kotlin.text.Regex("^\\s*(?:可(?:享|获|獲|赠|贈|领|領)|即可|后|後)");
        skipWords = ArraysKt.toSet(new String[]{"", "", "", "", "", "", "", "", ""});
        trailingPattern = new kotlin.text.Regex("");
        // Three keyword groups are built: refund words, payment or debit words, and income or
        // credit words, each in simplified and traditional forms. Their order fixes the order of
        // keywordPairs.
        Iterable impl = CollectionHelpers.listOf(new KeywordPattern[]{(KeywordPattern) new KeywordPattern(
                        "实际退款|實際退款|退款金额|退款金額|退款成功|退款已到账|退款已到賬|退款到账|退款到賬|已退款|原路退回|退款",
                        ""),
                        (KeywordPattern) new KeywordPattern(
                                "实付款|實付款|实付|實付|实际支付|實際支付|实际付款|實際付款|付款金额|付款金額|支付金额|支付金額|扣款金额|扣款金額|消费金额|消費金額|已支付|已付款|支付成功|付款成功|支付已完成|付款已完成|已扣款|已扣费|已扣費|扣款成功|扣费成功|扣費成功|消费成功|消費成功|转出成功|轉出成功|已转出|已轉出|支付|付款|消费|消費|扣款|扣费|扣費|转出|轉出",
                                ""),
                        (KeywordPattern) new KeywordPattern(
                                "收款金额|收款金額|实际收入|實際收入|现金收入|現金收入|收款成功|已收款|收到转账|收到轉賬|转入成功|轉入成功|已转入|已轉入|返现已到账|返現已到賬|返现到账|返現到賬|已到账|已到賬|已入账|已入賬|到账|到賬|入账|入賬|入帳|收款|转入|轉入",
                                "")});
        // One slot per KeywordPattern built above.
        int capacity = 3;
        ArrayList target = new ArrayList(capacity);
        for (KeywordPattern kp : (Iterable<KeywordPattern>) impl) {
            // kp.pattern contains the raw keyword string
            String patternStr = "(" + kp.pattern + "" + separatorPattern + ""
                    + suffixPattern + ")?";
            // Compiled once at class init and reused by every extractAmounts call.
            kotlin.text.Regex compiledRegex = new kotlin.text.Regex(patternStr);
            target.add(new Pair(kp, compiledRegex));
        }
        keywordPairs = target;
    }
}
