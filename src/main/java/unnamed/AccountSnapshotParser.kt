/*
 * Builds an AccountSnapshot from a JSON account object and also provides small geometry helpers
 * that share no state with it. The parser reads two optional arrays of entitlement names into
 * sets, then picks role, membership label and super-admin flag through chains of fallbacks. The
 * helpers put points into an axis-aligned Rect, optionally mapped through a Matrix, choose a
 * RotatedBox from a BoxSource, and compute a rotated box's four corners, which boundingRect can
 * then enclose.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.core.auth.AccountSnapshot

object AccountSnapshotParser {
    fun parseAccountSnapshot(obj: JSONObject): AccountSnapshot {
        // A missing array is read as empty, blank entries are skipped, and building a set
        // collapses duplicate names into one.
        val entitlementsArray = obj.optJSONArray("entitlements") ?: JSONArray()
        val entitlements = buildSet {
            for (index in 0 until entitlementsArray.length()) {
                entitlementsArray.optString(index)
                    .takeIf(String::isNotBlank)
                    ?.let(this::add)
            }
        }
        val revokedEntitlementsArray = obj.optJSONArray("revoked_entitlements") ?: JSONArray()
        val revokedEntitlements = buildSet {
            for (index in 0 until revokedEntitlementsArray.length()) {
                revokedEntitlementsArray.optString(index)
                    .takeIf(String::isNotBlank)
                    ?.let(this::add)
            }
        }
        // When the key is absent, role is "user", so isSuperAdmin below is false unless
        // "is_super_admin" says otherwise.
        val role = obj.optString("role", "user")
        val membershipSummary = obj.optJSONObject("membership_summary")

        // getString throws JSONException when "id" or "username" is missing. The label comes from
        // the first non-blank of membership_summary.label and membership_label, then falls back to
        // "membership", which defaults to "free" only when that key is absent.
        return AccountSnapshot(
            id = obj.getString("id"),
            username = obj.getString("username"),
            role = role,
            membershipLabel = membershipSummary?.optString("label")?.takeIf(String::isNotBlank)
                ?: obj.optString("membership_label").takeIf(String::isNotBlank)
                ?: obj.optString("membership", "free"),
            entitlements = entitlements,
            isSuperAdmin = obj.optBoolean("is_super_admin", role == "super_admin"),
            revokedEntitlements = revokedEntitlements,
        )
    }

    /** Smallest rectangle around [points], mapped through [matrix] when one is given. */
    fun boundingRect(points: List<Point>, matrix: Matrix?): Rect {
        // Bounds start at the opposite extremes, so any point replaces them; with an empty list
        // they stay put and the rect has left greater than right.
        var maxX = Int.MIN_VALUE
        var minX = Int.MAX_VALUE
        var minY = Int.MAX_VALUE
        var maxY = Int.MIN_VALUE
        for (point in points) {
            minX = Math.min(minX, point.x)
            maxX = Math.max(maxX, point.x)
            minY = Math.min(minY, point.y)
            maxY = Math.max(maxY, point.y)
        }
        val rectF = RectF(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())
        // mapRect overwrites rectF with the axis-aligned bounds of the transformed rectangle; a
        // null matrix leaves it unmapped.
        matrix?.mapRect(rectF)
        val rect = Rect()
        // Each edge is rounded to the nearest integer into the returned Rect.
        rectF.round(rect)
        return rect
    }

    /**
     * The primary box is preferred, then the secondary one; the source's bounding box is used only
     * when neither is present.
     */
    fun rotatedBoxOf(source: BoxSource): RotatedBox {
        if (source.hasPrimaryBox()) {
            return source.primaryBox().rotatedBox()
        }
        if (source.hasSecondaryBox()) {
            return source.secondaryBox().rotatedBox()
        }
        return source.boundingBox()
    }

    /** Corners of [box], starting at its origin and following its rotation. */
    fun cornerPoints(box: RotatedBox): List<Point> {
        // The angle is in degrees. For left 10, top 20, width 100, height 50 and angle 90, the
        // corners come out as (10,20), (10,120), (-40,120), (-40,20); toInt truncates toward zero.
        val sin = Math.sin(Math.toRadians(box.angle().toDouble()))
        val cos = Math.cos(Math.toRadians(box.angle().toDouble()))
        val first = Point(box.left(), box.top())
        val second = Point(
            (box.left() + box.width() * cos).toInt(),
            (box.width() * sin + box.top()).toInt(),
        )
        val third = Point(
            (second.x - box.height() * sin).toInt(),
            (box.height() * cos + second.y).toInt(),
        )
        // The fourth corner is first plus (third minus second), which closes the parallelogram
        // without another trigonometric step.
        val fourth = Point(third.x - second.x + first.x, third.y - second.y + first.y)
        return listOf(first, second, third, fourth)
    }
}
