package com.synera.cards.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityLinePayBinding;
import com.synera.cards.client.models.LineResponse;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.ResultResponse;

import app.cards.AppUtils;
import app.listeners.DialogClickListener;
import app.listeners.LinePayObserver;

/**
 * Pays a shop order with LINE Pay (request REQUEST_CODE): the order is placed (or, with
 * "ARG_ORDERID", an unpaid order is paid) through /v2_shop_placeorder, and the payment link of the
 * reply is opened in the LINE app (jp.naver.line.android), or for a sandbox payment in
 * LineSandboxActivity. Back in the app, the reply's return_uri is checked; a paid order opens its
 * detail and the screen closes with RESULT_OK.
 */
public class LinePayActivity extends BaseAppActivity {

    public static final int REQUEST_CODE = 2327;
    public static final int SANDBOX_REQUEST_CODE = 2328;
    public static final String LINE_PACKAGE = "jp.naver.line.android";

    public static final int STATE_IDLE = 0, STATE_PLACING = 1, STATE_PAYING = 2, STATE_CHECKING = 3;
    /** Where the current payment stands. */
    public static int STATE = STATE_IDLE;
    /** The result the last payment screen closed with. */
    public static int payState = Activity.RESULT_CANCELED;

    public ActivityLinePayBinding binding;
    public OrderNGViewmodel viewModel;
    /** The unpaid order paid from its detail, or null for a new order. */
    public String orderId;
    public String paymentUri;
    public String returnUri;
    public LineResponse staleResponse;
    public boolean leftForLine = false;
    /** The link went to the LINE app (not to the store). */
    public boolean lineOpened = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLinePayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("LINE Pay");
        viewModel = OrderNGViewmodel.getInstance();
        if (viewModel == null) {
            finish();
            return;
        }
        orderId = getIntent().getStringExtra("ARG_ORDERID");
        // a reply of an earlier payment, or of this one before the screen was recreated, is still
        // held by the view model and must not be opened by the observer
        staleResponse = viewModel.getLineResponse().getValue();
        viewModel.resetAuthorize();
        viewModel.resetError();
        viewModel.getLineResponse().observe(this, new LinePayObserver(this, 0));
        viewModel.getResultAuthorize().observe(this, new LinePayObserver(this, 1));
        viewModel.getError().observe(this, new Observer<ResultResponse>() {
            @Override
            public void onChanged(ResultResponse response) {
                onOrderError(response);
            }
        });
        if (savedInstanceState == null) {
            STATE = STATE_PLACING;
            payState = Activity.RESULT_CANCELED;
            if (orderId != null) {
                viewModel.placeOrderLine(this, "", orderId);
            } else {
                viewModel.placeOrderLine(this, viewModel.getAddress());
            }
        } else {
            // recreated: the payment under way goes on
            paymentUri = savedInstanceState.getString("paymentUri");
            returnUri = savedInstanceState.getString("returnUri");
            leftForLine = savedInstanceState.getBoolean("leftForLine");
            lineOpened = savedInstanceState.getBoolean("lineOpened");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("paymentUri", paymentUri);
        outState.putString("returnUri", returnUri);
        outState.putBoolean("leftForLine", leftForLine);
        outState.putBoolean("lineOpened", lineOpened);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (STATE == STATE_PAYING) leftForLine = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (leftForLine && STATE == STATE_PAYING) {
            leftForLine = false;
            if (lineOpened) {
                checkPayment();
            } else {
                // back from the store: open the link in LINE now, or ask again
                staleResponse = null;
                openPaymentUri(paymentUri);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SANDBOX_REQUEST_CODE) {
            leftForLine = false;
            checkPayment();
        }
    }

    /** The payment link of the placed order: the LINE app's, or a web page for sandbox payments. */
    public void openPaymentUri(String url) {
        LineResponse response = viewModel.getLineResponse().getValue();
        if (response == null || response == staleResponse || url == null) return;
        paymentUri = url;
        returnUri = response.return_uri;
        STATE = STATE_PAYING;
        // a sandbox payment goes through its web page, as LinePayObserver chose it
        boolean sandbox = response.payment_app_uri != null && response.payment_app_uri.contains("sandbox")
                && url.equals(response.payment_web_uri);
        if (sandbox) {
            Intent intent = new Intent(this, LineSandboxActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, SANDBOX_REQUEST_CODE);
        } else if (isLineInstalled()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                lineOpened = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                showLineInstall();
            }
        } else {
            showLineInstall();
        }
    }

    public boolean isLineInstalled() {
        try {
            getPackageManager().getPackageInfo(LINE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Install opens the store; Cancel leaves the order unpaid and shows it. */
    public void showLineInstall() {
        new AlertDialog.Builder(this)
                .setTitle("LINE Pay")
                .setMessage(getString(R.string.linepay_confirm))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.linepay_install), new DialogClickListener(this, 4))
                .setNegativeButton(getString(R.string.linepay_cancel), (dialog, which) -> {
                    startOrderDetail("");
                    dialog.dismiss();
                })
                .show();
    }

    public void openMarket(String marketUri) {
        lineOpened = false;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + LINE_PACKAGE)));
        }
    }

    public void checkPayment() {
        STATE = STATE_CHECKING;
        viewModel.checkLinePayResult(this, returnUri);
    }

    public void onOrderError(ResultResponse response) {
        if (response == null || response.code == -2) return;
        viewModel.resetError();
        STATE = STATE_IDLE;
        String message = response.code == 123 ? getString(R.string.MSG_NETWORK_ERROR) : response.msg;
        AppUtils.showDialog(message, this, (dialog, which) -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
    }

    /**
     * Shows the order (or the order list without an id) and closes with RESULT_OK, so checkout
     * clears its cart; an order paid from its detail screen only closes, and that screen reloads.
     */
    public void startOrderDetail(String id) {
        STATE = STATE_IDLE;
        payState = Activity.RESULT_OK;
        if (orderId == null) {
            Intent intent = new Intent(this, OrderHistoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(OrderHistoryActivity.ARG_CARDID, viewModel.getCardID());
            if (id != null && !id.isEmpty()) {
                bundle.putString(OrderHistoryActivity.ARG_ORDERID, id);
            }
            bundle.putBoolean(OrderHistoryActivity.ARG_SHOWDIALOG, true);
            viewModel.updateCart();
            intent.putExtras(bundle);
            startActivity(intent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
