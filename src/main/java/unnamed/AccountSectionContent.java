/*
 * Packs many small two-argument callbacks into one Function2 class. A constructor fixes an integer
 * variant and three captured objects, and invoke() switches on the variant to run one body with
 * those objects. Most bodies treat p1 as the composer and p2 as an Integer of change bits, and
 * build UI for a transfer record, a notification-access notice, a pending-transactions summary, a
 * tab row, an option list or an account header. Other bodies pass the captured objects on to
 * another function unchanged. Variant 7 adjusts a scroll offset from two floats, variant 9
 * measures and places tabs, and any variant outside 0 to 13 runs the WebView file-chooser handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import uk.ralnetec.app.core.auth.AccountSnapshot;
import uk.ralnetec.app.task21.FinanceDirection;

public final class AccountSectionContent implements Function2 {
    // Selects which of the merged bodies in invoke() runs.
    public final int variant;
    /**
     * Its meaning depends on the variant: a TransferRecord in variant 0, a Context in 4, the view
     * model in 5, the account snapshot in 11. Each branch casts it, so an object of the wrong type
     * throws ClassCastException only when invoke runs.
     */
    public final Object first;
    /**
     * Third captured object. Constructors assign it by parameter name, not by position, so the
     * order in each constructor signature matters when building an instance.
     */
    public final Object third;
    /**
     * Second captured object, for example the offline message in variant 11 and the retry callback
     * in variant 5.
     */
    public final Object second;

    /**
     * Builds the variant-12 instance. The parameters arrive as second, first, third, and case 12
     * hands second and then first to AppScreens.TitledAction, so callers must pass the two strings
     * in that order.
     */
    public AccountSectionContent(String second, String first, Function0 third, int flags) {
        variant = 12;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Stays null until variant 11 finishes. That branch's default path returns it while it is
        // still null.
        Unit unit = null;
        // Sentinel compared with the results of composer.L(). When they match, a fresh callback is
        // built and handed to composer.f0; otherwise the object already returned is reused as is.
        yq3 emptySlot = rs.a;
        tz0 modifierBase = tz0.a;
        // Counter used by the tab-position loop in variant 9. It must start at zero because that
        // loop has no initializer of its own.
        int index = 0;
        // Variants 0 to 13 select a numbered case, and every other value falls to the file-chooser
        // handler under default.
        switch (this.variant) {
            case 0: {
                TransferRecord record = (TransferRecord) this.first;
                String label = (String) this.second;
                Function0 onAction = (Function0) this.third;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                // The body runs only when composer.O returns true. Its second argument is false
                // only when the two low bits of changed equal 2, for example changed = 6 (6 & 3 =
                // 2); in that case composer.R runs instead.
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    wz0 paddedModifier = un3.g(modifierBase, 16.0F);
                    mp columnPolicy = kp.a(new xd(4.0F, new yr(1)), lo.p, composer, 0);
                    // Each nested layout repeats one sequence: read the key hash, composer.l() and
                    // r44.c, call composer.Z, then call composer.k with the constructor when
                    // composer.S is true or composer.i0 otherwise, and finally feed the values to
                    // bw3 through the ns setters. Every Z is matched later by a composer.p(true).
                    int keyHash = Long.hashCode(composer.T);
                    ml1 localMap = composer.l();
                    wz0 materialized = r44.c(composer, paddedModifier);
                    os.b.getClass();
                    lt constructor = ns.b;
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    ka setPolicy = ns.f;
                    bw3.c(composer, columnPolicy, setPolicy);
                    ka setLocalMap = ns.e;
                    bw3.c(composer, localMap, setLocalMap);
                    Integer boxedKeyHash = keyHash;
                    ka setKeyHash = ns.g;
                    bw3.a(composer, boxedKeyHash, setKeyHash);
                    p4 applyOnSet = ns.h;
                    bw3.b(composer, applyOnSet);
                    ka setModifier = ns.d;
                    bw3.c(composer, materialized, setModifier);
                    j80 fillWidth = x42.a;
                    // Second level of the layout: a full-width row holding the app label and the
                    // posted time. It is closed by the composer.p(true) right after the time text.
                    wv1 headerPolicy = vv1.a(iw2.d, lo.n, composer, 6);
                    int headerKeyHash = Long.hashCode(composer.T);
                    ml1 headerLocalMap = composer.l();
                    wz0 headerModifier = r44.c(composer, fillWidth);
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    bw3.c(composer, headerPolicy, setPolicy);
                    bw3.c(composer, headerLocalMap, setLocalMap);
                    f72.q(headerKeyHash, composer, setKeyHash, composer, applyOnSet);
                    bw3.c(composer, headerModifier, setModifier);
                    String appName = record.appName;
                    long amountCents = record.amountCents;
                    FinanceDirection financeDirection = record.direction;
                    // A blank or whitespace-only app name shows the fixed fallback label instead
                    // of an empty line.
                    String appLabel = StringsKt.isBlank(appName) ? "未知来源应用" : appName;
                    h82 typographyLocal = tp2.a;
                    tf2.b(appLabel, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((rp2) composer.j(typographyLocal)).m, composer, 0, 0, 131070);
                    // Date reads postedAt as epoch milliseconds, and the result is formatted with
                    // the pattern MM-dd HH:mm under Locale.CHINA. A new SimpleDateFormat is
                    // created on every invocation.
                    String postedTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(record.postedAt));
                    postedTime.getClass();
                    h82 colorsLocal = cp.a;
                    tf2.b(postedTime, null, ((ap) composer.j(colorsLocal)).s, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    composer.p(true);
                    String title = record.title;
                    tf2.b(StringsKt.isBlank(title) ? "（无标题）" : title, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((rp2) composer.j(typographyLocal)).i, composer, 0, 0, 131070);
                    // Body text falls back in the order text, bigText, subText, then a fixed
                    // placeholder. For example, with text and bigText blank and subText "Paid",
                    // the line shows "Paid".
                    String body = record.text;
                    if (StringsKt.isBlank(body)) {
                        body = record.bigText;
                    }
                    if (StringsKt.isBlank(body)) {
                        body = record.subText;
                    }
                    tf2.b(StringsKt.isBlank(body) ? "（无正文）" : body, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                    // Third row, spaced 8 apart. It holds the caller's label, the amount and the
                    // note, followed by on3.a and the action button.
                    wv1 footerPolicy = vv1.a(new xd(8.0F, new yr(1)), lo.o, composer, 48);
                    int footerKeyHash = Long.hashCode(composer.T);
                    ml1 footerLocalMap = composer.l();
                    wz0 footerModifier = r44.c(composer, modifierBase);
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    bw3.c(composer, footerPolicy, setPolicy);
                    bw3.c(composer, footerLocalMap, setLocalMap);
                    f72.q(footerKeyHash, composer, setKeyHash, composer, applyOnSet);
                    bw3.c(composer, footerModifier, setModifier);
                    tf2.b(label, null, ((ap) composer.j(colorsLocal)).a, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    // The amount appears only for a direction other than UNKNOWN with strictly
                    // positive cents, so zero or negative amounts show nothing. Example:
                    // amountCents 12345 with currency CNY gives "123.45 CNY" after the direction
                    // name.
                    if (financeDirection != FinanceDirection.UNKNOWN && amountCents > 0L) {
                        // Each branch passes its own key to composer.W, and both reach the
                        // composer.p(false) below, so the calls stay paired whichever branch runs.
                        composer.W(-1630685327);
                        // The enum constant's name is lowercased with Locale.ROOT before
                        // RecordScreens.capitalize sees it, so the result does not depend on the
                        // device locale.
                        String directionName = financeDirection.name().toLowerCase(Locale.ROOT);
                        directionName.getClass();
                        String directionLabel = RecordScreens.capitalize(directionName);
                        Object[] formatArgs = new Object[2];
                        String currency = record.currency;
                        // Dividing by 100.0 keeps the fraction: 199 cents formats as 1.99 under
                        // %.2f, where integer division would give 1.
                        formatArgs[0] = amountCents / 100.0;
                        formatArgs[1] = currency;
                        tf2.b(f72.j(directionLabel, " ", String.format(Locale.CHINA, "%.2f %s", Arrays.copyOf(formatArgs, 2))), null, ((ap) composer.j(colorsLocal)).s, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    } else {
                        composer.W(-1652785506);
                    }
                    composer.p(false);
                    // The note line is emitted only when the note is non-blank, using the same W
                    // and p(false) pairing as the amount.
                    if (!StringsKt.isBlank(record.note)) {
                        composer.W(-1630372723);
                        tf2.b(record.note, null, ((ap) composer.j(colorsLocal)).s, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    } else {
                        composer.W(-1652785506);
                    }
                    composer.p(false);
                    on3.a(composer, new iq0(1.0F, true));
                    rv1 buttonShape = li2.a;
                    rf1 buttonDefaults = fk.a;
                    // onAction is handed to zh2.c unchanged. The button colors come from the w
                    // entry of the colors local.
                    zh2.c(onAction, null, false, buttonShape, fk.d(((ap) composer.j(colorsLocal)).w, composer), null, null, uh3.e, composer, 805306368, 486);
                    // These two p(true) calls close the footer row and then the outer column, the
                    // reverse of the order they were opened.
                    composer.p(true);
                    composer.p(true);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                wz0 modifier = (wz0) this.first;
                m21 sizeState = (m21) this.second;
                kr content = (kr) this.third;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    // The positioning callback wraps sizeState and is built only when composer.L()
                    // returns the sentinel, so the modifier chain keeps the stored object
                    // otherwise.
                    Object onPositioned = composer.L();
                    if (onPositioned == emptySlot) {
                        onPositioned = new StateSetterLambda(sizeState, 0);
                        composer.f0(onPositioned);
                    }
                    // mn3.a attaches the stored callback to the captured modifier before the
                    // modifier is materialized for the box.
                    wz0 observedModifier = mn3.a(modifier, (Function1) onPositioned);
                    tx0 boxPolicy = wi.d(lo.e, true);
                    int keyHash = Long.hashCode(composer.T);
                    ml1 localMap = composer.l();
                    wz0 materialized = r44.c(composer, observedModifier);
                    os.b.getClass();
                    lt constructor = ns.b;
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    bw3.c(composer, boxPolicy, ns.f);
                    bw3.c(composer, localMap, ns.e);
                    bw3.a(composer, keyHash, ns.g);
                    bw3.b(composer, ns.h);
                    bw3.c(composer, materialized, ns.d);
                    // The child content is invoked inside the box, after all the bw3 setters and
                    // before composer.p(true), with 0 as its change bits.
                    content.invoke(composer, Integer.valueOf(0));
                    composer.p(true);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            // Forwards the captured modifier, the af2 value and the content to b54.b. The cast and
            // getClass on p2 only check that it is a non-null Integer; its value is not passed on.
            case 2: {
                xs composer = (xs) p1;
                ((Integer) p2).getClass();
                b54.b((wz0) this.first, (af2) this.second, (kr) this.third, composer, uh3.a(385));
                return Unit.INSTANCE;
            }
            // Delegates to RecordScreens.RecordDetail with the record, its JSON object and the
            // callback. The last argument comes from uh3.a(1), not from p2.
            case 3: {
                xs composer = (xs) p1;
                ((Integer) p2).getClass();
                RecordScreens.RecordDetail((TransferRecord) this.first, (JSONObject) this.second, (Function0) this.third, composer, uh3.a(1));
                return Unit.INSTANCE;
            }
            // Notice card shown when notification access is off: a padded column with a title and
            // an explanation, then a row holding a dismiss button and a settings button.
            case 4: {
                Function0 onDismiss = (Function0) this.third;
                Context context = (Context) this.first;
                m21 statusState = (m21) this.second;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    wz0 paddedModifier = un3.g(modifierBase, 12.0F);
                    mp columnPolicy = kp.a(new xd(4.0F, new yr(1)), lo.p, composer, 6);
                    int keyHash = Long.hashCode(composer.T);
                    ml1 localMap = composer.l();
                    wz0 materialized = r44.c(composer, paddedModifier);
                    os.b.getClass();
                    lt constructor = ns.b;
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    ka setPolicy = ns.f;
                    bw3.c(composer, columnPolicy, setPolicy);
                    ka setLocalMap = ns.e;
                    bw3.c(composer, localMap, setLocalMap);
                    Integer boxedKeyHash = keyHash;
                    ka setKeyHash = ns.g;
                    bw3.a(composer, boxedKeyHash, setKeyHash);
                    p4 applyOnSet = ns.h;
                    bw3.b(composer, applyOnSet);
                    ka setModifier = ns.d;
                    bw3.c(composer, materialized, setModifier);
                    tf2.b("通知访问未开启", null, 0L, 0L, ed0.h, 0L, 0L, 0, false, 0, 0, null, composer, 1572870, 0, 262078);
                    tf2.b("系统通知栏里的通知不会被保存，也无法用于支付金额识别。请在系统设置中允许 Aeris 的通知访问。", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((rp2) composer.j(tp2.a)).l, composer, 6, 0, 131070);
                    wv1 rowPolicy = vv1.a(new xd(8.0F, new yr(1)), lo.n, composer, 6);
                    int rowKeyHash = Long.hashCode(composer.T);
                    ml1 rowLocalMap = composer.l();
                    wz0 rowModifier = r44.c(composer, modifierBase);
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    bw3.c(composer, rowPolicy, setPolicy);
                    bw3.c(composer, rowLocalMap, setLocalMap);
                    f72.q(rowKeyHash, composer, setKeyHash, composer, applyOnSet);
                    bw3.c(composer, rowModifier, setModifier);
                    // The dismiss button receives the captured onDismiss directly, with no
                    // caching.
                    zh2.a(onDismiss, null, false, null, null, null, null, zh3.c, composer, 805306368, 510);
                    // ContentFunction is rebuilt when composer.h(context) returns true or nothing
                    // is stored yet, so a different Context produces a new settings action bound
                    // to it and statusState.
                    boolean contextChanged = composer.h(context);
                    Object openSettings = composer.L();
                    if (contextChanged || openSettings == emptySlot) {
                        openSettings = new ContentFunction(context, statusState, 0);
                        composer.f0(openSettings);
                    }
                    zh2.d((Function0) openSettings, null, false, null, null, null, zh3.d, composer, 805306368, 510);
                    composer.p(true);
                    composer.p(true);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                NotificationHistoryViewModel notificationHistoryViewModel = (NotificationHistoryViewModel) this.first;
                mg1 pendingCount = notificationHistoryViewModel.pendingCount;
                mg1 cloudVerified = notificationHistoryViewModel.cloudVerified;
                Function0 onOpenPending = (Function0) this.third;
                Function0 onRetry = (Function0) this.second;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                // index is still 0 here, so the second argument reduces to (changed & 3) != 2, the
                // same condition the other branches use.
                if (composer.O(changed & 1, (changed & 3) != 2 ? true : index != 0)) {
                    wz0 paddedModifier = un3.g(modifierBase, 12.0F);
                    mp columnPolicy = kp.a(new xd(4.0F, new yr(1)), lo.p, composer, 6);
                    int keyHash = Long.hashCode(composer.T);
                    ml1 localMap = composer.l();
                    wz0 materialized = r44.c(composer, paddedModifier);
                    os.b.getClass();
                    lt constructor = ns.b;
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    ka setPolicy = ns.f;
                    bw3.c(composer, columnPolicy, setPolicy);
                    ka setLocalMap = ns.e;
                    bw3.c(composer, localMap, setLocalMap);
                    Integer boxedKeyHash = keyHash;
                    ka setKeyHash = ns.g;
                    bw3.a(composer, boxedKeyHash, setKeyHash);
                    p4 applyOnSet = ns.h;
                    bw3.b(composer, applyOnSet);
                    ka setModifier = ns.d;
                    bw3.c(composer, materialized, setModifier);
                    // The headline has three cases. A verified cloud state shows the pending
                    // count; an unverified state with a non-blank updateStatus shows the count
                    // with an updating note; otherwise a fixed still-checking message appears with
                    // no number.
                    tf2.b(((Boolean) cloudVerified.getValue()).booleanValue()
                            ? f72.h(((Number) pendingCount.getValue()).intValue(), "已核对 ", " 项待处理交易")
                            : !StringsKt.isBlank((String) notificationHistoryViewModel.updateStatus.getValue())
                            ? f72.h(((Number) pendingCount.getValue()).intValue(), "待处理 ", " 项 · 正在更新")
                            : "待处理交易正在核对", null, 0L, 0L, ed0.h, 0L, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078);
                    h82 typographyLocal = tp2.a;
                    tf2.b("识别到的支付还没进入账本。可以在这里核实金额、修改并记账，确认后会写入同一个财务账本。", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((rp2) composer.j(typographyLocal)).l, composer, 6, 0, 131070);
                    // Reads cloudVerified again, so the headline and this note are chosen from the
                    // same flag rather than from separate state.
                    String syncNote = ((Boolean) cloudVerified.getValue()).booleanValue()
                            ? "与财务页使用同一组云端待处理交易；本机未同步记录单独保留，不加入待处理总数。"
                            : "云端状态暂时未完成核对；本机未同步记录仍保留，暂不显示未经核实的待处理总数。";
                    mg2 bodyStyle = ((rp2) composer.j(typographyLocal)).l;
                    tf2.b(syncNote, null, ((ap) composer.j(cp.a)).s, 0L, null, 0L, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066);
                    wv1 rowPolicy = vv1.a(new xd(8.0F, new yr(1)), lo.n, composer, 6);
                    int rowKeyHash = Long.hashCode(composer.T);
                    ml1 rowLocalMap = composer.l();
                    wz0 rowModifier = r44.c(composer, modifierBase);
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    bw3.c(composer, rowPolicy, setPolicy);
                    bw3.c(composer, rowLocalMap, setLocalMap);
                    f72.q(rowKeyHash, composer, setKeyHash, composer, applyOnSet);
                    bw3.c(composer, rowModifier, setModifier);
                    // The first button opens the pending list when reviewCount is above zero and
                    // calls onRetry when it is zero or less. The second button is always given
                    // onOpenPending.
                    zh2.a(((Number) notificationHistoryViewModel.reviewCount.getValue()).intValue() > 0 ? onOpenPending : onRetry, null, false, null, null,
                            null, null, zh3.e, composer, 805306368, 510);
                    zh2.d(onOpenPending, null, false, null, null, null, zh3.f, composer, 805306368, 510);
                    composer.p(true);
                    composer.p(true);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                vh2 scope = (vh2) this.first;
                View view = (View) this.second;
                jg1 selectedTab = (jg1) this.third;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    // The three tab labels are walked with a running index starting at 0. The
                    // index both decides which tab is selected and is captured by that tab's click
                    // action.
                    Iterator iterator = ro.g(new String[]{"历史", "应用", "规则与保留"}).iterator();
                    int tabIndex = 0;
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        int nextIndex = tabIndex + 1;
                        if (tabIndex < 0) {
                            ro.k();
                            throw null;
                        }
                        String tabLabel = (String) item;
                        // A tab is selected when selectedTab.g() equals its index; for example,
                        // g() = 2 marks the third label.
                        boolean selected = selectedTab.g() == tabIndex;
                        // Bitwise | rather than || evaluates all three checks for every tab, so
                        // none is skipped when an earlier check already returned true. Any true
                        // result rebuilds TabClickAction.
                        boolean inputsChanged = composer.d(tabIndex) | composer.h(scope) | composer.h(view);
                        Object onClick = composer.L();
                        if (inputsChanged || onClick == emptySlot) {
                            onClick = new TabClickAction(tabIndex, scope, view, selectedTab);
                            composer.f0(onClick);
                        }
                        mb2.b(selected, (Function0) onClick, null, false, i44.b(-126055535, new TabLabel(tabLabel, 1), composer), 0L, 0L, composer,
                                24576);
                        tabIndex = nextIndex;
                    }
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                tr1 applied = (tr1) this.first;
                d02 scrollState = (d02) this.second;
                b02 scrollScope = (b02) this.third;
                float value = (Float) p1;
                ((Float) p2).getClass();
                // applied.d holds the total already passed on, so only value minus that total is
                // sent. For example, value 50 with applied.d 30 sends 20.
                long delta = scrollState.h(scrollState.d(value - applied.d));
                d02 target = scrollScope.a;
                // The delta goes to the scope's d02 together with its k field and 1, and the
                // result is converted back through scrollState.g and scrollState.d.
                float consumed = scrollState.d(scrollState.g(target.c(target.k, delta, 1)));
                // Only the consumed part is added, so any unconsumed remainder is sent again on
                // the next call. If 15 of the 20 are consumed, applied.d becomes 45, and a later
                // value of 50 sends 5.
                applied.d += consumed;
                return Unit.INSTANCE;
            }
            // Forwards the three captured objects to um3.b, with uh3.a(7) as the last argument and
            // p2 only null-checked.
            case 8: {
                xs composer = (xs) p1;
                ((Integer) p2).getClass();
                um3.b((l52) this.first, (wz0) this.second, (se0) this.third, composer, uh3.a(7));
                return Unit.INSTANCE;
            }
            case 9: {
                kr tabs = (kr) this.first;
                Function2 indicator = (Function2) this.second;
                se0 divider = (se0) this.third;
                // Here p1 and p2 are a measure scope and constraints, not a composer and change
                // bits. The branch returns whatever measureScope.I returns instead of Unit.
                d92 measureScope = (d92) p1;
                lu constraints = (lu) p2;
                // All tabs share the width equally by integer division: width 1080 with 3 tabs
                // gives 360 each, while 1000 with 3 gives 333 and leaves 1 unassigned.
                int width = lu.h(constraints.a);
                List measurables = measureScope.q(ub2.Tabs, tabs);
                int tabCount = measurables.size();
                ur1 tabWidth = new ur1();
                // With no tabs the division is skipped, which avoids dividing by zero; tabWidth.d
                // then keeps the value ur1 starts with.
                if (tabCount > 0) {
                    tabWidth.d = width / tabCount;
                }
                Number maxHeight = 0;
                int measurableCount = measurables.size();
                // Row height is the largest value measurable.f returns for the shared tab width,
                // starting from 0, so an empty list gives height 0.
                for (int position = 0; position < measurableCount; position++) {
                    ox0 measurable = (ox0) measurables.get(position);
                    int currentMax = maxHeight.intValue();
                    maxHeight = Math.max(measurable.f(tabWidth.d), currentMax);
                }
                int tabHeight = maxHeight.intValue();
                ArrayList placeables = new ArrayList<>(measurables.size());
                int placeableCount = measurables.size();
                for (int position = 0; position < placeableCount; position++) {
                    ox0 measurable = (ox0) measurables.get(position);
                    int fixedWidth = tabWidth.d;
                    // A negative shared width or row height sends the constraint message to bk0.a
                    // before the measurement call.
                    if (fixedWidth < 0 || tabHeight < 0) {
                        bk0.a("maxWidth must be >= than minWidth,\nmaxHeight must be >= than minHeight,\nminWidth and minHeight must be >= 0");
                    }
                    // mu.h receives fixedWidth twice and tabHeight twice, so every tab is measured
                    // against the same pair of values.
                    placeables.add(measurable.e(mu.h(fixedWidth, fixedWidth, tabHeight, tabHeight)));
                }
                ArrayList tabPositions = new ArrayList<>(tabCount);
                // Uses the index counter declared at the top of invoke, which is still 0 when this
                // loop starts.
                for (; index < tabCount; index++) {
                    // The indicator width is the smaller of the tab's X(tabHeight) value and the
                    // shared width, converted through v0, minus twice mb2.b. Any result under 24
                    // is raised to 24.
                    float contentWidth = measureScope.v0(Math.min(((ox0) measurables.get(index)).X(tabHeight), tabWidth.d)) - mb2.b * 2.0F;
                    o10 indicatorWidth = new o10(contentWidth);
                    o10 minimumWidth = new o10(24.0F);
                    if (indicatorWidth.compareTo(minimumWidth) < 0) {
                        indicatorWidth = minimumWidth;
                    }
                    // Each position's start is the converted tab width times the index; for
                    // example, a converted width of 360 gives starts 0, 360 and 720 for three
                    // tabs.
                    tabPositions.add(new nb2(measureScope.v0(tabWidth.d) * index, measureScope.v0(tabWidth.d), indicatorWidth.d));
                }
                // sb2 receives the placeables, the indicator, the divider and the positions
                // together, and measureScope.I is called with width by tabHeight.
                sb2 placement = new sb2(placeables, measureScope, indicator, tabWidth, constraints, tabHeight, divider, tabPositions, width);
                return measureScope.I(width, tabHeight, y50.d, placement);
            }
            case 10: {
                ad options = (ad) this.first;
                Function1 onSelect = (Function1) this.second;
                m21 selectionState = (m21) this.third;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    // The handler is rebuilt whenever composer.f(onSelect) returns true, so a
                    // replaced onSelect is not left behind in the stored SelectionCallback.
                    boolean callbackChanged = composer.f(onSelect);
                    Object handler = composer.L();
                    if (callbackChanged || handler == emptySlot) {
                        handler = new SelectionCallback(8, onSelect, selectionState);
                        composer.f0(handler);
                    }
                    AppScreens.OptionList(options, (Function1) handler, composer, 0);
                } else {
                    composer.R();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                AccountSnapshot accountSnapshot = (AccountSnapshot) this.first;
                ConnectionPhase connectionPhase = (ConnectionPhase) this.third;
                String offlineMessage = (String) this.second;
                xs composer = (xs) p1;
                int changed = (Integer) p2;
                if (composer.O(changed & 1, (changed & 3) != 2)) {
                    wz0 paddedModifier = un3.g(modifierBase, 16.0F);
                    mp columnPolicy = kp.a(iw2.b, lo.p, composer, 0);
                    int keyHash = Long.hashCode(composer.T);
                    ml1 localMap = composer.l();
                    wz0 materialized = r44.c(composer, paddedModifier);
                    os.b.getClass();
                    lt constructor = ns.b;
                    composer.Z();
                    if (composer.S) {
                        composer.k(constructor);
                    } else {
                        composer.i0();
                    }
                    bw3.c(composer, columnPolicy, ns.f);
                    bw3.c(composer, localMap, ns.e);
                    bw3.a(composer, keyHash, ns.g);
                    bw3.b(composer, ns.h);
                    bw3.c(composer, materialized, ns.d);
                    tf2.b(accountSnapshot.displayName, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((rp2) composer.j(tp2.a)).g, composer, 0, 0, 131070);
                    String role = accountSnapshot.role;
                    tf2.b(StringsKt.isBlank(role) ? "普通用户" : role, null, ((ap) composer.j(cp.a)).s, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                    on3.a(composer, x42.b(modifierBase, 12.0F));
                    String statusText;
                    switch (connectionPhase.ordinal()) {
                        case 0:
                            statusText = "账户与云端已连接";
                            break;
                        case 1:
                            // Only this phase uses the offline message, falling back to a fixed
                            // line when the message is blank.
                            statusText = StringsKt.isBlank(offlineMessage) ? "离线模式，登录状态已保留" : offlineMessage;
                            break;
                        case 2:
                            statusText = "正在恢复连接";
                            break;
                        // Any other ordinal calls Check.unreachable and then returns unit, which
                        // is still null at this point.
                        default:
                            Check.unreachable();
                            return unit;
                    }
                    // The banner tone is success only for ONLINE and warning for every other
                    // phase.
                    AppScreens.StatusBanner(statusText, connectionPhase == ConnectionPhase.ONLINE ? "success" : "warning", null, composer, 0, 4);
                    composer.p(true);
                } else {
                    composer.R();
                }
                unit = Unit.INSTANCE;
                return unit;
            }
            // Passes the strings as second and then first, matching the order the variant-12
            // constructor stored them in.
            case 12: {
                xs composer = (xs) p1;
                ((Integer) p2).getClass();
                AppScreens.TitledAction((String) this.second, (String) this.first, (Function0) this.third, composer, uh3.a(55));
                return Unit.INSTANCE;
            }
            // Forwards to ui2.a with uh3.a(391). Like the other forwarding branches, it uses p2
            // only for a null check.
            case 13: {
                xs composer = (xs) p1;
                ((Integer) p2).getClass();
                ui2.a((wz0) this.first, (v32) this.second, (kr) this.third, composer, uh3.a(391));
                return Unit.INSTANCE;
            }
            // Handles a WebView file-chooser request: p1 is the result callback and p2 the chooser
            // parameters, and both are null-checked before any state changes.
            default: {
                m21 callbackState = (m21) this.first;
                uw0 launcher = (uw0) this.second;
                u72 errorHandler = (m21) this.third;
                ValueCallback valueCallback = (ValueCallback) p1;
                WebChromeClient.FileChooserParams fileChooserParams = (WebChromeClient.FileChooserParams) p2;
                valueCallback.getClass();
                fileChooserParams.getClass();
                // A callback still waiting from an earlier request receives null before it is
                // replaced, so that earlier request is answered with no files rather than left
                // pending.
                ValueCallback previousCallback = (ValueCallback) callbackState.getValue();
                if (previousCallback != null) {
                    previousCallback.onReceiveValue(null);
                }
                // The new callback is stored before the intent is launched; the failure path below
                // clears it again.
                callbackState.setValue(valueCallback);
                Object result;
                // Any Throwable from createIntent or from launching is captured as a failed Result
                // instead of propagating out of invoke.
                try {
                    Intent chooserIntent = fileChooserParams.createIntent();
                    chooserIntent.getClass();
                    launcher.b(chooserIntent);
                    result = Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    result = Result.constructor_impl(ResultKt.createFailure(error));
                }
                // On failure the stored callback is cleared, the WebView callback gets null, and
                // the error handler's current function receives a message, so no request is left
                // waiting.
                if (Result.a(result) != null) {
                    callbackState.setValue(null);
                    valueCallback.onReceiveValue(null);
                    ((Function1) errorHandler.getValue()).invoke("无法打开文件选择器，请检查系统文件应用");
                }
                // Every path that reaches this line returns true, including a failed launch, after
                // the callback has already been answered with null.
                return Boolean.TRUE;
            }
        }
    }

    /**
     * General constructor: the oe0 value is stored in third, and the variant is the last
     * parameter.
     */
    public AccountSectionContent(Object first, Object second, oe0 third, int flags, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Plain constructor that takes the captured objects in first, second, third order, with the
     * variant last.
     */
    public AccountSectionContent(Object first, Object second, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Takes the third object before the second: the argument after first lands in third, not in
     * second.
     */
    public AccountSectionContent(int variant, Object first, Object third, Object second, boolean flag) {
        this.variant = variant;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Builds the variant-4 notice: third is the dismiss callback, first the Context and second the
     * status state.
     */
    public AccountSectionContent(Function0 third, Context first, m21 second) {
        variant = 4;
        this.third = third;
        this.first = first;
        this.second = second;
    }
}
