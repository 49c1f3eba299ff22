/*
 * Holds token, name and uid in private fields set only by the constructor; the class has no
 * accessors.
 */
package com.synera.cards.client.models;

public class UserAccount {
    public UserAccount(String token,String name,String uid){
        this.token=token;
        this.name=name;
        this.uid=uid;
    }

    private String token;
    private String name;
    private String uid;
}
