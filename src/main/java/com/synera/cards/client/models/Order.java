/*
 * Serializable data holder for one purchasable product line, with its card, credit, images,
 * prices, flags and ordered quantity. The no-argument constructor fills every field with null,
 * zero or false through the full constructor. DIFF_CALLBACK lets a DiffUtil-based list compare
 * orders.
 */
package com.synera.cards.client.models;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    public String credit_product_id;
    public String product_name;
    public String description;
    public String cdid;
    public String card_name;
    public String credit_name;
    public String credit_unit;
    public String image;
    public float product_price;
    public float product_price_beforediscount;
    public String image_try;
    public boolean hasTry;
    public String image_guide;
    public String image_logo;
    public List<String> images_detail;
    public String detail;
    public String currency;
    public boolean canbuy;
    public int numorder=0;
    public String cardId;

    public Order(){
        // numorder is not a constructor argument, so it keeps its initial value of 0.
        this(null,null,null,null,null,null,null,null,null,0f,0f,false,null,null,false,null,null,null);
    }
    /**
     * Arguments are stored by role, not in field order. name goes to product_name, cardname to
     * card_name, isTried to hasTry, price_discount to product_price_beforediscount, and
     * detail_image to images_detail.
     */
    public Order(String id, String cardname, String name, String des, String cdid, String credit_name, String credit_unit, String image, String image_try, float price, float price_discount, boolean isTried, String image_guide, String image_logo,boolean canbuy, List<String> detail_image, String detail, String cardId) {
        this.credit_product_id = id;
        this.product_name = name;
        this.description = des;
        this.cdid = cdid;
        this.credit_name = credit_name;
        this.credit_unit = credit_unit;
        this.image = image;
        this.product_price = price;
        this.image_try = image_try;
        this.card_name = cardname;
        this.hasTry = isTried;
        this.image_guide = image_guide;
        this.image_logo = image_logo;
        this.canbuy = canbuy;
        this.images_detail = detail_image;
        this.detail = detail;
        this.cardId=cardId;
        this.product_price_beforediscount=price_discount;

    }

    public static DiffUtil.ItemCallback<Order> DIFF_CALLBACK = new DiffUtil.ItemCallback<Order>() {
        @Override
        public boolean areItemsTheSame(@NonNull Order oldItem, @NonNull Order newItem) {
            // Order does not override equals, so two items match only when they are the same
            // object.
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull Order oldItem, @NonNull Order newItem) {
            // Both orders need a non-null cardId and credit_product_id here, or contentEquals
            // throws.
            return (oldItem.cardId.contentEquals(newItem.cardId)&&oldItem.credit_product_id.contentEquals(newItem.credit_product_id));
        }
    };

}
