/*
 * A GridLayoutManager with auto-measure always on, so its RecyclerView can wrap its items.
 */
package com.synera.cards.client.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class NestedGridLayoutManager(context: Context?, spanCount: Int) : GridLayoutManager(context, spanCount) {
    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
