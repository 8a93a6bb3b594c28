/*
 * Builds a message by replacing each %s in the template, left to right, with the next argument's
 * string form, and never throws on a bad argument. A null argument becomes "null". An argument
 * whose toString throws is logged at WARNING and shown as <Class@hash threw ExceptionClass>.
 * Arguments left over once the placeholders run out are appended in square brackets, separated by
 * commas.
 */
package location.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

public final class FormatUtil
{
  public static String lenientFormat(@CheckForNull String template, @CheckForNull Object... args)
  {
    int i = 0;
    while (i < args.length)
    {
      Object arg = args[i];
      if (arg == null) {
        arg = "null";
      } else {
        try
        {
          arg = arg.toString();
        }
        catch (Exception exception)
        {
          String className = arg.getClass().getName();
          String hashCode = Integer.toHexString(System.identityHashCode(arg));
          String objectText = new StringBuilder(className.length() + 1 + String.valueOf(hashCode).length()).append(className).append('@').append(hashCode).toString();
          Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", objectText.length() != 0 ? "Exception during lenientFormat for ".concat(objectText) : new String("Exception during lenientFormat for "), exception);
          String exceptionName = exception.getClass().getName();
          arg = new StringBuilder(objectText.length() + 9 + exceptionName.length()).append("<").append(objectText).append(" threw ").append(exceptionName).append(">").toString();
        }
      }
      // Overwrites the caller's args array in place with the converted strings.
      args[i] = arg;
      i++;
    }
    StringBuilder builder = new StringBuilder(template.length() + args.length * 16);
    i = 0;
    int j;
    int k;
    for (j = 0; (j < args.length) && ((k = template.indexOf("%s", i)) != -1); j++)
    {
      builder.append(template, i, k);
      builder.append(args[j]);
      i = k + 2;
    }
    builder.append(template, i, template.length());
    // Example: template "a %s" with args x and y gives "a x [y]". A %s marker with no argument
    // left stays as literal text.
    if (j < args.length)
    {
      builder.append(" [");
      builder.append(args[j]);
      for (int m = j + 1; m < args.length; m++)
      {
        builder.append(", ");
        builder.append(args[m]);
      }
      builder.append(']');
    }
    return builder.toString();
  }
}
