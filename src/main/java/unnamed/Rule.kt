/*
 * Pairs a prefixes string with its canonical verb.
 */
package unnamed

data class Rule(
    val prefixes: String,
    val canonicalVerb: String
)
