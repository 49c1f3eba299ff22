/*
 * Records one swiped row awaiting removal: its position, the swiped item view and the row
 * container.
 */
package com.synera.cards.client.view;

import android.view.View;

public final class PendingRemoval implements Comparable {
   public View itemView;
   public int position;
   public View rowView;

   @Override
   public final int compareTo(Object other) {
      // Orders by descending position, so sorting puts higher positions first.
      return ((PendingRemoval)other).position - this.position;
   }
}
