package com.synera.cards.client.view;

/**
 * QR code segment modes: the 4-bit mode indicator and the width of the character count field,
 * which grows at versions 10 and 27.
 */
public enum SegmentMode {
    NUMERIC(1, 10, 12, 14),
    ALPHANUMERIC(2, 9, 11, 13),
    BYTE(4, 8, 16, 16);

    public final int modeBits;
    private final int[] charCountBits;

    SegmentMode(int modeBits, int... charCountBits) {
        this.modeBits = modeBits;
        this.charCountBits = charCountBits;
    }

    public int numCharCountBits(int version) {
        return charCountBits[(version + 7) / 17];
    }
}
