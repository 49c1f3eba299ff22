/*
 * Request parameter holding card id, totp and level strings, all set by the constructor.
 */
package com.synera.cards.client.models;

public class SubscribePrivate {
    public String cardId;
    public String totp;
    public String level;

    public SubscribePrivate(String id, String totp, String  lv){
        this.cardId=id;
        this.totp=totp;
        this.level=lv;

    }
}
