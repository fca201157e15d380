/*
 * Forwards value changes to the callback only while this notifier is the one the owner currently
 * holds.
 */
package unnamed

class SelectionNotifier(val ownerRef: ViewHost, val callback: Updater) {
    fun dispatch(oldValue: StateValue, newValue: StateValue) {
        // The cast throws if current holds some other non-null type, and == compares by identity
        // here.
        val selectionValue = ownerRef.current.get() as SelectionNotifier?
        if (selectionValue == this) {
            callback.update(oldValue, newValue)
        }
    }
}
