/*
 * Sorts the text lines read from a screen into a PageCategory, and works out whether a transfer
 * detail page records income or expense. classifyPage checks in a fixed priority order. First,
 * words from a fixed list are searched anywhere in the text. Next, the first three lines are
 * tested as titles for chat, loading, list, history, balance and promotion pages. After that come
 * failure phrases anywhere in the text, then pending status, then completed, detail and unknown.
 * The Regex fields are built once in the static initializer. isCompletedMessage, isSuccessMessage
 * and detectDirection share amountPattern and statusPattern.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import uk.ralnetec.app.task21.FinanceDirection;

public abstract class TransferMessageClassifier {
   public static final kotlin.text.Regex amountPattern;
   public static final kotlin.text.Regex statusPattern;
   public static final kotlin.text.Regex transferToPersonPattern;
   /**
    * Exact trimmed line values that hasTransferTime requires before it searches for a transfer
    * time.
    */
   public static final Set detailTitles;
   public static final kotlin.text.Regex transferTimePattern;
   public static final kotlin.text.Regex claimedPattern;

   // true for pages that are not a single transaction result
   public static boolean isNonTransactionPage(List texts) {
      // The seven listed categories give true; FAILED, PENDING, COMPLETED, DETAIL and UNKNOWN give
      // false.
      PageCategory[] categories = new PageCategory[7];
      PageCategory sensitive = PageCategory.SENSITIVE;
      PageCategory chat = PageCategory.CHAT;
      categories[0] = PageCategory.LIST;
      categories[1] = PageCategory.HISTORY;
      categories[2] = PageCategory.BALANCE;
      categories[3] = PageCategory.PROMOTION;
      categories[4] = PageCategory.LOADING;
      categories[5] = sensitive;
      categories[6] = chat;
      return ArraysKt.toSet(categories).contains(classifyPage(texts));
   }

   public static PageCategory classifyPage(List texts) {
      // Lines are joined with single spaces, so substring and find checks on joined can match text
      // that spans two lines. For example, the lines "a" and "b" join to "a b".
      String joined = CollectionsKt.joinToString(texts, " ", "", "", -1, "...", null);
      // page titles are only looked for in the first three lines
      List leading = CollectionsKt.take(texts, 3);
      // These words are matched as case-sensitive substrings of the joined text. The first hit
      // returns SENSITIVE before any title check runs, whatever else the page shows.
      List sensitiveWords = CollectionHelpers.listOf(new String[]{"\u5bc6\u7801", "\u5bc6\u78bc", "\u9a8c\u8bc1\u7801", "\u9a57\u8b49\u78bc",
            "\u8eab\u4efd\u8bc1", "\u8eab\u4efd\u8b49", "\u94f6\u884c\u5361\u53f7", "\u9280\u884c\u5361\u865f"});
      Iterator iterator = sensitiveWords.iterator();
      while (iterator.hasNext()) {
         if (StringsKt.contains(joined, (CharSequence) iterator.next(), false)) {
            return PageCategory.SENSITIVE;
         }
      }

      for (String line : (List<String>) leading) {
         // Matches only when the whole line is the keyword, optionally surrounded by runs of
         // whitespace and the listed separator characters.
         Pattern pattern = Pattern.compile("^[\\s|\uff5c:\uff1a>\u2014-]*\u804a\u5929(?:[\u8bb0\u8a18](?:[\u5f55\u9304])?)?[\\s|\uff5c:\uff1a>\u2014-]*$");
         if (pattern.matcher(line).matches()) {
            return PageCategory.CHAT;
         }
      }

      for (String line : (List<String>) leading) {
         // An exact set lookup on the untrimmed line, so a line with surrounding spaces does not
         // match.
         if (ArraysKt.toSet(new String[]{"\u52a0\u8f7d\u4e2d", "\u52a0\u8f7d\u4e2d\u2026", "\u52a0\u8f7d\u4e2d...",
               "\u6b63\u5728\u52a0\u8f7d", "\u6b63\u5728\u8df3\u8f6c", "\u6b63\u5728\u8df3\u8f49"}).contains(line)) {
            return PageCategory.LOADING;
         }
      }

      for (String line : (List<String>) leading) {
         if (ArraysKt.toSet(new String[]{"\u4ea4\u6613\u8bb0\u5f55", "\u4ea4\u6613\u8bb0\u5f55\u5217\u8868",
               "\u8d26\u5355\u5217\u8868", "\u4ea4\u6613\u5217\u8868"}).contains(line)) {
            return PageCategory.LIST;
         }
      }

      for (String line : (List<String>) leading) {
         if (ArraysKt.toSet(new String[]{"\u5386\u53f2\u8d26\u5355", "\u6b77\u53f2\u8cec\u55ae",
               "\u5386\u53f2\u4ea4\u6613"}).contains(line)) {
            return PageCategory.HISTORY;
         }
      }

      for (String line : (List<String>) leading) {
         // A line counts as a balance title if it is in this exact set as written, or if its
         // trimmed form matches the four-class pattern, where only the last class may repeat.
         // Lines that meet neither condition reach the continue statement.
         if (!ArraysKt.toSet(new String[]{"\u8d26\u6237\u4f59\u989d", "\u8d26\u6237\u8d44\u4ea7",
               "\u6211\u7684\u8d44\u4ea7", "\u8d26\u6237\u7e3d\u8cc7\u7522", "\u603b\u8d44\u4ea7"}).contains(line)) {
            Pattern pattern = Pattern.compile("^[\u8d26\u8cec\u5e33][\u6237\u6236][\u4f59\u9918][\u989d\u984d]+$");
            String trimmed = StringsKt.trim(line).toString();
            if (!pattern.matcher(trimmed).matches()) {
               continue;
            }
         }
         return PageCategory.BALANCE;
      }

      for (String line : (List<String>) leading) {
         if (ArraysKt.toSet(new String[]{"\u4f18\u60e0\u6d3b\u52a8", "\u512a\u60e0\u6d3b\u52d5",
               "\u4f18\u60e0\u5238", "\u9650\u65f6\u4f18\u60e0", "\u5546\u54c1\u63a8\u5e7f"}).contains(line)) {
            return PageCategory.PROMOTION;
         }
      }

      // Searched anywhere in the joined text, but only after all title checks, so a loading or
      // list title outranks a failure phrase.
      Pattern failedPattern = Pattern.compile("(?:\u652f\u4ed8|\u4ed8\u6b3e|\u4ea4\u6613|\u8f6c\u8d26|\u8f49\u8cec)(?:\u5931\u8d25|\u5931\u6557|\u53d6\u6d88|\u5173\u95ed|\u95dc\u9589|\u5df2\u53d6\u6d88|\u5df2\u5173\u95ed)");
      if (failedPattern.matcher(joined).find()) {
         return PageCategory.FAILED;
      }

      // Either the parser's pending pattern matching the joined text or hasPendingStatus makes the
      // page PENDING, and that takes precedence over both completed and detail.
      if (!PaymentMessageParser.pendingStatusPattern.containsMatchIn(joined) && !TransactionDetailChecks.hasPendingStatus(texts)) {
         if (isCompletedMessage(texts)) {
            return PageCategory.COMPLETED;
         }
         if (TransactionDetailChecks.isDetailPage(texts)) {
            return PageCategory.DETAIL;
         }
         return PageCategory.UNKNOWN;
      }
      return PageCategory.PENDING;
   }

   public static boolean isCompletedMessage(List texts) {
      String joined = CollectionsKt.joinToString(texts, " ", "", "", -1, "...", null);
      // A page with a bare success title, or with any pending sign, is never reported as completed
      // here. An empty list also gives false, because no loop runs and detectDirection returns
      // null.
      if (!isSuccessMessage(texts) && !TransactionDetailChecks.hasPendingStatus(texts) && !PaymentMessageParser.isPendingTransaction(joined)) {
         Iterator iterator = texts.iterator();
         while (iterator.hasNext()) {
            String line = (String) iterator.next();
            String trimmed = StringsKt.trim(line).toString();
            // A line that, once trimmed, fully matches either amountPattern or statusPattern is
            // enough to report the page as completed.
            if (amountPattern.matches(trimmed)) {
               return true;
            }
            String trimmedStatus = StringsKt.trim(line).toString();
            if (statusPattern.matches(trimmedStatus)) {
               return true;
            }
         }
         // Failing the per-line checks, the page still counts as completed when a transfer
         // direction can be found.
         return detectDirection(texts) != null;
      }
      return false;
   }

   public static FinanceDirection detectDirection(List texts) {
      // Only pages with a detail title and a transfer-time phrase can get a direction; all others
      // return null.
      if (hasTransferTime(texts)) {
         for (String line : (List<String>) texts) {
            List refundKeywords = PaymentMessageParser.refundKeywords;
            Iterator keywords = refundKeywords.iterator();
            while (keywords.hasNext()) {
               // A refund keyword found as a substring in any line cancels detection and returns
               // null.
               if (StringsKt.contains(line, (CharSequence) keywords.next(), false)) {
                  return null;
               }
            }
         }

         // claimed by the other side means money went out
         boolean claimedByOther = false;
         Iterator claimedLines = texts.iterator();
         while (claimedLines.hasNext()) {
            String trimmed = StringsKt.trim((String) claimedLines.next()).toString();
            if (claimedPattern.matches(trimmed)) {
               claimedByOther = true;
               break;
            }
         }

         boolean receivedBySelf = false;
         Iterator receivedLines = texts.iterator();
         while (receivedLines.hasNext()) {
            String line = (String) receivedLines.next();
            // A received line must equal one of these six strings exactly after trimming.
            if (ArraysKt.toSet(new String[]{"\u4f60\u5df2\u6536\u6b3e", "\u60a8\u5df2\u6536\u6b3e",
                  "\u4f60\u5df2\u9886\u53d6", "\u60a8\u5df2\u9886\u53d6",
                  "\u5df2\u5b58\u5165\u96f6\u94b1", "\u5df2\u5b58\u5165\u96f6\u9322"})
                  .contains(StringsKt.trim(line).toString())) {
               receivedBySelf = true;
               break;
            }
         }

         // A direction is returned only when exactly one signal is present. For example, a claimed
         // line with no received line gives EXPENSE, while both signals or neither give null.
         if (claimedByOther && !receivedBySelf) {
            return FinanceDirection.EXPENSE;
         }
         if (receivedBySelf && !claimedByOther) {
            return FinanceDirection.INCOME;
         }
      }
      return null;
   }

   public static boolean hasTransferTime(List texts) {
      // Two passes over the list: the first needs a trimmed line that is a detail title, and the
      // second needs any untrimmed line that contains a transfer-time phrase. The title and the
      // time phrase may sit on the same line or on different lines.
      if (texts.isEmpty()) {
         return false;
      } else {
         Iterator iterator = texts.iterator();

         String trimmed;
         do {
            if (!iterator.hasNext()) {
               return false;
            }

            trimmed = StringsKt.trim((String) iterator.next()).toString();
         } while (!detailTitles.contains(trimmed));

         if (texts.isEmpty()) {
            return false;
         } else {
            Iterator lines = texts.iterator();

            do {
               if (!lines.hasNext()) {
                  return false;
               }

               CharSequence line = (CharSequence) lines.next();
               if (transferTimePattern.containsMatchIn(line)) {
                  return true;
               }
            } while (true);
         }
      }
   }

   public static boolean isSuccessMessage(List texts) {
      for (String line : (List<String>) texts) {
         // A whole trimmed line of one of six leading characters, one or two characters of any
         // kind, and then one of two ending words.
         Pattern pattern = Pattern.compile("^(?:\u4ed8|\u6536|\u652f|\u9000|\u8f6c|\u8f49).{1,2}(?:\u6210\u529f|\u5b8c\u6210)$");
         String trimmed = StringsKt.trim(line).toString();
         if (pattern.matcher(trimmed).matches()) {
            String trimmedAmount = StringsKt.trim(line).toString();
            // Lines that also fully match amountPattern or statusPattern are excluded, so only
            // bare success titles count here.
            if (!amountPattern.matches(trimmedAmount)) {
               String trimmedStatus = StringsKt.trim(line).toString();
               if (!statusPattern.matches(trimmedStatus)) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * A top-up or withdrawal moves money between the user's own accounts, so its page has no
    * income or expense direction: one of the first three lines names it.
    */
   public static boolean isDirectionless(List texts) {
      Pattern pattern = Pattern.compile("^(?:\u5145\u503c|\u63d0\u73b0|\u63d0\u73fe)(?:\u6210\u529f|\u8be6\u60c5|\u8a73\u60c5|\u5230\u8d26|\u5230\u8cec)?$");
      for (String line : (List<String>) CollectionsKt.take(texts, 3)) {
         // Only the first three lines are checked, each trimmed and matched as a whole; the title
         // word may be followed by one of the listed suffixes.
         if (pattern.matcher(StringsKt.trim(line).toString()).matches()) {
            return true;
         }
      }
      return false;
   }

   // A success line of either kind: a bare success title, or a success keyword or status line.
   public static boolean hasSuccessMarker(List texts) {
      // Short-circuits, so isCompletedMessage runs only when isSuccessMessage is false.
      return isSuccessMessage(texts) || isCompletedMessage(texts);
   }

   static {
      Iterable successKeywords = PaymentMessageParser.successStatusKeywords;
      ArrayList filtered = new ArrayList<>();
      for (Object keyword : successKeywords) {
         String text = (String) keyword;
         // Five exact keywords are dropped from the parser's success keywords before the seven
         // compound phrases below are added.
         if (!ArraysKt.toSet(new String[]{"\u6263\u6b3e", "\u5230\u8d26", "\u5230\u8cec", "\u5165\u8d26", "\u5165\u8cec"})
               .contains(text)) {
            filtered.add(keyword);
         }
      }

      // toMutableSet removes duplicates while keeping the first-seen order, and each alternative
      // is escaped with Regex.escape so it matches literally.
      List alternatives = CollectionsKt.toList(CollectionsKt.toMutableSet(CollectionsKt.plus((Collection) filtered,
            CollectionHelpers.listOf(new String[]{"\u5230\u8d26\u6210\u529f", "\u5230\u8cec\u6210\u529f", "\u5165\u8d26\u6210\u529f",
                  "\u5165\u8cec\u6210\u529f", "\u5165\u5e33\u6210\u529f", "\u8f49\u51fa\u6210\u529f",
                  "\u8f49\u5165\u6210\u529f"}))));
      // a success keyword, optionally followed by an amount with a currency before or after it
      amountPattern = new kotlin.text.Regex("^(?:" + CollectionsKt.joinToString(alternatives, "|", "", "", -1, "...", s -> Regex.Companion.escape((String) s)) +
            ")(?:\\s*[:\uff1a]?\\s*(?:(?:CNY|RMB|USD|EUR|HKD|GBP|JPY|US\\$|HK\\$|JP[\u00a5\uffe5]|[\u00a5\uffe5$\u20ac\u00a3]|\u5143)\\s*)?[0-9][0-9,.]*(?:\\s*(?:CNY|RMB|USD|EUR|HKD|GBP|JPY|US\\$|HK\\$|JP[\u00a5\uffe5]|[\u00a5\uffe5$\u20ac\u00a3]|\u5143))?)?$");
      // A whole line made of one of six subjects, a fixed word, a colon of either width, and then
      // one of three completion words.
      statusPattern = new kotlin.text.Regex("^(?:\u4ed8\u6b3e|\u652f\u4ed8|\u4ea4\u6613|\u9000\u6b3e|\u8f6c\u8d26|\u6536\u6b3e)\u72b6\u6001\\s*[:\uff1a]\\s*(?:\u6210\u529f|\u5b8c\u6210|\u5df2\u5b8c\u6210)$");
      transferToPersonPattern = new kotlin.text.Regex("^(?:(?:\u8f6c\u8d26\u7c7b\u578b|\u8f49\u8cec\u985e\u578b|\u8f49\u5e33\u985e\u578b)\\s*[:\uff1a]?\\s*)?(?:\u8f6c\u8d26|\u8f49\u8cec|\u8f6c\u5e10|\u8f49\u5e33)\\s*(?:\u81f3|\u5230)\\s*(?:\u4e2a\u4eba|\u500b\u4eba)\\s*(?:\u8d26\u6237|\u8cec\u6236|\u5e33\u6236|\u94f6\u884c\u5361|\u9280\u884c\u5361)$");
      detailTitles = ArraysKt.toSet(new String[]{"\u8f6c\u8d26\u8be6\u60c5", "\u8f49\u8cec\u8a73\u60c5", "\u8f49\u5e33\u8a73\u60c5",
            "\u8f6c\u5e10\u8be6\u60c5"});
      // Unanchored, because hasTransferTime searches for it inside a line with containsMatchIn.
      transferTimePattern = new kotlin.text.Regex("(?:\u8f6c\u8d26|\u8f6c\u5e10|\u8f49\u5e33|\u8f49\u8cec)(?:\u65f6\u95f4|\u6642\u9593)");
      // Two whole-line forms. In the first, a negative lookahead rejects the prefix when it is
      // directly followed by one of the three listed words plus a claim word, and 1 to 30
      // characters lie between the prefix and the claim word. The second form is a fixed subject
      // followed by one of three claim words.
      claimedPattern = new kotlin.text.Regex("^(?:\u5df2\u88ab(?!(?:\u4f60|\u60a8|\u672c\u4eba)(?:\u9886\u53d6|\u9818\u53d6)).{1,30}(?:\u9886\u53d6|\u9818\u53d6)|(?:\u5bf9\u65b9|\u5c0d\u65b9)\u5df2(?:\u6536\u6b3e|\u9886\u53d6|\u9818\u53d6))$");
   }
}
