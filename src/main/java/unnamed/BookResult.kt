package unnamed

/**
 * The secondary constructor always builds a failure, with ok false and an empty transactionId.
 */
data class BookResult(
    val ok: Boolean,
    val message: String,
    val transactionId: String = "",
    val syncState: SyncState? = SyncState.NONE,
) {
    // Bit 8 of defaults keeps the NONE sync state; otherwise the result is marked as rejected.
    constructor(message: String, defaults: Int) : this(ok = false, message = message, transactionId = "", syncState = if ((defaults and 8) != 0) SyncState.NONE else SyncState.SYNC_REJECTED)
}
