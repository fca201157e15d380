/*
 * Applies one fixed shader to a paint and caches it for a size: an empty size clears the cache and
 * restores the cachedSize sentinel, while any other size stores the shader in a box and records
 * that size. Each call then forces the paint's color to the default and sets the shader and alpha
 * only when they differ from what the paint already has.
 */
package unnamed

import android.graphics.Shader

class ShaderBrush(@JvmField val shader: Shader) : Brush() {
    @JvmField
    var paintCache: ObjectBox? = null

    @JvmField
    var cachedSize = 9205357640488583168L

    override fun applyTo(alpha: Float, size: Long, paint: GraphicsPaint) {
        val nativePaint = paint.nativePaint
        // The cache is rebuilt when it was never filled or the size changed.
        if (paintCache == null || !PackedSize.equal(cachedSize, size)) {
            if (PackedSize.isEmpty(size)) {
                paintCache = null
                cachedSize = 9205357640488583168L
            } else {
                val holder = paintCache
                    ?: ObjectBox(28, false).also { paintCache = it }
                holder.content = shader
                cachedSize = size
            }
        }
        val currentColor = ColorConversions.fromArgb(nativePaint.getColor())
        val defaultColor = ClassificationKind.defaultValue
        if (!ClassificationKind.equalValues(currentColor, defaultColor)) {
            paint.setColor(defaultColor)
        }
        if (paint.shader != paintCache?.content as Shader?) {
            paint.setShader(paintCache?.content as Shader?)
        }
        // The paint's alpha is compared as a fraction of 255, so a stored 255 matches an alpha of
        // 1.0f and no set happens.
        if (nativePaint.getAlpha() / 255.0f != alpha) {
            paint.setAlpha(alpha)
        }
    }
}
