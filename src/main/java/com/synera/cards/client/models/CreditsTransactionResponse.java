/*
 * Result of a credit history call, with its history list and the now and expiring values.
 */
package com.synera.cards.client.models;

import java.util.ArrayList;

public class CreditsTransactionResponse {
    public boolean status;
    public double code;
    public String msg;
    public double now;
    public ArrayList<CreditTransaction> history;
    public int expiring;

}
