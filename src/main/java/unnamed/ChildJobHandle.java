package unnamed;

/**
 * Handle that links a child to its parent job and can be disposed.
 */
public interface ChildJobHandle extends DisposableResource {
    boolean childCancelled(Throwable th);

    ReviewJob getParent();
}
