/*
 * Refers to a stored notification image by relative path and byte size; the MIME type is fixed to
 * JPEG and included in hashCode.
 */
package unnamed

data class NotificationMediaRef(val relativePath: String, val sizeBytes: Long) {
    val mimeType: String = "image/jpeg"

    override fun hashCode(): Int = (relativePath.hashCode() * 31 + mimeType.hashCode()) * 31 + sizeBytes.hashCode()

    override fun toString(): String =
        "NotificationMediaRef(relativePath=$relativePath, mimeType=$mimeType, sizeBytes=$sizeBytes)"
}
