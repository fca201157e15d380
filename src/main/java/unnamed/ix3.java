/*
 * Static helpers: c chains three modifiers built from a j12 state and its d field, a builds a
 * narrow rectangle at an offset's position, and b creates or reuses a stored factory in the
 * composer and hands it to dl3.d.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract class ix3 {
   public static r01 c(r01 modifier, j12 state) {
      k21 interactionSource = state.d;
      return modifier.c(t64.a(o01.a, ci0.c)).c(new k12(null, null, interactionSource, jf1.Vertical, state, true, true)).c(new a22(state));
   }

   public static final vt1 a(zn1 density, int offset, dq2 transformed, gi2 layout, boolean rtl, int width) {
      vt1 cursor;
      if (layout != null) {
         cursor = layout.c(transformed.b.l(offset));
      } else {
         cursor = vt1.e;
      }

      float left = cursor.a;
      int thickness = density.U(2.0F);
      // In right-to-left layouts the cursor is mirrored within the field width
      float newLeft = rtl ? width - left - thickness : left;
      // Worked example: width 100, left 10 and thickness 2 give 10 to 12, or 88 to 90 when rtl;
      // top and bottom come unchanged from cursor.
      float newRight = rtl ? width - left : thickness + left;
      float top = cursor.b;
      float bottom = cursor.d;
      return new vt1(newLeft, top, newRight, bottom);
   }

   public static final j12 b(ft composer) {
      Object[] inputs = new Object[0];
      boolean changed = composer.d(0);
      Object value = composer.P();
      if (changed || value == zs.a) {
         value = new no1(4);
         composer.j0(value);
      }

      Function0 factory = (Function0) value;
      return (j12) dl3.d(inputs, j12.j, factory, composer, 0);
   }
}
