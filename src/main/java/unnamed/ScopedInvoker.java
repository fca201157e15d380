/*
 * Change operation, shared as DEFAULT with the ints 0, 2 and 1 passed to ChangeOperation. apply
 * hands argument object 0 and the Function2 at object 1 to the applier's applyBlock.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ScopedInvoker extends ChangeOperation {
    public static final ScopedInvoker DEFAULT = new ScopedInvoker(0, 2, 1);

    public ScopedInvoker(int i, int i2, int i3) {
        super(i, i2, i3);
    }

    @Override
    public final void apply(OperationArgs args, NodeApplier applier, SlotEditor slots, RememberCollector rememberCollector, OperationState state) {
        applier.applyBlock(args.getObject(0), (Function2) args.getObject(1));
    }
}
