/*
 * Holds a state string paired with a transaction id; instances compare by value.
 */
package unnamed

data class ClosedIdentity(val state: String, val transactionId: String)
