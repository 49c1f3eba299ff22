/*
 * Plain result object that PointsLoader fills with a card's point balance, expiring amount and
 * history.
 */
package com.synera.cards.client.holders;

import java.util.List;

public class LoadPointHolder {
    public int now;
    public int expiring;
    public List<PointHolder> listdata;
    public boolean status;
}
