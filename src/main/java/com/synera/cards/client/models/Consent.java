/*
 * Integer codes for a consent prompt's response and mode, with source-retained IntDef annotations
 * that let lint check int arguments. Both sets start at 0, so their values overlap.
 */
package com.synera.cards.client.models;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Consent {

    public static final int NONE = 0, OK = 1, CANCEL = 2;
    public static final int MODE_LOGIN = 0, MODE_VERSION = 1, MODE_SUBSCRIB = 2, MODE_TICKET = 3, MODE_PRIVATE = 4;

    @IntDef({NONE, OK, CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RESPONSE {
    }

    @IntDef({MODE_LOGIN, MODE_VERSION, MODE_SUBSCRIB, MODE_TICKET, MODE_PRIVATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MODE {
    }
}
