/*
 * For each of the first a.f entries of a.d, method a calls f44.a with that nj and a new u7(4, vt).
 */
package unnamed

class mj {
  @JvmField val a = k31(arrayOfNulls<nj>(16))

  suspend fun a(vt: vt1) {
    val content = a.d
    val size = a.f
    for (i in 0 until size) {
      f44.a(content[i] as nj, u7(4, vt))
    }
  }
}
