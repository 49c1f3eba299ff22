/*
 * Plain holder for a purchasable credit package: price, credit value, currency, ids, and flags for
 * buying and payment options.
 */
package com.synera.cards.client.models;

public class CreditsPrice {
    public String cdpid;
    public String name;
    public Double price;
    public Double credit_value;
    public String currency;
    public String card_id;
    public boolean canbuy;
    public String cdid;
    public boolean usingomise;
    public boolean usingline;
}
