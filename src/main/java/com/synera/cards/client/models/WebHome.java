/*
 * Declares the page codes 0 to 7 for web home screens and a HOMEPAGE annotation. With @IntDef,
 * lint can flag an int argument marked with it that is not one of these constants.
 */
package com.synera.cards.client.models;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WebHome {

    /**
     * SOURCE retention drops the annotation at compile time, so it only guides static checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            PAGE_MAIN,
            PAGE_BOOKING_DETAIL,
            PAGE_COUPON_DETAIL,
            PAGE_ORDER_DETAIL,
            PAGE_ACTIVITY,
            PAGE_CREDIT_LIST,
            PAGE_CREDIT_DETAIL,
            PAGE_UPDATES,
    })
    public @interface HOMEPAGE {
    }
    /**
     * To add a page, define a new constant and also list it in the IntDef above.
     */
    public static final int PAGE_MAIN = 0;
    public static final int PAGE_BOOKING_DETAIL = 1;
    public static final int PAGE_COUPON_DETAIL = 2;
    public static final int PAGE_ORDER_DETAIL = 3;
    public static final int PAGE_ACTIVITY = 4;
    public static final int PAGE_CREDIT_LIST= 5;
    public static final int PAGE_CREDIT_DETAIL = 6;
    public static final int PAGE_UPDATES= 7;

}
