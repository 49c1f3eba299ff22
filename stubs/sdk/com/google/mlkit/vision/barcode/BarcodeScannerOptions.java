// Stand-in for ML Kit's com.google.mlkit.vision.barcode.BarcodeScannerOptions (barcode-scanning;
// its decoder is native, see BarcodeScanning): which formats the scanner looks for, as ML Kit
// format flags (0 = all).
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public int getBarcodeFormats() {
        return formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int more : moreFormats) {
                formats |= more;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
