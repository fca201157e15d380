/*
 * Wraps a TouchEventHolder as a one-argument function: in either mode, every MotionEvent goes
 * straight to holder.onTouchEvent.
 */
package unnamed

import android.view.MotionEvent
import kotlin.jvm.internal.Lambda

class TouchEventForwarder(
    val holder: TouchEventHolder,
    val mode: Int
) : Lambda<Unit>(1), (MotionEvent) -> Unit {
    override fun invoke(motionEvent: MotionEvent) {
        when (mode) {
            0 -> holder.onTouchEvent.invoke(motionEvent)
            else -> holder.onTouchEvent.invoke(motionEvent)
        }
    }
}
