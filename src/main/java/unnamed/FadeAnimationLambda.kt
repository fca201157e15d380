/*
 * Animates one of the owner's two animatables to alpha: variant 0 picks primaryAnimatable, and any
 * other variant picks secondaryAnimatable.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FadeAnimationLambda(
    val variant: Int,
    val owner: LayerAnimationState,
    val alpha: Float
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        val variant = this.variant
        val owner   = this.owner
        val alpha   = this.alpha
        val anim = if (variant == 0) {
            owner.primaryAnimatable
        } else {
            owner.secondaryAnimatable
        }
        // A null animatable makes the call do nothing.
        if (anim != null) {
            // snapped animations replace the configured spec
            val target = if (owner.snapAnimations) {
                ed2.f
            } else {
                owner.animationSpec
            }
            // The same alpha and spec choice apply to both animatables.
            va.c(anim, alpha, target, null)
        }
    }
}
