package com.synera.cards.client.models;

/**
 * Result of a cancel or reorder request. A null error, or the literal text "null", means success;
 * otherwise error_description, when present, is the text to show.
 */
public class CancelResponse {
    public String error;
    public String error_description;
}
