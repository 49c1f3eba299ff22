/*
 * Plain reward record: point cost, display amount, start and expiry times, and the owning card.
 */
package com.synera.cards.client.models;

public class Rewards {

    public int priority;
    public String image_path;
    public String reward_id;
    public int use_point;
    public String display_amount;
    public String name;
    public String remark;
    public long expire_date;
    public long start_date;
    public String card_id;
    public String card_name;
}
