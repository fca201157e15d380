/*
 * A Callable that defers one static call on target, chosen by kind: 0 calls WorkerWrapper.c, 1
 * calls WorkerWrapper.a and any other value calls IdGenerator.b.
 */
package unnamed;

import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.IdGenerator;

import java.util.concurrent.Callable;

public final class WorkerTask implements Callable {

    public final int kind;
    public final Object target;

    public WorkerTask(int label, Object context) {
        this.kind = label;
        this.target = context;
    }

    @Override
    public final Object call() {
        // target is cast to the class the branch needs, so a mismatched kind and target fail with
        // ClassCastException.
        switch (kind) {
            case 0:
                return WorkerWrapper.c((WorkerWrapper) target);
            case 1:
                return WorkerWrapper.a((WorkerWrapper) target);
            default:
                return IdGenerator.b((IdGenerator) target);
        }
    }
}
