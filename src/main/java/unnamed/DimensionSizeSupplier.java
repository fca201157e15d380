package unnamed;

import kotlin.jvm.functions.Function0;

public final class DimensionSizeSupplier implements Function0 {
   public final int axis;
   public final LayoutState state;

   public DimensionSizeSupplier(LayoutState state, int axis) {
      this.axis = axis;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      int v;
      switch (this.axis) {
         case 0:
            v = this.state.sizes.horizontal.size();
            break;
         default:
            v = this.state.sizes.vertical.size();
            break;
      }

      return (float) v;
   }
}
