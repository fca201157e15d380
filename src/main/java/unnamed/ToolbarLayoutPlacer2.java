package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToolbarLayoutPlacer2 implements Function1 {
   public final MeasuredItem startItem;
   public final MeasuredItem endItem;
   public final MeasuredItem centerItem;
   public final int itemWidth;
   public final SideInsets alignment;
   public final MeasuringScope measureScope;
   public final int height;
   public final int offset;
   public final MeasuredItem bottomItem;
   public final HeaderInfo headerInfo;
   public final MeasuredItem headerItem;
   public final Integer baseline;

   public ToolbarLayoutPlacer2(MeasuredItem startItem, MeasuredItem endItem, MeasuredItem centerItem, int itemWidth, SideInsets alignment, MeasuringScope measureScope, int height, int offset, MeasuredItem bottomItem, HeaderInfo headerInfo, MeasuredItem headerItem, Integer baseline) {
      this.startItem = startItem;
      this.endItem = endItem;
      this.centerItem = centerItem;
      this.itemWidth = itemWidth;
      this.alignment = alignment;
      this.measureScope = measureScope;
      this.height = height;
      this.offset = offset;
      this.bottomItem = bottomItem;
      this.headerInfo = headerInfo;
      this.headerItem = headerItem;
      this.baseline = baseline;
   }

   @Override
   public final Object invoke(Object value) {
      PlaceScope scope = (PlaceScope) value;
      PlaceScope.place(scope, this.startItem, 0, 0);
      PlaceScope.place(scope, this.endItem, 0, 0);
      MeasuredItem centerItem = this.centerItem;
      int width = centerItem.width;
      int free = this.itemWidth - width;
      DensityScope density = this.measureScope;
      Direction layoutDirection = density.getLayoutDirection();
      SideInsets alignment = this.alignment;
      // center the item between the start and end insets
      int x = (alignment.left(density, layoutDirection) + free - alignment.right(density, density.getLayoutDirection())) / 2;
      int height = this.height;
      PlaceScope.place(scope, centerItem, x, height - this.offset);
      MeasuredItem bottomItem = this.bottomItem;
      PlaceScope.place(scope, bottomItem, 0, height - bottomItem.height);
      HeaderInfo headerInfo = this.headerInfo;
      if (headerInfo != null) {
         int headerX = headerInfo.x;
         Integer baseline = this.baseline;
         int headerY = height - baseline.intValue();
         PlaceScope.place(scope, this.headerItem, headerX, headerY);
      }

      return Unit.INSTANCE;
   }
}
