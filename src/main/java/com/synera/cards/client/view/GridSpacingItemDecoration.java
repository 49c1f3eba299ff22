package com.synera.cards.client.view;

import android.content.Context;

/**
 * GridSpacingDecoration with the spacing (in dp) and the edge choice given by the caller.
 */
public class GridSpacingItemDecoration extends GridSpacingDecoration {
    public GridSpacingItemDecoration(Context context, int spanCount, int spacingDp, boolean includeEdge) {
        super(context, spanCount, spacingDp, includeEdge);
    }
}
