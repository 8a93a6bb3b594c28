/*
 * Equality that tolerates null: true for the same reference or for two nulls, false when only the
 * first is null, and otherwise first.equals(second).
 */
package location.internal;

import javax.annotation.CheckForNull;

public final class ObjectsUtil
  extends LocationUtilsBase
{
  public static boolean equalsNullable(@CheckForNull Object first, @CheckForNull Object second)
  {
    boolean equal = true;
    if (first != second) {
      if (first != null) {
        equal = first.equals(second);
      } else {
        equal = false;
      }
    }
    return equal;
  }
}
