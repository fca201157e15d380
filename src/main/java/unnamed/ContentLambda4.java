/*
 * Composable body lambda whose branch is picked by kind: kind 0 wraps arg and content in a styled
 * child lambda and provides it with the current body text style, while any other kind hands arg as
 * a text style straight to TextStyleProviders. Both branches skip to the group end when the
 * composer says not to run.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda4 implements Function2 {
    /**
     * Selects the branch in invoke; 0 is the only value with its own case.
     */
    public final int kind;
    public final long keyValue;
    public final Object arg;
    public final ComposableFunctionBase content;

    public ContentLambda4(long v, Object arg, ComposableFunctionBase content, int kind) {
        this.kind = kind;
        this.keyValue = v;
        this.arg = arg;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerObj;
                int flags = ((Number) flagsObj).intValue();

                // Bit 0 of flags and whether the low two bits differ from 2 decide if this group
                // runs; e.g. flags 2 passes 0 and false.
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    TextStyleValue textStyleValue = ((TypographyScheme) composer.consume(TypographyLocal.LOCAL)).bodyStyle;
                    // In this branch arg must be a Modifier and content a ContentFunction, or the
                    // casts fail; keyValue is the long first argument to provideColorAndStyle.
                    ComposableLambda lambda = ComposableLambdaFactory.create(417635459, new StyledContent(1, (Modifier) arg, (ContentFunction) content), composer);
                    ContentProviders.provideColorAndStyle(keyValue, textStyleValue, lambda, composer, 384);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObj;
                int k = ((Number) flagsObj).intValue();

                if (composer.shouldExecute(k & 1, (k & 3) != 2)) {
                    // Here arg must be a TextStyleValue and content a Function2.
                    TextStyleValue textStyle = (TextStyleValue) arg;
                    Function2 function2 = (Function2) content;
                    TextStyleProviders.provide(keyValue, textStyle, function2, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
