/*
 * Holds a shared instance a whose method a always throws the result of za2.g(first); class loading
 * runs a nested chain of za2 calls.
 */
package unnamed;

public final class iy3 implements dc1 {
   public static final iy3 a = new iy3();

   static {
      Class<nn3> firstClass = nn3.class;
      Class<nn3> secondClass = nn3.class;
      za2.u(za2.l(nn3.class, za2.p(za2.l(secondClass, za2.p(za2.l(firstClass, new fn3(1)), 2)), 3)));
   }

   @Override
   public final void a(Object first, Object second) {
      throw za2.g(first);
   }
}
