package strings;

/**
 * String joins shared by the card home, the information page and the feed image click.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** appends first and second to the builder and returns the whole text */
    public static String append(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** url followed by a query part and its value, e.g. "...?level=" and a level id */
    public static String appendParam(String url, String param, String value) {
        return url + param + value;
    }

    /** a per-day key such as "start" + 0 = "start0" */
    public static String indexedKey(int index, String prefix) {
        return prefix + index;
    }
}
