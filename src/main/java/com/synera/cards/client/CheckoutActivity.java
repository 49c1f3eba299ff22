package com.synera.cards.client;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityCheckoutBinding;
import com.synera.cards.client.models.OrderNGViewmodel;

import app.ui.CheckoutFragment;
import app.ui.CheckoutReviewFragment;

/**
 * The shop's checkout: the cart page (CheckoutFragment) and, from its pay button, the review page
 * (CheckoutReviewFragment) that places the order with the chosen payment method; both work on
 * the shared OrderNGViewmodel. Started with "cardid" / "cardname" the cart of that card is loaded;
 * without them the shop's current cart is used. The review page closes this screen with RESULT_OK
 * once an order is paid, so the callers (request 3478) reload their cart.
 */
public class CheckoutActivity extends BaseAppActivity {

    /** No checkout mode chosen. */
    public static final int UNSET_CODE = -1;
    /** The checkout mode callers read before opening the screen. */
    public static int mode = UNSET_CODE;

    public ActivityCheckoutBinding binding;
    public String cardId;
    public String cardName;
    public OrderNGViewmodel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCheckoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.cart_title);
        }

        cardId = getIntent().getStringExtra("cardid");
        cardName = getIntent().getStringExtra("cardname");
        viewModel = OrderNGViewmodel.getInstance();
        // A card other than the shop's current one gets its own cart.
        if (cardId != null && (viewModel == null || !cardId.equals(viewModel.getCardID()))) {
            viewModel = ViewModelProviders.of(this).get(OrderNGViewmodel.class);
            viewModel.init(this, cardId, cardName);
        }
        if (viewModel == null) {
            // no card and no shop open: there is no cart to show
            finish();
            return;
        }
        if (savedInstanceState == null) {
            viewModel.updateCart();
            getSupportFragmentManager().beginTransaction().add(R.id.content, new CheckoutFragment()).commit();
        }
    }

    /** The review step over the cart; Back returns to the cart. */
    public void showReview() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new CheckoutReviewFragment())
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
