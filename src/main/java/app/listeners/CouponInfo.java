package app.listeners;

/**
 * Mutable holder for four padding values, all zero until assigned.
 */
public final class CouponInfo {
    public int padLeft;
    public int padTop;
    public int padRight;
    public int padBottom;
    // the coupon's dates and counts, as the coupon screen shows them
    public int expireTime;
    public int beginDate;
    public int available;
    public int total;
}
