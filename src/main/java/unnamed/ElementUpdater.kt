package unnamed

import kotlin.jvm.internal.Ref

class ElementUpdater(
  private val target: Ref.ObjectRef<Any?>,
  private val prevIndex: Float,
  private val eta: ConfigBlock,
  private val max: SearchState,
  private val bestIndex: (Any?) -> Any?
) : (Long) -> Unit {
  /**
   * target.element is read on every frame, so later reassignments of the ref take effect.
   */
  override fun invoke(frameTime: Long) {
    SearchRunner.advance(target.element as ElementHolder, frameTime, prevIndex, eta, max, bestIndex)
  }
}
