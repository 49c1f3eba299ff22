/*
 * One point history entry, filled field by field from a JSON object by PointsLoader.
 */
package com.synera.cards.client.holders;

public class PointHolder {

    public String amount;
    public int time;
    public String name;
    public String currentPoint;
    public String transaction_id;
}
