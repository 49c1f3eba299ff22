/*
 * Holds the views of one read-only order row in the review list, together with the pieces of its
 * image URL. The token and uuid are read once per holder at construction and reused on every bind.
 * ReviewAdapter fills the views and productId on each bind. onClick maps the min_item, max_item
 * and item_delete ids to decrease, increase and remove calls on the fragment, acting as
 * CartListener, for the bound productId.
 */
package app.cards.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;

import cart.CartListener;
import app.core.ApiConfig;
import app.ui.CheckoutReviewFragment;
import app.cards.CardRepository;

public final class OrderReviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final String imageUrlFormat;
    public final String token;
    public final String uuid;
    public final TextView nameView;
    public final TextView detailView;
    public final TextView totalPriceView;
    public final TextView quantityView;
    public final ImageView imageView;
    public final Context context;
    /**
     * Reassigned on every bind so that a click always refers to the order currently shown.
     */
    public String productId;
    public final CartListener listener;
    public final ReviewAdapter adapter;

    public OrderReviewHolder(ReviewAdapter adapter, Context context, View reviewView, CheckoutReviewFragment fragment) {
        super(reviewView);
        // The format takes three arguments in order: image path, token, uuid.
        this.imageUrlFormat = (ApiConfig.baseUrl) + "%s?token=%s&uuid=%s";
        this.adapter = adapter;
        this.context = context;
        this.imageView = (ImageView) reviewView.findViewById(R.id.imageview);
        this.nameView = (TextView) reviewView.findViewById(R.id.title);
        this.detailView = (TextView) reviewView.findViewById(R.id.detail);
        this.totalPriceView = (TextView) reviewView.findViewById(R.id.total_price);
        this.quantityView = (TextView) reviewView.findViewById(R.id.total_number);

        new CardRepository(context, ApiConfig.baseUrl);
        // Token and device uuid are looked up once here and not again when the holder is recycled.
        this.token = CardRepository.getToken(context);

        this.uuid = CardRepository.getDeviceUuid(context);

        this.listener = fragment;
    }

    public final void onClick(View v) {
        int id = v.getId();

        CartListener listener = this.listener;

        // Clicks are ignored when no listener was supplied.
        if (listener != null) {
            if (id == R.id.min_item) {
                listener.decreaseItem(this.productId);
            } else if (v.getId() == R.id.max_item) {
                listener.increaseItem(this.productId);
            } else if (v.getId() == R.id.item_delete) {
                listener.removeItem(this.productId);
            }
        }
    }
}
