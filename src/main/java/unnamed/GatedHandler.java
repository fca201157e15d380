/*
 * Forwards each event to the handler callback unless suppressed is set, always reports itself
 * active, and gives JobKey.DEFAULT as its default.
 */
package unnamed;

public final class GatedHandler extends Node implements Marker, Listener {
    @Override
    public final Object getDefault() {
        return JobKey.DEFAULT;
    }

    public Callback handler;

    public boolean suppressed;

    @Override
    public final boolean isActive() { return true; }

    @Override
    public final void onEvent(RowValues event) {
        if (this.suppressed) return;
        this.handler.invoke(event);
    }

}
