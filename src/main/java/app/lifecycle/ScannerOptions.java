/*
 * Wraps an int code as a value object. equals and hashCode depend only on code, because the other
 * compared terms are null against null and the hash adds the fixed values false, null and null.
 * Two instances with the same code are equal and hash alike.
 */
package app.lifecycle;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

public final class ScannerOptions {
    public final int code;

    public ScannerOptions(int code) {
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof ScannerOptions) {
                ScannerOptions scannerOptions = (ScannerOptions) obj;
                if (code == scannerOptions.code && Objects.equal(null, null) && Objects.equal(null, null)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(code), false, null, null});
    }

}
