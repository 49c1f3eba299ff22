package com.synera.cards.client.view;

import java.util.regex.Pattern;

public final class Segment {
    public static final Pattern NUMERIC_REGEX = Pattern.compile("[0-9]*");
    public static final Pattern ALPHANUMERIC_REGEX = Pattern.compile("[A-Z0-9 $%*+./:-]*");
    public final SegmentMode mode;
    public final int numChars;
    public final BitWriter data;

    public Segment(SegmentMode SM, int i, BitWriter BW) {
        // A negative character count is rejected; zero is allowed.
        if (i < 0)
            throw new IllegalArgumentException("Invalid value");
        mode = SM;
        numChars = i;
        // The bits are cloned, so later writes to the caller's BitWriter do not change this
        // segment.
        data = BW.clone();
    }
}
