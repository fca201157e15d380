/*
 * Classifies and picks apart payment notification text, mostly in simplified or traditional
 * Chinese, using keyword lists and regular expressions held in static fields. mergeTexts joins the
 * parts of a notification into one string and runs normalizeText on it. The boolean filters
 * (marketing, wallet assistant, chat noise, pending, success, payment words) then sort the text.
 * The extract methods pull out the amount in cents, the FinanceDirection, the counterparty, the
 * card tail digits and the order id. No method keeps state, so results depend only on the argument
 * and the shared lists, and extractAmount sends every returned number through parseAmount for
 * format and range checks.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;

import uk.ralnetec.app.task21.FinanceDirection;

public abstract class PaymentMessageParser {
    /**
     * Each pattern captures the number in group 1. The first two need a currency sign or unit next
     * to the number, and the third needs an amount label with an optional colon. The lookarounds
     * stop a match inside a longer number, so "¥12.5" yields "12.5" but "¥12.5.3" gets no match
     * from the first pattern.
     */
    public static final List<Regex> currencyAmountPatterns = CollectionHelpers.listOf(new Regex[]{
            new Regex("(?:人民币|人民幣|RMB|CNY|￥|¥)\\s*([0-9][0-9,]*(?:\\.[0-9]+)?)(?![0-9.,])"),
            new Regex("(?<![0-9.,])([0-9][0-9,]*(?:\\.[0-9]+)?)\\s*(?:元|圓|块|塊|CNY|RMB|人民币|人民幣)"),
            new Regex("(?:交易金额|交易金額|付款金额|付款金額|支付金额|支付金額|收款金额|收款金額|扣款金额|扣款金額|退款金额|退款金額|消费金额|消費金額|金额|金額)[:：]?\\s*([0-9][0-9,]*(?:\\.[0-9]+)?)(?![0-9.,])")
    });
    /**
     * These are fallback patterns for text with no currency marker: an amount right after a
     * transaction verb such as 支付 or 到账, or right before one with an optional 元 unit. The number
     * is capped at 13 characters before the optional one or two decimals. The stricter lookarounds
     * refuse digits touching letters, hyphens, slashes, colons or dots, which keeps times and
     * codes out of group 1.
     */
    public static final List<Regex> transactionAmountPatterns = CollectionHelpers.listOf(new Regex[]{
            new Regex("(?:" + CollectionsKt.joinToString(CollectionHelpers.listOf(new String[]{"已支付", "已付款", "支付成功", "付款成功", "已扣款", "已扣费", "扣款成功", "扣费成功", "交易成功", "收款成功", "已收款", "已到账", "到账", "已入账", "入账", "退款成功", "已退款", "转账成功", "转出成功", "转入成功", "支付", "付款", "扣款", "扣费", "消费", "收款", "转账", "轉賬", "转帐", "轉帳", "转出", "轉出", "转入", "轉入", "退款", "退回"}), "|", "", "", -1, "...", null) + ")\\s*[:：]?\\s*([0-9][0-9,]{0,12}(?:\\.[0-9]{1,2})?)(?![0-9A-Za-z\\-/：:.,])"),
            new Regex("(?<![0-9A-Za-z.,:：])([0-9][0-9,]{0,12}(?:\\.[0-9]{1,2})?)\\s*(?:元|圓|块|塊)?\\s*(?:" + CollectionsKt.joinToString(CollectionHelpers.listOf(new String[]{"已支付", "已付款", "支付成功", "付款成功", "已扣款", "已扣费", "扣款成功", "扣费成功", "交易成功", "收款成功", "已收款", "已到账", "到账", "已入账", "入账", "退款成功", "已退款", "转账成功", "转出成功", "转入成功", "支付", "付款", "扣款", "扣费", "消费", "收款", "转账", "轉賬", "转帐", "轉帳", "转出", "轉出", "转入", "轉入", "退款", "退回"}), "|", "", "", -1, "...", null) + ")")
    });
    /**
     * extractAmount skips any candidate amount that has one of these words within 12 characters on
     * either side. This covers ids, phone numbers, dates, balances and similar fields as well as
     * order numbers.
     */
    public static final List<String> orderNumberKeywords = CollectionHelpers.listOf(
            new String[]{"订单号", "訂單號", "单号", "單號", "交易号", "交易號", "流水号", "流水號", "参考号", "參考號", "凭证号", "憑證號", "编号", "編號", "序号", "序號", "工号", "尾号", "尾號", "卡号", "卡號", "账号", "賬號", "账户", "賬戶", "电话", "電話", "手机", "手機", "验证码", "驗證碼", "校验码", "校驗碼", "动态码", "動態碼", "日期", "时间", "時間", "余额", "餘額", "额度", "額度", "积分", "積分", "订单", "訂單", "物流", "快递", "快遞", "车牌", "車牌", "房间", "房號", "有效期"}
    );
    /**
     * isSuccessfulTransaction counts these only when pendingStatusPattern finds nothing. The bare
     * entry 扣款 makes any non-pending text containing that word count as successful.
     */
    public static final List<String> successStatusKeywords = CollectionHelpers.listOf(new String[]{
            "支付成功", "付款成功", "已支付", "已付款", "扣款成功", "扣费成功", "已扣款", "已扣费", "交易成功", "消费成功", "消費成功", "收款成功", "已收款", "到账", "已到账", "入账", "已入账", "转账成功", "转出成功", "转入成功", "退款成功", "退款到账", "已退款", "原路退回",
            "支付已完成", "交易已完成", "扣款", "付款已完成", "到賬", "已到賬", "入賬", "已入賬", "轉賬成功", "退款到賬"
    });
    public static final List<String> paymentKeywords = CollectionHelpers.listOf(
            new String[]{"支付", "付款", "扫码", "掃碼", "消费", "消費", "扣款", "扣费", "扣費", "交易", "转账", "轉賬", "转帐", "轉帳", "收款", "退款", "退回", "收款码", "收款碼", "收钱", "收錢", "付款码", "付款碼", "花呗", "花唄", "余额宝", "餘額寶", "账单", "帳單", "钱包", "錢包", "卡包"}
    );
    /**
     * isMarketing treats these as plain substrings. The list includes credit and balance-reminder
     * phrases, so a notice containing 余额为 matches as well.
     */
    public static final List<String> marketingKeywords = CollectionHelpers.listOf(new String[]{
            "验证码", "驗證碼", "校验码", "校驗碼", "动态码", "動態碼", "短信验证", "安全验证", "登录验证", "登录", "登入", "密码", "密碼", "口令", "动态口令",
            "营销", "營銷", "推广", "推廣", "活动", "活動", "优惠", "優惠", "优惠券", "優惠券", "满减", "滿減", "折扣", "秒杀", "秒殺", "抽奖", "抽獎", "积分", "積分", "会员日", "會員日", "推荐", "推薦",
            "额度", "額度", "可借", "借款额度", "提额", "提額", "贷款", "貸款", "授信", "还款日", "還款日", "账单日", "帳單日", "请及时还款", "請及時還款", "余额提醒", "餘額提醒", "余额为", "餘額為", "当前余额", "當前餘額", "可用余额",
            "签到", "簽到", "红包封面", "升級", "升级活动", "新功能", "隐私政策", "服務協議", "服务协议"
    });
    public static final List<String> incomeKeywords = CollectionHelpers.listOf(new String[]{
            "收款", "收到", "到账", "到賬", "入账", "入賬", "收入", "转入", "轉入", "红包", "紅包", "向你付款", "向你转账", "向你轉賬", "已收款", "入帳"
    });
    public static final List<String> expenseKeywords = CollectionHelpers.listOf(new String[]{
            "支付", "付款", "消费", "消費", "扣款", "扣费", "扣費", "支出", "转出", "轉出", "扫码付款", "掃碼付款", "向商家付款", "已扣款", "已扣費", "转账", "轉賬", "转帐", "轉帳", "转给"
    });
    public static final List<String> refundKeywords = CollectionHelpers.listOf(new String[]{
            "退款", "退回", "退还", "退還", "已退款", "原路退回", "冲正", "沖正", "返还", "返還"
    });
    /**
     * detectDirection uses this list and the next only when exactly one of the two matches. Text
     * that hits both lists, or neither, falls through to the broader income and expense lists.
     */
    public static final List<String> completedPaymentKeywords = CollectionHelpers.listOf(new String[]{
            "付款成功", "支付成功", "已支付", "已付款", "付款完成", "支付完成", "扣款成功", "已扣款", "消费成功"
    });
    public static final List<String> receivedKeywords = CollectionHelpers.listOf(new String[]{
            "收款成功", "已收款", "收款到账", "到账", "到賬", "入账", "入賬", "入帳", "收到转账", "收到轉賬"
    });
    /**
     * Checked right after the refund words, and a match forces EXPENSE. This matters because
     * 转入对方账户 contains 转入, which is also an income keyword.
     */
    public static final List<String> personalTransferKeywords = CollectionHelpers.listOf(new String[]{
            "转账至个人账户", "轉賬至個人賬戶", "转账到银行卡", "轉賬到銀行卡", "转入对方账户", "轉入對方賬戶"
    });
    /**
     * Covers the same phrases with optional spaces and either 至 or 到, e.g. 转账 到 个人 银行卡.
     */
    public static final List<Regex> personalTransferPatterns = CollectionHelpers.singletonList(
            new Regex("(?:转账|轉賬|转帐|轉帳)\\s*(?:至|到)\\s*(?:个人|個人)\\s*(?:账户|賬戶|帳戶|银行卡|銀行卡)")
    );
    /**
     * Each entry begins with 收款, which is an income keyword, so detectDirection deletes these
     * before its income scan.
     */
    public static final List<String> payeeLabelKeywords = CollectionHelpers.listOf(new String[]{
            "收款方", "收款账户", "收款賬戶", "收款人", "收款账号", "收款帳號", "收款方名称", "收款方名稱"
    });
    /**
     * isChatNoise matches these as substrings. Entries such as 聊 or 约 are single characters, so
     * any text containing them matches.
     */
    public static final List<String> chatNoiseKeywords = CollectionHelpers.listOf(new String[]{
            "撤回了一条消息", "拍了拍", "邀请你加入群聊", "群聊", "朋友圈", "公众号", "订阅号", "语音通话", "视频通话", "新消息", "未读", "在吗", "下班", "明天", "后天", "晚点", "一会儿", "帮我", "记得", "哈哈", "笑死", "有空", "见面", "聊", "约", "先这样"
    });
    public static final List<String> ignoredKeywords = CollectionHelpers.listOf(new String[]{
            "验证码", "驗證碼", "校验码", "校驗碼", "动态码", "動態碼", "动态密码", "動態密碼", "密码", "密碼", "营销", "營銷", "优惠", "優惠", "活动", "活動", "积分", "積分", "抽奖", "抽獎", "推荐", "推薦", "额度", "額度", "可借", "贷款", "貸款", "授信", "理财", "理財", "基金", "余额提醒", "餘額提醒", "余额为", "餘額為", "当前余额", "當前餘額", "可用余额", "还款日", "還款日", "账单日", "帳單日", "账单已出", "帳單已出", "请及时还款", "請及時還款"
    });

    static {
        CollectionHelpers.listOf(new String[]{
                "实付", "实付款", "付款金额", "付款金額", "订单金额", "訂單金額", "支付金额", "支付金額", "交易金额", "交易金額", "扣款金额", "扣款金額", "转账金额", "轉賬金額", "收款金额", "收款金額"
        });
        CollectionHelpers.singletonList(
                new Regex("(?:转账|轉賬|转帐|轉帳)\\s*(?:金额|金額)")
        );
    }

    /**
     * isWalletAssistant returns true on the first entry found as a substring.
     */
    public static final List<String> walletAssistantKeywords = CollectionHelpers.listOf(new String[]{
            "微信支付", "微信收款", "收款助手", "支付助手", "转账助手", "服务通知", "微信支付凭证", "支付宝", "余额宝", "花呗", "收钱码"
    });
    /**
     * Shared by isPendingTransaction and isSuccessfulTransaction. It matches: 待 before a collect
     * or pay verb within 24 characters; 等待 before processing or arrival; a transaction word
     * followed within 6 characters by processing, failure, cancel or expiry; an expected-arrival
     * phrase; or a negation such as 未 up to 8 characters before 收款 or 完成. For example, both 付款失败
     * and 尚未到账 match.
     */
    public static final Regex pendingStatusPattern = new Regex(
            "待.{0,24}(?:收款|领取|領取|支付|付款|扣款|入[账帳賬])|等待.{0,16}(?:处理|處理|到账|到賬)|(?:支付|付款|收款|交易|退款|转账|轉賬|转帐|轉帳).{0,6}(?:处理中|處理中|申请中|申請中|待确认|待確認|失败|失敗|取消|撤回|过期|過期|关闭|關閉)|(?:预计|預計).{0,16}(?:到账|到賬)|(?:尚未|还未|還未|未|没有|沒有).{0,8}(?:收款|到账|到賬|入账|入賬|支付|付款|完成)"
    );

    /**
     * This substring test ignores case, so lowercase rmb or cny also count. The other keyword
     * tests in this class are case-sensitive.
     */
    public static boolean hasAmountKeyword(String text) {
        for (String keyword : (List<String>) CollectionHelpers.listOf(new String[]{"¥", "￥", "CNY", "RMB", "人民币", "人民幣", "交易金额", "交易金額", "付款金额", "付款金額", "支付金额", "支付金額", "收款金额", "收款金額", "扣款金额", "扣款金額", "退款金额", "退款金額", "消费金额", "消費金額", "金额", "金額"})) {
            if (StringsKt.contains(text, keyword, true)) {
                return true;
            }
        }
        return false;
    }

    // Amount in cents, or null if the text is not a plausible amount.
    public static Long parseAmount(String rawAmount) {
        Object result;
        try {
            // NFKC turns full-width digits and dots into ASCII, but normalizeText keeps the
            // full-width comma. So "1，234" reaches the digit check unchanged and is rejected
            // there.
            String text = normalizeText(rawAmount);
            if (StringsKt.contains(text, ',', false)) {
                // A comma with no dot that is not valid thousands grouping is accepted only as a
                // decimal comma with one or two decimals. "12,5" becomes "12.5", while "12,345,6"
                // returns null.
                if (!StringsKt.contains(text, '.', false) && !Pattern.compile("[1-9][0-9]{0,2}(?:,[0-9]{3})+(?:\\.[0-9]{1,2})?").matcher(text).matches()) {
                    // A comma used as decimal separator
                    if (Pattern.compile("[0-9]+,[0-9]{1,2}").matcher(text).matches()) {
                        text = text.replace(',', '.');
                    } else {
                        return null;
                    }
                } else {
                    // At this point the text has a dot or is grouped, so it must be strict
                    // thousands grouping. "1,234.50" becomes "1234.50", but "1,23.5" and
                    // "1234,567.1" return null.
                    if (!Pattern.compile("[1-9][0-9]{0,2}(?:,[0-9]{3})+(?:\\.[0-9]{1,2})?").matcher(text).matches()) {
                        return null;
                    }
                    text = StringsKt.replace(text, ",", "", false);
                }
            }
            // Reject malformed numbers and integer parts with a leading zero
            if (!Pattern.compile("[0-9]{1,8}(?:\\.[0-9]{1,2})?").matcher(text).matches() || text.startsWith("0") && StringsKt.substringBefore(text, '.', text).length() > 1) {
                // At most 8 integer digits and 2 decimals are allowed. "0.50" passes because its
                // integer part is the single digit 0, while "012" fails.
                return null;
            }
            BigDecimal decimal = new BigDecimal(text);
            // Zero and anything above 10,000,000 are rejected, so the largest result is
            // 1,000,000,000 cents.
            if (decimal.compareTo(BigDecimal.ZERO) <= 0 || decimal.compareTo(new BigDecimal("10000000")) > 0) {
                return null;
            }
            // Moving the point two places gives cents, so "12.5" becomes 1250. The scale is at
            // most 2 here, so UNNECESSARY never has to round.
            result = (decimal.movePointRight(2).setScale(0, RoundingMode.UNNECESSARY).longValueExact());
        } catch (Throwable th) {
            // Any exception, for example from a null argument reaching normalizeText, becomes a
            // failure value and is reported as null rather than thrown.
            result = (ResultKt.createFailure(th));
        }
        return (Long) (!(result instanceof Result.Failure) ? result : null);
    }

    /**
     * Returns REFUND, EXPENSE or INCOME, or null when undecided. It works on the message as given,
     * without normalizing it.
     */
    public static FinanceDirection detectDirection(String rawMessage) {
        String text = rawMessage;
        // A 待…收款 phrase decides the direction before any keyword. 待你收款 means money is coming in. 待
        // followed by 1 to 30 characters without punctuation and then 收款, such as 待对方收款, means
        // money is going out.
        boolean pendingForMe = Pattern.compile("待(?:你|您|本人)收款").matcher(text).find();
        boolean pendingForOther = Pattern.compile("待(?!(?:你|您|本人)收款)[^，。,:：]{1,30}收款").matcher(text).find();
        // With no pending phrase, the checks run in a fixed order and the first hit returns:
        // refund words, personal transfer, the exclusive completed-versus-received test, income
        // words, then expense words.
        if (!pendingForMe && !pendingForOther) {
            for (String keyword : refundKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    return FinanceDirection.REFUND;
                }
            }
            for (String keyword : personalTransferKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    return FinanceDirection.EXPENSE;
                }
            }
            for (Regex pattern : personalTransferPatterns) {
                if (pattern.containsMatchIn(text)) {
                    return FinanceDirection.EXPENSE;
                }
            }
            // Example: "付款成功 收款方：某店" sets only paid, because 收款方 is not in receivedKeywords, so
            // the result is EXPENSE.
            boolean paid = false;
            for (String keyword : completedPaymentKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    paid = true;
                    break;
                }
            }
            boolean received = false;
            for (String keyword : receivedKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    received = true;
                    break;
                }
            }
            if (paid && !received) {
                return FinanceDirection.EXPENSE;
            }
            if (received && !paid) {
                return FinanceDirection.INCOME;
            }
            // Payee labels contain income words, so drop them first
            for (String str3 : payeeLabelKeywords) {
                text = StringsKt.replace(text, str3, "", false);
            }
            for (String keyword : incomeKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    return FinanceDirection.INCOME;
                }
            }
            // Example: "收款方：某店 支付" has neither completed nor received words. Once 收款方 is removed,
            // no income word remains and 支付 gives EXPENSE; without the removal, 收款 would give
            // INCOME.
            for (String keyword : expenseKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    return FinanceDirection.EXPENSE;
                }
            }
            return null;
        }
        if (pendingForMe && !pendingForOther) {
            return FinanceDirection.INCOME;
        }
        if (pendingForOther && !pendingForMe) {
            return FinanceDirection.EXPENSE;
        }
        // Text containing both pending forms gives null.
        return null;
    }

    /**
     * Tries three patterns in order, e.g. 向某店付款, 在某店消费 and 商户：某店. It returns the trimmed group
     * from the first pattern that matches with a non-empty name. The lazy group of 2 to 24
     * characters stops at the first verb, so 向某店付款成功 yields 某店.
     */
    public static String extractCounterparty(String rawMessage) {
        for (Regex pattern : (List<Regex>) CollectionHelpers.listOf(new Regex[]{
                new Regex("(?:向|給|给)\\s*([^\\s，,。;；]{2,24}?)(?:付款|支付|转账|轉賬|转帐|付了)"),
                new Regex("(?:在|于|於)\\s*([^\\s，,。;；]{2,24}?)(?:消费|消費|支付|付款|购买|購買)"),
                new Regex("(?:商户|商戶|收款方|对方|對方|商家)[:：]\\s*([^\\s，,。;；]{2,24})")
        })) {
            MatchResult match = pattern.find(rawMessage, 0);
            if (match != null) {
                String a = (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
                String obj = a == null ? "" : StringsKt.trim(a).toString();
                if (obj.length() > 0) {
                    return obj;
                }
            }
        }
        return null;
    }

    /**
     * Looks for four digits after a tail-number label or after two or more asterisks, as in
     * ****1234.
     */
    public static String extractCardLast4(String rawMessage) {
        for (Regex pattern : (List<Regex>) CollectionHelpers.listOf(new Regex[]{
                new Regex("(?:尾号|尾號|卡号末四位|卡號末四位|末四位|结尾|結尾)[:：]?\\s*([0-9]{4})"),
                new Regex("(?:尾号|尾號)[:：]?\\s*([0-9]{4})"),
                new Regex("\\*{2,}([0-9]{4})")
        })) {
            MatchResult match = pattern.find(rawMessage, 0);
            if (match == null) {
                continue;
            }
            String a = (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
            if (a != null && a.length() == 4) {
                return a;
            }
            // The first pattern that matches ends the search, whether or not its group passed the
            // length check.
            break;
        }
        return null;
    }

    /**
     * A labelled id needs 6 to 40 letters, digits, underscores or hyphens, while a bare 订单 needs 8
     * or more. So 订单12345678 matches but 订单完成 does not, and the first pattern with a match returns
     * its group.
     */
    public static String extractOrderId(String rawMessage) {
        for (Regex pattern : (List<Regex>) CollectionHelpers.listOf(new Regex[]{
                new Regex("(?:订单号|訂單號|交易号|交易號|流水号|流水號|凭证号|憑證號|参考号|參考號)[:：]?\\s*([A-Za-z0-9_-]{6,40})"),
                new Regex("(?:订单|訂單)\\s*([A-Za-z0-9_-]{8,40})")
        })) {
            MatchResult match = pattern.find(rawMessage, 0);
            if (match != null) {
                return (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
            }
        }
        return null;
    }

    /**
     * Builds one space-separated string from the non-blank parts in this order: package, title,
     * body, raw text, then the title's first line again.
     */
    public static String mergeTexts(String packageName, String title, String body, String rawText) {
        List parts = CollectionHelpers.listOf(new String[]{packageName, title, body, rawText});
        // Splitting an empty title yields one empty string, which the blank filter below then
        // drops.
        String str = (String) CollectionsKt.firstOrNull(StringsKt.split(title, new char[]{'\n'}, false, 0));
        List combined = CollectionsKt.plus((Collection) parts, CollectionHelpers.singletonList(str != null ? str : ""));
        ArrayList arrayList = new ArrayList<>();
        int size = combined.size();
        for (int i = 0; i < size; i++) {
            Object obj = combined.get(i);
            if (!StringsKt.isBlank((String) obj)) {
                arrayList.add(obj);
            }
        }
        String joined = CollectionsKt.joinToString(arrayList, " ", "", "", -1, "...", null);
        // Line breaks and ideographic spaces become plain spaces before runs of whitespace
        // collapse, so a two-line title ends up on one line.
        String singleLine = Pattern.compile("[\\r\\n\\u3000]+").matcher(joined).replaceAll(" ");
        String collapsed = Pattern.compile("\\s+").matcher(singleLine).replaceAll(" ");
        return StringsKt.trim(normalizeText(collapsed)).toString();
    }

    /**
     * Applies NFKC compatibility folding, so full-width digits and letters become ASCII. It then
     * maps three non-breaking space characters to an ASCII space and trims.
     */
    public static String normalizeText(String text) {
        // Keep the full-width comma out of NFKC, which would turn it into an ASCII comma
        String protectedText = text.replace('，', '\ue000');
        String normalized = Normalizer.normalize(protectedText, Normalizer.Form.NFKC);
        // Any U+E000 already present in the input also comes out as a full-width comma.
        String restored = normalized.replace('\ue000', '，');
        String a = restored.replace('\u00a0', ' ').replace('\u202f', ' ').replace('\u2007', ' ');
        return StringsKt.trim(a).toString();
    }

    public static boolean isMarketing(String text) {
        for (String keyword : marketingKeywords) {
            if (StringsKt.contains(text, keyword, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWalletAssistant(String text) {
        for (String keyword : walletAssistantKeywords) {
            if (StringsKt.contains(text, keyword, false)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPaymentKeyword(String text) {
        for (String keyword : paymentKeywords) {
            if (StringsKt.contains(text, keyword, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the trimmed text starts with a label of 1 to 12 characters, then a colon of either
     * width, then a non-space character. For example, 金额：12 passes but 金额： on its own does not.
     */
    public static boolean isLabeledLine(String text) {
        Pattern compile = Pattern.compile("^[^:：\\n]{1,12}[:：]\\s*\\S");
        return compile.matcher(StringsKt.trim(text).toString()).find();
    }

    /**
     * A pending or failed status always wins. 支付成功 alone returns true, but 付款成功 followed by 退款处理中
     * returns false because the pending pattern matches.
     */
    public static boolean isSuccessfulTransaction(String text) {
        if (!pendingStatusPattern.containsMatchIn(text)) {
            for (String keyword : successStatusKeywords) {
                if (StringsKt.contains(text, keyword, false)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isPendingTransaction(String text) {
        return pendingStatusPattern.containsMatchIn(text);
    }

    public static boolean isChatNoise(String rawText) {
        for (String keyword : chatNoiseKeywords) {
            if (StringsKt.contains(rawText, keyword, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first plausible amount in cents, or null.
     */
    public static Long extractAmount(String rawMessage) {
        for (Regex pattern : currencyAmountPatterns) {
            // The currency-marked patterns run on normalized text and take priority. The first
            // pattern with any match returns parseAmount of that match, even when the result is
            // null, and the fallback is then not tried.
            MatchResult match = pattern.find(normalizeText(rawMessage), 0);
            if (match != null) {
                String a = (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
                return parseAmount(a != null ? a : "");
            }
        }
        // Fallback matches run on the raw text, so the match ranges below index rawMessage
        // directly.
        ArrayList candidates = new ArrayList<>();
        for (Regex pattern : transactionAmountPatterns) {
            for (Iterator it = pattern.findAll(rawMessage, 0).iterator(); it.hasNext();) {
                MatchResult match = (MatchResult) it.next();
                candidates.add(new Pair(pattern, match));
            }
        }
        // Candidates from both patterns are tried in order of start position, so the earliest
        // plausible number wins no matter which pattern found it.
        candidateLoop:
        for (Pair candidate : (List<Pair>) CollectionsKt.sortedWith(candidates, Comparator.comparingInt(c -> ((MatchResult) ((Pair) c).getSecond()).getRange().getFirst()))) {
            MatchResult match = (MatchResult) candidate.getSecond();
            String amountText = (String) CollectionsKt.getOrNull(match.getGroupValues(), 1);
            if (amountText == null) {
                amountText = "";
            }
            // This counts the integer digits without commas, so "1,234.5" counts 4.
            int integerDigits = StringsKt.replace(StringsKt.substringBefore(amountText, '.', amountText), ",", "", false).length();
            Long parseAmount2 = parseAmount(amountText);
            // A number without a decimal point may have at most 7 integer digits; with a point,
            // parseAmount's 8-digit limit applies. So 支付10000000 is skipped, while 支付10000000.00
            // gives 1,000,000,000.
            if (parseAmount2 != null && (StringsKt.contains(amountText, '.', false) || integerDigits <= 7)) {
                // Skip numbers that sit next to order numbers, phone numbers, dates and the like
                int start = match.getRange().getFirst() - 12;
                if (start < 0) {
                    start = 0;
                }
                // getLast is inclusive, so adding 13 gives an exclusive end 12 characters past the
                // number. Together with start, this forms a window of up to 12 characters on each
                // side, clipped to the text.
                int end = match.getRange().getLast() + 13;
                int length = rawMessage.length();
                if (end > length) {
                    end = length;
                }
                String context = rawMessage.substring(start, end);
                // For 卡号1234付款, the candidate 1234 is dropped because 卡号 lies inside its window.
                // With no other candidate, the method returns null.
                for (String keyword : orderNumberKeywords) {
                    if (StringsKt.contains(context, keyword, false)) {
                        continue candidateLoop;
                    }
                }
                return parseAmount2;
            }
        }
        return null;
    }
}
