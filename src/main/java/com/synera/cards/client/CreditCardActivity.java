package com.synera.cards.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.ActivityCreditcardBinding;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.view.ProgressDialogHolder;

import app.cards.AppUtils;
import app.listeners.ActionClickListener;
import app.listeners.CreditCardClickListener;
import app.listeners.CreditCardObserver;
import app.listeners.CreditCardSupplier;
import app.listeners.DialogClickListener;
import co.solvilix.android.api.Client;
import co.solvilix.android.api.RequestListener;
import co.solvilix.android.models.Token;
import co.solvilix.android.ui.SolvilixActivity;
import co.solvilix.android.ui.SolvilixEditText;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Ref;

/**
 * The card form of a "solvilix" payment (started by OrderNGViewmodel for request 300 with the
 * merchant's public key, EXTRA_PKEY): the card is turned into a token by the payment SDK and the
 * order is placed with it (/v2_shop_placeorder, solvilix_token). A reply asking for 3-D Secure
 * (code 288) opens its authorize_uri; once the person is back, the return_uri is checked
 * (OrderNGViewmodel.authorizeUri, {"success":true}). A paid order opens its detail and this
 * screen closes with RESULT_OK.
 */
public class CreditCardActivity extends SolvilixActivity {

    public ActivityCreditcardBinding binding;
    public CreditCardActivity mActivity;
    public String publicKey;
    /** The 3-D Secure return to check once the person is back from the bank's page. */
    public String returnUri;
    public boolean authorizing = false;

    public final Lazy<Object> viewModelLazy = LazyKt.lazy(new CreditCardSupplier(this, 0));
    public final Lazy<Object> progressLazy = LazyKt.lazy(new CreditCardSupplier(this, 1));

    public OrderNGViewmodel getViewModel() {
        return (OrderNGViewmodel) viewModelLazy.getValue();
    }

    public ProgressDialogHolder getProgress() {
        return (ProgressDialogHolder) progressLazy.getValue();
    }

    public static Object createPrimaryValue(CreditCardActivity activity) {
        return OrderNGViewmodel.getInstance();
    }

    public static Object createSecondaryValue(CreditCardActivity activity) {
        return new ProgressDialogHolder(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        binding = ActivityCreditcardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        publicKey = getIntent().getStringExtra(EXTRA_PKEY);
        OrderNGViewmodel viewModel = getViewModel();
        if (viewModel == null) {
            finish();
            return;
        }
        if (savedInstanceState != null) {
            returnUri = savedInstanceState.getString("return_uri");
            authorizing = returnUri != null;
        }

        binding.textCardNumberError.setVisibility(View.GONE);
        binding.textCardNameError.setVisibility(View.GONE);
        binding.textExpiryDateError.setVisibility(View.GONE);
        binding.textSecurityCodeError.setVisibility(View.GONE);
        binding.editCardNumber.setOnFocusChangeListener((v, hasFocus) -> onCardFieldFocusChange(binding.editCardNumber, binding.textCardNumberError, this, v, hasFocus));
        binding.editCardName.setOnFocusChangeListener((v, hasFocus) -> onCardFieldFocusChange(binding.editCardName, binding.textCardNameError, this, v, hasFocus));
        binding.editExpiryDate.setOnFocusChangeListener((v, hasFocus) -> onCardFieldFocusChange(binding.editExpiryDate, binding.textExpiryDateError, this, v, hasFocus));
        binding.editSecurityCode.setOnFocusChangeListener((v, hasFocus) -> onCardFieldFocusChange(binding.editSecurityCode, binding.textSecurityCodeError, this, v, hasFocus));
        binding.buttonSubmit.setOnClickListener(new CreditCardClickListener(this, 0));
        binding.buttonSecurityCodeTooltip.setOnClickListener(new CreditCardClickListener(this, 1));

        // values left from an earlier payment must not be taken for this one
        viewModel.resetPlaceOrderResponse();
        viewModel.resetResult();
        viewModel.resetAuthorize();
        viewModel.resetError();
        viewModel.getPlaceOrderResponse().observe(this, new CreditCardObserver(this, 0));
        viewModel.getResult().observe(this, new CreditCardObserver(this, 1));
        viewModel.getResultAuthorize().observe(this, new CreditCardObserver(this, 2));
        viewModel.getError().observe(this, new CreditCardObserver(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (authorizing && returnUri != null) {
            authorizing = false;
            checkAuthorization();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (authorizing) outState.putString("return_uri", returnUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The pay button: the four fields are checked, then the card is sent for a token. */
    public static void onPrimaryClick(CreditCardActivity activity, View view) {
        activity.submit();
    }

    /** The "?" beside the security code. */
    public static void onSecondaryClick(CreditCardActivity activity, View view) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.binding.textSecurityCode.getText())
                .setMessage("The security code is the 3 digits on the back of your card (4 digits on the front for American Express).")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A field's error shows when it loses focus holding something that isn't valid. */
    public static void onCardFieldFocusChange(SolvilixEditText editText, TextView errorView, CreditCardActivity activity, View view, boolean hasFocus) {
        if (hasFocus) {
            errorView.setVisibility(View.GONE);
        } else if (editText.getText() != null && editText.getText().length() > 0) {
            activity.checkField(editText, errorView);
        }
    }

    public boolean checkField(SolvilixEditText editText, TextView errorView) {
        if (editText.isValid()) {
            errorView.setVisibility(View.GONE);
            return true;
        }
        errorView.setText("Please check this field.");
        errorView.setVisibility(View.VISIBLE);
        return false;
    }

    public void submit() {
        boolean valid = checkField(binding.editCardNumber, binding.textCardNumberError);
        valid &= checkField(binding.editCardName, binding.textCardNameError);
        valid &= checkField(binding.editExpiryDate, binding.textExpiryDateError);
        valid &= checkField(binding.editSecurityCode, binding.textSecurityCodeError);
        if (!valid) return;
        binding.buttonSubmit.setEnabled(false);
        showProgress();
        Token.CreateTokenRequestBuilder builder = new Token.CreateTokenRequestBuilder(
                binding.editCardName.getCardName(), binding.editCardNumber.getCardNumber(),
                binding.editExpiryDate.getExpiryMonth(), binding.editExpiryDate.getExpiryYear(),
                binding.editSecurityCode.getSecurityCode());
        new Client(publicKey).send(builder.build(), new RequestListener<Token>() {
            @Override
            public void onRequestSucceed(Token token) {
                OrderNGViewmodel viewModel = getViewModel();
                // the shipping address goes in the second place, the token in the third
                viewModel.placeOrderSolvilix(CreditCardActivity.this, viewModel.getAddress(), token.id);
            }

            @Override
            public void onRequestFailed(Throwable throwable) {
                dismissProgress();
                binding.buttonSubmit.setEnabled(true);
                AppUtils.showAlertWithTitle(CreditCardActivity.this, getString(R.string.msg_payment_error), throwable.getMessage());
            }
        });
    }

    /** The order was placed and paid without 3-D Secure. */
    public static void onCartUpdated(CreditCardActivity activity, CartUpdateResponse response) {
        if (response == null) return;
        activity.dismissProgress();
        activity.getViewModel().resetPlaceOrderResponse();
        if (response.status) {
            activity.startOrderDetail(response.id != null ? response.id : "");
        }
    }

    /** A use-code result of the shared view model: on success the screen closes with RESULT_OK. */
    public static void onBundleChanged(CreditCardActivity activity, Bundle bundle) {
        if (bundle == null) return;
        activity.dismissProgress();
        if (bundle.getBoolean("status")) {
            AppUtils.showDialog("Used credits successfully.", activity, new DialogClickListener(activity, 1));
        } else {
            AppUtils.showAlert(activity, bundle.getString("msg"));
        }
        activity.getViewModel().resetResult();
    }

    /** The 3-D Secure return was checked; the order's id is in the return URL. */
    public static void onBundleReceived(CreditCardActivity activity, Bundle bundle) {
        if (bundle == null) return;
        activity.dismissProgress();
        String url = bundle.getString("url");
        Ref.ObjectRef<String> orderId = new Ref.ObjectRef<>();
        orderId.element = url != null ? Uri.parse(url).getQueryParameter("order_id") : null;
        if (bundle.getBoolean("status")) {
            activity.startOrderDetail(orderId.element != null ? orderId.element : "");
        } else {
            activity.binding.buttonSubmit.setEnabled(true);
            AppUtils.showDialog(activity.getString(R.string.msg_payment_error), activity, new ActionClickListener(orderId, activity));
        }
        activity.getViewModel().resetAuthorize();
    }

    /** An error of placing the order; code 288 asks for 3-D Secure first. */
    public static void onResultResponse(CreditCardActivity activity, ResultResponse response) {
        if (response == null || response.code == -2) return;
        activity.dismissProgress();
        OrderNGViewmodel viewModel = activity.getViewModel();
        if (response.code == 288 && response.data != null && response.data.getString("authorize_uri") != null) {
            activity.returnUri = response.data.getString("return_uri");
            viewModel.resetError();
            activity.openAuthorization(response.data.getString("authorize_uri"));
            return;
        }
        activity.binding.buttonSubmit.setEnabled(true);
        String message = response.code == 123 ? activity.getString(R.string.MSG_NETWORK_ERROR) : response.msg;
        AppUtils.showAlertWithTitle(activity, activity.getString(R.string.msg_payment_error), message);
        viewModel.resetError();
    }

    public void openAuthorization(String authorizeUri) {
        authorizing = true;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(authorizeUri)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            authorizing = false;
            checkAuthorization();
        }
    }

    public void checkAuthorization() {
        showProgress();
        getViewModel().authorizeUri(this, returnUri);
    }

    /** Opens the paid order (or the order list without an id) and closes with RESULT_OK. */
    public void startOrderDetail(String orderId) {
        OrderNGViewmodel viewModel = getViewModel();
        Intent intent = new Intent(this, OrderHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(OrderHistoryActivity.ARG_CARDID, viewModel.getCardID());
        if (orderId != null && !orderId.isEmpty()) {
            bundle.putString(OrderHistoryActivity.ARG_ORDERID, orderId);
        }
        bundle.putBoolean(OrderHistoryActivity.ARG_SHOWDIALOG, true);
        viewModel.updateCart();
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void showProgress() {
        ProgressDialogHolder holder = getProgress();
        if (holder.getMessageView() != null) holder.getMessageView().setText(R.string.loading);
        if (holder.getDialog() == null) {
            holder.getDialogBuilder().setView(holder.getDialogView()).setCancelable(false);
            holder.setDialog(holder.getDialogBuilder().create());
        }
        if (!holder.getDialog().isShowing() && !isFinishing()) holder.getDialog().show();
    }

    public void dismissProgress() {
        if (progressLazy.isInitialized() && getProgress().getDialog() != null) {
            try {
                getProgress().getDialog().dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
