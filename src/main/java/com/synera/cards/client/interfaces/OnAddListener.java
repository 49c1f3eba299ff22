/*
 * Callback for two actions on an Order: adding it and opening its details.
 */
package com.synera.cards.client.interfaces;

import com.synera.cards.client.models.Order;

public interface OnAddListener {
    public void onAdd(Order order);
    public void onDetails(Order order);
}
