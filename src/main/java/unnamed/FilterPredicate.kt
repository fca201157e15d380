/*
 * Adapts the owner's accepts check to Matcher, rereading the shared element reference on each
 * call.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FilterPredicate(
    private val owner: FilterOwner,
    private val elementRef: Ref.ObjectRef<FilterItem>,
    private val index: Int
) : Matcher {
    override fun matches(): Boolean {
        return owner.accepts(elementRef.element, index)
    }
}
