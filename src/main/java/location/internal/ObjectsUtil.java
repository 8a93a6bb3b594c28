package location.internal;

import javax.annotation.CheckForNull;

public final class ObjectsUtil
  extends LocationUtilsBase
{
  /**
   * True when both are the same reference, including both null; otherwise delegates to equals of
   * the first.
   */
  public static boolean equalsNullable(@CheckForNull Object paramObject1, @CheckForNull Object paramObject2)
  {
    boolean bool = true;
    if (paramObject1 != paramObject2) {
      if (paramObject1 != null) {
        bool = paramObject1.equals(paramObject2);
      } else {
        bool = false;
      }
    }
    return bool;
  }
}
