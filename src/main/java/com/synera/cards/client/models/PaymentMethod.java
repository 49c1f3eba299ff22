/*
 * Serializable payment option with id, limits, values, weight and active flag; OrderViewmodel
 * matches its id against the cart's payment_method.
 */
package com.synera.cards.client.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMethod implements Serializable {
    public String name;
    public int id;
    public int min;
    public int max;
    public String credit_name;
    public String credit_unit;
    public String type;
    public String remark;
    public ArrayList<String> values;
    public int weight;
    public boolean isActive;

}
