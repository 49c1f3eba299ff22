/*
 * Result of a credit price call: status, code, message and price list.
 */
package com.synera.cards.client.models;

import java.util.ArrayList;

public class CreditsPriceResponse {
    public boolean status;
    public int code;
    public String msg;
    public ArrayList<CreditsPrice> data;
}
