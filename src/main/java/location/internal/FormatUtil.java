package location.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class FormatUtil
{
  /**
   * Replaces each "%s" in turn with an argument; extras go in a trailing bracket list, e.g.
   * ("a%s", 1, 2) gives "a1 [2]". Note the argument array is overwritten with the strings.
   */
  public static String lenientFormat(@CheckForNull String paramString, @CheckForNull Object... paramArgs)
  {
    int i = 0;
    while (i < paramArgs.length)
    {
      Object localObject1 = paramArgs[i];
      if (localObject1 == null) {
        localObject1 = "null";
      } else {
        try
        {
          localObject1 = localObject1.toString();
        }
        catch (Exception localException)
        {
          String str1 = localObject1.getClass().getName();
          String str2 = Integer.toHexString(System.identityHashCode(localObject1));
          String str3 = new StringBuilder(str1.length() + 1 + String.valueOf(str2).length()).append(str1).append('@').append(str2).toString();
          Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", str3.length() != 0 ? "Exception during lenientFormat for ".concat(str3) : new String("Exception during lenientFormat for "), localException);
          String str4 = localException.getClass().getName();
          localObject1 = new StringBuilder(str3.length() + 9 + str4.length()).append("<").append(str3).append(" threw ").append(str4).append(">").toString();
        }
      }
      paramArgs[i] = localObject1;
      i++;
    }
    // Sized for the template plus about 16 characters per argument.
    StringBuilder localStringBuilder1 = new StringBuilder(paramString.length() + paramArgs.length * 16);
    i = 0;
    int j;
    int k;
    // Stops at whichever runs out first, placeholders or arguments; leftover placeholders stay
    // literal.
    for (j = 0; (j < paramArgs.length) && ((k = paramString.indexOf("%s", i)) != -1); j++)
    {
      localStringBuilder1.append(paramString, i, k);
      localStringBuilder1.append(paramArgs[j]);
      i = k + 2;
    }
    localStringBuilder1.append(paramString, i, paramString.length());
    if (j < paramArgs.length)
    {
      localStringBuilder1.append(" [");
      localStringBuilder1.append(paramArgs[j]);
      for (int m = j + 1; m < paramArgs.length; m++)
      {
        localStringBuilder1.append(", ");
        localStringBuilder1.append(paramArgs[m]);
      }
      localStringBuilder1.append(']');
    }
    return localStringBuilder1.toString();
  }
}
