/*
 * Runnable that carries an AtomicBoolean, a CallbackToFutureAdapter completer and a Kotlin block,
 * and on run passes all three unchanged to one of two helper functions picked by kind. The fields
 * are final and set in the constructor, so every call to run on an instance goes to the same
 * helper with the same arguments.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableFutureKt;
import androidx.work.WorkerKt;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class FutureCompletionRunnable implements Runnable {
    // 0 completes through ListenableFutureKt, anything else through WorkerKt
    public final int kind;
    public final AtomicBoolean flag;
    public final CallbackToFutureAdapter.Completer completer;
    public final Function0 block;

    public FutureCompletionRunnable(AtomicBoolean atomicBoolean, CallbackToFutureAdapter.Completer completer, Function0 function0, int kind) {
        this.kind = kind;
        this.flag = atomicBoolean;
        this.completer = completer;
        this.block = function0;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Function0 function0 = this.block;
        CallbackToFutureAdapter.Completer completer = this.completer;
        AtomicBoolean atomicBoolean = this.flag;
        // Case 0 has no body and falls out of the switch to the ListenableFutureKt call below; any
        // other kind, negatives included, returns inside default.
        switch (kind) {
            default: {
                WorkerKt.a(atomicBoolean, completer, function0);
                return;
            }
            case 0:
        }
        ListenableFutureKt.a(atomicBoolean, completer, function0);
    }
}
