/*
 * Interface: four int-to-int methods, e returning a Placeable, and j.
 */
package unnamed;

import androidx.compose.ui.layout.Placeable;

public interface iy0 {
   int Q(int size);

   int X(int size);

   int Y(int size);

   Placeable e(long constraints);

   int f(int size);

   Object j();
}
