package com.albedor.threeds.sdk.infrastructure;

/**
 * AES-128 lookup tables and key schedule, including the round keys for decryption.
 */
public class ThreeDS2Service {

    static final byte sbox[] = new byte[256];
    static final byte invSbox[] = new byte[256];



    static final int[] t0 = new int[256];
    static final int[] t1 = new int[256];
    static final int[] t2 = new int[256];
    static final int[] t3 = new int[256];
    static final int[] rcon = new int[10];


    // Load Sbox
    static {
        initSbox();
        for (int i = 0; i < 256; i++) {
            // The mask turns the signed byte into an index from 0 to 255. Without it, values above
            // 127 would index negatively.
            int unpackedWord = ((int) sbox[i]) & 0xFF;
            invSbox[unpackedWord] = (byte) i;

            // Multiples 2 * i, 4 * i and 8 * i in GF(2^8)
            int ii = i << 1;
            // Reduces by the AES polynomial x^8+x^4+x^3+x+1 whenever the doubled value overflows
            // eight bits.
            if (ii >= 256)
                ii ^= 0x11b;
            int iii = ii << 1;
            if (iii >= 256)
                iii ^= 0x11b;
            int iv = iii << 1;
            if (iv >= 256)
                iv ^= 0x11b;

            // ipiv is 9*i and iiipivipiii is 14*i; adding 2*i or 4*i to 9*i gives 11*i and 13*i.
            int ipiv = i ^ iv;
            int iiipivipiii = (ii ^ (iii ^ iv));

            // InvMixColumns column (14, 9, 13, 11) and its byte rotations, indexed by the S-box value
            int tempT0 = (int) ((iiipivipiii << 24) | (ipiv << 16) | ((ipiv ^ iii) << 8) | (ipiv ^ ii));
            t0[unpackedWord] = tempT0;
            // The rotations by 8, 16 and 24 bits let one table entry serve every column position.
            t1[unpackedWord] = ((tempT0 << 24) | ((tempT0 >>> 8)));
            t2[unpackedWord] = ((tempT0 << 16) | ((tempT0 >>> 16)));
            t3[unpackedWord] = ((tempT0 << 8) | ((tempT0 >>> 24)));
        }
        // 283 is 0x11b, the same reduction polynomial used above.
        initRcon(283);
    }

    /**
     * Walks p over every nonzero field element by multiplying by 3. q tracks its inverse, so the
     * affine transform is applied to 1/p. The loop ends once p returns to 1.
     */
    private static void initSbox() {
        byte p = 1, q = 1;
        do {
            // Multiply p by 3
            p = (byte) (p ^ (p << 1) ^ (((p & 0x80) != 0) ? 0x1B : 0));

            // Divide q by 3 (= multiply q by 0xF6)
            q ^= (q << 1);
            q ^= (q << 2);
            q ^= (q << 4);
            q ^= (((q & 0x80) != 0) ? 0x09 : 0);

            // Affine transform
            sbox[p & 0xFF] = (byte) ((q ^ rotl8(q, 1) ^ rotl8(q, 2) ^ rotl8(q, 3) ^ rotl8(q, 4)) ^ 0x63);
        } while ((p & 0xFF) != 1);

        // 0 is a special case to itself
        sbox[0] = (byte) 0x63;
    }

    /**
     * Bits shifted above bit 7 stay in the result. Callers drop them when they cast to byte.
     */
    private static int rotl8(byte x, int n) {
        int unsigned = x & 0xFF;
        return (unsigned >> (8 - n)) | (unsigned << n);
    }

    /**
     * Produces 01, 02, 04 … 80, then 0x100 ^ 0x11b = 1B and 36, each placed in the top byte.
     */
    private static void initRcon(int primePoly) {
        // Generate rcon for key schedule

        rcon[0] = (1 << 24);
        int constant = 1;
        for (int i = 1; i < 10; i++) {
            constant = constant << 1;
            if (constant >= 256)
                constant = constant ^ primePoly;
            rcon[i] = (constant << 24);
        }
    }

    /**
     * Expands a 16 byte key to (rounds + 1) * 4 round key words.
     *
     * @return int[] containing the round keys of all rounds
     * @throws IllegalArgumentException if the length of the key is != 16 bytes
     */
    public static int[] expandKey(byte key[], int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int expandedKey[] = new int[4 * (rounds + 1)];
        int rcCounter = 0;

        // Sets round 0 to key
        int j = 0;
        for (int j2 = 0; j2 < 4; j2++) {
            // The first byte needs no mask because the shift by 24 discards its sign extension.
            expandedKey[j2] = ((key[j] << 24) | ((key[j + 1] & 0xFF) << 16) | ((key[j + 2] & 0xFF) << 8) | (key[j + 3] & 0xFF));
            j += 4;
        }

        // Expands the remaining words
        int i = 4;
        while (i < expandedKey.length) {
            int temp = expandedKey[i - 1];
            if (i % 4 == 0) {
                // Rotates the word left by one byte and substitutes every byte through the S-box
                // before adding the round constant.
                temp = ((sbox[(temp >>> 16) & 0xFF] << 24) | ((sbox[(temp >>> 8) & 0xFF] & 0xFF) << 16) | ((sbox[temp & 0xFF] & 0xFF) << 8)) | (sbox[temp >>> 24] & 0xFF);
                temp ^= rcon[rcCounter++];
            }
            expandedKey[i] = (temp ^ expandedKey[i - 4]);
            i++;
        }
        return expandedKey;
    }

    /**
     * Splits each byte of the word into four 2 bit values.
     *
     * @return four arrays, one per byte of the word
     */
    public static byte[][] unpackKey(int encryptionKeyword) {
        byte unpackedKey[][] = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int shifted = encryptionKeyword >>> (8 * i);
            unpackedKey[i] = new byte[]{
                    (byte) ((shifted) & 0x03),
                    (byte) ((shifted >> 2) & 0x03),
                    (byte) ((shifted >> 4) & 0x03),
                    (byte) ((shifted >> 6) & 0x03)};
        }
        return unpackedKey;
    }

    /**
     * Builds the decryption round keys: the round keys in reverse order, with InvMixColumns applied
     * to all but the first and the last.
     *
     * @return the decryption round keys
     */
    private static int[] cipherRounds(byte[] key, int[] expandedKey, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        // Output words are filled front to back while i walks the encryption round keys from last
        // to first.
        int i = (rounds + 1);
        int[] cipher = new int[4 * i];
        i = (i - 1) * 4;
        cipher[0] = expandedKey[i];
        cipher[1] = expandedKey[i + 1];
        cipher[2] = expandedKey[i + 2];
        cipher[3] = expandedKey[i + 3];
        i -= 4;

        // Main rounds
        for (int phase = 1; phase < rounds; phase++) {
            int s1 = expandedKey[i];
            // The S-box lookup is undone by the inverse tables, so each word receives
            // InvMixColumns alone.
            int s2 = t0[sbox[s1 >>> 24] & 0xFF] ^ t1[sbox[(s1 >>> 16) & 0xFF] & 0xFF] ^ t2[sbox[(s1 >>> 8) & 0xFF] & 0xFF] ^ t3[sbox[s1 & 0xFF] & 0xFF];

            s1 = expandedKey[i + 1];
            int s3 = t0[sbox[s1 >>> 24] & 0xFF] ^ t1[sbox[(s1 >>> 16) & 0xFF] & 0xFF] ^ t2[sbox[(s1 >>> 8) & 0xFF] & 0xFF] ^ t3[sbox[s1 & 0xFF] & 0xFF];

            s1 = expandedKey[i + 2];
            int s4 = t0[sbox[s1 >>> 24] & 0xFF] ^ t1[sbox[(s1 >>> 16) & 0xFF] & 0xFF] ^ t2[sbox[(s1 >>> 8) & 0xFF] & 0xFF] ^ t3[sbox[s1 & 0xFF] & 0xFF];

            s1 = expandedKey[i + 3];
            int s5 = t0[sbox[s1 >>> 24] & 0xFF] ^ t1[sbox[(s1 >>> 16) & 0xFF] & 0xFF] ^ t2[sbox[(s1 >>> 8) & 0xFF] & 0xFF] ^ t3[sbox[s1 & 0xFF] & 0xFF];
            int cipherInd = (4 * phase);
            cipher[cipherInd] = s2;
            cipher[cipherInd + 1] = s3;
            cipher[cipherInd + 2] = s4;
            cipher[cipherInd + 3] = s5;
            i -= 4;
        }

        // Final round
        cipher[4 * rounds] = expandedKey[i];
        cipher[(4 * rounds) + 1] = expandedKey[i + 1];
        cipher[(4 * rounds) + 2] = expandedKey[i + 2];
        cipher[(4 * rounds) + 3] = expandedKey[i + 3];

        return cipher;
    }

    /**
     * Expands the key and returns the decryption schedule only; the expanded encryption keys are
     * not returned.
     */
    public static int[] initialize(byte[] key, int rounds) throws IllegalArgumentException {
        int[] expandedKey = expandKey(key, rounds);
        return cipherRounds(key, expandedKey, rounds);
    }


}
