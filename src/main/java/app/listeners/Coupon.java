package app.listeners;

/**
 * Mutable coupon record: ints start at zero and strings at null.
 */
public final class Coupon {
    public String number;
    public String name;
    public String note;
    public int type;
    public int count;
    public int flags;
    // one use of the coupon, as the usage history lists it
    public String code;
    public int used;
    public int received;
    public int expired;
    public String status;
    public String usageStatus;
}
