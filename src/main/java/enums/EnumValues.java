package enums;

/**
 * The values of an enum kept as plain ints (its ordinals), in declaration order.
 */
public final class EnumValues {

    private EnumValues() {
    }

    /** {0, 1, ..., count - 1} */
    public static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i;
        }
        return values;
    }
}
