/*
 * Drives the checkout review screen from the shared OrderNGViewmodel singleton, which onCreateView
 * fetches and subscribes to with one CartItemsObserver and five CheckoutObserver instances.
 * onAttach must run first, because onCreateView sets the action bar title through the
 * CheckoutActivity reference stored there. Cart edits from the list go straight to the view model.
 * The payment and shipment pickers open single-choice dialogs built from the active methods only.
 * Pressing pay shows a blocking spinner and then calls placeOrder with the footer's address text.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.LinePayActivity;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;
import com.synera.cards.client.view.BottomListener;
import app.cards.ui.ReviewAdapter;
import cart.CartListener;

import java.util.ArrayList;
import java.util.List;

public class CheckoutReviewFragment extends BaseFragment
        implements CartListener,View.OnClickListener,BottomListener {


    public RecyclerView recyclerView;
    public ReviewAdapter adapter;
    /**
     * Set to this in onCreateView, as is reviewFragment, so both stay null until the view is
     * created.
     */
    public CheckoutReviewFragment currentFragment;
    /**
     * Assigned in onAttach by casting the host context, so a host that is not a CheckoutActivity
     * throws ClassCastException there.
     */
    public CheckoutActivity checkoutActivity;
    public TextView totalPriceView;
    public Button payNowButton;
    public View noteLayout;
    /**
     * Null until onCreateView runs; the three getters below check for that, while addItem and the
     * cart callbacks assume it is already set.
     */
    public OrderNGViewmodel viewModel;
    public CheckoutReviewFragment reviewFragment;
    /**
     * Static, so one spinner reference is shared by every instance of this fragment; onClick
     * replaces it only when none is showing, and onPause closes it through dismisProgress.
     */
    public static ProgressDialog progressDialog;


    @Override
    public void onClick( View view ){

        if(view.getId() == R.id.paynow){
            // A new spinner is built only when none exists or the previous one is no longer
            // showing, so repeated taps do not stack dialogs; placeOrder below still runs on every
            // tap.
            if (progressDialog == null || !progressDialog.isShowing()) {
                try {
                    progressDialog = new ProgressDialog(getContext());

                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    // Not cancelable, so the spinner stays up until dismisProgress closes it.
                    progressDialog.setCancelable(false);
                    progressDialog.show(); // 表示する
                }catch(WindowManager.BadTokenException e){
                    e.printStackTrace();
                }catch(Exception e){
                    progressDialog = null;
                }
            }
            // Passes the shipment address typed in the footer, or null when the adapter has not
            // bound a footer holder yet.
            viewModel.placeOrder(this,getActivity(),adapter.footerHolder != null?adapter.footerHolder.shipmentAddressView.getText().toString():null);

        }

    }

    /**
     * Cancels and then dismisses the shared dialog but leaves the reference set, so onClick's
     * isShowing check is what allows a new one afterwards.
     */
    public void dismisProgress() {
        if (null != progressDialog) {
            try {
                progressDialog.cancel();
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Each of these three getters returns null until onCreateView has assigned the view model.
     */
    public String getCurrency(){
        if(viewModel != null)return viewModel.getCurrency();
        return null;
    }
    public ShipmentMethod getShipmentMethod(){
        if(viewModel != null)return viewModel.getCurrentShipmentMethod();
        return null;
    }
    public PaymentMethod getPaymentMethod(){
        if(viewModel != null)return viewModel.getCurrentPaymentmethod();
        return null;
    }

    public void addItem(String orderId,int amount) {
        viewModel.addItemNumber(orderId,amount);
    }

    @Override
    public void removeItem(String orderId) {
        viewModel.deleteItem(orderId);
    }

    @Override
    public void decreaseItem(String orderId) {
        viewModel.minItem(orderId);
    }

    @Override
    public void increaseItem(String orderId) {
        viewModel.maxItem(orderId);
    }

    @Override
    public void selectPaymentMethod() {
        if(viewModel != null) {
            List<PaymentMethod> list = viewModel.getListPaymentmethod();

            ArrayList<String> itemList = new ArrayList<>();
            // Requires a current payment method to be set; selectShipmentMethod instead maps a
            // missing one to -1.
            int currentID = viewModel.getCurrentPaymentmethod().id;
            int currentSelect = 0;
            // Inactive methods are skipped, so the preselected position counts active entries
            // only: for [A inactive, B active, C active] with C current, C is shown at index 1. If
            // the current method is inactive or not listed, index 0 is preselected.
            for (int index = 0, activeIndex = 0, size = list.size(); index < size; index++) {
                if (list.get(index).isActive) {
                    if(list.get(index).id == currentID){
                        currentSelect = activeIndex;
                    }
                    itemList.add(list.get(index).name);
                    activeIndex++;
                }

            }
            String[] items = itemList.toArray(new String[itemList.size()]);
            // Passes 0 to ChoiceDialogListener where the shipment picker passes 1, so one listener
            // class serves both dialogs.
            new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(items, currentSelect, new ChoiceDialogListener(this,0)
                    )
                    .show();
        }


    }

    @Override
    public void selectShipmentMethod() {
        if(viewModel != null) {
            List<ShipmentMethod> list = viewModel.getListShipmentmethod();
            ArrayList<String> itemList = new ArrayList<>();
            ShipmentMethod currentMethod = viewModel.getCurrentShipmentMethod();
            // With no current method, -1 matches no active entry (unless one has id -1), so the
            // first active entry is preselected.
            int currentID = currentMethod != null ? currentMethod.id : -1;
            int currentSelect = 0;


            for (int index = 0, activeIndex = 0, size = list.size(); index < size; index++) {

                if (list.get(index).isActive) {

                    if(list.get(index).id == currentID){
                        currentSelect = activeIndex;
                    }
                    itemList.add(list.get(index).name);
                    activeIndex++;
                }
            }
            String[] items = itemList.toArray(new String[itemList.size()]);
            new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(items, currentSelect, new ChoiceDialogListener(this,1)
                    )
                    .show();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int payState = LinePayActivity.payState;
        // Request 2327 with RESULT_OK clears the cart in the view model and finishes the host
        // activity with RESULT_OK; other result codes leave the screen as it is.
        if(requestCode == 2327){
            if (resultCode == Activity.RESULT_OK) {
                viewModel.clearItem();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }else if(requestCode == 3123){
            Log.d("mymy","data");
        }
    }
    @Override
    public void onAttach( Context context )
    {
        super.onAttach(context);
        checkoutActivity = (CheckoutActivity)context;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState )
    {
        View rootView = inflater.inflate( R.layout.content_review_checkout, container, false );
        currentFragment = this;
        recyclerView = ( RecyclerView ) rootView.findViewById( R.id.list );
        noteLayout = rootView.findViewById( R.id.note_layout );
        // Starts hidden, and both scroll callbacks at the bottom of the class keep it hidden.
        noteLayout.setVisibility(View.GONE);
        payNowButton = rootView.findViewById( R.id.paynow);

        checkoutActivity.getSupportActionBar().setTitle(getString(R.string.review_order_title));
        payNowButton.setOnClickListener( this );
        totalPriceView = ( TextView ) rootView.findViewById( R.id.total_price );
        reviewFragment = this;

        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        layoutManager.setAutoMeasureEnabled( true );
        recyclerView.setLayoutManager( layoutManager );
        viewModel = OrderNGViewmodel.getInstance();
        // Observers are tied to this fragment's lifecycle, so LiveData stops delivering to them
        // once the fragment is destroyed.
        viewModel.getOrdersData().observe(this,new CartItemsObserver(this));
        // Each CheckoutObserver gets a distinct index from 0 to 4, matching the stream it is
        // registered on in this order.
        viewModel.getPlaceOrderResponse().observe(this,new CheckoutObserver(this,0));
        viewModel.getOrderAllPrice().observe(this,new CheckoutObserver(this,1));
        viewModel.getOrderDFee().observe(this,new CheckoutObserver(this,2));
        viewModel.getResult().observe(this,new CheckoutObserver(this,3));
        viewModel.getError().observe(this,new CheckoutObserver(this,4));

        return rootView;
    }

    @Override
    public void onPause() {
        // Closes the spinner when the screen pauses so it is not left over another window.
        super.onPause();
        dismisProgress();
    }

    @Override
    public void onBottomReached() {
        noteLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNotAtBottom() {
        noteLayout.setVisibility(View.GONE);
    }
}
