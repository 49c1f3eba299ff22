package listeners;

import android.content.Intent;
import android.view.View;

import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.newhome.ShopSearch;

/** Shop search clicks: kind 0 the search button runs the search, kind 1 the cart icon opens checkout. */
public final class ShopSearchClickListener implements View.OnClickListener {
    public final ShopSearch activity;
    public final int kind;

    public ShopSearchClickListener(ShopSearch activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ShopSearch.submitSearch(activity, activity.searchInput);
        } else {
            // Checkout results return with request code 3478, as from the shop screen.
            activity.startActivityForResult(new Intent(activity, CheckoutActivity.class), 3478);
        }
    }
}
