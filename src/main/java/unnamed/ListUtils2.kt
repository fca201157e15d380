package unnamed

/** Java callers' list builders: Kotlin's listOf. */
object ListUtils2 {
    @JvmStatic
    fun listOf(items: Array<String>): List<String> = items.toList()

    @JvmStatic
    fun single(item: String): List<String> = kotlin.collections.listOf(item)

    @JvmStatic
    fun toList(items: Array<String>): List<String> = items.toList()
}
