/*
 * Plain holder for a card in a list: display data, price, status values and flags. selfSubscribe
 * defaults to true and isFull to false.
 */
package com.synera.cards.client.models;

public class OnlineCard {

    public String id;
    public String name;
    public String description;
    public String iconurl;
    public int price;
    public int subscribeStatus;
    public int onlineStatus;
    public long expireStatus;
    public boolean isSubscribed;
    public boolean selfSubscribe = true;
    public boolean isFull = false;
    public int order = 0;
}
