package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollScope

/** A component that can be scrolled along one direction. */
interface ScrollableState {

  /** Runs [block] as a scroll with the given [scrollPriority]. */
  public suspend fun scroll(
    scrollPriority: MutatePriority,
    block: suspend ScrollScope.() -> Unit,
  )

  /**
   * Dispatches [delta] as a scroll.
   *
   * @return the amount of [delta] consumed
   */
  public fun dispatchRawDelta(delta: Float): Float

  /** Whether a scroll is currently in progress. */
  public val isScrollInProgress: Boolean

  /** Whether scrolling backward is possible; true unless overridden. */
  public fun canScrollBackward(): Boolean = true

  /** Whether scrolling forward is possible; true unless overridden. */
  public fun canScrollForward(): Boolean = true
}
