package signature;

/**
 * Gives the cache signature for a coupon image that must be loaded again (after the coupon is
 * used its picture changes under the same URL): a new value on every call, so Glide's caches miss.
 */
public final class SignatureProvider {
    private static final SignatureProvider INSTANCE = new SignatureProvider();
    private long last;

    public static SignatureProvider getInstance() {
        return INSTANCE;
    }

    public synchronized long getSignature() {
        last = Math.max(last + 1, System.currentTimeMillis());
        return last;
    }
}
