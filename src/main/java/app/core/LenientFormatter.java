package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Provides static methods for working with {@code String} instances. */
public abstract class LenientFormatter {

  /**
   * Substitutes each {@code %s} in {@code template} with the matching argument; arguments left
   * over are appended in square brackets.
   */
  public static String lenientFormat(String template, Object... args) {
    int i = 0;
    // Rewrites the caller's args array in place, each element becoming its string form. Only
    // Exception from toString is caught, not Error.
    for (; i < args.length; i++) {
      Object arg = args[i];
      String str;
      if (arg == null) {
        str = "null";
      } else {
        try {
          str = arg.toString();
        } catch (Exception e) {
          // Uses the identity hash rather than hashCode, since the object's own methods may be
          // what threw.
          String objectToString =
              arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));

          Logger.getLogger("com.google.common.base.Strings")
              .logp(
                  Level.WARNING,
                  "com.google.common.base.Strings",
                  "lenientToString",
                  "Exception during lenientFormat for " + objectToString,
                  e);
          str = "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }
      }
      args[i] = str;
    }

    // start substituting the arguments into the '%s' placeholders
    StringBuilder builder = new StringBuilder(template.length() + (args.length * 16));
    int templateStart = 0;
    // For ("a %s b %s", 1) the result is "a 1 b %s", because extra placeholders stay literal. For
    // ("%s", 1, 2) it is "1 [2]".
    for (i = 0; i < args.length; i++) {
      int placeholderStart = template.indexOf("%s", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template, templateStart, placeholderStart);
      builder.append(args[i]);
      templateStart = placeholderStart + 2;
    }
    builder.append(template, templateStart, template.length());

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.length) {
      builder.append(" [");
      builder.append(args[i]);
      for (i++; i < args.length; i++) {
        builder.append(", ");
        builder.append(args[i]);
      }
      builder.append(']');
    }

    return builder.toString();
  }

}
