/*
 * Disposable handle that reports a child's cancellation and exposes its parent ReviewJob.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public interface ChildJobHandle extends DisposableHandle {
    boolean childCancelled(Throwable th);

    ReviewJob getParent();
}
