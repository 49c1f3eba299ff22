package listeners;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import com.synera.cards.client.newhome.ShopSearch;

/**
 * Shop search view-model data: kind 0 the search history offered as completions of the search
 * field, kind 1 the cart's item count on the cart badge (hidden at zero).
 */
public final class ShopSearchObserver implements Observer<Object> {
    public final ShopSearch activity;
    public final int kind;

    public ShopSearchObserver(ShopSearch activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onChanged(Object value) {
        if (kind == 0) {
            String[] history = value != null ? (String[]) value : new String[0];
            activity.searchInput.setAdapter(new ArrayAdapter<String>(activity,
                    android.R.layout.simple_dropdown_item_1line, history));
        } else if (activity.cartCountView != null) {
            int count = value != null ? (Integer) value : 0;
            activity.cartCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            activity.cartCountView.setText(String.valueOf(count));
        }
    }
}
