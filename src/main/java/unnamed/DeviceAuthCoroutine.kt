/*
 * Submits a device verification code for a pending registration while holding the session
 * manager's mutex, then activates the session or records the error.
 */
package unnamed

import kotlinx.coroutines.sync.withLock
import uk.ralnetec.app.core.network.ApiCall

internal class DeviceAuthCoroutine(private val owner: AuthSessionManager, private val input: String) {
 suspend fun run() {
  owner.mutex.withLock {
   // Any state other than Registered ends the call without contacting the API.
   val state = owner.authStateFlow.value as? AuthState.Registered ?: return
   val registration = state.registration
   if (registration.isCompleted) return
   when (val result = owner.apiClient.verifyDevice(registration.id, input.trim(), owner.deviceIdentityStore.getOrCreate())) {
    is ApiCall.Success -> owner.activateSession(result.value, false)
    is ApiError -> if (result.cause == null) {
     owner.authStateFlow.value = AuthState.Registered.withError(state, result.message)
    } else {
     owner.clearSession(result)
    }
   }
  }
 }
}
