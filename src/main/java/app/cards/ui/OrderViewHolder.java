/*
 * Holds one order row's views and turns taps into listener calls carrying the bound order. The
 * constructor also sets the shared adapter's imageScale from screen density and reads the token
 * and device uuid that PagedOrderAdapter puts into image URLs. PagedOrderAdapter assigns order on
 * bind; until then taps do nothing.
 */
package app.cards.ui;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;

import app.core.ApiConfig;
import listeners.OrderListener;
import app.cards.CardRepository;

public final class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final String token;
    public final String uuid;
    public final String urlFormat;//format detail url to image
    public final ImageView image;
    public final AppCompatTextView name;
    public final TextView detail;
    public final TextView price;
    public final TextView priceNo;
    public final Button tryButton;
    public final TextView priceDiscount;
    public final OrderListener listener;
    public final PagedOrderAdapter adapter;
    public final View tryView;
    /**
     * Assigned by PagedOrderAdapter on bind and cleared for placeholder rows.
     */
    public Order order;

    public OrderViewHolder(PagedOrderAdapter adapter, Context context, View itemView, OrderListener listener) {
        super(itemView);
        this.adapter = adapter;

        float scale = context.getResources().getDisplayMetrics().density;
        // Written on the shared adapter by every holder built: density 1.0 or less gives 1,
        // otherwise the ceiling, e.g. 1.5 gives 2 and 2.625 gives 3.
        adapter.imageScale = 1;
        if (scale > 1.0f) {
            adapter.imageScale = (int)Math.ceil(scale);
        }

        this.listener = listener;

        image = itemView.findViewById(R.id.imageView2);
        name = itemView.findViewById(R.id.item_name);
        detail = itemView.findViewById(R.id.item_detail);
        price = itemView.findViewById(R.id.item_price);
        priceNo = itemView.findViewById(R.id.item_price_no);

        priceDiscount = itemView.findViewById(R.id.item_price_discount);
        priceDiscount.setPaintFlags(priceDiscount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        urlFormat = ApiConfig.baseUrl + "%s?token=%s&uuid=%s";
        // Constructed ahead of the static token and uuid reads; the instance itself is not kept.
        new CardRepository(context, ApiConfig.baseUrl);
        token = CardRepository.getToken(context);
        uuid = CardRepository.getDeviceUuid(context);
        tryButton = itemView.findViewById(R.id.trybutton);
        tryView = itemView.findViewById(R.id.tryview);

        // The whole row, the parent_click view and the try button share this listener, and only
        // the try button's id takes the try path.
        tryButton.setOnClickListener(this);
        itemView.setOnClickListener(this);

        View parentView = itemView.findViewById(R.id.parent_click);
        parentView.setOnClickListener(this);
    }

    @Override public final void onClick(View v) {
        int id = v.getId();

        if (id == R.id.trybutton) {
            // order is null until the first bind and on a cleared placeholder row; such a click
            // is ignored.
            if (listener != null && order != null) listener.onTryClick(order);
        } else {
            // Any other id, including the row itself and parent_click, opens the order.
            if (listener != null && order != null) listener.onItemClick(order);
        }
    }

}
