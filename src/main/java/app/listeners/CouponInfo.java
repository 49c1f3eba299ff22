package app.listeners;

/**
 * Mutable holder for four padding values, all zero until assigned.
 */
public final class CouponInfo {
    public int padLeft;
    public int padTop;
    public int padRight;
    public int padBottom;
}
