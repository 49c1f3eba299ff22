/*
 * Request parameter pairing a card id with a ticket serial.
 */
package com.synera.cards.client.models;

public class SubscribeTicket {
    public String cardId;
    public String serial;

    public SubscribeTicket(String id,String ticket){
        cardId=id;
        serial=ticket;
    }
}
