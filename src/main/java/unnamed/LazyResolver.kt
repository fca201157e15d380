/*
 * Invoking this resolver yields a value chosen by kind. Kinds 0 and 1 ask the owner's dispatcher
 * for a result under a key taken from owner, and read it back from a Ref filled by ResultCapture.
 * Kind 1 passes a kind-2 resolver as the callback, so the dispatcher computes the position by
 * calling back into this class.
 */
package unnamed

import kotlin.jvm.internal.Ref

class LazyResolver(
    val owner: ScopeHost,
    val resolverHolder: ResolverHolder,
    val kind: Int,
) : () -> Any? {

    // kind selects what is resolved: 0 data, 1 positioner, otherwise the position itself.
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val key = owner.dataDispatchResolver
                val builder = ResolverAction(2, resolverHolder)
                val ref = Ref.ObjectRef<Any?>()
                owner.dispatcher.dispatch("dataBuilder", key, ResultCapture(0, ref, builder))
                // ref is read as soon as dispatch returns, so ResultCapture must have set it by
                // then; if it is still null, a lateinit-style exception is thrown rather than null
                // returned.
                val element = ref.element
                    ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                return element as DataResult
            }
            1 -> {
                val key = owner.positionDispatchResolver
                val positioner = LazyResolver(owner, resolverHolder, 2)
                val ref = Ref.ObjectRef<Any?>()
                owner.dispatcher.dispatch("positioner", key, ResultCapture(0, ref, positioner))
                val element = ref.element
                    ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")
                return element as PositionResult
            }
            else -> {
                val cursor = owner.rowCursor() as AttachableNode
                // A cursor that is not attached gives PositionResult.EMPTY instead of a located
                // position.
                val attached = if (cursor.isAttached()) cursor else null
                return if (attached == null) {
                    PositionResult.EMPTY
                } else {
                    resolverHolder.locate(attached).at(attached.positionOf(0L))
                }
            }
        }
    }
}
