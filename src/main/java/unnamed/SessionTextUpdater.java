/*
 * Function1 that writes user text into a PaymentSession with a length cap. Variant 0 keeps the
 * first 12 characters as the title, and any other variant keeps the first 60 as the description. A
 * null text or session throws a NullPointerException from getClass before any state is set.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class SessionTextUpdater implements Function1 {
    public final int variant;
    public final PaymentSession session;

    public SessionTextUpdater(PaymentSession session, int variant) {
        this.variant = variant;
        this.session = session;
    }

    @Override
    public final Object invoke(Object input) {
        int variant = this.variant;
        PaymentSession session = this.session;
        String text = (String) input;
        switch (variant) {
            case 0:
                {
                    text.getClass();
                    // take returns the whole string when it is shorter. A 20-character input keeps
                    // its first 12, and a 5-character input stays as it is.
                    String title = StringsKt.take(text, 12);
                    session.getClass();
                    title.getClass();
                    session.title.setValue(title);
                    return Unit.INSTANCE;
                }
            default:
                {
                    text.getClass();
                    String description = StringsKt.take(text, 60);
                    session.getClass();
                    description.getClass();
                    session.description.setValue(description);
                    return Unit.INSTANCE;
                }
        }
    }
}
