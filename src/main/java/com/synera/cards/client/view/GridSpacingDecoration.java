/*
 * Spaces the items of a RecyclerView grid evenly by computing each item's offsets from its adapter
 * position and the span count. With includeEdge, the outer sides and the top row also get spacing;
 * without it, only the gaps between items do.
 */
package com.synera.cards.client.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

   public final int spanCount;
   public final int spacing;
   public final boolean includeEdge;

   public GridSpacingDecoration(Context context, int spanCount) {
      this.spanCount = spanCount;
      this.includeEdge = true;
      // Defaults to 10dp converted to pixels, with the outer edges included.
      this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
   }

   public GridSpacingDecoration(Context context, int spanCount, int spacingDp, boolean includeEdge) {
      this.spanCount = spanCount;
      this.includeEdge = includeEdge;
      this.spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
   }

   @Override
   public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view); // item position
      // Assumes every item takes a single span, so position modulo spanCount gives the column.
      int column = position % spanCount; // item column

      if (includeEdge) {
         // Example: spanCount 3 and spacing 30px give left/right of 30/10, 20/20 and 10/30 for
         // columns 0 to 2. Every gap and edge then totals 30px.
         outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
         outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

         if (position < spanCount) { // top edge
            outRect.top = spacing;
         }
         outRect.bottom = spacing; // item bottom
      } else {
         // The same example without edges gives 0/20, 10/10 and 20/0, leaving 30px between columns
         // and none at the sides.
         outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
         outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
         // The first row gets no top offset; each later row gets spacing above it.
         if (position >= spanCount) {
            outRect.top = spacing; // item top
         }
      }
   }
}
