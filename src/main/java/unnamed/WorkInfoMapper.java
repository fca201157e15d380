/*
 * Adapts a stored name, QuerySpec and RawWorkInfoDao_Impl into a Function1 over a
 * DatabaseConnection. The kind picks one of three static DAO helpers.
 */
package unnamed;

import androidx.work.impl.model.RawWorkInfoDao_Impl;

import kotlin.jvm.functions.Function1;

public final class WorkInfoMapper implements Function1 {
   public final String name;
   public final QuerySpec holder;
   public final RawWorkInfoDao_Impl dao;
   public final int kind;

   public WorkInfoMapper(String name, QuerySpec holder, RawWorkInfoDao_Impl dao, int kind) {
      this.kind = kind;
      this.name = name;
      this.holder = holder;
      this.dao = dao;
   }

   @Override
   public final Object invoke(Object connection) {
      Object result;
      // Kind 0 calls d and kind 1 calls b. Any other kind calls c, so unknown kinds fall through
      // to c.
      switch(this.kind) {
      case 0:
         result = RawWorkInfoDao_Impl.d(this.name, this.holder, this.dao, (DatabaseConnection)connection);
         break;
      case 1:
         result = RawWorkInfoDao_Impl.b(this.name, this.holder, this.dao, (DatabaseConnection)connection);
         break;
      default:
         result = RawWorkInfoDao_Impl.c(this.name, this.holder, this.dao, (DatabaseConnection)connection);
      }

      return result;
   }
}
