/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.synera.cards.client.view;

public interface Marker {
}
