package unnamed;

import androidx.lifecycle.Lifecycle;

public final class LifecycleHolder implements LifecycleProvider {
    public final Lifecycle lifecycle;

    public LifecycleHolder(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final Lifecycle getLifecycle() {
        return lifecycle;
    }
}
