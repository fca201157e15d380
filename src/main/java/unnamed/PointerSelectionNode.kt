/*
 * Click node that follows one pointer press from down to completion. In the Main pass, a first
 * down is consumed and stored in pendingItem. After that, while any change fails isHeldOnly, a
 * consumed or out-of-bounds pointer cancels the press, and once every change passes it, the node
 * clicks. The Final pass and detaching can also cancel, and key releases click.
 */
package unnamed

import android.view.KeyEvent

internal open class PointerSelectionNode(
    scale: ScaleState,
    factory: Factory,
    enabled: Boolean,
    visible: Boolean,
    name: String,
    role: Role,
    callback: () -> Unit
) : ClickableNodeBase(scale, factory, enabled, visible, name, role, callback) {

    private var pendingItem: StateSnapshot? = null

    override fun onPointerEvent(event: PointerEvent, pass: LaunchPhase, packedSize: Long) {
        super.onPointerEvent(event, pass, packedSize)

        if (pass == LaunchPhase.Main) {
            if (pendingItem != null) {
                val downs = event.changes
                val downSize = downs.size
                var i = 0
                while (i < downSize) {
                    // One change failing isHeldOnly means the press is not complete: every change
                    // is then checked for consumption or leaving the widened bounds, and the
                    // method returns without clicking.
                    if (!CollisionChecks.isHeldOnly(downs[i])) {
                        // Extra slop around the bounds so the pointer may reach the minimum touch target size
                        val minSize = Helpers.currentValueOf<ViewConfig>(this, Locals.viewConfig).minimumTouchTargetSize()
                        val touchSize = Nodes.requireLayoutNode(this).density.toSize(minSize)
                        // Slop per side is half the shortfall against the touch target: a 48x48
                        // target on a 40x20 node gives 4 horizontally and 14 vertically, and a
                        // node bigger than the target gets 0. packedSize holds integer width and
                        // height, touchSize holds float bits, high and low 32 bits.
                        val width = maxOf(0.0f, Float.fromBits((touchSize shr 32).toInt()) - (packedSize shr 32).toInt()) / 2.0f
                        val height = maxOf(0.0f, Float.fromBits((touchSize and 0xFFFFFFFFL).toInt()) - (packedSize and 0xFFFFFFFFL).toInt()) / 2.0f
                        // Packs the two slop floats the same way, width high and height low, for
                        // isOutsideBounds.
                        val encoded = (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
                        val downs2 = event.changes
                        val downSize2 = downs2.size
                        var j = 0
                        while (j < downSize2) {
                            val d = downs2[j]
                            // Any single pointer failing here cancels the whole press without a
                            // click.
                            if (d.isConsumed() || CollisionChecks.isOutsideBounds(d, packedSize, encoded)) {
                                pendingItem = null
                                cancelPress(false)
                                return
                            }
                            j++
                        }
                        return
                    }
                    i++
                }
                // Reached only when every change passes isHeldOnly; only the first change is
                // consumed, and pendingItem clears even when disabled.
                event.changes[0].consume()
                if (enabled) {
                    val p = pendingItem!!
                    releasePress(p.position, false)
                    onClick.invoke()
                }
                pendingItem = null
            } else if (GestureChecks.isChangedToDown(event, true)) {
                val item = event.changes[0]
                item.consume()
                pendingItem = item
                if (enabled) {
                    startPress(item.position, false)
                }
            }
        } else if (pass == LaunchPhase.Final && pendingItem != null) {
            val ups = event.changes
            val upSize = ups.size
            var k = 0
            while (k < upSize) {
                val item = ups[k]
                // A consumed change other than the stored down cancels the press and ends the
                // scan.
                if (item.isConsumed() && item != pendingItem) {
                    pendingItem = null
                    cancelPress(false)
                    break
                }
                k++
            }
        }
    }

    override fun onPreviewKeyEvent(event: KeyEvent): Boolean = false

    override fun onKeyEvent(event: KeyEvent) {
        // Clicks on key release only, while enabled; keys never start a press.
        if (enabled && event.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_NUMPAD_ENTER, KeyEvent.KEYCODE_SPACE -> onClick.invoke()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (pendingItem != null) {
            pendingItem = null
            cancelPress(false)
        }
    }

    override fun getPointerIcon(): PointerIcon? = null
}
