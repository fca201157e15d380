/*
 * Holds a status code, body text and success flag; hashing and toString put ok first.
 */
package unnamed

data class IngestResponse(val status: Int, val body: String, val ok: Boolean) {
    override fun hashCode(): Int = (ok.hashCode() * 31 + status.hashCode()) * 31 + body.hashCode()

    override fun toString(): String = "IngestResponse(ok=$ok, status=$status, body=$body)"
}
