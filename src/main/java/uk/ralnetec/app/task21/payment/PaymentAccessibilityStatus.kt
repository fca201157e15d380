package uk.ralnetec.app.task21.payment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.AccessibilityRecognitionState

/** What the payment accessibility service last reported: whether it is bound, and its recognition state. */
object PaymentAccessibilityStatus {
    private val _serviceConnected = MutableStateFlow(false)
    val serviceConnected: StateFlow<Boolean> = _serviceConnected.asStateFlow()
    val connected: Boolean get() = _serviceConnected.value
    private val _recognitionState = MutableStateFlow(AccessibilityRecognitionState.GRANTED_NOT_CONNECTED)
    val recognitionState: StateFlow<AccessibilityRecognitionState> = _recognitionState.asStateFlow()

    /** The service reports its binding and its last recognition state. */
    fun report(connected: Boolean, state: AccessibilityRecognitionState) {
        _serviceConnected.value = connected
        _recognitionState.value = state
    }

    /** With the service not bound, an enabled setting means granted but not connected. */
    fun currentStatus(): AccessibilityRecognitionState =
        if (_serviceConnected.value) _recognitionState.value else AccessibilityRecognitionState.GRANTED_NOT_CONNECTED
}
