package unnamed

/** One alternation of amount keywords and the label its amounts are written with. */
data class KeywordPattern(@JvmField val pattern: String, @JvmField val label: String)
