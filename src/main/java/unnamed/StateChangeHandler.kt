/*
 * A bound function reference whose kind picks one of several two-argument actions on its receiver.
 * Kinds 0 and 1 react to a focus change: they acquire a pin handle when focus is gained and
 * release it when focus is lost. Kind 1 also calls the node's focus callback, updates bounds and
 * semantics, and emits focus interactions. Kinds 2 and 3 run a RetentionCleaner task on
 * IoDispatcher, and kinds 4 and 5 run a transaction on AppDatabase. Kind 6 and every kind above it
 * start an AppViewModel sign-in task unless the view model is busy.
 */
package unnamed

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.BuildersKt
import uk.ralnetec.app.task21.store.RetentionCleaner

class StateChangeHandler(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    descriptor: String,
    flags: Int,
    val kind: Int,
) : BoundFunctionReference(arity, flags, owner, receiver, name, descriptor), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val previous = p1 as FocusStatus
                val current = p2 as FocusStatus
                val receiver = this.receiver as FocusPinningNode
                // A detached node is ignored, and only a change in hasFocus between previous and
                // current acts, so repeated updates with the same focus do nothing.
                if (receiver.isAttached) {
                    val focused = current.hasFocus()
                    if (focused != previous.hasFocus()) {
                        if (focused) {
                            val objectRef = Ref.ObjectRef<PinHandle>()
                            val receiver2 = receiver
                            // PinHandleLookup fills objectRef during observeReads. A null result
                            // still replaces the stored pinHandle.
                            NodeObserver.observeReads(receiver2, PinHandleLookup(objectRef, receiver2))
                            val handle = (objectRef.element as PinHandle?)
                            if (handle != null) {
                                handle.acquire()
                            }
                            receiver.pinHandle = handle
                        } else {
                            // The handle is released and then cleared, so a later loss of focus
                            // cannot release it a second time.
                            val oldHandle = receiver.pinHandle
                            if (oldHandle != null) {
                                oldHandle.release()
                            }
                            receiver.pinHandle = null
                        }
                    }
                }
                return Unit
            }
            1 -> {
                val previous = p1 as FocusStatus
                val current = p2 as FocusStatus
                val receiver = this.receiver as FocusableNode
                if (receiver.isAttached) {
                    val focused = current.hasFocus()
                    if (focused != previous.hasFocus()) {
                        val callback = receiver.onFocusChange
                        // The callback gets the new focus value before any pin, bounds or
                        // interaction work runs.
                        if (callback != null) {
                            callback.invoke(java.lang.Boolean.valueOf(focused))
                        }
                        if (focused) {
                            BuildersKt.b(receiver.coroutineScope(), null, null, WebDataClearer(receiver, null, 3), 3)
                            val handleRef = Ref.ObjectRef<PinHandle>()
                            NodeObserver.observeReads(receiver, DispatchTask(9, handleRef, receiver))
                            val handle = handleRef.element as PinHandle?
                            if (handle != null) {
                                handle.acquire()
                            }
                            receiver.pinHandle = handle
                            val swipeDismissState: SwipeDismissState? = receiver.dismissState
                            // On gaining focus, bounds are reported only while the dismiss state
                            // is active; on losing focus they are always reported.
                            if (swipeDismissState != null && swipeDismissState.isActive()) {
                                receiver.notifyBoundsChanged()
                            }
                        } else {
                            val oldHandle = receiver.pinHandle
                            if (oldHandle != null) {
                                oldHandle.release()
                            }
                            receiver.pinHandle = null
                            receiver.notifyBoundsChanged()
                        }
                        // Semantics are invalidated for a change in either direction.
                        SemanticsInvalidator.invalidate(receiver)
                        val source = receiver.interactionSource
                        if (source != null) {
                            val focusEvent = receiver.focusEvent
                            if (focused) {
                                // Close a still open focus event before emitting a new one
                                if (focusEvent != null) {
                                    receiver.emit(source, UnfocusEvent(focusEvent))
                                    receiver.focusEvent = null
                                }
                                val newEvent = FocusEvent()
                                receiver.emit(source, newEvent)
                                receiver.focusEvent = newEvent
                            } else if (focusEvent != null) {
                                receiver.emit(source, UnfocusEvent(focusEvent))
                                receiver.focusEvent = null
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                // p1 is the record to work on and p2 the caller's Continuation; the result of
                // BuildersKt.c is returned unchanged.
                return BuildersKt.c(IoDispatcher.instance, BackgroundWorkCoroutine(this.receiver as RetentionCleaner, p1 as StoreRecord, null, 4), p2 as Continuation<*>)
            }
            3 -> {
                // Same call as kind 2, but with a list of records and task kind 3.
                return BuildersKt.c(IoDispatcher.instance, BackgroundWorkCoroutine(this.receiver as RetentionCleaner, p1 as List<*>, null, 3), p2 as Continuation<*>)
            }
            4 -> {
                // p1 is the block run inside the database transaction, and p2 the caller's
                // Continuation.
                return DatabaseTransactions.withTransaction(this.receiver as AppDatabase, p1 as Function1<*, *>, p2 as Continuation<*>)
            }
            5 -> {
                return DatabaseTransactions.withTransaction(this.receiver as AppDatabase, p1 as Function1<*, *>, p2 as Continuation<*>)
            }
            6 -> {
                val str = p1 as String
                val str2 = p2 as String
                val receiver: AppViewModel = this.receiver as AppViewModel
                // Kind 6 passes ScopedTaskLambda kind 0 with the email and password; the else
                // branch passes kind 1 with the password and confirmation.
                if (!(receiver.busy.value as Boolean)) {
                    BuildersKt.b(ViewModelScopes.scopeOf(receiver), null, null, ScopedTaskLambda(receiver, str, str2, null, 0), 3)
                }
                return Unit
            }
            else -> {
                val str3 = p1 as String
                val str4 = p2 as String
                val receiver: AppViewModel = this.receiver as AppViewModel
                if (!(receiver.busy.value as Boolean)) {
                    BuildersKt.b(ViewModelScopes.scopeOf(receiver), null, null, ScopedTaskLambda(receiver, str3, str4, null, 1), 3)
                }
                return Unit
            }
        }
    }
}
