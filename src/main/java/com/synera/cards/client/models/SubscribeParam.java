/*
 * Request parameter holding only a card id.
 */
package com.synera.cards.client.models;

public class SubscribeParam {

    public String cardId;

    public SubscribeParam(String id){
        cardId=id;
    }
}
