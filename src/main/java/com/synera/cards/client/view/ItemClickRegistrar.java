/*
 * Callback contract for any view that accepts an AdapterView item-click listener.
 */
package com.synera.cards.client.view;

import android.widget.AdapterView;

public interface ItemClickRegistrar {
    void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener);
}
