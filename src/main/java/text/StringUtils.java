package text;

/**
 * Small string joins for SQL text, image URLs and saved-image notes.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** a builder holding the parts in order */
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** the parts joined, e.g. a URL, "?level=" and an id */
    public static String concat(String... parts) {
        return builderOf(parts).toString();
    }

    /** appends the parts to the builder and returns the whole text */
    public static String buildString(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** appends the values to the builder and returns the whole text */
    public static String appendAndBuild(StringBuilder builder, Object... values) {
        for (Object value : values) {
            builder.append(value);
        }
        return builder.toString();
    }
}
