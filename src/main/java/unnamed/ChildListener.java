/*
 * Listener contract adding a bind step that takes an Attachment and a LaunchPhase, plus a start
 * callback.
 */
package unnamed;

public interface ChildListener extends BaseListener {
    void bind(Attachment obj, LaunchPhase host);

    void onStart();
}
