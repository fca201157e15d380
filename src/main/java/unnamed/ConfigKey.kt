/*
 * Bundles a context, a ConfigSource, a timeout and a Policy into a key compared by value, so two
 * keys built from equal parts are equal and hash alike.
 */
package unnamed

import android.content.Context

class ConfigKey(val context: Context, val settings: ConfigSource, val timeoutMillis: Long, val policy: Policy) {
 override fun equals(other: Any?): Boolean {
  if (this === other) return true
  // Comparing runtime classes keeps a subclass instance from ever equalling a plain ConfigKey.
  if (javaClass != other?.javaClass) return false
  other as ConfigKey
  if (context != other.context) return false
  if (settings != other.settings) return false
  if (timeoutMillis != other.timeoutMillis) return false
  if (policy != other.policy) return false
  return true
 }

 /**
  * Folds the four field hashes with multiplier 31, matching the fields equals checks.
  */
 override fun hashCode(): Int {
  var result = context.hashCode()
  result = 31 * result + settings.hashCode()
  result = 31 * result + timeoutMillis.hashCode()
  result = 31 * result + policy.hashCode()
  return result
 }
}
