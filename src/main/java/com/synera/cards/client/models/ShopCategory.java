/*
 * Category record that both view models publish as lists.
 */
package com.synera.cards.client.models;

public class ShopCategory {
    public String id;
    public String thumbnail;
    public String name;
    public String product_count;
}
