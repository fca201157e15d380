/*
 * Press handler that launches GestureTask with the packed press position, suspends until the
 * pointer is released, then launches ReleaseTask with the release result. Both tasks run in scope
 * without blocking this handler.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchCheckCoroutine(
    val scope: CoroutineScope,
    val installer: Installer,
    val themeState: ThemeState,
) : suspend (PressScope, PointerPosition) -> Unit {
    override suspend fun invoke(pressScope: PressScope, position: PointerPosition) {
        val packedPosition = position.packedValue
        scope.launch(block = GestureTask(installer, packedPosition, themeState, null, 5))
        val released = pressScope.awaitRelease()
        scope.launch(block = ReleaseTask(installer, released, themeState, null))
    }
}
