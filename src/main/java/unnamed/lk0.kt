/*
 * a(source) passes source through a and wraps the output in ou2. Equality depends only on a, while
 * hashCode also mixes in two constants.
 */
package unnamed

class lk0(val a: l40) : jb {
  override fun a(source: xr2): ju2 {
    val opaqueBuffer = a.a(source)
    return ou2(opaqueBuffer)
  }

  override fun equals(other: Any?): Boolean {
    return other is lk0 && other.a == a
  }

  override fun hashCode(): Int {
    var result = a.hashCode()
    result = result * 31 + uu1.Restart.hashCode()
    result = result * 31 + 0L.hashCode()
    return result
  }
}
