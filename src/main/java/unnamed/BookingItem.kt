package unnamed

/** A payment's source app as AppLauncher opens it: the package, and the uid it runs under (null when unknown). */
data class BookingItem(val packageName: String, val uid: Int?)
