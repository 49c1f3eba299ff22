/*
 * Callback contract where items are named by id strings for onMin, onMax, onDelete and count
 * changes. It also has getters and setters for the current note text, payment and shipment
 * methods, the payment list and the currency.
 */
package com.synera.cards.client.interfaces;

import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;

import java.util.List;

public interface OnMinmaxListener {

    public void onMin(String id);

    public void onMax(String id);

    public void onDelete(String id);

    public void addItemNumber(String id, int change);

    public String getCurrentText();

    void setCurrentNote(String text);

    public PaymentMethod getCurrentPayment();

    public ShipmentMethod getCurrentShipment();

    public void setCurrentPayment();

    public void setCurrentShipment();

    public List<PaymentMethod> getListPayments();

    public String getCurrentCurrency();

}
