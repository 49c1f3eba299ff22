/*
 * Cell for one HomeMenuItem on the home screen, holding its icon, label and badge views. The
 * constructor makes the cell its own click listener and looks up the views once. On click the item
 * is handed to fragment.openMenuItem.
 */
package app.cards.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

import app.ui.HomeFragment;

public final class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
   public final HomeMenuAdapter host;
   public final ImageView iconView;
   public final TextView labelView;
   public final TextView badgeView;
   public HomeMenuItem item;
   public HomeFragment fragment;

   public MenuViewHolder(HomeMenuAdapter host, View view) {
      super(view);
      this.host = host;
      view.setOnClickListener(this);
      view.getResources().getString(R.string.default_app_id);
      this.iconView = (ImageView)view.findViewById(R.id.icon);
      this.labelView = (TextView)view.findViewById(R.id.label);
      this.badgeView = (TextView)view.findViewById(R.id.badge_menu);
   }

   @Override
   public final void onClick(View view) {
      HomeFragment fragment = this.fragment;
      // item and fragment are set after construction; a click before fragment is set does nothing,
      // and item must be set by then or reading its subtitle fails.
      if(fragment != null) {
         HomeMenuItem menuItem = this.item;
         String subtitle = menuItem.subtitle;
         if(subtitle != null && !subtitle.isEmpty()) {
            fragment.openMenuItem(menuItem);
         } else {
            fragment.openMenuItem(menuItem);
         }

      }
   }
}
