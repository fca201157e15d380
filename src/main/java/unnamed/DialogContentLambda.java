/*
 * One Function2 class serves many small composable bodies and two helper functions, and the kind
 * given to the constructor picks the branch that invoke runs on every call. Most kinds treat p1 as
 * a Composer and p2 as an Integer change word, and either emit their content or skip to the end of
 * the group. Kind 0 builds a centered column with a title, a spinner and a status line, and kind
 * 14 draws a delete icon whose vector is built once and kept in DeleteIcon.cached. Kinds 1 and 2
 * compute an offset and join modifier text. Arguments that don't match the chosen kind's casts
 * throw ClassCastException.
 */
package unnamed;

import java.util.ArrayList;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogContentLambda implements Function2 {
    /**
     * Fixed at construction; kinds 0 to 28 have their own branch, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int kind;

    public DialogContentLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        // Direction factor that only kind 1 uses, for left-to-right layouts.
        float minusOne = -1.0F;
        // Empty modifier from which the fill, height, size and padding chains in several branches
        // start.
        Modifier.Companion GAP = Modifier.Companion;
        boolean fallback = false;
        switch (kind) {
            // Kind 0: a full-size column, centered both ways, holding a headline title, a 12
            // spacer, a 20-sized progress indicator with stroke 2, another 12 spacer and a status
            // line saying the session is being restored.
            case 0: {
                final Composer composer = (Composer) p1;
                int bits = (Integer) p2;
                // Content is emitted unless the low two bits of bits equal 2 and the composer
                // reports skipping. For example, bits 2 with skipping true goes to skipToGroupEnd,
                // while bits 3, or bits 2 with skipping false, emits everything.
                if ((bits & 3) != 2 || !composer.getSkipping()) {
                    Modifier SIZE = SizeKt.fillMaxSize(GAP, 1.0F);
                    final Alignment.Horizontal prev = Alignment.Companion.getCenterHorizontally();
                    // The measure policy, compound key, locals map and materialized modifier are
                    // all read from composer before the node starts, because the setters below
                    // need them as soon as the node exists.
                    final MeasurePolicy MEASURE = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(), prev, composer, 54);
                    final int KEY = composer.getCompoundKeyHash();
                    final CompositionLocalMap INDICATOR = composer.getCurrentCompositionLocalMap();
                    final Modifier PADDING = ComposedModifierKt.materializeModifier(composer, SIZE);
                    Function0 currentTemplate = ComposeUiNode.Companion.getConstructor();
                    // Opens the layout node. On first insertion a new node is made from the
                    // ComposeUiNode constructor; otherwise the existing node is reused. Either
                    // path must be followed by the four setters and later by endNode.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(currentTemplate);
                    } else {
                        composer.useNode();
                    }
                    // The node receives its measure policy, composition locals, key hash and
                    // modifier before any child is emitted.
                    ComposeForwarding.setNodeValue(composer, MEASURE, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeForwarding.setNodeValue(composer, INDICATOR, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeForwarding.setNodeValue(composer, KEY, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeForwarding.setNodeValue(composer, PADDING, ComposeUiNode.Companion.getSetModifier());
                    // The title takes headlineSmall from the current LocalTypography; no modifier
                    // or color is passed.
                    ComposeForwarding.text("Aeris", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((Typography) composer.consume(TypographyKt.getLocalTypography())).getHeadlineSmall(), composer, 6, 0, 131070);
                    SpacerKt.Spacer(ComposeForwarding.height(GAP, 12.0F), composer, 6);
                    // Indicator sized 20 with stroke width 2; the two Spacers of height 12 around
                    // it set the gaps to the texts above and below.
                    ComposeForwarding.circularProgressIndicator(ComposeForwarding.size(GAP, 20.0F), 0L, 2.0F, 0L, 0, 0.0F, composer, 6 | 390, 58);
                    SpacerKt.Spacer(ComposeForwarding.height(GAP, 12.0F), composer, 6);
                    // Status text colored with onSurfaceVariant from LocalColorScheme, with no
                    // explicit style.
                    ComposeForwarding.text("正在安全恢复会话", null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                    // Closes the node opened by startReusableNode, so the five children emitted
                    // above become the column's content.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Offset of half the size, mirrored for left-to-right layouts
                int size = (Integer) p1;
                // The factor is 0 for Ltr and 2 for any other direction, multiplied by half the
                // size and rounded. Size 40 gives 0 in Ltr and round(2 * 20.0) = 40 in Rtl; size
                // 41 in Rtl gives 41.
                return Math.round((1.0F + ((LayoutDirection) p2 != LayoutDirection.Ltr ? 1.0F : minusOne)) * (size / 2.0F));
            }
            // Kind 2: step function for folding Modifier elements into text, where p1 is the text
            // so far and p2 is the next element.
            case 2: {
                final String acc = (String) p1;
                final Modifier.Element element = (Modifier.Element) p2;
                // An empty accumulator starts without a separator: folding A and then B from ""
                // gives "A", then "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            // Kind 3 emits nothing. It only skips the group under kind 0's skip rule, and
            // otherwise returns Unit without touching the composer.
            case 3: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Same body as kind 3, so the two kinds behave identically.
            case 4: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) == 2 && c.getSkipping()) {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 5: plain label for the rule name, with no modifier or style.
            case 5: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("规则名称", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 6: label for the keywords a rule includes, entered comma separated.
            case 6: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("包含关键词（逗号分隔）", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 7: label for the keywords a rule excludes, also comma separated; same arguments
            // as kind 6.
            case 7: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("排除关键词（逗号分隔）", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 8: labelSmall badge saying the item was removed from the system notification
            // shade, with padding values 8 and 3. Kind 13 shows the same words with 6 and 2.
            case 8: {
                final Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    final TextStyle style = ((Typography) c.consume(TypographyKt.getLocalTypography())).getLabelSmall();
                    ComposeForwarding.text("已从系统通知栏移除", ComposeForwarding.paddingHV(GAP, 8.0F, 3.0F), 0L, 0L, null, 0L, 0L, 0, false, 0, 0, style, c, 54, 0, 131068);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 9: text prompting a search by title or content.
            case 9: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("搜索标题或内容", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 10: the "all apps" text. Unlike the other plain labels, it passes 1 instead of
            // 0 after the false argument and uses different trailing numbers; keep these together
            // when editing the call.
            case 10: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("全部应用", null, 0L, 0L, null, 0L, 0L, 0, false, 1, 0, null, c, 6, 27648, 237566);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 11: the "done" text.
            case 11: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("完成", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 12: labelSmall badge saying the item is favorited and won't be deleted
            // automatically, with padding values 6 and 2.
            case 12: {
                final Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    final TextStyle style = ((Typography) c.consume(TypographyKt.getLocalTypography())).getLabelSmall();
                    ComposeForwarding.text("已收藏 · 不会被自动删除", ComposeForwarding.paddingHV(GAP, 6.0F, 2.0F), 0L, 0L, null, 0L, 0L, 0, false, 0, 0, style, c, 54, 0, 131068);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 13: the same removed-from-notification-shade text as kind 8, but with kind 12's
            // padding of 6 and 2.
            case 13: {
                final Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    final TextStyle style = ((Typography) c.consume(TypographyKt.getLocalTypography())).getLabelSmall();
                    ComposeForwarding.text("已从系统通知栏移除", ComposeForwarding.paddingHV(GAP, 6.0F, 2.0F), 0L, 0L, null, 0L, 0L, 0, false, 0, 0, style, c, 54, 0, 131068);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 14: delete icon. The vector is built only on the non-skipped path, so a skipped
            // first call leaves the cache empty.
            case 14: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    // The delete icon is built on first use and cached afterwards
                    ImageVector icon = DeleteIcon.cached;
                    if (icon == null) {
                        // A 24 by 24 viewport named Filled.Delete; every coordinate below lies
                        // inside it.
                        ImageVector.Builder builder = ComposeForwarding.imageVectorBuilder("Filled.Delete", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                        int fillType = 0; // PathFillType.NonZero, the default fill type
                        SolidColor fill = ComposeForwarding.solidColor(0xFF000000);
                        PathBuilder path = new PathBuilder();
                        ArrayList nodes = (ArrayList) path.getNodes();
                        // The first subpath is the body. From (6,19) the curve reaches (8,21), the
                        // line reaches (16,21) and the next curve (18,19). VerticalTo 7 then gives
                        // (18,7), HorizontalTo 6 gives (6,7), and +12 returns to (6,19).
                        path.moveTo(6.0F, 19.0F);
                        path.curveToRelative(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                        path.horizontalLineToRelative(8.0F);
                        path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                        // Absolute nodes are appended straight to nodes between relative builder
                        // calls, and their place in that sequence decides where the outline goes.
                        nodes.add(new PathNode.VerticalTo(7.0F));
                        nodes.add(new PathNode.HorizontalTo(6.0F));
                        path.verticalLineToRelative(12.0F);
                        path.close();
                        // The second subpath is the lid: (19,4) to (15.5,4), up to (14.5,3),
                        // across to (9.5,3), down to (8.5,4), HorizontalTo 5, down 2 to (5,6),
                        // across 14 to (19,6), then VerticalTo 4 back to the start.
                        path.moveTo(19.0F, 4.0F);
                        path.horizontalLineToRelative(-3.5F);
                        path.lineToRelative(-1.0F, -1.0F);
                        path.horizontalLineToRelative(-5.0F);
                        path.lineToRelative(-1.0F, 1.0F);
                        nodes.add(new PathNode.HorizontalTo(5.0F));
                        path.verticalLineToRelative(2.0F);
                        path.horizontalLineToRelative(14.0F);
                        nodes.add(new PathNode.VerticalTo(4.0F));
                        path.close();
                        // The nodes list, holding both subpaths, becomes the vector's single path
                        // with the black fill.
                        ComposeForwarding.addPath(builder, nodes, fill);
                        icon = builder.build();
                        // Stored in a static field, so every kind 14 call from any instance reuses
                        // this vector from now on.
                        DeleteIcon.cached = icon;
                    }
                    // Content description reads "delete this notification"; the tint is
                    // onSurfaceVariant, and no modifier is passed.
                    ComposeForwarding.icon(icon, "删除这条通知", null, ComposeForwarding.onSurfaceVariant((ColorScheme) c.consume(ColorSchemeKt.getLocalColorScheme())), c, 48, 4);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 15: text asking the user to check the amount and confirm.
            case 15: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("核对金额并确认", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 16: text confirming the bookkeeping entry.
            case 16: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("确认记账", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 17: "confirm in finance" text.
            case 17: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("在财务中确认", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 18: "handle in finance" text.
            case 18: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("在财务中处理", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 19: label for the merchant or counterparty field.
            case 19: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("商户 / 对方", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 20: "save and record" text.
            case 20: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("保存并记账", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 21: "retry restoring session" text.
            case 21: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("重试恢复会话", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 22: username label.
            case 22: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("用户名", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 23: label for the login key.
            case 23: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("登录密钥", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 24: label for a new password of at least 9 mixed characters; the number is only
            // text here, and this branch checks nothing.
            case 24: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("新密码（至少 9 位混合密码）", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 25: label for entering the new password again.
            case 25: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("再次输入新密码", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 26: label for a verification code or recovery code.
            case 26: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("验证码或恢复码", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 27: "download and install" text.
            case 27: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("下载并安装", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Kind 28: "open system installer" text.
            case 28: {
                Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("打开系统安装器", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
            }
            // Every kind outside 0 to 28 lands here, so an unexpected kind still renders this
            // prompt to go allow installs instead of failing.
            default:
                final Composer c = (Composer) p1;
                int bits = (Integer) p2;
                if ((bits & 3) != 2 || !c.getSkipping()) {
                    ComposeForwarding.text("去允许安装", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, c, 6, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                Unit unit = Unit.INSTANCE;
                return unit;
        }
    }
}
