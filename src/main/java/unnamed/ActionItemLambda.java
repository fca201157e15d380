package unnamed;

import kotlin.Unit;

/**
 * One instance serves one fixed id. invoke ignores p0, and p1 must be a UiComposer. p2 must be a
 * non-null Integer, or the cast or unboxing throws before anything is drawn.
 */
public final class ActionItemLambda implements ComposeFunction3 {
    public final int id;

    public ActionItemLambda(int id) {
        this.id = id;
    }

    // Each case draws one label; the composer is told to skip when nothing changed.
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Ids 0 to 26 have their own case. Every other id, negatives included, falls to default.
        switch (this.id) {
            case 0:
                UiComposer composer = (UiComposer) p1;
                // Only bits 0 and 4 of the flags matter. For example, 16 gives false as the second
                // argument, while 0, 1 and 17 give true.
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("同步记账", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 1:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("打开财务", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 2:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("取消", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            // Cases 3 and 22 draw the same label, so changing the text in one does not change the
            // other.
            case 3:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            // This is the only case that reads the color palette and text style from composition
            // locals. Every other text case passes 0L and null for them.
            case 4:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("Aeris 不会绕过 Android 安全机制：通知访问、无障碍和安装未知应用都必须由你在系统界面中确认。", null, ((ColorPalette) composer.consume(ColorPaletteLocal.LOCAL)).mutedTextColor, 0L, null, 0L, 0L, 0, false, 0, 0, ((TextStyleSet) composer.consume(TextStyleSetLocal.LOCAL)).smallBodyStyle, composer, 6, 0, 131066);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            // This case draws a fixed 16-unit spacer instead of a label, so the id is not always a
            // text label.
            case 5:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    SpacerComposables.spacer(composer, SizeModifiers.sized(BaseModifier.NONE, 16.0F));
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 6:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("查看系统设置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 7:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("允许受限设置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 8:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("查看审核通知", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 9:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("重试", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 10:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("打开 DS 后台", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 11:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("标记已读", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 12:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("上一页", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 13:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("下一页", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 14:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("使用条款", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 15:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("隐私政策", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 16:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("安全与隐私", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 17:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("忘记密码或无法使用验证器？", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 18:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("取消并重新登录", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 19:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("检查更新", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 20:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("立即同步会话", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 21:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("退出登录", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 22:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 23:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("选择文件", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 24:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("选择文件夹", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 25:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("在浏览器打开", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            case 26:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("暂停", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
            // Any id outside 0 to 26 draws the same label as case 2. A mistyped id therefore still
            // renders something instead of failing.
            default:
                composer = (UiComposer) p1;
                if (composer.shouldCompose(((Integer) p2) & 1, (((Integer) p2) & 0x11) != 16)) {
                    TextComposables.text("取消", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    break;
                } else {
                    composer.skipRemaining();
                    break;
                }
        }
        // Unit is returned on both the drawn and the skipped path.
        return Unit.INSTANCE;
    }
}
