package unnamed;

import java.util.Iterator;
import java.util.List;

import uk.ralnetec.app.task21.payment.PaymentSourceType;

public abstract class PaymentSourceFinder {

    public static final List handlers = CollectionUtils.listOf(new PaymentSourceHandler[]{SharedHandlers.PRIMARY_HANDLER, SharedHandlers.SECONDARY_HANDLER, PaymentSourceHandlerA.INSTANCE, PaymentSourceHandlerB.INSTANCE});

    /**
     * Handlers are tried in list order and the first that supports the pair wins, so order sets
     * priority; null comes back when none match.
     */
    public static PaymentSourceHandler findSourceHandler(String accountId, PaymentSourceType type) {
        Object next;
        Iterator it = handlers.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((PaymentSourceHandler) next).supports(accountId, type)) {
                break;
            }
        }
        return (PaymentSourceHandler) next;
    }
}
