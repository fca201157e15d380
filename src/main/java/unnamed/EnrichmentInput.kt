package unnamed

/** A payment app's screen: its text lines, the text pieces of each node, and the app's package. */
data class EnrichmentInput(
    val sourcePackage: String,
    val lines: List<String>,
    val hints: List<List<String>> = emptyList(),
)
