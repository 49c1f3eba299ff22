/*
 * Generic response envelope: message, size, status flag and a typed data payload.
 */
package com.synera.cards.client.models;

public class Response<T> {
    public String msg;
    public int size;
    public boolean status;
    public T data;
}
