/*
 * Mutable holder of four public string fields and one size field.
 */
package com.synera.cards.client.utils;

public class NewsObject {
    public String links,title,imgurl,card_id;
    public int size;
}
