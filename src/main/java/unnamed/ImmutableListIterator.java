/*
 * A ListIterator over an ImmutableListBase that reads elements by position through list.get. The
 * cursor moves between 0 and the size captured at construction. next reads and then advances,
 * previous steps back and then reads, and add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator extends BaseIterator implements ListIterator {
   /**
    * Fixed when the iterator is created; hasNext compares the cursor against this value, not the
    * list's current size.
    */
   public final int size;
   public int index;
   public final ImmutableListBase list;

   public final Object getElement(int position) {
      return this.list.get(position);
   }

   @Override
   public final void add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.size;
   }

   @Override
   public final boolean hasPrevious() {
      return this.index > 0;
   }

   @Override
   public final Object next() {
      Object result;
      if (this.hasNext()) {
         // Post-increment: with index 0 this returns get(0) and leaves the cursor at 1.
         result = this.getElement(this.index++);
      } else {
         throw new NoSuchElementException();
      }

      return result;
   }

   @Override
   public final int nextIndex() {
      return this.index;
   }

   @Override
   public final Object previous() {
      Object result;
      if (this.hasPrevious()) {
         // Pre-decrement: immediately after next returned get(0), previous returns get(0) again
         // and leaves the cursor at 0.
         result = this.getElement(--this.index);
      } else {
         throw new NoSuchElementException();
      }

      return result;
   }

   @Override
   public final int previousIndex() {
      return this.index - 1;
   }

   @Override
   public final void set(Object element) {
      throw new UnsupportedOperationException();
   }

   public ImmutableListIterator(ImmutableListBase list, int index) {
      super(2);
      int listSize = list.size();
      // A position check, so index may equal the size, which starts the iterator at the end.
      IndexChecks.checkPositionIndex(index, listSize);
      this.size = listSize;
      this.index = index;
      this.list = list;
   }
}
