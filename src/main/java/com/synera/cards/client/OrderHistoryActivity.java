/*
 * Hosts a card's order history, showing either the order list or the detail of one order. onCreate
 * reads the card id, optional order id and dialog flag from the intent, or the first two from
 * saved state, and sets up OrderHistoryViewmodel for that card. On first creation it either loads
 * the order and shows OrderDetailFragment, or adds OrderHistoryFragment. A click on an order loads
 * it into the same view model and puts the detail on the back stack. A receiver for
 * "updateorderstatus" is registered in onResume and unregistered in onDestroy.
 */
package com.synera.cards.client;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import app.cards.ui.OrderClickListener;
import app.listeners.ActionReceiver;
import app.ui.OrderDetailFragment;
import app.ui.OrderHistoryFragment;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.OrderHistoryViewmodel;
import com.synera.cards.client.view.ToolAppActivity;

public class OrderHistoryActivity extends ToolAppActivity implements OrderClickListener {
    public static final int initialValue = 0;
    /**
     * The launch code passes these extras with the same literal strings, and saved state reuses
     * "arg_cardid" and "arg_orderid".
     */
    public static final String ARG_CARDID = "arg_cardid";
    public static final String ARG_ORDERID = "arg_orderid";
    public static final String ARG_SHOWDIALOG = "arg_showdialog";
    // the order list's display mode, read by the order screens
    public static int mode = initialValue;
    public String cardId = "";
    public String orderId = null;
    public boolean showDialog = false;
    public OrderHistoryViewmodel viewModel;
    public ActionReceiver updateReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        // showDialog is read only from the intent and is not saved, because it affects only the
        // detail fragment created on first launch.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            cardId = intent.getStringExtra("arg_cardid");
            if (intent.hasExtra("arg_orderid")) {
                orderId = intent.getStringExtra("arg_orderid");
            }
            showDialog = intent.getBooleanExtra("arg_showdialog", false);
        } else {
            cardId = savedInstanceState.getString("arg_cardid");
            orderId = savedInstanceState.getString("arg_orderid",null);
        }

        viewModel = ViewModelProviders.of(this).get(OrderHistoryViewmodel.class);

        viewModel.init(this, cardId);

        // Fragments are added only on first creation; after recreation the fragment manager
        // restores the ones already shown.
        if (savedInstanceState == null) {
            if (orderId != null) {
                viewModel.LoadOrderWithId(orderId, this);
                OrderDetailFragment detailFragment = new OrderDetailFragment();
                if (showDialog)
                    detailFragment.showDialog = true;
                // The first detail view is not put on the back stack, so back from it leaves the
                // activity, not a list.
                getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, detailFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new OrderHistoryFragment()).commit();
            }
        }
    }

    @Override
    public final void onOrderClick(String orderId) {
        if (viewModel != null) {
            viewModel.LoadOrderWithId(orderId, this);
            OrderDetailFragment detailFragment = new OrderDetailFragment();
            // Added to the back stack, so back returns to the order list.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, detailFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("arg_cardid", cardId);
        if (orderId != null)
            outState.putString("arg_orderid", orderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // Matches the registration in onResume; clearing the field stops a second unregister.
        if(updateReceiver != null){
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Each resume unregisters any earlier receiver and registers a new one filtered to
        // "updateorderstatus" in the account authority category.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateorderstatus");
        intentFilter.addCategory(getString(R.string.account_authority));
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
        updateReceiver = new ActionReceiver(this, 10);
        registerReceiver(updateReceiver, intentFilter);
        super.onResume();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
