/*
 * Decides whether a list of candidate strings matches, using fixed term lists, a regular
 * expression and prefix checks handed to PatternChecker.
 */
package unnamed

import java.util.regex.Pattern

object KeywordFilter {
    private val blockedTerms = listOf(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    )
    private val allowedTerms = listOf(
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    )

    fun matchesBlockedTerm(candidates: List<String>): Boolean {
        val excluded = setOf("", "", "", "", "", "", "")

        // Exclusion wins: one excluded candidate makes the result false even when another would
        // match; an empty list passes every check and returns false.
        if (candidates.any { it.trim() in excluded }) return false
        if (matchesPattern(candidates)) return true
        if (candidates.any { it.trim() in blockedTerms }) return true
        if (candidates.any { it.trim() in allowedTerms }) return true
        // PatternChecker is consulted only when some untrimmed candidate has one of the prefixes,
        // and then against every candidate.
        if (candidates.any { it.startsWith("") || it.startsWith("") || it.startsWith("") }) {
            return candidates.any { PatternChecker.matches(it) }
        }
        return false
    }

    fun matchesPattern(candidates: List<String>): Boolean {
        val pattern = Pattern.compile("")
        // The full match and the prefix test may be met by different candidates.
        if (candidates.none { pattern.matcher(it.trim()).matches() }) return false

        if (candidates.any { it.startsWith("") || it.startsWith("") || it.startsWith("") }) return true
        return false
    }
}
