/*
 * One credit history entry: name, amount, time and transaction id.
 */
package com.synera.cards.client.models;

public class CreditTransaction {
    public String name;
    public double amount;
    public long at;
    public String transaction_id;
}
