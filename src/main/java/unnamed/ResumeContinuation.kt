/*
 * Continuation for a suspended Loader.load: its fields hold the saved locals, and each resume
 * re-enters load with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.sync.Mutex

class ResumeContinuation(
    val owner: Loader,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var resultFlags: Int = 0
    var result: Any? = null
    var index: Int = 0
    var name: String? = null
    var state: Mutex? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // keep the raw result value for the resumed call to unwrap
        this.result = result.value
        // This sets the sign bit so load can tell a resume from a first call.
        this.resultFlags = this.resultFlags or Integer.MIN_VALUE
        return owner.load(null, this)
    }
}
