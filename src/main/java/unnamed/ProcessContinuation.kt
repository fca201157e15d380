package unnamed

class ProcessContinuation(private val owner: Processor2) {
    /**
     * Each invocation calls owner.process with a null argument.
     */
    suspend operator fun invoke(): Any? = owner.process(null)
}
