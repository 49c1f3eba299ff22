/*
 * Serializable holder for a customer's name parts, contact details, gender, social, uid and a
 * birthday flag.
 */
package com.synera.cards.client.models;

import java.io.Serializable;

public class CustomerDetail implements Serializable {
    public String name;
    public String fname;
    public String lname;
    public String mail;
    public String address;
    public String tel;
    public String gender;
    public String social;
    public String uid;
    public boolean birthday;
}
