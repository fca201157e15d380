/*
 * Result of pulling media from a notification; defaults are a null bitmap with state and origin
 * "none".
 */
package unnamed

import android.graphics.Bitmap

data class NotificationMediaExtraction(
    val bitmap: Bitmap? = null,
    val sourceUri: String = "",
    val state: String = "none",
    val origin: String = "none"
)
