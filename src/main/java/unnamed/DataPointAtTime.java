/*
 * Mutable pair of a timestamp and a float reading, with value equality and a readable toString.
 */
package unnamed;

public final class DataPointAtTime {
   public long time;
   public float dataPoint;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DataPointAtTime)) {
         return false;
      } else {
         DataPointAtTime point = (DataPointAtTime) other;
         if (this.time != point.time) {
            return false;
         } else {
            // Float.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, unlike ==.
            return Float.compare(this.dataPoint, point.dataPoint) == 0;
         }
      }
   }

   @Override
   public int hashCode() {
      // Computes 31 * hash(time) + hash(dataPoint); Float.hashCode agrees with Float.compare on
      // NaN and signed zeros, so it stays consistent with equals.
      int result = Long.hashCode(this.time) * 31;
      return Float.hashCode(this.dataPoint) + result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("DataPointAtTime(time=");
      builder.append(this.time);
      builder.append(", dataPoint=");
      builder.append(this.dataPoint);
      builder.append(')');
      return builder.toString();
   }
}
