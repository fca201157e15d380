package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class AmountKeywordExtractor {

    public static final kotlin.text.b emptyRegex;
    public static final String separatorPattern;
    public static final String suffixPattern;
    public static final kotlin.text.b refundKeywords;
    public static final kotlin.text.b trailingPattern;
    public static final kotlin.text.b amountPrefixPattern;
    public static final kotlin.text.b refundPrefixPattern;
    public static final kotlin.text.b emptyPattern;
    public static final kotlin.text.b bracketPattern;
    public static final Set skipWords;
    public static final ArrayList keywordPairs;

    public static String extractAmounts(String message) {
        String result = null;
        message.getClass();
        if (emptyRegex.a(message)) {
            ArrayList amounts = new ArrayList();
            for (Object entry : keywordPairs) {
                CurrencyAmount pair = (CurrencyAmount) entry;
                KeywordPattern keywordPattern = (KeywordPattern) pair.first;
                kotlin.text.b regex = (kotlin.text.b) pair.second;
                MatchResultHit firstMatch = kotlin.text.b.b(regex, message);
                ContinuationDispatcher nextMatch = new ContinuationDispatcher(23, regex, message);
                for (Iterator iterator = (firstMatch == null ? EmptySequence.INSTANCE
                        : new TransformSequence(new BranchingTask(3, firstMatch), nextMatch, 2)).iterator(); iterator.hasNext();) {
                    MatchResultHit match = (MatchResultHit) iterator.next();
                    String keyword = (String) ((MatchGroupList) match.groupValues()).get(1);
                    String amountStr = (String) ((MatchGroupList) match.groupValues()).get(2);
                    String beforeText = message.substring(0, match.range().first);
                    if (bracketPattern.a(beforeText) || emptyRegex.a(amountStr)) continue;
                    if (refundKeywords.a(amountStr)) {
                        continue;
                    }
                    boolean isRefund = StringsKt.q(keyword, "")
                            || StringsKt.B(keyword, "", false)
                            || StringsKt.q(keyword, "")
                            || StringsKt.q(keyword, "")
                            || StringsKt.B(keyword, "", false)
                            || StringsKt.B(keyword, "", false)
                            || StringsKt.B(keyword, "", false)
                            || StringsKt.B(keyword, "", false);
                    if (!isRefund) {
                        if (!emptyPattern.d(amountStr)) continue;
                    }
                    String nextText = message.substring(match.range().last + 1);
                    if (amountPrefixPattern.a(nextText)) continue;
                    if (!isRefund && refundPrefixPattern.a(nextText)) continue;
                    if (skipWords.contains(keyword)) {
                        String window = message.substring(0, match.range().first);
                        char[] delimiters = new char[]{};
                        int startIndex = window.length() - 1;
                        scanIteration: {
                            if (delimiters.length != 1 || !(window instanceof String)) {
                                int lastIndex = window.length() - 1;
                                if (startIndex > lastIndex) {
                                    startIndex = lastIndex;
                                }
                                for (; -1 < startIndex; startIndex--) {
                                    char ch = window.charAt(startIndex);
                                    for (char spacing : delimiters) {
                                        if (CharUtils.charEquals(spacing, ch, false)) {
                                            break scanIteration;
                                        }
                                    }
                                }
                                startIndex = -1;
                            } else {
                                startIndex = window.lastIndexOf(ArraysKt.p(delimiters), startIndex);
                            }
                        }
                        startIndex++;
                        String segment = message.substring(startIndex, match.range().first);
                        // Only the last match of each pattern inside the segment counts
                        SequenceIterator leadMatches = new SequenceIterator(kotlin.text.b.c(emptyRegex, segment));
                        Object lastLead;
                        if (!leadMatches.hasNext()) {
                            lastLead = null;
                        } else {
                            lastLead = leadMatches.next();
                            while (leadMatches.hasNext()) {
                                lastLead = leadMatches.next();
                            }
                        }
                        MatchResultHit leadMatch = (MatchResultHit) lastLead;
                        IndexRange leadRange = leadMatch == null ? null : leadMatch.range();
                        int leadEnd = leadRange == null ? -1 : leadRange.last;
                        SequenceIterator trailMatches = new SequenceIterator(kotlin.text.b.c(trailingPattern, segment));
                        Object lastTrail;
                        if (!trailMatches.hasNext()) {
                            lastTrail = null;
                        } else {
                            lastTrail = trailMatches.next();
                            while (trailMatches.hasNext()) {
                                lastTrail = trailMatches.next();
                            }
                        }
                        MatchResultHit trailMatch = (MatchResultHit) lastTrail;
                        IndexRange trailRange = trailMatch == null ? null : trailMatch.range();
                        int trailStart = trailRange == null ? -1 : trailRange.first;
                        if (leadEnd >= 0 && trailStart <= leadEnd) {
                            continue;
                        }
                    }
                    String cleanedAmount = StringsKt.y((String) ((MatchGroupList) match.groupValues()).get(4), ",", "");
                    if (PaymentMessageParser.parseNumberOrNull(cleanedAmount) != null) {
                        int position = match.range().first;
                        String normalized = StringUtils.joinParts(keywordPattern.label, "", cleanedAmount);
                        amounts.add(new CurrencyAmount(position, normalized));
                    }
                }
            }
            Iterable iterable = CollectionsKt.Q(amounts, new SortKeyComparator(11));
            ArrayList values = new ArrayList(
                    ListUtils2.sizeOrDefault(iterable));
            for (CurrencyAmount ca : (Iterable<CurrencyAmount>) iterable) {
                values.add((String) ca.second);
            }
            List unique = CollectionsKt.T(CollectionsKt.V(values));
            if (!unique.isEmpty()) {
                result = CollectionsKt.D(unique, " ", null, null, null, 62);
            }
            return result;
        }
        return message;
    }

    static {
        emptyRegex = new kotlin.text.b("");
        separatorPattern = "";
        suffixPattern = "";
        refundKeywords = new kotlin.text.b("满|滿|可享|可获|可獲|可赠|可贈|可领|可領|后|後|即可|赠|贈|领取|領取|发放|發放|返还|返還");
        emptyPattern = new kotlin.text.b("");
        String base = emptyRegex.d.pattern();
        base.getClass();
        amountPrefixPattern = new kotlin.text.b("" + base + ")");
        String prefixed = emptyRegex.d.pattern();
        prefixed.getClass();
        bracketPattern = new kotlin.text.b("(?:" + prefixed + "");
        refundPrefixPattern = new kotlin.text.b("^\\s*(?:可(?:享|获|獲|赠|贈|领|領)|即可|后|後)");
        skipWords = ArraysKt.r(new String[]{"", "", "", "", "", "", "", "", ""});
        trailingPattern = new kotlin.text.b("");
        Iterable impl = ListUtils2.listOf(new KeywordPattern[]{(KeywordPattern) new KeywordPattern(
                        "实际退款|實際退款|退款金额|退款金額|退款成功|退款已到账|退款已到賬|退款到账|退款到賬|已退款|原路退回|退款",
                        ""),
                        (KeywordPattern) new KeywordPattern(
                                "实付款|實付款|实付|實付|实际支付|實際支付|实际付款|實際付款|付款金额|付款金額|支付金额|支付金額|扣款金额|扣款金額|消费金额|消費金額|已支付|已付款|支付成功|付款成功|支付已完成|付款已完成|已扣款|已扣费|已扣費|扣款成功|扣费成功|扣費成功|消费成功|消費成功|转出成功|轉出成功|已转出|已轉出|支付|付款|消费|消費|扣款|扣费|扣費|转出|轉出",
                                ""),
                        (KeywordPattern) new KeywordPattern(
                                "收款金额|收款金額|实际收入|實際收入|现金收入|現金收入|收款成功|已收款|收到转账|收到轉賬|转入成功|轉入成功|已转入|已轉入|返现已到账|返現已到賬|返现到账|返現到賬|已到账|已到賬|已入账|已入賬|到账|到賬|入账|入賬|入帳|收款|转入|轉入",
                                "")});
        int capacity = ListUtils2.sizeOrDefault(impl);
        ArrayList target = new ArrayList(capacity);
        for (KeywordPattern kp : (Iterable<KeywordPattern>) impl) {
            // kp.pattern contains the raw keyword string
            String patternStr = StringUtils.concat(StringConcat.of("(", kp.pattern, "", separatorPattern, ""),
                    suffixPattern, ")?");
            kotlin.text.b compiledRegex = new kotlin.text.b(patternStr, 0);
            target.add(new CurrencyAmount(kp, compiledRegex));
        }
        keywordPairs = target;
    }
}
