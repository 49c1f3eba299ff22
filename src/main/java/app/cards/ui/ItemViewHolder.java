/*
 * Row holder that forwards a click to an AdapterView.OnItemClickListener with its stored position,
 * passing null as the parent and the position again as the id.
 */
package app.cards.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public AdapterView.OnItemClickListener itemClickListener;
   /**
    * Set by the binding adapter at bind time and not re-read at click time.
    */
   public int position;
   public ImageView badgeView;
   public ImageView iconView;
   public TextView nameView;
   public TextView detailView;
   public TextView sectionTitleView;
   public Button buyButton;

   @Override
   public final void onClick(View view) {
      if(this.itemClickListener != null) {
         AdapterView.OnItemClickListener listener = this.itemClickListener;
         int itemPosition = this.position;
         listener.onItemClick(null, view, itemPosition, itemPosition);
      }

   }

   public ItemViewHolder(View view) {
      super(view);
   }
}
