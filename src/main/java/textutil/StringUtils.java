package textutil;

/**
 * String joins used by the coupon screen.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** a builder that starts with the text */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(String.valueOf(text));
    }

    /** appends both parts to the builder and returns the whole text */
    public static String appendToString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** a builder holding all parts in order */
    public static StringBuilder joinToBuilder(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** url followed by the parameter name and its value, e.g. "...?level=" and "3" */
    public static String appendParam(String url, String name, String value) {
        return url + name + value;
    }
}
