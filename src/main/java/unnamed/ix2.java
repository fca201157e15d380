/*
 * Answers inset queries on the platform insets object in the inherited field c: g reads the insets
 * for a type, h reads them ignoring visibility, and q reports visibility. Each type goes through
 * lx2.a first.
 */
package unnamed;

import android.view.WindowInsets;

public final class ix2 extends hx2 {
   public static final mx2 n;

   static {
      n = mx2.c(null, WindowInsets.CONSUMED);
   }

   public ix2(mx2 owner, WindowInsets insets) {
      super(owner, insets);
   }

   public ix2(mx2 owner, ix2 other) {
      super(owner, other);
   }

   @Override
   public jl0 g(int type) {
      android.graphics.Insets insets = c.getInsets(lx2.a(type));
      return jl0.b(insets);
   }

   @Override
   public jl0 h(int type) {
      android.graphics.Insets insets = c.getInsetsIgnoringVisibility(lx2.a(type));
      return jl0.b(insets);
   }

   @Override
   public boolean q(int type) {
      return c.isVisible(lx2.a(type));
   }
}
