/*
 * Runs each action in the array, in order, on the same shared context; an exception from one stops
 * the rest.
 */
package unnamed;

public final class CompositeAction implements Action {
    @Override
    public final void run(Context2 context) {
        for (Action action : this.actions) action.run(context);
    }

    public final Action[] actions;

    public CompositeAction(Action[] actions) {
        this.actions = actions;
    }

}
