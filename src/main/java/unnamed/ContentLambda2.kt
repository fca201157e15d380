/*
 * Holds the arguments for one CallbackContent.show call and replays that call each time it is
 * invoked with a Composer.
 */
package unnamed

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ContentLambda2(
    private val content: Function1<Any?, Unit>,
    private val state: ContentState,
    private val modifier: Function1<Any?, Unit>,
    private val style: Function1<Any?, Unit>,
    private val flags: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The stored flags get bit 1 set and then pass through RecomposeFlags.update; the incoming
        // changed value is not read.
        val updatedFlags = RecomposeFlags.update(this.flags or 1)
        CallbackContent.show(this.content, this.state, this.modifier, this.style, composer, updatedFlags)
    }
}
