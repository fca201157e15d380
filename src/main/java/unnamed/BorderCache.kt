package unnamed

/**
 * Equality and hash read these mutable fields, so changing one alters the hash of a stored key.
 */
data class BorderCache(
    var imageBitmap: v6? = null,
    var canvas: x3? = null,
    var canvasDrawScope: xl? = null,
    var borderPath: n7? = null
)
