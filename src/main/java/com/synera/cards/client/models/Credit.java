/*
 * Plain holder for one credit balance, with its name, unit, id and buy flag.
 */
package com.synera.cards.client.models;

public class Credit {
    public boolean canBuy=false;
    public double amount;
    public String credit_name;
    public String credit_unit;
    public String cdid;
}
