/*
 * Packs integers into a growable BitSet, most significant bit first, with size as the index of the
 * next free bit.
 */
package com.synera.cards.client.view;

import java.util.BitSet;

/**
 * Написание бит
 *
 */
public final class BitWriter implements Cloneable {

    public BitSet bits;
    public int size;

    public BitWriter() {
        bits = new BitSet();
        size = 0;
    }

    public final void writeBits(int value, int len) {
        // Rejects len outside 0..31 and any value wider than len bits, including every negative
        // value. For example, writeBits(5, 3) writes 1,0,1 and advances size by 3.
        if (len < 0 || len > 31 || value >>> len != 0)
            throw new IllegalArgumentException("Value out of range");
        for (int i = len - 1; i >= 0; i--, size++)  // Написание бит, от самого значительного к наименее значительному
            bits.set(size, ((value >>> i) & 1) != 0);
    }


    @Override
    public final BitWriter clone() {
        try {
            BitWriter result = (BitWriter)super.clone();
            // Copies the BitSet so that writes to the clone stay apart from the original.
            result.bits = (BitSet)result.bits.clone();
            return result;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

}
