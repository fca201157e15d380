/*
 * Outcome of a remote dismiss. changed defaults to false and message to empty.
 */
package unnamed

internal data class RemoteDismissResult(
  val ok: Boolean,
  val changed: Boolean = false,
  val message: String = "",
)
