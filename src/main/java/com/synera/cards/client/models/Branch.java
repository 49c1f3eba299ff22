/*
 * Plain data holder for a branch: identity, contact details and coordinates.
 */
package com.synera.cards.client.models;

public class Branch {
    public String id;
    public String name;
    public String address;
    public String tel;
    public String url;
    public double lat;
    public double lon;
}
