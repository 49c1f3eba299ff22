/*
 * Shows the user's order history from a view model and listens for order status broadcasts while
 * attached. onCreateView binds views and subscribes an error observer and an OrderListObserver to
 * the view model's live data with the view lifecycle owner, so both stop with the view. onResume
 * registers an ActionReceiver once and onDetach unregisters it, both through the context captured
 * in onAttach.
 */
package app.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.models.OrderHistoryViewmodel;

import app.cards.ui.OrderClickListener;
import app.cards.ui.OrderListAdapter;
import app.listeners.ActionReceiver;
import app.listeners.ResultObserver;

public class OrderHistoryFragment extends BaseFragment {
    public RecyclerView orderList;
    public OrderClickListener callback;
    public ActionReceiver receiver;
    public Context context;
    public OrderHistoryViewmodel viewModel;
    public OrderListAdapter adapter;
    public View progressView;
    public TextView noContentText;
    public ImageView noContentImage;
    public View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // callback is set only when the host implements OrderClickListener; otherwise the cast
            // failure is swallowed and callback keeps its earlier value.
            callback = (OrderClickListener) context;
        }
        catch (ClassCastException e) {}

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order_history, container, false);
        rootView = v;
        noContentText = v.findViewById(R.id.nocontent_text);
        progressView = v.findViewById(R.id.progress);
        noContentImage = v.findViewById(R.id.nocontent_image);
        if (getContext() instanceof OrderHistoryActivity)
            ((OrderHistoryActivity)getContext()).setTitle("My Orders");
        // The adapter is cleared on each new view, so any adapter from an earlier view is dropped.
        adapter = null;
        orderList = v.findViewById(R.id.order_list);
        viewModel = OrderHistoryViewmodel.getInstance();
        viewModel.getError().observe(getViewLifecycleOwner(), new ResultObserver(this, 4));
        viewModel.getOrderHistory().observe(getViewLifecycleOwner(), new OrderListObserver(this));

        return v;
    }

    @Override
    public void onDetach() {
        if( receiver != null ) {
            if (context != null)
                context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The null check keeps repeated resumes from registering a second receiver, since receiver
        // is cleared only in onDetach.
        if( context != null && receiver == null ) {

            IntentFilter filter = new IntentFilter();
            filter.addAction("updateorderstatus");
            // The filter matches only broadcasts with action updateorderstatus that carry the
            // account authority string as a category.
            filter.addCategory(getString(R.string.account_authority));
            receiver = new ActionReceiver(this, 15);
            int receiverFlags = 0;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+ takes an explicit export flag
                receiverFlags = Context.RECEIVER_NOT_EXPORTED;
                context.registerReceiver(receiver, filter,receiverFlags);
            }
            else {
                // Older versions go through ContextCompat with the same not-exported flag.
                ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        super.onResume();
    }
}
