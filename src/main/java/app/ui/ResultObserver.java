/*
 * Observes LiveData for OrderFragment, with kind choosing the stream: 0 is the paged order list, 1
 * an error response, 2 the count badge, and any other value search suggestions. Each branch casts
 * the value to that stream's type, so registering with the wrong kind throws ClassCastException.
 */
package app.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.view.ClickDispatcher;

import app.cards.AppUtils;

public final class ResultObserver implements Observer {
    public final int kind;
    public final OrderFragment owner;

    public ResultObserver(OrderFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged(Object value) {
        switch (kind){
            case 0:{
                PagedList orders = (PagedList) value;
                if(owner.swipeRefresh != null){
                    owner.swipeRefresh.setRefreshing(false);
                }
                // A null or empty list shows the no-products text; the list is submitted to the
                // adapter in either case.
                if (orders != null &&orders.size() >0 ) {
                    owner.emptyText.setVisibility(View.GONE);
                }else{
                    owner.emptyText.setVisibility(View.VISIBLE);
                    owner.emptyText.setText(R.string.no_products);

                }
                owner.layoutManager.findFirstVisibleItemPosition();
                owner.layoutManager.findLastVisibleItemPosition();
                owner.adapter.submitList(orders);
                owner.updateMenuVisibility();
                break;
            }

            case 1:{
                ResultResponse response = (ResultResponse) value;
                // Code -2 is passed over; any other non-null response shows a retry snackbar on
                // the activity's content view and then resets the view model's error.
                if(response !=null && response.code != -2){
                    AppUtils.showRetrySnackbar(owner.getActivity().findViewById( android.R.id.content), "No connection" ,new ClickDispatcher(this, 17));
                    owner.viewModel.resetError();
                }
                break;
            }
            case 2:{
                Integer count = (Integer) value;
                owner.updateCountBadge(count);
                break;
            }
            default:{
                String[] suggestions = (String[]) value;

                // A new adapter is built on each emission, replacing the previous suggestions.
                ArrayAdapter<String> adapter =  new ArrayAdapter<String>(owner.getContext(),R.layout.item_search_suggest,R.id.suggest_item, suggestions);
                owner. searchInput.setAdapter(adapter);
                // Threshold 1 lets suggestions drop down after a single typed character.
                owner. searchInput.setThreshold(1);
                break;
            }
        }
    }
}
