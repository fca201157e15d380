/*
 * A read-only list view over an array in which element i is stored at slot offset + 2*i, so only
 * every other slot is exposed. The size is the given length.
 */
package unnamed;

import java.util.Objects;

public final class ArraySliceList extends ImmutableListBase {
   public final transient Object[] elements;
   public final transient int offset;
   public final transient int length;

   @Override
   public final Object get(int index) {
      // Rejects any index outside 0 to length minus 1 before the array is touched.
      IndexChecks.checkElementIndex(index, this.length);
      // elements are stored two slots apart, starting at the offset
      int position = index + index + this.offset;
      // For example, with offset 1, index 2 reads slot 5.
      Object element = this.elements[position];
      // A null slot throws NullPointerException rather than being returned.
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }

   public ArraySliceList(Object[] elements, int offset, int length) {
      super(1);
      this.elements = elements;
      this.offset = offset;
      this.length = length;
   }
}
