/*
 * Shows an order history screen. onCreateView inflates the layout, finds the list, progress and
 * empty-state views, and subscribes two observers to the shared OrderHistoryViewmodel, one for
 * errors and one for the order list. The context from onAttach is kept and used to register an
 * OrderStatusReceiver for the "updateorderstatus" broadcast on every onResume; onDetach
 * unregisters it. The adapter field is reset to null each time the view is created.
 */
package com.synera.cards.client.fragments;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.OrderStatusReceiver;
import com.synera.cards.client.R;
import com.synera.cards.client.adapters.OrderHistoryAdapter;
import com.synera.cards.client.models.OrderHistoryViewmodel;

public class OrderHistoryActivityFragment  extends BaseScreenFragment {

	public View rootView;

	public RecyclerView recyclerView;

	public  OrderHistoryAdapter adapter;

	public View progressView;
	public TextView contentText;
	public ImageView contentImage;
	public OrderHistoryViewmodel viewModel;
	public OrderHistoryAdapter.OnOrderClickListener orderClickListener;

	public OrderStatusReceiver receiver;
	public Context appContext;
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.appContext = context;
		try {
			// If the host does not implement OnOrderClickListener, the cast fails silently and
			// orderClickListener keeps its previous value, which starts as null, so users of it
			// must handle null.
			orderClickListener = (OrderHistoryAdapter.OnOrderClickListener) context;
		} catch (ClassCastException e) {

		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_order_history,container,false);
		contentText = rootView.findViewById(R.id.nocontent_text);
		progressView = rootView.findViewById(R.id.progress);
		contentImage = rootView.findViewById(R.id.nocontent_image);
		// The title is set only when the host is an OrderHistoryActivity; other hosts keep their
		// own title.
		if (getContext() instanceof OrderHistoryActivity) {
			((OrderHistoryActivity) getContext()).setTitle("My Orders");
		}
		// Reset on every view creation, so an adapter from an earlier view is dropped.
		adapter =null;
		recyclerView = rootView.findViewById(R.id.order_list);
		viewModel = OrderHistoryViewmodel.getInstance();
		// Observers are tied to this fragment's view lifecycle, so the shared view model singleton
		// stops delivering once the view is destroyed.
		viewModel.getError().observe(getViewLifecycleOwner(), new FragmentObserver(this, 2));
		viewModel.getOrderHistory().observe(getViewLifecycleOwner(), new OrderHistoryObserver(this));

		return rootView;

	}

	@Override
	public void onDetach()
	{
		// Unregisters on the same context that onResume registered with, then clears the field so
		// a later onResume does not unregister it a second time.
		if(receiver!=null)
		{
			if(appContext!=null)
				appContext.unregisterReceiver(receiver);
			receiver=null;
		}

		super.onDetach();
	}
	@Override
	public void onResume() {
		if(appContext!=null)
		{
			IntentFilter intent = new IntentFilter();
			// The filter matches intents with this action whose categories are either none or only
			// the one from R.string.account_authority; any other category fails to match.
			intent.addAction("updateorderstatus");
			intent.addCategory(getString(R.string.account_authority));
			// A new receiver is registered on every resume; the previous one is unregistered first
			// so repeated resumes do not stack registrations.
			if(receiver!=null)
				appContext.unregisterReceiver(receiver);
			receiver = new OrderStatusReceiver(this, 11);
			// From Android 13 (API 33) on, registerReceiver needs an explicit export flag, and
			// RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver as well; older
			// versions use the two-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				appContext.registerReceiver(receiver, intent, Context.RECEIVER_EXPORTED);
			} else {
				appContext.registerReceiver(receiver, intent);
			}
		}

		super.onResume();
	}
}
