/*
 * Picks the first payment parser that accepts an account id and source type, trying a fixed list
 * in order.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import uk.ralnetec.app.task21.payment.PaymentSourceType;

public abstract class PaymentSourceFinder {

    /**
     * Order decides ties: card parsers are asked before the SMS and notification parsers.
     */
    public static final List handlers = CollectionHelpers.listOf(new PaymentParser[]{CardParsers.primary, CardParsers.secondary, SmsParsers.INSTANCE, NotificationParsers.INSTANCE});

    public static PaymentParser findSourceHandler(String accountId, PaymentSourceType type) {
        Object next;
        Iterator it = handlers.iterator();
        while (true) {
            if (!it.hasNext()) {
                // No parser accepted, so the result is null.
                next = null;
                break;
            }
            next = it.next();
            if (((PaymentParser) next).canParse(accountId, type)) {
                break;
            }
        }
        return (PaymentParser) next;
    }
}
