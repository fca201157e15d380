/*
 * Wraps one vt1, returns it from a(), and compares and hashes by that value alone.
 */
package unnamed

class mf1(@JvmField val a: vt1) : be4() {
  override fun a(): vt1 = a
  override fun equals(other: Any?): Boolean =
    (this === other) ||
      (other is mf1) && a == other.a
  override fun hashCode(): Int =
    a.hashCode()
}
