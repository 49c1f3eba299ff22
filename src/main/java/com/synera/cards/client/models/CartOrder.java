/*
 * Plain holder for an order's id, image, status, update time and price.
 */
package com.synera.cards.client.models;

public class CartOrder {
    public String id;
    public String image;
    public String status;
    public long update_date;
    public String status_name;
    public float price;
}
