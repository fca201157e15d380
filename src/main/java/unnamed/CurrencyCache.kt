/*
 * Keeps a default currency code and a revision number per key in the "wyj-currency-context" shared
 * preferences, stored under "<key>:default" and "<key>:revision". A write is refused when the
 * stored revision is newer, and readers return nothing when the revision is out of range. The
 * companion adds unrelated helpers: piecewise-linear interpolation, checks on a cached
 * exchange-rate JSON, a SHA-256 cache key over a fixed-order canonical string, and a digit count
 * that asks the Room DAO only for JPY. Each instance carries only an integer kind, which toString
 * reads.
 */
package unnamed

import android.content.Context
import androidx.room.util.performBlocking
import android.graphics.Rect
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Arrays
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign
import org.json.JSONException
import org.json.JSONObject
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit
import uk.ralnetec.app.finance.CurrencyReferenceDatabase

class CurrencyCache(@JvmField val kind: Int) {

  /**
   * Synchronized on this instance, so two saves through the same object cannot interleave their
   * read and write. It returns false without writing when the stored revision is newer. For
   * example, stored 5 with incoming 4 gives false.
   */
  @Synchronized
  fun savePreferences(context: Context, preferences: CachedCurrencyPreferences): Boolean {
    // revision must lie in [0, 2^53)
    require(!preferences.key.isBlank() && preferences.revision >= 0L && preferences.revision < 9007199254740992L)
    val defaultCurrency = preferences.defaultCurrency
    // A non-null default must be a key of CurrencyAmounts.currencyDigits, or require throws
    // IllegalArgumentException.
    require(defaultCurrency == null || CurrencyAmounts.currencyDigits.containsKey(defaultCurrency))
    val sharedPreferences = context.getSharedPreferences("wyj-currency-context", 0)
    // A missing revision reads as -1. A stored value of another type makes getLong throw, which is
    // also read as -1. Either way, the first save of any revision of 0 or more passes.
    val stored = runCatching { sharedPreferences.getLong(preferences.key + ":revision", -1L) }.getOrDefault(-1L)
    val revision = preferences.revision
    if (stored > revision) {
      return false
    }
    // At an equal revision, only a repeat of the same default (null matching null) goes ahead. A
    // different default at the same revision is refused, so one revision can never hold two
    // defaults.
    if (stored == revision && sharedPreferences.getString(preferences.key + ":default", null) != preferences.defaultCurrency) {
      return false
    }
    val editor = sharedPreferences.edit()
    // Removing the entry, rather than storing null, lets readDefaultCurrency return null for a
    // cleared default.
    if (preferences.defaultCurrency == null) {
      editor.remove(preferences.key + ":default")
    } else {
      editor.putString(preferences.key + ":default", preferences.defaultCurrency)
    }
    editor.putLong(preferences.key + ":revision", preferences.revision)
    // commit writes synchronously and reports whether the edit was persisted, which becomes the
    // method's result.
    return editor.commit()
  }

  /**
   * Only kinds 3, 4 and 15 get a name. Every other kind falls back to the default Object string.
   */
  override fun toString(): String = when (kind) {
    3 -> "NeverEqualPolicy"
    4 -> "ReferentialEqualityPolicy"
    15 -> "ReusedSlotId"
    else -> super.toString()
  }

  companion object {
    @JvmField var sharedInstance: CurrencyCache? = null
    @JvmField var cachedInstance: CurrencyCache? = null

    /**
     * Fixed instances of kinds 1 to 6. Of these, only kinds 3 and 4 have names in toString.
     */
    @JvmField val ONE = CurrencyCache(1)
    @JvmField val activeGrowWithOneEntry = CurrencyCache(2)
    @JvmField val neverEqualPolicy = CurrencyCache(3)
    @JvmField val referentialEqualityPolicy = CurrencyCache(4)
    @JvmField val identityPolicy = CurrencyCache(5)
    @JvmField val defaultPolicy = CurrencyCache(6)

    // Piecewise-linear lookup of |t| in xs -> ys, keeping the sign of t.
    @JvmStatic
    fun interpolate(t: Float, xs: FloatArray, ys: FloatArray): Float {
      val fb = abs(t); val signum = sign(t)
      // binarySearch expects xs sorted ascending. An exact hit returns the matching y with t's
      // sign, so xs=[1,2], ys=[10,30], t=-2 gives -30.
      val index = Arrays.binarySearch(xs, fb)
      if (index >= 0) return signum * ys[index]

      // On a miss, i is the insertion point and i2 the index of the nearest smaller x.
      val i = -index - 1; val i2 = i - 1
      // Past the last x, the value follows the line through the origin and the last point. This
      // term already carries t's sign, so xs=[1,2], ys=[10,30], t=-4 gives 30/2*-4 = -60.
      if (i2 >= xs.size - 1) {
        val lastX = xs[xs.size - 1]
        val lastY = ys[xs.size - 1]
        // Avoids dividing by zero when the last x is 0.
        if (lastX == 0.0f) return 0.0f
        return lastY / lastX * t
      }
      val startX: Float
      val endX: Float
      val startY: Float
      val endY: Float
      // Below the first x, it interpolates from the origin. For xs=[2], ys=[4], t=1, the fraction
      // is 0.5 and the result is 2.
      if (i2 == -1) {
        endX = xs[0]
        endY = ys[0]
        startX = 0.0f
        startY = 0.0f
      } else {
        startX = xs[i2]
        endX = xs[i]
        startY = ys[i2]
        endY = ys[i]
      }
      // Equal neighbouring x values give a fraction of 0, which yields startY. The clamp keeps the
      // fraction within [0, 1].
      val fd = if (startX == endX) 0.0f else (fb - startX) / (endX - startX)
      return ((endY - startY) * max(0.0f, min(1.0f, fd)) + startY) * signum
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun validateCachedRate(cached: JSONObject) {
      CurrencyAmounts.digitsFor(cached.getString("base"))
      CurrencyAmounts.digitsFor(cached.getString("quote"))
      check(cached.getString("rounding") == "HALF_EVEN")
      check(!cached.getString("source").isBlank())
      val requested = LocalDate.parse(cached.getString("requested_date"))
      val rateDate = Instant.parse(cached.getString("rate_timestamp")).atZone(ZoneOffset.UTC).toLocalDate()
      val between = ChronoUnit.DAYS.between(rateDate, requested)
      check(0L <= between && between < 8L)
      check(Instant.parse(cached.getString("expires_at")).isAfter(Instant.parse(cached.getString("fetched_at"))))
    }

    @JvmStatic
    fun canonicalString(json: JSONObject): String =
      CurrencyReferenceStore.REFERENCE_KEYS.joinToString(",", "{", "}") { key ->
        JSONObject.quote(key) + ":" + JSONObject.quote(json.get(key).toString())
      }

    @JvmStatic
    fun readDefaultCurrency(context: Context, key: String): String? {
      return runCatching {
        if (key.isBlank()) {
          return null
        }
        val sharedPreferences = context.getSharedPreferences("wyj-currency-context", 0)
        if (sharedPreferences.contains(key + ":revision")) {
          val revision = sharedPreferences.getLong(key + ":revision", -1L)
          require(0L <= revision && revision < 9007199254740992L)
        }
        val string = sharedPreferences.getString(key + ":default", null)
        if (string == null || !CurrencyAmounts.currencyDigits.containsKey(string)) null else string
      }.getOrNull()
    }

    @JvmStatic
    fun hasRevision(context: Context, key: String): Boolean {
      return runCatching {
        if (key.isBlank()) {
          return false
        }
        var valid = false
        val sharedPreferences = context.getSharedPreferences("wyj-currency-context", 0)
        if (sharedPreferences.contains(key + ":revision")) {
          val revision = sharedPreferences.getLong(key + ":revision", -1L)
          if (0L <= revision && revision < 9007199254740992L) {
            valid = true
          }
        }
        valid
      }.getOrDefault(false)
    }

    @JvmStatic
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun computeCacheKey(json: JSONObject): String {
      val instance = MessageDigest.getInstance("SHA-256")
      val bytes = canonicalString(json).toByteArray(StandardCharsets.UTF_8)
      val digest = instance.digest(bytes)
      return "fx:" + digest.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun getCurrencyDigits(context: Context, source: String, base: String, currency: String): Int? {
      if (currency != "JPY") {
        return CurrencyAmounts.currencyDigits[currency]
      }
      val dao = CurrencyReferenceDatabase.getInstance(context).currencyDao()
      val unit = performBlocking(dao.database, true, false, QueryRequest(0, source, base)) as CachedSourceCurrencyUnit?
      if (unit != null) {
        val digits = unit.digits
        if (unit.currency == currency && digits == 0) {
          return digits
        }
      }
      return null
    }
  }
}

/** The rate snapshot as CurrencyCache.canonicalString writes it. */
fun JSONObject.toCanonicalJson(): String = CurrencyCache.canonicalString(this)
