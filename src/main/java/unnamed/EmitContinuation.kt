package unnamed

class EmitContinuation(private val owner: Collector) {
    /**
     * Each invocation calls owner.emit with a null value.
     */
    suspend operator fun invoke(): Any? = owner.emit(null)
}
