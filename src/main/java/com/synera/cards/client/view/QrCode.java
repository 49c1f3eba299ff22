package com.synera.cards.client.view;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * A QR code symbol built from its data codewords: error correction is added, the codewords are
 * placed around the function patterns, and the mask with the lowest penalty is applied. The
 * error-correction level is an ordinal of L, M, Q, H (0 to 3); block layouts come from zxing.
 */
public final class QrCode {

    public final int version;
    public final int size;
    public final int errorCorrectionLevel;
    public final int mask;
    /** modules[y][x], true = dark */
    public final boolean[][] modules;
    private final boolean[][] isFunction;

    public static int getNumDataCodewords(int version, int ecl) {
        Version v = Version.getVersionForNumber(version);
        return v.getTotalCodewords() - v.getECBlocksForLevel(ErrorCorrectionLevel.values()[ecl]).getTotalECCodewords();
    }

    public QrCode(int version, int ecl, byte[] dataCodewords) {
        this.version = version;
        this.errorCorrectionLevel = ecl;
        size = version * 4 + 17;
        modules = new boolean[size][size];
        isFunction = new boolean[size][size];
        drawFunctionPatterns();
        drawCodewords(addEccAndInterleave(dataCodewords));
        int best = 0;
        int minPenalty = Integer.MAX_VALUE;
        for (int i = 0; i < 8; i++) {
            applyMask(i);
            drawFormatBits(i);
            int penalty = getPenaltyScore();
            if (penalty < minPenalty) {
                best = i;
                minPenalty = penalty;
            }
            applyMask(i);
        }
        mask = best;
        applyMask(best);
        drawFormatBits(best);
    }

    private void setFunction(int x, int y, boolean dark) {
        modules[y][x] = dark;
        isFunction[y][x] = true;
    }

    private void drawFunctionPatterns() {
        for (int i = 0; i < size; i++) {
            setFunction(6, i, i % 2 == 0);
            setFunction(i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] f : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int x = f[0] + dx, y = f[1] + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) {
                        setFunction(x, y, dist != 2 && dist != 4);
                    }
                }
            }
        }
        int[] centers = Version.getVersionForNumber(version).getAlignmentPatternCenters();
        int n = centers.length;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if ((i == 0 && j == 0) || (i == 0 && j == n - 1) || (i == n - 1 && j == 0)) {
                    continue;
                }
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        setFunction(centers[i] + dx, centers[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
        }
        drawFormatBits(0);
        if (version >= 7) {
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >>> i) & 1) != 0;
                int a = size - 11 + i % 3, b = i / 3;
                setFunction(a, b, bit);
                setFunction(b, a, bit);
            }
        }
    }

    private void drawFormatBits(int msk) {
        int data = ErrorCorrectionLevel.values()[errorCorrectionLevel].getBits() << 3 | msk;
        int rem = data;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = (data << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            setFunction(8, i, ((bits >>> i) & 1) != 0);
        }
        setFunction(8, 7, ((bits >>> 6) & 1) != 0);
        setFunction(8, 8, ((bits >>> 7) & 1) != 0);
        setFunction(7, 8, ((bits >>> 8) & 1) != 0);
        for (int i = 9; i < 15; i++) {
            setFunction(14 - i, 8, ((bits >>> i) & 1) != 0);
        }
        for (int i = 0; i < 8; i++) {
            setFunction(size - 1 - i, 8, ((bits >>> i) & 1) != 0);
        }
        for (int i = 8; i < 15; i++) {
            setFunction(8, size - 15 + i, ((bits >>> i) & 1) != 0);
        }
        setFunction(8, size - 8, true);
    }

    /** Splits the data into blocks, adds Reed-Solomon codewords to each, and interleaves them. */
    private byte[] addEccAndInterleave(byte[] data) {
        Version v = Version.getVersionForNumber(version);
        Version.ECBlocks ecBlocks = v.getECBlocksForLevel(ErrorCorrectionLevel.values()[errorCorrectionLevel]);
        int ecLen = ecBlocks.getECCodewordsPerBlock();
        int[][] blocks = new int[ecBlocks.getNumBlocks()][];
        int[] dataLens = new int[blocks.length];
        ReedSolomonEncoder encoder = new ReedSolomonEncoder(GenericGF.QR_CODE_FIELD_256);
        int k = 0, offset = 0, maxData = 0;
        for (Version.ECB ecb : ecBlocks.getECBlocks()) {
            for (int c = 0; c < ecb.getCount(); c++, k++) {
                int len = ecb.getDataCodewords();
                int[] block = new int[len + ecLen];
                for (int i = 0; i < len; i++) {
                    block[i] = data[offset + i] & 0xFF;
                }
                offset += len;
                encoder.encode(block, ecLen);
                blocks[k] = block;
                dataLens[k] = len;
                maxData = Math.max(maxData, len);
            }
        }
        byte[] result = new byte[v.getTotalCodewords()];
        int r = 0;
        for (int i = 0; i < maxData; i++) {
            for (int b = 0; b < blocks.length; b++) {
                if (i < dataLens[b]) {
                    result[r++] = (byte) blocks[b][i];
                }
            }
        }
        for (int i = 0; i < ecLen; i++) {
            for (int b = 0; b < blocks.length; b++) {
                result[r++] = (byte) blocks[b][dataLens[b] + i];
            }
        }
        return result;
    }

    /** Places the bits in the zigzag order of two-module columns, right to left. */
    private void drawCodewords(byte[] data) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int y = upward ? size - 1 - vert : vert;
                    if (!isFunction[y][x] && i < data.length * 8) {
                        modules[y][x] = ((data[i >>> 3] >>> (7 - (i & 7))) & 1) != 0;
                        i++;
                    }
                }
            }
        }
    }

    /** XORs the mask pattern over the data modules; applying it twice undoes it. */
    private void applyMask(int msk) {
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean invert;
                switch (msk) {
                    case 0: invert = (x + y) % 2 == 0; break;
                    case 1: invert = y % 2 == 0; break;
                    case 2: invert = x % 3 == 0; break;
                    case 3: invert = (x + y) % 3 == 0; break;
                    case 4: invert = (x / 3 + y / 2) % 2 == 0; break;
                    case 5: invert = x * y % 2 + x * y % 3 == 0; break;
                    case 6: invert = (x * y % 2 + x * y % 3) % 2 == 0; break;
                    default: invert = ((x + y) % 2 + x * y % 3) % 2 == 0; break;
                }
                modules[y][x] ^= invert && !isFunction[y][x];
            }
        }
    }

    private boolean dark(int x, int y, boolean vertical) {
        return vertical ? modules[x][y] : modules[y][x];
    }

    private boolean lightRun(int y, int from, int to, boolean vertical) {
        for (int x = Math.max(from, 0); x < Math.min(to, size); x++) {
            if (dark(x, y, vertical)) {
                return false;
            }
        }
        return true;
    }

    /** The four penalty rules of the QR specification (runs, 2x2 blocks, finder-like, balance). */
    private int getPenaltyScore() {
        int penalty = 0;
        int darkCount = 0;
        for (int pass = 0; pass < 2; pass++) {
            boolean vertical = pass == 1;
            for (int y = 0; y < size; y++) {
                int run = 0;
                boolean color = false;
                for (int x = 0; x < size; x++) {
                    boolean d = dark(x, y, vertical);
                    if (x > 0 && d == color) {
                        run++;
                    } else {
                        if (run >= 5) {
                            penalty += run - 2;
                        }
                        run = 1;
                        color = d;
                    }
                    if (x + 6 < size && d && !dark(x + 1, y, vertical) && dark(x + 2, y, vertical)
                            && dark(x + 3, y, vertical) && dark(x + 4, y, vertical)
                            && !dark(x + 5, y, vertical) && dark(x + 6, y, vertical)
                            && (lightRun(y, x - 4, x, vertical) || lightRun(y, x + 7, x + 11, vertical))) {
                        penalty += 40;
                    }
                    if (!vertical) {
                        if (d) {
                            darkCount++;
                        }
                        if (x < size - 1 && y < size - 1 && d == modules[y][x + 1]
                                && d == modules[y + 1][x] && d == modules[y + 1][x + 1]) {
                            penalty += 3;
                        }
                    }
                }
                if (run >= 5) {
                    penalty += run - 2;
                }
            }
        }
        int total = size * size;
        penalty += Math.abs(darkCount * 2 - total) * 10 / total * 10;
        return penalty;
    }
}
