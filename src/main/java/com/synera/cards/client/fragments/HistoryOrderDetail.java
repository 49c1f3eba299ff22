/*
 * Shows one order from OrderHistoryViewmodel: status, payment, shipment and prices, with buttons
 * for QR payment, LINE payment, reordering and the helpdesk. onCreateView binds the views and
 * observes the shared view model. Reorder results either switch the host to tab 2 or show an error
 * toast. Each new order-details value cancels any pending reload timer and clears the host's
 * progress. A QR payment with an expiry time schedules a reload of the order when it expires, and
 * whether the QR dialog was open is saved across recreation. The host is cast to
 * OrderHistoryActivity in the observers.
 */
package com.synera.cards.client.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.synera.cards.client.LinePayActivity;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.R;
import com.synera.cards.client.ReloadTask;
import com.synera.cards.client.models.CancelResponse;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.OrderHistoryViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.ShipmentMethod;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.UTIL;

import java.util.Timer;

public class HistoryOrderDetail extends BaseScreenFragment implements View.OnClickListener {

    public OrderHistoryViewmodel viewModel;
    public String token;

    public LayoutInflater layoutInflater;
    public View rootView;

    /**
     * One timer at most is live: scheduleReload replaces it and the order-details observer cancels
     * and clears it.
     */
    public Timer reloadTimer;

    /**
     * Created fresh by each showPaymentQr call; onSaveInstanceState checks it to remember whether
     * the dialog was open.
     */
    public QrDialogFragment qrDialog;

    // Reloads the order once the QR payment expires, or right away if it already has
    public final void scheduleReload(){
        // Cancelling first keeps a second QR display from leaving an older reload pending.
        if(reloadTimer != null){
            reloadTimer.cancel();
        }
        reloadTimer = new Timer();
        // expireTime is in epoch seconds; if it is 30 seconds ahead, this gives 30000 ms.
        long time = (expireTime - (System.currentTimeMillis()/1000)) * 1000;
        // With no expiry the subtraction would go far below zero and force an immediate reload, so
        // a fixed delay of 999999 ms is used instead.
        if(expireTime <= 0){
            time = 999999;
        }

        // An expiry less than one second away, or already past, reloads now instead of scheduling.
        if(time < 1000){
            viewModel.reloadOrder(getContext(),"true");
        }else{
            reloadTimer.schedule(new ReloadTask(this,1), time);
        }

    }

    /**
     * Filled in order with the path, the token and the uuid.
     */
    public final String urlTemplate = Host.url_no + "%s?token=%s&uuid=%s";
    public String orderId = "";

    //History data
    public TextView statusRemark,orderTitle,orderTime,shipmentRemark,shipmentFee,orderNote,orderAddress,orderStatus,trackingLabel,trackingInfo;
    public LinearLayout historyList;
    public TextView subtotalPrice,deliveryPrice,totalPrice,subtotalLabel,deliveryLabel;
    public Button paymentReorderButton;
    public View helpdeskButton;
    public View progress,paymentReceiveSend,qrPaymentButton,linePayment,linePaymentButton;
    public TextView paymentInfo,paymentRemark,shipmentInfo;
    public ImageView paymentThaiQr,orderIcon;
    public View paymentReorderGroup,paymentThaiQrTran;

    /**
     * Epoch seconds read from the payment method's values; 0 means none is known.
     */
    public long expireTime = 0;
    /**
     * Restored from saved state in onCreateView and saved again in onSaveInstanceState.
     */
    public boolean showDialog = false;

    /**
     * Online cards are those whose card ID starts with "OL"; hasHelpdesk queries only for them.
     */
    public boolean isOnline() {
        return viewModel.getCardID().startsWith("OL");
    }

    /**
     * Static, so every field it touches is reached through base; the order details must already be
     * loaded in the view model.
     */
    public static void showPaymentQr(HistoryOrderDetail base) {

        base.qrDialog = new QrDialogFragment();

        CartUpdateResponse response = base.viewModel.getOrderDetails().getValue();

        // payment_method is kept as a string and must parse as an integer, or valueOf throws
        // NumberFormatException.
        int method_id = Integer.valueOf(response.payment_method);
        PaymentMethod pm = null;

        // No break, so if several methods share the id, the last one wins.
        for(PaymentMethod method : response.paymentMethods){
            if(method.id == method_id){
                pm = method;
            }
        }
        int sid = Integer.valueOf(response.shipment_method);
        ShipmentMethod sm = null;
        for(ShipmentMethod s : response.shipmentMethods){
            if(s.id == sid){
                sm = s;
            }
        }
        // A shipment method with a remark supplies its fee, but a non-null shipment_fee on the
        // response overrides it: for a total_price of 100 and a shipment_fee of 40, the dialog
        // shows 140 THB.
        float ship = 0;
        if(sm != null){
            base.shipmentInfo.setText(sm.name);
            if(sm.remark != null && !sm.remark.isEmpty() && !sm.remark.contentEquals("null")){
                base.shipmentRemark.setText(sm.remark);
                ship = (float) sm.fee;
            }else{
                base.shipmentRemark.setText("-");
            }
        }
        if(response.shipment_fee != null){
            ship = response.shipment_fee.floatValue() ;
        }
        // Reads this payment method's values by position: 1 is the bank account, 2 the bank id, 3
        // the QR data and 4 the expiry.
        base.qrDialog.setBankAccount(pm.values.get(1));
        base.qrDialog.setBankQrExpire(pm.values.get(4));
        base.qrDialog.setCardId(base.viewModel.getCardID());
        base.qrDialog.setTotalValue(UTIL.currencyFormatNoFree(base.getContext(),response.total_price+(double)ship,"THB"));
        base.qrDialog.setBankId(pm.values.get(2));

        base.qrDialog.setQr(pm.values.get(3));
        base.qrDialog.show(base.getFragmentManager(), "popup_info");

        // An empty expiry leaves the timer alone; otherwise it must be numeric for parseLong.
        if(!pm.values.get(4).isEmpty()) {
            base.expireTime = Long.parseLong(pm.values.get(4));
            base.scheduleReload();

        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The inflater and token are taken once on attach; generateURL uses the token.
        layoutInflater = getLayoutInflater();
        token = UTIL.getToken(context);


        // The title is set only when the host is an OrderHistoryActivity.
        if(context instanceof OrderHistoryActivity){
            OrderHistoryActivity activity = ((OrderHistoryActivity)context);
            activity.setTitle("Order details");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Either result broadcasts "updateorderstatus" with the card ID, so the order status is
        // refreshed whether or not the LINE payment succeeded.
        if (requestCode == LinePayActivity.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                 UTIL.broadcastAction(getContext(),"updateorderstatus",viewModel.getCardID());

            } else {

                UTIL.broadcastAction(getContext(),"updateorderstatus",viewModel.getCardID());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the same flag that onCreateView restores and onSaveInstanceState saves.
     */
    public void setShowDialog(){
        showDialog = true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = this.rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // After recreation, a QR dialog restored under "popup_info" is dismissed, and only the
        // saved flag is kept.
        if(savedInstanceState != null){
            Fragment prev = getFragmentManager().findFragmentByTag("popup_info");
            if( prev != null){
                QrDialogFragment f = (QrDialogFragment) prev;
                f.dismiss();
            }
            showDialog = savedInstanceState.getBoolean("showDialog",false);
        }
        statusRemark = v.findViewById(R.id.status_remark);
        orderTitle = v.findViewById(R.id.order_title);
        progress = v.findViewById(R.id.progress);
        orderTime = v.findViewById(R.id.order_time);
        orderIcon = v.findViewById(R.id.order_icon);
        paymentReorderGroup = v.findViewById(R.id.payment_reorder_group);
        paymentReorderButton = v.findViewById(R.id.payment_reorder_button);
        paymentInfo = v.findViewById(R.id.payment_info);
        paymentRemark = v.findViewById(R.id.payment_remark);
        shipmentInfo = v.findViewById(R.id.shipment_info);
        shipmentRemark = v.findViewById(R.id.shipment_remark);
        shipmentFee = v.findViewById(R.id.shipment_fee);
        trackingLabel = v.findViewById(R.id.tracking_label);
        trackingInfo = v.findViewById(R.id.tracking_info);
        totalPrice = v.findViewById(R.id.total_price);
        subtotalPrice = v.findViewById(R.id.subtotal_price);
        deliveryPrice = v.findViewById(R.id.delivery_price);
        subtotalLabel = v.findViewById(R.id.subtotal_label);
        deliveryLabel = v.findViewById(R.id.delivery_label);
        historyList = v.findViewById(R.id.history_list);
        orderNote = v.findViewById(R.id.order_note);
        orderAddress = v.findViewById(R.id.order_address);
        orderStatus = v.findViewById(R.id.order_status);
        paymentReceiveSend = v.findViewById(R.id.payment_receive_send);
        linePayment = v.findViewById(R.id.line_payment);
        qrPaymentButton = v.findViewById(R.id.qr_payment_button);
        linePaymentButton = v.findViewById(R.id.line_payment_button);
        paymentThaiQr = v.findViewById(R.id.payment_thaiqr);
        paymentThaiQrTran = v.findViewById(R.id.payment_thaiqr_tran);


        // The payment-received button and the helpdesk button share this fragment's onClick, which
        // opens the helpdesk.
        paymentReceiveSend.setOnClickListener(this);
        helpdeskButton = v.findViewById(R.id.appCompatButton);
        helpdeskButton.setOnClickListener(this);
        qrPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPaymentQr(HistoryOrderDetail.this);



            }
        });
        linePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag must hold a PaymentMethod; its channel_id and its value at
                // index 1 are handed to LinePayActivity.
                final PaymentMethod pMethod = (PaymentMethod) linePaymentButton.getTag();


                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setCancelable(true);
                builder1.setMessage("Do you want to open LINE application to complete this order?");

                builder1.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                LinePayActivity.startLinePaymentActtivity(getContext(),LinePayActivity.REQUEST_CODE,pMethod.channel_id,pMethod.values.get(1));
                                dialog.cancel();
                            }
                        });
                builder1.setNegativeButton(
                        "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });
        // A shared instance, so observers here read data that other screens may already have
        // loaded.
        viewModel = OrderHistoryViewmodel.getInstance();
        viewModel.getError().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });

        // Both helpdesk entry points are disabled unless the card is online and flagged with a
        // helpdesk.
        if(!hasHelpdesk()){
            paymentReceiveSend.setEnabled(false);
            helpdeskButton.setEnabled(false);
        }
        paymentReorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the reorder result arrives; only an error turns it back on.
                paymentReorderButton.setEnabled(false);
                viewModel.reorder(paymentReorderButton.getContext(),viewModel.getCardID(),orderId);
            }
        });
        // Captured before observing, because LiveData replays its current value to a new observer.
        final CancelResponse staleReorder = viewModel.getReorder().getValue();
        viewModel.getReorder().observe(getViewLifecycleOwner(), new Observer<CancelResponse>() {
                    @Override
                    public void onChanged(CancelResponse response) {
                        // A result that was already there before this view was created is not acted on again.
                        if(response == staleReorder){
                            return;
                        }
                        // A null error, or the literal text "null", counts as success.
                        if(response.error == null || response.error.contentEquals("null")){
                            ((OrderHistoryActivity)getActivity()).setTabs(2);
                        }else{
                            paymentReorderButton.setEnabled(true);
                            if(response.error_description != null){
                                Toast.makeText(getContext(),response.error_description,Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getContext(),response.error,Toast.LENGTH_LONG).show();
                            }

                        }
                    }
        });

        viewModel.getOrderDetails().observe(getViewLifecycleOwner(), new Observer<CartUpdateResponse>() {
            @Override
            public void onChanged(CartUpdateResponse changed) {
                // Fresh details make the pending expiry reload unnecessary.
                if(reloadTimer != null){
                    reloadTimer.cancel();
                    reloadTimer = null;
                }
                ((OrderHistoryActivity)getActivity()).setProgress(false);

            }
        });

        return v;
    };

    @Override
    public void onClick(View view) {
        // The helpdesk opens with text that names this order's ID.
        Intent intent = new Intent(getContext(), HelpdeskList.class);
        String article = "Order ID:" + orderId;
        intent.putExtra("card_id",viewModel.getCardID());
        intent.putExtra("initstring",article);
        getContext().startActivity(intent);
    }

    public String generateURL(String uri){
        String url = String.format(urlTemplate,uri,token,null);
        return url;
    }
    public boolean hasHelpdesk(){
        String cardId = viewModel.getCardID();
        ContentResolver resolver = getContext().getContentResolver();
        boolean result = false;

        // Offline cards skip the query and report no helpdesk.
        if(isOnline()){
            Cursor cre = resolver.query(CardProvider.CONTENT_URI,new String[]{"has_helpdesk"},"card_id LIKE ?",new String[]{cardId},"card_id asc limit 1");

            // Only the first row is read, and only a value of exactly 1 enables the helpdesk.
            if(cre != null && cre.moveToNext()){
                if(cre.getInt(0) == 1){
                    result = true;
                }

                cre.close();
            }
        }

        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if(qrDialog != null){
            qrDialog.isShowing();
        }
        // The flag is saved as true only while the QR dialog is on screen; otherwise false is
        // written explicitly.
        if (qrDialog != null && qrDialog.isShowing()) {
            showDialog = true;
            outState.putBoolean("showDialog", true);
        } else {
            outState.putBoolean("showDialog", false);
        }
        super.onSaveInstanceState(outState);
    }
}
