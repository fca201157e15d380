/*
 * A lambda whose kind is fixed by the constructor. The arity constructor gives kind 0, which reads
 * an Entry's value and returns Unit. The TransitionConfig constructor gives kind 1, which maps a
 * visibility pair to a transition spec.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class TransitionFilter : Lambda<Any?>, Function1<Any?, Any?> {
    val kind: Int

    constructor(arity: Int) : super(arity) {
        kind = 0
    }

    constructor(config: TransitionConfig) : super(1) {
        kind = 1
    }

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val entry = p1 as Entry
                entry.value
                return Unit
            }
            else -> {
                val visibility = p1 as ObjectPair
                // Every visibility phase uses the same spec
                return if (visibility.matches(VisibilityPhase.PreEnter, VisibilityPhase.Visible)) {
                    TransitionSpecs.DEFAULT
                } else if (visibility.matches(VisibilityPhase.Visible, VisibilityPhase.PostExit)) {
                    TransitionSpecs.DEFAULT
                } else {
                    TransitionSpecs.DEFAULT
                }
            }
        }
    }

    companion object {
        /**
         * Built with the arity constructor, so this shared instance is kind 0 and does the Entry
         * read, not the spec choice.
         */
        @JvmField
        val instance = TransitionFilter(1)
    }
}
