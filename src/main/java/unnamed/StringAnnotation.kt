/*
 * Wraps a single string as an AnnotationItem; equality and hashing go by that string.
 */
package unnamed

data class StringAnnotation(
    val value: String,
) : AnnotationItem
