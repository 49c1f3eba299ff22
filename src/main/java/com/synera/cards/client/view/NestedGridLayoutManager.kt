package com.synera.cards.client.view

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Reports auto-measure so the RecyclerView can size itself from its children's layout.
 */
class NestedGridLayoutManager protected constructor() : GridLayoutManager(null, 0) {
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
