package unnamed

/**
 * Reports a failure by throwing: each member stands for one of the standard library's checks, so
 * code after a call never runs and the caller sees the exception.
 */
object Logger2 {
    @JvmStatic
    fun error(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun log(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun logError(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun noSuchElement(): Nothing = throw NoSuchElementException()

    @JvmStatic
    fun failConcurrentModification(): Nothing = throw ConcurrentModificationException()
}
