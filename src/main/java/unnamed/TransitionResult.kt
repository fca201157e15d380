package unnamed

/**
 * What PaymentStatusStateMachine.transition returns: a NotificationPair or an IgnoredRecord.
 */
sealed interface TransitionResult
