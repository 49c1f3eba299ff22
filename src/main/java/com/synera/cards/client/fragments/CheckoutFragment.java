/*
 * Shows the checkout cart as a list backed by the shared OrderNGViewmodel singleton. Quantity
 * changes, deletions and note edits from the adapter are forwarded to that view model. Its orders,
 * error, total price and result LiveData are observed by helper observers created in onCreateView.
 * The note editor is a separate layout switched by showNote and hideNote. The pay button hands off
 * to the host CheckoutActivity's review screen, and onAttach casts the context to that activity,
 * so the fragment works only inside it.
 */
package com.synera.cards.client.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.adapters.CheckoutAdapter;
import com.synera.cards.client.interfaces.OnMinmaxListener;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.CheckoutNoteDecoration;

import java.util.List;

public class CheckoutFragment extends BaseScreenFragment implements OnMinmaxListener, View.OnClickListener, CheckoutNoteDecoration.OnNoteShowListener {
    public RecyclerView recyclerView;

    public OrderNGViewmodel viewModel;

    public CheckoutAdapter adapter;

    public CheckoutFragment selfRef;
    public CheckoutFragment selfAlias;
    public TextView emptyView;

    public Snackbar snackbar = null;
    public Button payButton;
    public EditText noteView;
    public View noteLayout;
    public TextView totalPriceView;

    public CheckoutActivity activity;

    @Override
    public void addItemNumber(String id, int amount) {
        viewModel.addItemNumber(id, amount);
    }

    /**
     * Looks up the local card table by card_id first, then the online cards by _id, and returns
     * the first name found or null if neither has one; the "limit 1" in the sort clause caps each
     * query at one row.
     */
    public String getCardName(String id) {
        String result = null;
        Cursor cursor = activity.getContentResolver().query(CardProvider.CONTENT_URI, new String[]{"name"},
                "card_id LIKE ?", new String[]{id}, "card_id asc limit 1");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getString(0);
            cursor.close();
        }

        if (result == null) {
            cursor = activity.getContentResolver().query(CardProvider.CONTENT_CARDSONLINE_URI,
                    new String[]{"name"},
                    "_id LIKE ?", new String[]{id}, "_id asc limit 1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(0);
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public String getCurrentCurrency() {
        // These getters return null before onCreateView assigns the view model; getCurrentText
        // returns an empty string instead.
        return (viewModel != null) ? viewModel.getCurrency() : null;
    }

    @Override
    public PaymentMethod getCurrentPayment() {
        return (viewModel != null) ? viewModel.getCurrentPaymentmethod() : null;
    }

    @Override
    public ShipmentMethod getCurrentShipment() {
        return (viewModel != null) ? viewModel.getCurrentShipmentMethod() : null;
    }

    @Override
    public String getCurrentText() {
        return (viewModel != null) ? viewModel.getCurrentNote() : "";
    }

    @Override
    public List<PaymentMethod> getListPayments() {
        return (viewModel != null) ? viewModel.getListPaymentmethod() : null;
    }

    @Override
    public void hideNote() {
        // Acts only while the editor is visible, so repeated calls do nothing; the adapter is told
        // to refresh its note before the editor hides.
        if (noteLayout.getVisibility() == View.VISIBLE) {
            if (adapter != null)
                adapter.updateNote();

            noteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException for any host other than CheckoutActivity; onCreateView relies
        // on this field to set the title.
        activity = (CheckoutActivity) context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paynow) {
            if (activity != null)
                activity.showReview();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_checkout, container, false);
        selfAlias = this;
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        noteLayout = view.findViewById(R.id.note_layout);
        noteLayout.setVisibility(View.GONE);
        emptyView = (TextView) view.findViewById(R.id.empty);
        noteView = (EditText) view.findViewById(R.id.note_view);
        noteView.addTextChangedListener(new TextChangeListener(this, 1));
        activity.setTitle(getString(R.string.cart_title));

        payButton = (Button) view.findViewById(R.id.paynow);
        payButton.setOnClickListener(this);
        totalPriceView = (TextView) view.findViewById(R.id.total_price);
        selfRef = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        // The singleton keeps cart and note across fragment instances, so the editor is filled
        // from its stored note.
        viewModel = OrderNGViewmodel.getInstance();
        noteView.setText(viewModel.getCurrentNote());

        // Each observer is bound to this fragment's lifecycle and stops receiving values once the
        // fragment is destroyed.
        viewModel.getOrdersData().observe(this, new OrdersObserver(this));

        viewModel.getError().observe(this, new ErrorObserver(this));

        viewModel.getOrderAllPrice().observe(this, new PriceObserver(this));


        viewModel.getResult().observe(this, new ResultObserver(this, 0));

        return view;
    }

    @Override
    public void onDelete(String id) {
        // Every cart change first dismisses any open snackbar so an earlier message does not stay
        // over the updated list.
        if (snackbar != null)
            snackbar.dismiss();

        viewModel.deleteItem(id);

    }

    @Override
    public void onMax(String id) {
        if (snackbar != null)
            snackbar.dismiss();

        viewModel.maxItem(id);
    }

    @Override
    public void onMin(String id) {
        if (snackbar != null)
            snackbar.dismiss();

        viewModel.minItem(id);
    }

    @Override
    public void onPause() {
        if (viewModel != null)
            viewModel.resetError();
        super.onPause();
    }

    @Override
    public void setCurrentNote(String text) {
        if (viewModel != null)
            viewModel.setCurrentNote(text);
    }

    /**
     * Required by OnMinmaxListener and left empty here, as is setCurrentShipment.
     */
    @Override
    public void setCurrentPayment() {

    }

    @Override
    public void setCurrentShipment() {

    }

    @Override
    public void showNote() {
        if (noteLayout.getVisibility() == View.GONE) {
            // The editor is refilled from the view model each time it opens, so it shows the
            // stored note rather than stale field text.
            noteView.setText(viewModel.getCurrentNote());
            noteLayout.setVisibility(View.VISIBLE);
        }
    }

}
