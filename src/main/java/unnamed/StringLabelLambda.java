package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One class holding many small content lambdas, chosen by index; any index above 28 falls through
 * to the default text.
 */
public final class StringLabelLambda implements ContentFunction {
    public final int index;

    public StringLabelLambda(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke(Object listItem, Object modifier, Object composer) {
        // index selects which of the bundled lambda bodies runs
        switch (this.index) {
            case 0: {
                ListItem item = (ListItem) listItem;
                Composer itemComposer = (Composer) modifier;
                int i = (Integer) composer;
                // When the low changed bits of the flags are unset, the item is compared to work
                // out whether it changed: 4 means changed, 2 means unchanged.
                if ((i & 6) == 0) {
                    i |= itemComposer.changed(item) ? 4 : 2;
                }

                // Bits 1, 2 and 16 of mask 19 are checked; the value 18 means unchanged and not
                // forced, and in that case the body may be skipped.
                boolean condition = itemComposer.shouldExecute(i & 1, (i & 19) != 18);
                if (condition) {
                    LayoutHelper.render(ColorProvider.create(ThemeValues.combine(ModifierFactory.create(Modifier2.INSTANCE, 0.0F, ShapeValues.SPACING, 1).then(ThemeValues.BASE), ShapeValues.FILL), item.label, Shape.DEFAULT), itemComposer, 0);
                } else {
                    itemComposer.skip();
                }

                return Unit.INSTANCE;
            }

            case 1: {
                LayoutDirectionHolder layoutScope = (LayoutDirectionHolder) listItem;
                MeasureScope measureScope = (MeasureScope) modifier;
                long constraints = ((Constraints) composer).value;
                Dispatcher lines = Dispatcher.DEFAULT;
                int padding = layoutScope.toPx(10.0F);
                long bounds = constraints;
                // Padding is removed from both sides, so the constraints shrink by twice the
                // padding. For example, a padding of 10 pixels shrinks the width by 20.
                int doublePadding = padding * 2;
                // Only the horizontal constraint is offset here; case 2 does the same on the
                // vertical axis.
                LayoutConstraints measurable = measureScope.measure(ConstraintsFactory.offset(bounds, doublePadding, 0));
                // The reported width subtracts both paddings, while the placement shifts the child
                // by one padding.
                return layoutScope.layout(measurable.width - doublePadding, measurable.height, lines, new Placement(padding, 1, measurable));
            }

            case 2: {
                LayoutDirectionHolder layoutScope = (LayoutDirectionHolder) listItem;
                MeasureScope measureScope = (MeasureScope) modifier;
                long constraints = ((Constraints) composer).value;
                Dispatcher lines = Dispatcher.DEFAULT;
                int padding = layoutScope.toPx(10.0F);
                long bounds = constraints;
                int doublePadding = padding * 2;
                // Same as case 1, but the padding is taken off the height instead of the width.
                LayoutConstraints measurable = measureScope.measure(ConstraintsFactory.offset(bounds, 0, doublePadding));
                return layoutScope.layout(measurable.width, measurable.height - doublePadding, lines, new Placement(padding, 0, measurable));
            }

            case 3: {
                ComposeHost modifier2 = (ComposeHost) listItem;
                Composer composer2 = (Composer) modifier;
                ((Integer) composer).getClass();
                composer2.startGroup(-2126899193);
                // The theme value is read first so a change in it rebuilds the remembered key
                // below.
                long currentValue = ((ThemeTokens) composer2.consume(LocalTheme.KEY)).value;
                boolean changeTracker = composer2.changedValue(currentValue);
                Object it = composer2.nextSlot();
                // The slot is built on first use or when the theme value changes; otherwise the
                // stored one is reused.
                if (changeTracker || it == ComposerEmpty.EMPTY) {
                    it = new StateKey(0, currentValue);
                    composer2.updateSlot(it);
                }

                ComposeHost modifier3 = RememberHelper.wrap(Modifier2.INSTANCE, (Function1) it);
                ComposeHost result = modifier2.then(modifier3);
                // Must pair with the startGroup above on every path, or the composer's group
                // tracking falls out of balance.
                composer2.endGroup(false);
                return result;
            }

            case 4: {
                LayoutDirectionHolder layoutScope = (LayoutDirectionHolder) listItem;
                MeasureScope measureScope = (MeasureScope) modifier;
                LayoutConstraints measurable = measureScope.measure(((Constraints) composer).value);
                // Lays out the child at its measured size with an alignment of 5, placing it
                // through the deferred layout.
                return layoutScope.layoutWith(measurable.width, measurable.height, Dispatcher.DEFAULT, new Alignment(5), new DeferredLayout(measurable, 0));
            }

            case 5: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer3 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                // Cases 5 and up check mask 17 against 16: they run unless the flags say unchanged
                // and not forced.
                boolean hasChanged = composer3.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    // Each button case differs only in its label. The trailing 6, 0 and 262142 are
                    // flag arguments passed through to the text call.
                    TextComposable.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer3, 6, 0, 262142);
                } else {
                    composer3.skip();
                }

                return Unit.INSTANCE;
            }

            case 6: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer4 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer4.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("开启权限", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                } else {
                    composer4.skip();
                }

                return Unit.INSTANCE;
            }

            case 7: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer5 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer5.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("刷新状态", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                } else {
                    composer5.skip();
                }

                return Unit.INSTANCE;
            }

            case 8: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer6 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer6.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("清空历史", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                } else {
                    composer6.skip();
                }

                return Unit.INSTANCE;
            }

            case 9: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer7 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer7.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("删除", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                } else {
                    composer7.skip();
                }

                return Unit.INSTANCE;
            }

            case 10: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer8 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer8.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("去开启", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262142);
                } else {
                    composer8.skip();
                }

                return Unit.INSTANCE;
            }

            case 11: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer9 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer9.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("全选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262142);
                } else {
                    composer9.skip();
                }

                return Unit.INSTANCE;
            }

            case 12: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer10 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer10.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("重新检查", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                } else {
                    composer10.skip();
                }

                return Unit.INSTANCE;
            }

            case 13: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer11 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer11.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("全不选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                } else {
                    composer11.skip();
                }

                return Unit.INSTANCE;
            }

            case 14: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer12 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer12.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("刷新", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                } else {
                    composer12.skip();
                }

                return Unit.INSTANCE;
            }

            case 15: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer13 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer13.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("保存规则", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                } else {
                    composer13.skip();
                }

                return Unit.INSTANCE;
            }

            case 16: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer14 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer14.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("删除", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262142);
                } else {
                    composer14.skip();
                }

                return Unit.INSTANCE;
            }

            case 17: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer15 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer15.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("去处理", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer15, 6, 0, 262142);
                } else {
                    composer15.skip();
                }

                return Unit.INSTANCE;
            }

            case 18: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer16 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer16.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("取消选择", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer16, 6, 0, 262142);
                } else {
                    composer16.skip();
                }

                return Unit.INSTANCE;
            }

            case 19: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer17 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer17.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("本机核实", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer17, 6, 0, 262142);
                } else {
                    composer17.skip();
                }

                return Unit.INSTANCE;
            }

            case 20: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer18 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer18.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("查看本机恢复", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                } else {
                    composer18.skip();
                }

                return Unit.INSTANCE;
            }

            case 21: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer19 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer19.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262142);
                } else {
                    composer19.skip();
                }

                return Unit.INSTANCE;
            }

            case 22: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer20 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer20.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("加载更早的快照", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer20, 6, 0, 262142);
                } else {
                    composer20.skip();
                }

                return Unit.INSTANCE;
            }

            case 23: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer21 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer21.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("全选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer21, 6, 0, 262142);
                } else {
                    composer21.skip();
                }

                return Unit.INSTANCE;
            }

            case 24: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer22 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer22.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("清空全部", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer22, 6, 0, 262142);
                } else {
                    composer22.skip();
                }

                return Unit.INSTANCE;
            }

            case 25: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer23 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer23.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("清除筛选", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer23, 6, 0, 262142);
                } else {
                    composer23.skip();
                }

                return Unit.INSTANCE;
            }

            case 26: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer24 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer24.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("重置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer24, 6, 0, 262142);
                } else {
                    composer24.skip();
                }

                return Unit.INSTANCE;
            }

            case 27: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer25 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer25.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("返回", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer25, 6, 0, 262142);
                } else {
                    composer25.skip();
                }

                return Unit.INSTANCE;
            }

            case 28: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer26 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer26.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("取消", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer26, 6, 0, 262142);
                } else {
                    composer26.skip();
                }

                return Unit.INSTANCE;
            }

            // The default covers every index not listed above, including negatives and any index
            // above 28.
            default: {
                ActionButton actionButton = (ActionButton) listItem;
                Composer composer27 = (Composer) modifier;
                int flags = (Integer) composer;
                actionButton.getClass();
                boolean hasChanged = composer27.shouldExecute(flags & 1, (flags & 17) != 16);
                if (hasChanged) {
                    TextComposable.text("打开应用", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer27, 6, 0, 262142);
                } else {
                    composer27.skip();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
