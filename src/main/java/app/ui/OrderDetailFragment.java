package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.LinePayActivity;
import com.synera.cards.client.OrderHistoryActivity;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.OrderHistoryViewmodel;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.newhome.HelpdeskList;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;
import app.listeners.RefreshTask;

import java.util.Timer;

/**
 * One order of the order history (the one OrderHistoryViewmodel.LoadOrderWithId loaded): its
 * status, items, prices, shipment and payment, filled by OrderStatusObserver. An unpaid order is
 * paid from here (PromptPay QR dialog, LINE Pay, request 2327), a completed one can be ordered
 * again, and the merchant is reached through the help desk. With showDialog (a new order) the QR
 * dialog of a transfer payment opens by itself.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {

    /** How long a shown payment waits before the order is checked again. */
    public static final long PAYMENT_CHECK_DELAY = 30000L;

    public OrderHistoryViewmodel viewModel;
    public OrderHistoryViewmodel controller;
    public LayoutInflater inflater;
    public View rootView;
    public String orderId = "";
    public String orderNo;
    public boolean showDialog = false;
    public boolean reloadPending = true;
    public String imageUrlFormat;
    public String imageKey;
    public Timer reloadTimer;
    public QrPaymentDialog qrPaymentDialog;

    public View progressView, completedView, trackingRow, paymentInfoLayout, lineNoticeView;
    public View accountRow, amountRow, referenceRow, contactButton, receivedButton, reorderButton;
    public TextView statusRemarkView, statusNameView, orderIdView, dateView, trackingNumberView;
    public TextView paymentMethodView, paymentRemarkView, shipmentNameView, shipmentRemarkView;
    public TextView grandTotalView, priceView, feeView, priceLabel, feeLabel, deliveryFeeView;
    public TextView notedView, shipmentAddressView;
    public ViewGroup orderContainer;
    public ImageView headerImage;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        imageUrlFormat = ApiConfig.baseUrl + "%s?token=%s&uuid=%s";
        imageKey = CardRepository.getToken(context);
        if (context instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) context).setTitle("Order details");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        if (savedInstanceState != null) {
            showDialog = savedInstanceState.getBoolean("showDialog", false);
        }
        progressView = v.findViewById(R.id.progress);
        headerImage = v.findViewById(R.id.order_icon);
        orderIdView = v.findViewById(R.id.order_title);
        dateView = v.findViewById(R.id.order_time);
        statusNameView = v.findViewById(R.id.order_status);
        statusRemarkView = v.findViewById(R.id.status_remark);
        trackingRow = v.findViewById(R.id.tracking_label);
        trackingNumberView = v.findViewById(R.id.tracking_info);
        orderContainer = v.findViewById(R.id.history_list);
        priceLabel = v.findViewById(R.id.subtotal_label);
        priceView = v.findViewById(R.id.subtotal_price);
        feeLabel = v.findViewById(R.id.delivery_label);
        feeView = v.findViewById(R.id.delivery_price);
        grandTotalView = v.findViewById(R.id.total_price);
        shipmentNameView = v.findViewById(R.id.shipment_info);
        shipmentRemarkView = v.findViewById(R.id.shipment_remark);
        deliveryFeeView = v.findViewById(R.id.shipment_fee);
        shipmentAddressView = v.findViewById(R.id.order_address);
        notedView = v.findViewById(R.id.order_note);
        paymentMethodView = v.findViewById(R.id.payment_info);
        paymentRemarkView = v.findViewById(R.id.payment_remark);
        paymentInfoLayout = v.findViewById(R.id.payment_thaiqr_tran);
        amountRow = v.findViewById(R.id.payment_thaiqr);
        referenceRow = v.findViewById(R.id.line_payment);
        accountRow = v.findViewById(R.id.qr_payment_button);
        lineNoticeView = v.findViewById(R.id.line_payment_button);
        completedView = v.findViewById(R.id.payment_reorder_group);
        reorderButton = v.findViewById(R.id.payment_reorder_button);
        receivedButton = v.findViewById(R.id.payment_receive_send);
        contactButton = v.findViewById(R.id.appCompatButton);

        for (View hidden : new View[]{trackingRow, trackingNumberView, paymentInfoLayout, lineNoticeView,
                accountRow, amountRow, referenceRow, completedView}) {
            hidden.setVisibility(View.GONE);
        }
        progressView.setVisibility(View.VISIBLE);
        accountRow.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        receivedButton.setOnClickListener(this);
        lineNoticeView.setOnClickListener(new OrderActionClickListener(this, 1));
        reorderButton.setOnClickListener(new OrderActionClickListener(this, 2));

        // the view model of OrderHistoryActivity, which loaded this order
        viewModel = controller = OrderHistoryViewmodel.getInstance();
        orderNo = viewModel.OrderID;
        viewModel.getError().observe(getViewLifecycleOwner(), new OrderStatusObserver(this, 0));
        viewModel.getReorder().observe(getViewLifecycleOwner(), new OrderStatusObserver(this, 1));
        viewModel.getOrderDetails().observe(getViewLifecycleOwner(), new OrderStatusObserver(this, 2));
        viewModel.getOrderDetails().observe(getViewLifecycleOwner(), new Observer<CartUpdateResponse>() {
            @Override
            public void onChanged(CartUpdateResponse response) {
                onOrderShown(response);
            }
        });
        return v;
    }

    /** A new order paid by transfer opens its QR dialog once. */
    public void onOrderShown(CartUpdateResponse response) {
        if (response == null || !response.status) return;
        orderNo = response.id;
        if (showDialog && isUnpaid(response) && "transfer".equals(typeOf(response))) {
            showDialog = false;
            showQrPayment();
        }
    }

    public static boolean isUnpaid(CartUpdateResponse response) {
        return response.status_cart != null && !response.status_cart.contentEquals("C") && !response.status_cart.contentEquals("P");
    }

    public static String typeOf(CartUpdateResponse response) {
        if (response.paymentMethods == null || response.payment_method == null) return null;
        for (PaymentMethod method : response.paymentMethods) {
            if (String.valueOf(method.id).equals(response.payment_method)) return method.type;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view == accountRow) {
            showQrPayment();
        } else {
            // the help desk of the card, opened on this order
            Intent intent = new Intent(getContext(), HelpdeskList.class);
            intent.putExtra("card_id", viewModel.getCardID());
            intent.putExtra("initstring", "Order ID:" + orderId);
            startActivity(intent);
        }
    }

    /** The PromptPay QR of the order; the reload that follows fills it in. */
    public void showQrPayment() {
        if (qrPaymentDialog != null && qrPaymentDialog.isAdded()) return;
        qrPaymentDialog = new QrPaymentDialog();
        qrPaymentDialog.cardId = viewModel.getCardID();
        qrPaymentDialog.show(getParentFragmentManager(), "popup_info");
        viewModel.reloadOrder(getContext(), "true");
    }

    /** While a QR is up the order is checked again, to see it paid. */
    public void refreshQrCode() {
        refreshPaymentInfo(this);
    }

    public static void refreshOrder(OrderDetailFragment fragment) {
        if (fragment.progressView != null) fragment.progressView.setVisibility(View.VISIBLE);
    }

    /** Checks the order again after a while (RefreshTask), replacing an earlier check. */
    public static void refreshPaymentInfo(OrderDetailFragment fragment) {
        if (fragment.reloadTimer != null) fragment.reloadTimer.cancel();
        fragment.reloadTimer = new Timer();
        fragment.reloadTimer.schedule(new RefreshTask(fragment, 1), PAYMENT_CHECK_DELAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LinePayActivity.REQUEST_CODE) {
            refreshOrder(this);
            viewModel.reloadOrder(getContext(), "false");
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.sendAction(getContext(), "updateorderstatus");
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean("showDialog", showDialog);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer = null;
        }
        super.onDestroyView();
    }
}
