/*
 * Shows the checkout review screen: a RecyclerView of order lines, a total price and a pay button,
 * all driven by the OrderNGViewmodel from getInstance(). onCreateView registers six LiveData
 * observers on that view model, and each observer is given this fragment. The adapter's rows call
 * back through the OnMinmaxListener and note-listener methods, which pass quantity changes, notes
 * and payment or shipment choices to the view model. Pressing pay shows a spinner and calls
 * placeOrder. The results arrive through the observers or through onActivityResult. The spinner
 * dialog is a static field, so every instance of this class shares it.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.CheckoutActivity;
import com.synera.cards.client.LinePayActivity;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.adapters.CheckoutReviewAdapter;
import com.synera.cards.client.interfaces.OnMinmaxListener;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.CheckoutNoteDecoration;

import java.util.ArrayList;
import java.util.List;

public class CheckoutReviewFragment extends BaseScreenFragment implements OnMinmaxListener, View.OnClickListener, CheckoutNoteDecoration.OnNoteShowListener {


    public RecyclerView listView;
    /**
     * onClick calls adapter.getAddress(), so adapter must be assigned before the pay button is
     * pressed; onCreateView does not set it.
     */
    public CheckoutReviewAdapter adapter;
    /**
     * Set in onCreateView. The getters below return null or an empty note before that, but
     * onDelete, addItemNumber, onMax and onMin use it directly and need it set.
     */
    public OrderNGViewmodel viewModel;
    /**
     * Both selfRef and selfHolder point at this fragment once onCreateView has run; selfRef is the
     * one handed to the observers.
     */
    public CheckoutReviewFragment selfRef;
    /**
     * Set in onAttach by casting the context, and used by getCardName and onCreateView.
     */
    public CheckoutActivity activity;
    public Button payButton;
    public View noteLayout;

    public CheckoutReviewFragment selfHolder;

    public TextView totalPriceView;

    public CheckoutReviewFragment()
    {

    }

    /**
     * Static, so one dialog reference is shared across all instances of this class and can outlive
     * any one of them.
     */
    public static ProgressDialog progressDialog;

    /**
     * Shows the spinner unless one is already showing. After a dismiss, isShowing() is false, so
     * the next call builds a fresh dialog. A BadTokenException is logged and the field keeps the
     * unshown dialog; any other exception clears the field to null.
     */
    public void createProgress() {
        if (progressDialog == null||!progressDialog.isShowing()) {
            //This is an indeterminate progress dialog
            try {
                progressDialog = new ProgressDialog((getContext()));
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch (WindowManager.BadTokenException e)
            {
                e.printStackTrace();
            }catch (Exception e)
            {
                progressDialog=null;
            }
        }
    }


    /**
     * Cancels and then dismisses the dialog but keeps the reference; createProgress checks
     * isShowing(), not null, to decide whether to build a new one. An IllegalArgumentException
     * here is logged and ignored.
     */
    public void dismisProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.cancel();
                progressDialog.dismiss();
            }catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismisProgress();
    }

    @Override
    public void onDelete(String itemID) {
        viewModel.deleteItem(itemID);
    }

    @Override
    public void addItemNumber(String itemId, int addNumber) {
        viewModel.addItemNumber(itemId,addNumber);
    }

    @Override
    public String getCurrentCurrency() {
        if(viewModel!=null)
            return  viewModel.getCurrency();
        else
            return null;
    }

    @Override
    public PaymentMethod getCurrentPayment() {
        if(viewModel!=null)
            return viewModel.getCurrentPaymentmethod();
        else return null;

    }

    @Override
    public List<PaymentMethod> getListPayments() {
        if(viewModel!=null)
            return viewModel.getListPaymentmethod();
        else return null;
    }

    @Override
    public ShipmentMethod getCurrentShipment() {
        if(viewModel!=null)
            return viewModel.getCurrentShipmentMethod();
        else
            return null;
    }

    /**
     * Unlike the other getters, this returns an empty string rather than null when viewModel is
     * not set yet.
     */
    @Override
    public String getCurrentText() {
        if(viewModel!=null)
            return viewModel.getCurrentNote();
        else
            return "";
    }

    @Override
    public void onMax(String itemID) {
        viewModel.maxItem(itemID);
    }

    @Override
    public void onMin(String itemID) {
        viewModel.minItem(itemID);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any activity other than
        // CheckoutActivity.
        activity = ((CheckoutActivity) context);
    }

    /**
     * Looks up a card's name: first in the local card table by card_id, then in the online cards
     * table by _id if the first lookup gave no row or a null name. Returns null when neither table
     * has it. Both selections use LIKE, so % or _ inside cardId act as wildcards, and the sort
     * string ends in "limit 1", so at most one row is read.
     */
    public String getCardName(String cardId) {
        // get name

        String myCardName=null;
        Cursor query = activity.getContentResolver().query(CardProvider.CONTENT_URI, new String[]{"name"}, "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
        if (query != null && query.getCount() > 0) {

            query.moveToFirst();

            myCardName= query.getString(0);

            query.close();
        }
        if(myCardName==null)
        {
            // fall back to the online cards table
            query=activity.getContentResolver().query(CardProvider.CONTENT_CARDSONLINE_URI,new String[]{"name"},"_id LIKE ?",new String[]{cardId},"_id asc limit 1");
            if (query != null && query.getCount() > 0) {

                query.moveToFirst();

                myCardName= query.getString(0);

                query.close();
            }
        }

        return myCardName;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_review_checkout, container, false);

        selfHolder=this;

        listView=view.findViewById(R.id.list);

        noteLayout=view.findViewById(R.id.note_layout);

        noteLayout.setVisibility(View.GONE);

        payButton=view.findViewById(R.id.paynow);

        activity.setTitle(getString(R.string.review_order_title));
        payButton.setOnClickListener(this);
        totalPriceView=view.findViewById(R.id.total_price);

        selfRef=this;



        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager)layoutManager).setAutoMeasureEnabled(true);
        listView.setLayoutManager(layoutManager);

        // viewModel has to be assigned before the observe calls that follow. Because this fragment
        // is the LifecycleOwner, callbacks arrive only while it is started, and the observers are
        // removed when it is destroyed.
        viewModel = OrderNGViewmodel.getInstance();
        viewModel.getOrdersData().observe(this,new OrdersObserver2(selfRef));

        viewModel.getPlaceOrderResponse().observe(this,new PlaceOrderObserver(selfRef));

        viewModel.getOrderAllPrice().observe(this, new OrderPriceObserver(selfRef));

        viewModel.getOrderDFee().observe(this,new DeliveryFeeObserver(selfRef));

        viewModel.getResult().observe(this,new ResultObserver(selfRef,1));;

        viewModel.getError().observe(this, new ErrorObserver2(selfRef));

        return view;
    }


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.paynow)
        {
            // The spinner goes up before placeOrder so it covers the whole request; it stays until
            // dismisProgress runs.
            createProgress();
           viewModel.placeOrder(this,getActivity(),adapter.getAddress());
        }
    }

    @Override
    public void showNote() {
        // the note layout is kept hidden here as well
        noteLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideNote() {
        noteLayout.setVisibility(View.GONE);
    }


    @Override
    public void setCurrentNote(String note)
    {
        if(viewModel!=null)
            viewModel.setCurrentNote(note);
    }


    /**
     * Opens a single-choice dialog of the active payment methods, with the current method
     * preselected. Inactive methods are skipped, so positions in the dialog differ from positions
     * in the full list. For example, with [A inactive, B id 5, C id 7] and current id 7, the items
     * are [B, C] and selectId is 1. The tapped position `which` is passed on unchanged, so it
     * indexes the active-only list. If no active method matches, the first item is preselected.
     * getCurrentPaymentmethod() must be non-null here.
     */
    @Override
    public void setCurrentPayment() {

       if(viewModel!=null)
       {
           List<PaymentMethod> list=viewModel.getListPaymentmethod();
           ArrayList<String> listPaymentMethodName = new ArrayList<>();

           int id=viewModel.getCurrentPaymentmethod().id;

           int selectId=0;
           int j=0;

           // only active methods are listed; selectId is the position among them
           for(int i=0,m=list.size();i<m;i++)
           {
               if(list.get(i).isActive)
               {
                   if(list.get(i).id==id)
                   {
                       selectId=j;

                   }

                   listPaymentMethodName.add(list.get(i).name);

                   j++;
               }
           }

           String[] items = listPaymentMethodName.toArray(new String[listPaymentMethodName.size()]);

           AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setSingleChoiceItems(items, selectId, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    viewModel.setCurrentPaymentMethod(which);
                                    dialog.dismiss();
                                }

                            }).show();
       }
    }

    @Override
    public void setCurrentShipment() {
        // Builds the dialog the same way as setCurrentPayment, so the `which` given to
        // setCurrentShipmentMethod is also a position among active methods only.
        if(viewModel!=null)
        {
            List<ShipmentMethod> list=viewModel.getListShipmentmethod();
            ArrayList<String> listShipmentMethodName = new ArrayList<>();


            // With no current shipment method, id is -1 and selectId stays 0.
            ShipmentMethod current=viewModel.getCurrentShipmentMethod();
            int id=current!=null?current.id:-1;

            int selectId=0;

            int j=0;

            // only active methods are listed; selectId is the position among them
            for(int i=0,m=list.size();i<m;i++)
            {
                if(list.get(i).isActive)
                {
                    if(list.get(i).id==id)
                    {
                        selectId=j;

                    }

                    listShipmentMethodName.add(list.get(i).name);

                    j++;
                }
            }

            String[] items = listShipmentMethodName.toArray(new String[listShipmentMethodName.size()]);

            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setSingleChoiceItems(items, selectId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            viewModel.setCurrentShipmentMethod(which);
                            dialog.dismiss();
                        }

                    }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a LinePayActivity result with RESULT_OK completes checkout: the items are cleared
        // and the host finishes with RESULT_OK. Any other LINE Pay result leaves the review open,
        // and request 3123 is only logged.
        if(requestCode==LinePayActivity.REQUEST_CODE)
        {
            if(resultCode==Activity.RESULT_OK)
            {
                viewModel.clearItem();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

            }
        }
        else if(requestCode==3123)
        {
            Log.d("mymy","data");
        }
    }

    /**
     * Opens order history for the given order with its dialog flag set and calls updateCart first.
     * The host then finishes, so going back does not return to this review.
     */
    public void startOrderDetail(String orderID) {
        Intent intent = new Intent(getContext(), OrderHistoryActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(OrderHistoryActivity.ARG_CARDID, viewModel.getCardID());

        bundle.putString(OrderHistoryActivity.ARG_ORDERID, orderID);

        bundle.putBoolean(OrderHistoryActivity.ARG_SHOWDIALOG,true);

        viewModel.updateCart();

        intent.putExtras(bundle);

        startActivity(intent);

        getActivity().finish();
    }
}
