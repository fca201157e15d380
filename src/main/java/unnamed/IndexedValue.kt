/*
 * Pairs a value of any type, possibly null, with an integer index.
 */
package unnamed

data class IndexedValue(val index: Int, val value: Any?)
