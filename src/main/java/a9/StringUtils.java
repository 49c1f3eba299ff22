package a9;

/**
 * Small string joins shared by the photo-card editor, the settings screen and the push service.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** first followed by second, e.g. a base URL and a user name */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** appends the parts to the builder and returns the whole text */
    public static String buildString(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** the id with a prefix in front, e.g. "OL" and "42" give "OL42" */
    public static String withPrefix(String prefix, Object id) {
        return prefix + id;
    }
}
