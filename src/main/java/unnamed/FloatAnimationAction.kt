/*
 * Snaps the animatable to the source's current reading, then animates it to endTime times scale
 * when startTime is true, or to 0 otherwise.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FloatAnimationAction(
    val unregisterTime: FloatAnimatable,
    val startTime: Boolean,
    val endTime: Float,
    val scale: Float,
    val source: FloatSource,
    val enableSquash: AnimatedFloatState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        unregisterTime.snapTo(source.read())
        // A true enableSquash value selects the default spec, and false selects a spring built
        // from 1.0 and 900.0; for example, endTime 2 and scale 1.5 target 3.0.
        unregisterTime.animateTo(
            if (startTime) endTime * scale else 0.0f,
            if (enableSquash.getValue() as Boolean) AnimationSpecs.defaultSpec() else AnimationSpecs.spring(1.0f, 900.0f),
            OffsetLambda(source, 1)
        )
    }
}
