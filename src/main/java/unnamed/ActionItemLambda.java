/*
 * Maps an integer chosen at construction to one fixed piece of composable content, so that one
 * Function3 class can serve many small label lambdas. Each invoke switches on the id, casts the
 * second argument to the Compose Composer and the third to the change-flag Integer, and then
 * either emits the content through ComposeForwarding or tells the composer to skip the group. The
 * first argument is never read. Every path returns Unit.INSTANCE, and no state is kept apart from
 * the immutable id.
 */
package unnamed;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Instances hold nothing but id, so one instance can be invoked again on each recomposition and
 * always draws the same content for the same id.
 */
public final class ActionItemLambda implements Function3 {
    /**
     * Selects the branch in invoke. Values 0 to 26 pick a specific entry; any other value,
     * negative ones included, falls to the default branch, which draws the same text as case 2.
     */
    public final int id;

    /**
     * No range check is done here; an out-of-range id only shows up later, when invoke reaches the
     * default branch.
     */
    public ActionItemLambda(int id) {
        this.id = id;
    }

    // Each case draws one label; the composer is told to skip when nothing changed.
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // The branches differ only in what they emit; the cast, the skip test and the skip call
        // are identical in every one, so a new entry should copy a whole branch. Cases 3 and 22
        // emit the same text, as do case 2 and the default.
        switch (this.id) {
            case 0:
                // p1 must be a Composer and p2 an Integer: anything else throws
                // ClassCastException, and a null p2 throws NullPointerException when it is
                // unboxed.
                Composer composer = (Composer) p1;
                // Skipping is considered only when the flags masked with 0x11 equal 16. Flags 16
                // give 16, so the composer may skip; flags 17 give 17 (low bit set) and flags 0
                // give 0 (bit 0x10 clear), and both force the text to be emitted. Even with
                // matching flags, the content is still drawn if the composer reports that it is
                // not skipping.
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    // Only the text and the composer carry values; every other slot gets null,
                    // zero or false, and the trailing 262142 is shared by every plain-text branch
                    // in this switch.
                    ComposeForwarding.text("同步记账", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    // The skip goes through skipToGroupEnd instead of a bare break, so the
                    // composer moves past the content it already holds for this group rather than
                    // finding it missing.
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("打开财务", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            // This text is also what the default branch draws, so changing it here alone would
            // make id 2 and out-of-range ids show different labels.
            case 2:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("取消", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 3:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 4:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    // Unlike the plain labels, this branch reads the current ColorScheme and
                    // Typography from the composition locals, passes the scheme to
                    // ComposeForwarding.onSurfaceVariant for the color and uses the bodySmall
                    // style. Alongside those two extra arguments it passes a different trailing
                    // value, 131066.
                    ComposeForwarding.text("Aeris 不会绕过 Android 安全机制：通知访问、无障碍和安装未知应用都必须由你在系统界面中确认。", null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0, false, 0, 0, ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodySmall(), composer, 6, 0, 131066);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 5:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    // The only branch that emits no text: it places a Spacer whose modifier comes
                    // from ComposeForwarding.size applied to the empty Modifier.Companion with
                    // 16.0F.
                    SpacerKt.Spacer(ComposeForwarding.size(Modifier.Companion, 16.0F), composer, 6);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 6:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("查看系统设置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 7:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("允许受限设置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 8:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("查看审核通知", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 9:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("重试", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 10:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("打开 DS 后台", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 11:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("标记已读", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 12:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("上一页", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 13:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("下一页", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 14:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("使用条款", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 15:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("隐私政策", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 16:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("安全与隐私", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 17:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("忘记密码或无法使用验证器？", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 18:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("取消并重新登录", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 19:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("检查更新", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 20:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("立即同步会话", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 21:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("退出登录", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 22:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    // Same text as case 3. The two ids stay separate, so either can be changed
                    // without touching the other.
                    ComposeForwarding.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 23:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("选择文件", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 24:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("选择文件夹", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 25:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("在浏览器打开", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            // Highest explicit id; adding a case 27 would take that id away from the default
            // branch.
            case 26:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("暂停", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            // Reached for any id other than 0 to 26. It repeats case 2 exactly, so a wrong id
            // still yields a label instead of an exception.
            default:
                composer = (Composer) p1;
                if ((((Integer) p2) & 0x11) != 16 || !composer.getSkipping()) {
                    ComposeForwarding.text("取消", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
        }
        // Every branch breaks to here, so the result is always Unit and carries nothing back to
        // the caller.
        return Unit.INSTANCE;
    }
}
