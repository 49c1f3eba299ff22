/*
 * Shows the cart: an item list with quantity controls, a running total, a pay button and an order
 * note, all driven by the shared OrderNGViewmodel. onAttach stores the host activity. onCreateView
 * binds the views and registers four view-lifecycle observers, CheckoutListObserver for the items
 * and ResponseObserver for error, total and result. Those observers write back into this
 * fragment's public fields. Item callbacks from the adapter go straight to the view model, and
 * list-end callbacks move the note between a floating field and the list's own note row.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.ui.CheckoutAdapter;
import app.listeners.CommentTextWatcher;

import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.view.BottomListener;

import listeners.CartListener;

public class CheckoutFragment extends BaseFragment implements CartListener, View.OnClickListener, BottomListener {
    public CheckoutAdapter adapter;
    public CheckoutActivity activity;
    /**
     * Both fragment and fragmentRef are set to this fragment in onCreateView; CheckoutListObserver
     * passes the first as the adapter's presenter and the second to BottomItemDecoration.
     */
    public CheckoutFragment fragment;
    public CheckoutFragment fragmentRef;
    public TextView totalPrice;
    public RecyclerView list;
    public Button payButton;
    public TextView emptyView;
    public OrderNGViewmodel viewModel;
    public EditText noteView;
    public View noteLayout;
    /**
     * Holds the retry snackbar that ResponseObserver shows for an error; delete, decrease and
     * increase each dismiss it before changing the cart.
     */
    public Snackbar snackbar;

    public CheckoutFragment() {
        this.snackbar =     null;
    }

    public void onScrollStarted() {
    }

    public void onScrollStopped() {
    }

    /**
     * Returns the view model's note, or an empty string while onCreateView has not yet fetched the
     * view model.
     */
    public String getNote() {
        if (this.viewModel != null) {
            return this.viewModel.getCurrentNote();
        }
        return "";
    }

    @Override
    public void onQuantitySet(String id, int qty) {
        // viewModel is set only in onCreateView, so this and the other item callbacks expect to
        // run after it; before that they would throw NullPointerException.
        this.viewModel.addItemNumber(id, qty);
    }

    @Override
    public void onNotAtBottom() {
        // Called when the list is not at its end: the floating note is filled from the view model
        // and shown only if it was hidden, so repeated calls do not overwrite text being typed.
        if (this.noteLayout.getVisibility() == View.GONE) {
            this.noteView.setText(this.viewModel.getCurrentNote());
            this.noteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBottomReached() {
        // At the list's end the in-list note row takes over, so its text is refreshed from the
        // presenter's note before the floating field is hidden; the null checks cover an adapter
        // or note row that does not exist yet.
        if (this.noteLayout.getVisibility() == View.VISIBLE) {
            if (!(this.adapter == null || this.adapter.noteHolder == null || this.adapter.presenter == null)) {
                this.adapter.noteHolder.noteText.setText(this.adapter.presenter.getNote());
            }
            this.noteLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteItem(String id) {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
        this.viewModel.deleteItem(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any host other than CheckoutActivity;
        // onCreateView uses this field for the action bar, so attach must come first.
        this.activity = (CheckoutActivity) context;
    }

    @Override
    public void onMinItem(String id) {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
        this.viewModel.minItem(id);
    }

    @Override
    public void onMaxItem(String id) {
        if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
        this.viewModel.maxItem(id);
    }

    @Override
    public void onPause() {
        // Calls resetError on the shared view model before pausing; since the view model outlives
        // this fragment and LiveData hands its latest value to observers that become active again,
        // whatever error state is left there is what the next view receives.
        if (this.viewModel != null) {
            this.viewModel.resetError();
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.content_checkout, container, false);
        this.fragmentRef = this;
        this.list = (RecyclerView) layout.findViewById(R.id.list);
        this.noteLayout = layout.findViewById(R.id.note_layout);
        // The floating note starts hidden; onNotAtBottom shows it once the list reports it is not
        // at its end.
        this.noteLayout.setVisibility(View.GONE);
        this.emptyView = (TextView) layout.findViewById(R.id.empty);
        this.noteView = (EditText) layout.findViewById(R.id.note_view);
        this.noteView.addTextChangedListener(new CommentTextWatcher(this, 6));
        this.activity.getSupportActionBar().setTitle(getString(R.string.cart_title));
        this.payButton = (Button) layout.findViewById(R.id.paynow);
        this.payButton.setOnClickListener(this);
        this.totalPrice = (TextView) layout.findViewById(R.id.total_price);
        this.fragment = this;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        this.list.setLayoutManager(layoutManager);
        // Observers are tied to the view's lifecycle, so they stop when the view is destroyed. The
        // view model is a shared instance, so data outlives the fragment.
        this.viewModel = OrderNGViewmodel.getInstance();
        // Seeding the field from the view model brings back text entered earlier when the view is
        // recreated.
        this.noteView.setText(this.viewModel.getCurrentNote());
        this.viewModel.getOrdersData().observe(getViewLifecycleOwner(), new CheckoutListObserver(this));
        // The integer selects the ResponseObserver branch: 0 for the error, 1 for the total price,
        // 2 for the result bundle.
        this.viewModel.getError().observe(getViewLifecycleOwner(), new ResponseObserver(this, 0));
        this.viewModel.getOrderAllPrice().observe(getViewLifecycleOwner(), new ResponseObserver(this, 1));
        this.viewModel.getResult().observe(getViewLifecycleOwner(), new ResponseObserver(this, 2));
        return layout;
    }

    @Override
    public void onClick(View view) {
        // The review fragment replaces the whole content container and goes on the back stack, so
        // Back returns to this cart.
        if (view.getId() == R.id.paynow && this.activity != null) {
            this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new CheckoutReviewFragment()).addToBackStack(null).commit();
        }
    }
}
