/*
 * Holds one segment as a mode, a character count and the bit data taken from a BitWriter. The two
 * patterns match strings made only of digits and strings made only of the listed upper-case
 * alphanumeric set. Both patterns also match an empty string.
 */
package com.synera.cards.client.view;

import java.util.regex.Pattern;

public final class Segment {
    public static final Pattern NUMERIC_REGEX = Pattern.compile("[0-9]*");
    public static final Pattern ALPHANUMERIC_REGEX = Pattern.compile("[A-Z0-9 $%*+./:-]*");
    public final SegmentMode mode;
    public final int numChars;
    public final BitWriter data;

    public Segment(SegmentMode mode, int numChars, BitWriter data) {
        // A count of zero is accepted; only negative counts are rejected.
        if (numChars < 0)
            throw new IllegalArgumentException("Invalid value");
        this.mode = mode;
        this.numChars = numChars;
        this.data = data.clone();
    }
}
