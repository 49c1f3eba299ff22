/*
 * Holds the product image view of an OrderAdapter row and sends row taps to a ClickDispatcher
 * created with this holder and the code 8. It also computes a span count from screen density.
 * Densities up to 2.0 keep the default of 2, and higher ones round up, so 2.625 gives 3 and 3.5
 * gives 4.
 */
package app.cards.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.LongTryActivity;
import com.synera.cards.client.view.ClickDispatcher;

public class ProductImageHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final ImageView imageView;
    public final View itemView;
    public final OrderAdapter owner;
    public int spanCount = 2;

    public ProductImageHolder(OrderAdapter owner, LongTryActivity context, View itemView) {
        super(itemView);
        this.owner = owner;
        this.itemView = itemView;
        this.imageView = (ImageView) itemView.findViewById(R.id.image_product);
        float density = context.getResources().getDisplayMetrics().density;
        if (density > 2.0f) {
            this.spanCount = (int) Math.ceil(density);
        }
        this.context = context;
        itemView.setOnClickListener(new ClickDispatcher(this, 8));
    }
}
