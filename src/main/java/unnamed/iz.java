/*
 * Holds five constructor-supplied collaborators in final fields, plus a static logger named after
 * xq2's class; it declares no methods.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class iz {
   public static final Logger f = Logger.getLogger(xq2.class.getName());
   public final Executor b;
   public final wy0 c;
   public final s7 a;
   public final y70 d;
   public final hd2 e;

   public iz(Executor executor, wy0 backends, s7 scheduler, y70 store, hd2 guard) {
      this.b = executor;
      this.c = backends;
      this.a = scheduler;
      this.d = store;
      this.e = guard;
   }
}
