/*
 * Describes a node that carries one callback function. createNode builds a node holding the
 * function, and updateNode copies it onto an existing node.
 */
package unnamed

import kotlin.jvm.functions.Function1

internal class FunctionBinding(
    val function: Function1<Any?, Unit>,
) : AbstractSpec<CallbackNode>() {

    override fun createNode(): CallbackNode {
        val element: CallbackNode = CallbackNode()
        element.callback = function
        return element
    }

    /**
     * Uses reference identity, so two lambdas with the same body but different instances count as
     * different bindings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FunctionBinding) {
            return false
        }

        val otherModifierElement: FunctionBinding = other
        return this.function === otherModifierElement.function
    }

    /**
     * Stays consistent with equals, because identical function references always give the same
     * hash.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }

    /**
     * Reuses the existing node and only swaps its callback.
     */
    override fun updateNode(previous: CallbackNode) {
        previous.callback = function
    }
}
