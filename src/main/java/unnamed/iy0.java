package unnamed;

public interface iy0 {
   int Q(int size);

   int X(int size);

   int Y(int size);

   ao1 e(long constraints);

   int f(int size);

   Object j();
}
