/*
 * Serializable shipping option: fee, address, three value fields, weight, active flag and remark.
 */
package com.synera.cards.client.models;

import java.io.Serializable;

public class ShipmentMethod implements Serializable {
    public String name;
    public int id;
    public double fee;
    public String address;
    public String value1;
    public String value2;
    public String value3;
    public int weight;
    public boolean isActive;
    public String remark;
}
