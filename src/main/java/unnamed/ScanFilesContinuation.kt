/*
 * Continuation for FileScanner.scan: its fields keep scan's progress through a path array between
 * suspensions, and invokeSuspend re-enters scan when resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScanFilesContinuation(
    val owner: FileScanner,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var item: ScanItem? = null
    var baseName: String? = null
    var paths: Array<String>? = null
    var index: Int = 0
    var count: Int = 0
    var phase: Int = 0
    var suspendResult: Result<Any?> = Result.success(null)
    var label: Int = 0

    /**
     * Saves the outcome first, so scan can read it from suspendResult after re-entry with this
     * continuation.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.suspendResult = result
        val previousLabel = this.label
        // the sign bit marks a resumed call
        val currentLabel = previousLabel or Int.MIN_VALUE
        this.label = currentLabel
        return FileScanner.scan(owner, null, 0, this)
    }
}
