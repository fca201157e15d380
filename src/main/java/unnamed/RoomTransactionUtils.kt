/*
 * Helpers around a Room database: running a suspend block in transaction context, checking whether
 * the database is closed, and deciding whether a value can be saved. withTransaction picks one of
 * four paths: run directly when a transaction is already active, switch to a dispatcher found in
 * the coroutine context, or hand the work to the database's transaction executor. isSaveableValue
 * accepts the seven classes in parcelableTypes and recurses into state holders.
 */
package unnamed

import android.os.Binder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import java.io.Serializable
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import androidx.room.RoomDatabase

object RoomTransactionUtils {
    /**
     * Checked by index 0..6 in isSaveableValue, so that loop covers exactly these seven entries.
     */
    val parcelableTypes = arrayOf(
        Serializable::class.java,
        Parcelable::class.java,
        String::class.java,
        SparseArray::class.java,
        Binder::class.java,
        Size::class.java,
        SizeF::class.java
    )

    suspend fun <R> withTransaction(
        db: RoomDatabase,
        function: suspend () -> R
    ): R {
        // An open compatibility-mode database that is already inside a transaction runs the block
        // directly, without any context switch.
        if (db.inCompatibilityMode() && db.isOpenInternal && db.inTransaction()) {
            return function()
        }
        // With a TransactionElement in the context, the caller is already in a transaction and
        // function runs directly on the current coroutine.
        val transactionElement = coroutineContext[TransactionElement.key]
        if (transactionElement != null) {
            return function()
        }
        val transactionBlock: suspend CoroutineScope.() -> R = { function() }
        // A dispatcher stored in the context is reused through withContext; only when none exists
        // does the block go to the transaction executor.
        val coroutineDispatcher: CoroutineDispatcher? = coroutineContext[DispatcherElement.key]?.dispatcher
        return if (coroutineDispatcher != null) {
            withContext(coroutineDispatcher, transactionBlock)
        } else {
            suspendCancellableCoroutine { cancellableContinuation ->
                try {
                    // A rejected submission cancels the waiting coroutine with an
                    // IllegalStateException that wraps the rejection, instead of leaving it
                    // suspended.
                    db.transactionExecutor.execute(
                        TransactionRunnable(cancellableContinuation, db, transactionBlock, 2)
                    )
                } catch (e: RejectedExecutionException) {
                    cancellableContinuation.cancel(
                        IllegalStateException(
                            "Unable to acquire a thread to perform the database transaction.",
                            e
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns normally while the close barrier is open; once it is closed, error throws
     * IllegalStateException("Database is closed").
     */
    fun checkNotClosed(db: RoomDatabase) {
        if (!db.closeBarrier.closed.get()) {
            return
        }
        error("Database is closed")
    }

    /**
     * Null matches no branch and returns false. A String returns true through the type loop.
     */
    fun isSaveableValue(o: Any?): Boolean {
        // A state holder counts only when its policy is one of three specific instances, compared
        // by identity, and its value is null or itself saveable by the same rules.
        if (o is MutableState2<*>) {
            return (o.policy === StatePolicies.defaultPolicy ||
                o.policy === ReferencePolicy.instance ||
                o.policy === StatePolicies.alternatePolicy) &&
                o.value.let { value -> value == null || isSaveableValue(value) }
        }
        // This check must come before the loop: otherwise Serializable, listed first, would accept
        // such an object.
        if (o is Provider && o is Serializable) {
            return false
        }
        for (index in 0..6) {
            if (parcelableTypes[index].isInstance(o)) {
                return true
            }
        }
        return false
    }
}
