/*
 * One Compose lambda class serves many text-only button labels: the index given at construction
 * picks the label, and invoke receives a RowScope, a Composer and an Integer of change flags. Each
 * branch casts these, fails fast on a null RowScope, and then either emits one text composable
 * with default styling or, when the flags report no change and the composer is skipping, skips to
 * the end of its group. Every branch returns Unit.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Implements the raw Function3 interface, so arguments arrive as Object and their types are
 * checked only by the casts inside invoke.
 */
public final class StringLabelLambda implements Function3 {
    /**
     * Set once in the constructor and never changed; values 5 to 28 each have their own branch,
     * and any other value falls to the default branch.
     */
    public final int index;

    /**
     * No range check is done: an index such as 0 or 40 is accepted and shows the default label.
     */
    public StringLabelLambda(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object listItem, Object modifier, Object composer) {
        // index selects which of the bundled lambda bodies runs
        switch (this.index) {
            // Index 5 shows 返回 (Back); indices 21 and 27 show the same text.
            case 5: {
                // The RowScope is used only for the null check below, not for layout.
                RowScope actionButton = (RowScope) listItem;
                // The second argument is the composer; both the skip check and the text call go
                // through it.
                Composer composer3 = (Composer) modifier;
                // Unboxing happens before the skip test, so the flags must be present even when
                // the branch ends up skipping.
                int flags = (Integer) composer;
                // getClass is called only for its side effect: a null RowScope throws
                // NullPointerException before anything is emitted.
                actionButton.getClass();
                // Skipping is possible only when bit 16 is set and bit 1 is clear: flags 16 gives
                // 16 & 17 = 16, so the composer's skipping state decides, while flags 17 gives 17
                // and flags 0 gives 0, and both force the text to be emitted.
                boolean hasChanged = (flags & 17) != 16 || !composer3.getSkipping();
                if (hasChanged) {
                    // Only the label and the composer differ between branches; every other
                    // argument, including 6, 0 and 262142, is the same in all cases, so a styling
                    // change for one label has to be made in each branch.
                    TextComposable.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer3, 6, 0, 262142);
                } else {
                    // When skipping, nothing new is emitted and the group's earlier output stays
                    // in place.
                    composer3.skipToGroupEnd();
                }

                // Unit is returned because Function3 must return an object and this lambda has no
                // result of its own.
                return Unit.INSTANCE;
            }

            // Index 6 shows 开启权限 (enable permission).
            case 6: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer4 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer4.getSkipping();
                if (hasChanged) {
                    TextComposable.text("开启权限", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                } else {
                    composer4.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 7 shows 刷新状态 (refresh status), which differs from the shorter 刷新 at index 14.
            case 7: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer5 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer5.getSkipping();
                if (hasChanged) {
                    TextComposable.text("刷新状态", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                } else {
                    composer5.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 8 shows 清空历史 (clear history); index 24 clears everything instead.
            case 8: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer6 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer6.getSkipping();
                if (hasChanged) {
                    TextComposable.text("清空历史", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                } else {
                    composer6.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 9 shows 删除 (delete); index 16 gives identical output.
            case 9: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer7 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer7.getSkipping();
                if (hasChanged) {
                    TextComposable.text("删除", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                } else {
                    composer7.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 10 shows 去开启 (go and enable), which is different text from index 6.
            case 10: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer8 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer8.getSkipping();
                if (hasChanged) {
                    TextComposable.text("去开启", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262142);
                } else {
                    composer8.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 11 shows 全选 (select all), the same as index 23; index 13 is its opposite.
            case 11: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer9 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer9.getSkipping();
                if (hasChanged) {
                    TextComposable.text("全选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                } else {
                    composer9.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 12 shows 重新检查 (check again).
            case 12: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer10 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer10.getSkipping();
                if (hasChanged) {
                    TextComposable.text("重新检查", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                } else {
                    composer10.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 13 shows 全不选 (select none).
            case 13: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer11 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer11.getSkipping();
                if (hasChanged) {
                    TextComposable.text("全不选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                } else {
                    composer11.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 14 shows 刷新 (refresh).
            case 14: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer12 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer12.getSkipping();
                if (hasChanged) {
                    TextComposable.text("刷新", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                } else {
                    composer12.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 15 shows 保存规则 (save rules).
            case 15: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer13 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer13.getSkipping();
                if (hasChanged) {
                    TextComposable.text("保存规则", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                } else {
                    composer13.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 16 shows 删除 (delete), the same output as index 9.
            case 16: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer14 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer14.getSkipping();
                if (hasChanged) {
                    TextComposable.text("删除", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262142);
                } else {
                    composer14.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 17 shows 去处理 (go and handle).
            case 17: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer15 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer15.getSkipping();
                if (hasChanged) {
                    TextComposable.text("去处理", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer15, 6, 0, 262142);
                } else {
                    composer15.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 18 shows 取消选择 (cancel selection); index 28 shows just 取消.
            case 18: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer16 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer16.getSkipping();
                if (hasChanged) {
                    TextComposable.text("取消选择", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                } else {
                    composer16.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 19 shows 本机核实 (verify on this device).
            case 19: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer17 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer17.getSkipping();
                if (hasChanged) {
                    TextComposable.text("本机核实", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                } else {
                    composer17.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 20 shows 查看本机恢复 (view on-device recovery).
            case 20: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer18 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer18.getSkipping();
                if (hasChanged) {
                    TextComposable.text("查看本机恢复", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                } else {
                    composer18.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 21 shows 返回 (Back), as indices 5 and 27 do.
            case 21: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer19 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer19.getSkipping();
                if (hasChanged) {
                    TextComposable.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262142);
                } else {
                    composer19.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 22 shows 加载更早的快照 (load earlier snapshots), the longest label in this class.
            case 22: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer20 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer20.getSkipping();
                if (hasChanged) {
                    TextComposable.text("加载更早的快照", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer20, 6, 0, 262142);
                } else {
                    composer20.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 23 shows 全选 (select all), the same as index 11.
            case 23: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer21 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer21.getSkipping();
                if (hasChanged) {
                    TextComposable.text("全选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer21, 6, 0, 262142);
                } else {
                    composer21.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 24 shows 清空全部 (clear all).
            case 24: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer22 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer22.getSkipping();
                if (hasChanged) {
                    TextComposable.text("清空全部", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer22, 6, 0, 262142);
                } else {
                    composer22.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 25 shows 清除筛选 (clear filter), which differs from the reset at index 26.
            case 25: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer23 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer23.getSkipping();
                if (hasChanged) {
                    TextComposable.text("清除筛选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer23, 6, 0, 262142);
                } else {
                    composer23.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 26 shows 重置 (reset).
            case 26: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer24 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer24.getSkipping();
                if (hasChanged) {
                    TextComposable.text("重置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer24, 6, 0, 262142);
                } else {
                    composer24.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 27 shows 返回 (Back), the third branch with this text.
            case 27: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer25 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer25.getSkipping();
                if (hasChanged) {
                    TextComposable.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer25, 6, 0, 262142);
                } else {
                    composer25.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Index 28 shows 取消 (cancel) and is the highest index with its own branch.
            case 28: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer26 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer26.getSkipping();
                if (hasChanged) {
                    TextComposable.text("取消", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer26, 6, 0, 262142);
                } else {
                    composer26.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }

            // Every other index, including 0 to 4 and anything above 28, shows 打开应用 (open app); a
            // new label needs its own case above this one, or its index keeps showing this text.
            default: {
                RowScope actionButton = (RowScope) listItem;
                Composer composer27 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = (flags & 17) != 16 || !composer27.getSkipping();
                if (hasChanged) {
                    TextComposable.text("打开应用", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer27, 6, 0, 262142);
                } else {
                    composer27.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
