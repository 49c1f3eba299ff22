/*
 * Shows the home screen menu as RecyclerView rows, each drawn from a HomeMenuItem with a title, a
 * count badge and an icon. The icon comes either from a remote URL, loaded with Glide behind a
 * tinted placeholder, or from a local drawable resource. Taps reach the HomeFragment held in
 * menuClickListener, which is copied onto each holder at bind time. isFlagged reads one integer
 * column of the current card from the card provider.
 */
package app.cards.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.HomeFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

import java.util.ArrayList;

import org.json.JSONArray;

public class HomeMenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
    public Context context;
    public HomeFragment menuClickListener;
    public LayoutInflater inflater = null;
    public ArrayList<HomeMenuItem> items = null;
    public JSONArray jsonItems = null;
    public ContentResolver resolver = null;
    public String cardId = null;

    /**
     * Returns true only when cardId starts with "OL" and the named column of the first matching
     * card row holds 1. Other ids return false without querying the provider. When no row matches,
     * the value stays 0.
     */
    public boolean isFlagged(String fieldName) {
        int flagged = 0;
        if (this.cardId.startsWith("OL")) {
            // The "limit 1" is added to the sort order so that the provider returns at most one
            // row. The selection matches card_id with LIKE against the card id.
            Cursor cursor = this.resolver.query(CardProvider.cardsUri, new String[]{fieldName}, "card_id LIKE ?", new String[]{this.cardId}, "card_id asc limit 1");
            if (cursor.moveToNext()) {
                flagged = cursor.getInt(0);
            }
            cursor.close();
        }
        return this.cardId.startsWith("OL") && flagged == 1;
    }

    @Override
    public int getItemCount() {
        // A null item list counts as empty.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        HomeMenuItem item = this.items.get(position);
        TextView nameView = holder.labelView;
        TextView countView = holder.badgeView;
        ImageView iconView = holder.iconView;
        holder.item = item;
        String name = item.title;
        String icon = item.iconUrl;
        int count = item.badgeCount;
        // A non-empty text title takes precedence. Otherwise the title comes from the item's
        // string resource id.
        if (name == null || name.isEmpty()) {
            nameView.setText(item.titleResId);
        } else {
            nameView.setText(item.title);
        }
        // A zero or negative count hides the badge. Counts above 999 are capped for display, so
        // 1500 shows "999+" while 42 shows "42".
        if (count <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            if (count > 999) {
                countView.setText("999+");
            } else {
                countView.setText(String.valueOf(count));
            }
        }
        // A URL icon is loaded through Glide using the holder's host context, and the tinted web
        // icon is shown until the image arrives. Without a URL the item's drawable resource is
        // tinted with the accent color and set directly.
        if (icon != null) {
            Drawable placeholder = ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.ic_icon_web, null);
            DrawableCompat.setTint(placeholder, iconView.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(placeholder, iconView.getResources().getColor(R.color.accent));
            RequestOptions options = new RequestOptions().placeholder(placeholder);
            Glide.with(holder.host.context).load(icon).apply(options).into(iconView);
        } else {
            Drawable iconDrawable = ResourcesCompat.getDrawable(iconView.getResources(), item.iconResId, null);
            DrawableCompat.setTint(iconDrawable, iconView.getResources().getColor(R.color.accent));
            DrawableCompat.setTint(iconDrawable, iconView.getResources().getColor(R.color.accent));
            iconView.setImageDrawable(iconDrawable);
        }
        // The fragment is reassigned on every bind, so recycled holders always point at the
        // current listener.
        holder.fragment = this.menuClickListener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_home_menu, parent, false);
        return new MenuViewHolder(this, v);
    }
}
