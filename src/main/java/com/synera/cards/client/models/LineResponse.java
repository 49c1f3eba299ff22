/*
 * Serializable result holding a code, a message and the payment, return and completion URIs.
 */
package com.synera.cards.client.models;

import java.io.Serializable;

public class LineResponse implements Serializable {
    public int code;
    public String msg;
    public String payment_app_uri;
    public String payment_web_uri;
    public String return_uri;
    public String complete_uri;

}
