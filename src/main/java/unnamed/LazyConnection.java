/*
 * Gives coroutines a database connection that is opened only on first use. A block runs on the
 * connection already present in its coroutine context, or on a new ActiveConnection placed into
 * that context, so nested calls share it.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;

public final class LazyConnection implements ConnectionSource {
    public final ConnectionOwner owner;
    public final String name;
    public final Function2 block;
    public final Lazy lazyChannel;

    public LazyConnection(ConnectionOwner owner, String name, Function2 block) {
        this.owner = owner;
        this.name = name;
        this.block = block;
        this.lazyChannel = LazyKt.lazy(new DataBuilderFactory(22, this));
    }

    @Override
    public final void close() throws Exception {
        // Closes only a connection that was actually opened; an unused source never opens one just
        // to close it.
        if (this.lazyChannel.isInitialized()) {
            ((DatabaseConnection) this.lazyChannel.getValue()).close();
        }
    }

    @Override
    public final Object runWith(boolean readOnly, Function2 function2, Continuation continuation) {
        ConnectionElement element = (ConnectionElement) continuation.getContext().get(ConnectionElement.KEY);
        ActiveConnection current = null;
        if (element != null) {
            current = element.connection;
        }
        // Nested calls reuse the connection already bound to the coroutine context instead of
        // wrapping it again.
        if (current != null) {
            return function2.invoke(current, continuation);
        }
        ActiveConnection connection = new ActiveConnection(this.block, (DatabaseConnection) this.lazyChannel.getValue());
        // withContext installs the ConnectionElement, so any call made inside function2 finds it
        // in the lookup above.
        return BuildersKt.withContext(new ConnectionElement(connection), new SuspendStateLambda(function2, connection, null, 29), continuation);
    }
}
