/*
 * Serializable cart data: its orders, total, currency, payment and shipment choices, customer,
 * tracking and status text. It also carries status, msg and code for the call result;
 * OrderHistoryViewmodel branches on status and copies msg into an error on failure.
 */
package com.synera.cards.client.models;

import java.io.Serializable;
import java.util.List;

public class CartUpdateResponse implements Serializable {
    public String id;
    public List<Order> orders;
    public String currency;
    public String shipment_method;
    public String status_cart;
    public String payment_method;
    public String status_name;
    public String status_remark;
    public float total_price;
    public String tracking_number;
    public String tracking_url;
    public String shipment_name;
    public String card_id;
    public boolean status;
    public String msg;
    public int code;
    public List<PaymentMethod> paymentMethods;
    public List<ShipmentMethod> shipmentMethods;
    public CustomerDetail customerDetail;
    public String noted;
    public long updated;
    public String shipment_address;
    public String authorize_uri;
    public String return_uri;
    /**
     * Boxed, so it stays null unless a fee is set.
     */
    public Double shipment_fee = null;
}
