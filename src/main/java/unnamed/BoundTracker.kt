package unnamed

/** Set once a running total left the range the lifecycle sums may hold. */
class BoundTracker {
    @JvmField
    var overflowed: Boolean = false
}
