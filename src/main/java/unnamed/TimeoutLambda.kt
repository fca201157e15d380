package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Suspending block shared by three callers; [kind] selects which one runs against [target].
 */
class TimeoutLambda(
    val target: Any,
    val value: Long,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    constructor(value: Long, fetcher: NotificationFetcher) : this(fetcher, value, 2)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // Kind 0 hands the stored value to the host's action.
            0 -> (target as DelayHost).action.run(value)
            1 -> (target as Animator).animateTo(TargetValue(value), AnimationSpecs.defaultSpec)
            else -> {
                // The wait is split so the final 8 units elapse in a separate pause before the
                // deadline fires; a value below 8 makes the first pause negative.
                Timing.pause(value - 8L)
                Timing.pause(8L)
                // Fails the request that is still waiting once the time is up.
                (target as NotificationFetcher).pendingContinuation
                    ?.resumeWith(Result.failure(DeadlineException(value)))
            }
        }
    }
}
