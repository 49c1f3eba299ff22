/*
 * Builds a message by replacing each %s in the template, left to right, with the next argument's
 * string form, without failing on an argument whose toString throws.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

import text.StringHelpers;

/**
 * Lenient formatter that substitutes %s placeholders; surplus arguments are appended in square brackets.
 */
public abstract class MessageFormatter {

	public static String lenientFormat(String template, Object... args) {
		// Converts every argument to a String in place, overwriting the array passed in.
		for (int index = 0; index < args.length; index++) {
			Object obj = args[index];
			String str;
			if (obj == null) {
				str = "null";
			} else {
				try {
					str = obj.toString();
				} catch (Exception e) {
					// A toString that throws is logged as a warning and replaced by
					// "<ClassName@hexhash threw ExceptionClass>".
					String className = obj.getClass().getName();
					String hash = Integer.toHexString(System.identityHashCode(obj));
					int prefixLength = className.length() + 1;
					int hashLength = String.valueOf(hash).length();
					String objectName = StringHelpers.concat(new StringBuilder(prefixLength + hashLength), className, "@", hash);
					Logger.getLogger("com.google.common.base.Strings")
							.logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
							"Exception during lenientFormat for ".concat(objectName), e);
					String exceptionName = e.getClass().getName();
					int baseLength = objectName.length() + 8;
					int capacity = exceptionName.length() + baseLength + 1;
					str = new StringBuilder(capacity).append("<").append(objectName).append(" threw ").append(exceptionName)
							.append(">").toString();
				}
			}
			args[index] = str;
		}
		// The capacity guess allows 16 characters per argument; it only sizes the buffer.
		StringBuilder sb = new StringBuilder((args.length * 16) + template.length());
		int start = 0;
		int argIndex = 0;
		// Stops when arguments run out or no %s remains, so extra placeholders stay literal:
		// lenientFormat("%s + %s", 1) gives "1 + %s".
		while (true) {
			if (argIndex >= args.length) {
				break;
			}
			int indexOf = template.indexOf("%s", start);
			if (indexOf == -1) {
				break;
			}
			sb.append(template, start, indexOf);
			sb.append(args[argIndex]);
			start = indexOf + 2;
			argIndex++;
		}
		sb.append(template, start, template.length());
		// Leftover arguments go in brackets after the template: lenientFormat("%s", 1, 2, 3) gives
		// "1 [2, 3]", with the first leftover written without a leading comma.
		if (argIndex < args.length) {
			sb.append(" [");
			int next = argIndex + 1;
			sb.append(args[argIndex]);
			while (next < args.length) {
				sb.append(", ");
				sb.append(args[next]);
				next++;
			}
			sb.append(']');
		}
		return sb.toString();
	}
}
