/*
 * View holder for one card row with a pin star that toggles the card's pinned state. A tap on the
 * star swaps its icon, writes pin, flag and changed values for the card through the adapter's
 * content resolver, and broadcasts the update-card action. Any other tap on the row is forwarded
 * to itemClickListener with the stored position. cardId, pinned and position are plain fields that
 * must be filled in before taps arrive.
 */
package app.cards.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

public class PinnableCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public String cardId;
    public final ImageView imageView;
    public final TextView logoView;
    public final TextView detailView;
    public AdapterView.OnItemClickListener itemClickListener = null;
    public int position = 0;
    public final ImageView pinView;
    public int pinned = 0;
    public final CardListAdapter adapter;
    public final ImageView photoView;
    public final TextView countView;
    public final ImageView badgeView;
    public final TextView headerView;

    /**
     * Both the pin view and the whole row use this holder as click listener, and onClick tells
     * them apart by view id.
     */
    public PinnableCardHolder(CardListAdapter adapter, View inflated) {
        super(inflated);
        this.adapter = adapter;
        this.logoView = (TextView) inflated.findViewById(R.id.item_cards_title);
        this.detailView = (TextView) inflated.findViewById(R.id.item_cards_detail);
        this.imageView = (ImageView) inflated.findViewById(R.id.item_cards_image);
        this.photoView = (ImageView) inflated.findViewById(R.id.item_card_image_photo);
        this.countView = (TextView) inflated.findViewById(R.id.item_card_image_count);
        this.badgeView = (ImageView) inflated.findViewById(R.id.item_card_image_badge);
        this.pinView = (ImageView) inflated.findViewById(R.id.item_card_pin);
        this.pinView.setOnClickListener(this);
        this.headerView = (TextView) inflated.findViewById(R.id.listHeader);
        inflated.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_card_pin) {
            // Only a value of 1 counts as pinned; any other value is treated as unpinned, so the
            // tap pins the card.
            int wasPinned = this.pinned;
            String pincardId = this.cardId;
            Intent intent = new Intent();
            Context context = this.adapter.context;
            int newPinned;
            // Without a pin view, newPinned stays 0 even when pinning. The stored pin below still
            // follows wasPinned.
            if (this.pinView != null) {
                Drawable icon;
                if (wasPinned == 1) {
                    icon = AppCompatResources.getDrawable(context, R.drawable.star_unpin);
                    newPinned = 0;
                } else {
                    icon = AppCompatResources.getDrawable(context, R.drawable.star_pin);
                    newPinned = 1;
                }
                DrawableCompat.setTint(icon, this.pinView.getResources().getColor(R.color.accent));
                DrawableCompat.setTint(icon, this.pinView.getResources().getColor(R.color.accent));
                this.pinView.setImageDrawable(icon);
            } else {
                newPinned = 0;
            }
            // Pinning stores the current time in seconds as the pin value with flag "P". Unpinning
            // stores 0 with flag "U". Both also record the time of the change.
            ContentValues values = new ContentValues();
            int nowSeconds = (int) (System.currentTimeMillis() / 1000);
            if (wasPinned == 1) {
                values.put("pin", Integer.valueOf(0));
                values.put("flag", "U");
            } else {
                values.put("pin", Integer.valueOf(nowSeconds));
                values.put("flag", "P");
            }
            values.put("changed", Integer.valueOf(nowSeconds));
            // The update matches card_id with LIKE against this holder's card id.
            this.adapter.resolver.update(CardProvider.cardsUri, values, "card_id like ?", new String[]{pincardId});
            // The broadcast carries the update action and the authority as its category, so
            // registered receivers can refresh after the write.
            intent.setAction(context.getString(R.string.action_update_card));
            intent.addCategory(context.getString(R.string.account_authority));
            context.sendBroadcast(intent);
            // The local state changes only after the write and the broadcast, so the next tap
            // toggles back.
            this.pinned = newPinned;
            return;
        }
        if (this.itemClickListener != null) {
            // The click is forwarded with a null parent, and the position is passed as both
            // position and id.
            this.itemClickListener.onItemClick(null, v, this.position, this.position);
        }
    }
}
