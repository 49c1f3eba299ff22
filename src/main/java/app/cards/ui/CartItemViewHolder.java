/*
 * Binds one cart row's views and forwards its minus, plus and delete taps to the cart listener,
 * passing the itemId that the owning adapter assigns when binding. The token, device uuid and an
 * image URL pattern are read once at construction and kept in public fields.
 */
package app.cards.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

import app.core.ApiConfig;
import app.ui.CheckoutFragment;
import listeners.CartListener;
import app.cards.CardRepository;

public final class CartItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView image;
    public final TextView totalNumber;
    public final Button minButton;
    public final TextView totalDiscount;
    public final TextView totalPrice;
    public final TextView totalPriceNo;

    /**
     * Set on each bind; taps send whatever value it holds, which is null before the first bind.
     */
    public String itemId;
    public final String token;
    public final TextView title;
    public final TextView detail;
    public final String uuid;
    public final String urlFormat;
    public final Context context;
    public final CheckoutAdapter adapter;
    public final CartListener listener;

    public CartItemViewHolder(CheckoutAdapter adapter, Context context, View view, CheckoutFragment listener) {
        super(view);
        this.adapter = adapter;

        // Pattern with three placeholders, image path, token and device uuid, appended to the API
        // base URL.
        urlFormat = ApiConfig.baseUrl + "%s?token=%s&uuid=%s";
        this.context = context;
        image = view.findViewById(R.id.imageview);
        title = view.findViewById(R.id.title);
        detail = view.findViewById(R.id.detail);
        totalPrice = view.findViewById(R.id.total_price);

        totalNumber = view.findViewById(R.id.total_number);
        // An empty click handler makes the quantity text clickable, so taps on it are consumed and
        // do nothing.
        totalNumber.setOnClickListener(view1 -> {
        });

        totalDiscount = view.findViewById(R.id.total_discount);
        // Adds strike-through to the existing paint flags, keeping any flags set by the layout.
        totalDiscount.setPaintFlags(totalDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        totalPriceNo = view.findViewById(R.id.total_price_no);

        // A repository is constructed before the static token and uuid reads; the instance itself
        // is not kept.
        new CardRepository(context, ApiConfig.baseUrl);
        token = CardRepository.getToken(context);
        uuid = CardRepository.getDeviceUuid(context);
        minButton = view.findViewById(R.id.min_item);

        Button maxItem = view.findViewById(R.id.max_item);
        ImageButton deleteButton = view.findViewById(R.id.item_delete);
        minButton.setOnClickListener(this);
        maxItem.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Taps are ignored when no listener was given; otherwise the tapped view's id picks the
        // callback.
        if (listener == null) return;
        if (id == R.id.min_item) {
            listener.onMinItem(itemId);
        } else if (id == R.id.max_item) {
            listener.onMaxItem(itemId);
        } else if (id == R.id.item_delete) {
            listener.deleteItem(itemId);
        }
    }
}
