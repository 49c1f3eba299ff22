package com.synera.cards.client;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.databinding.TestSmsBinding;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.PaymentProcess;

import app.callback.ProgressView;
import app.cards.AppUtils;
import app.cards.StatusListener;
import app.listeners.SmsClickListener;

/**
 * A test screen for the SMS premium payment on card OL45: "Add card" runs the payment process
 * (subscribe, SMS to the gateway, wait for its answer), "Remove card" removes the card again.
 */
public class SMSActivity extends BaseAppActivity implements ProgressView, StatusListener {

    public static final String CARD_ID = "OL45";

    public SMSActivity activityRef;
    public PaymentProcess paymentProcess;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
        TestSmsBinding binding = TestSmsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        OnlineCard card = new OnlineCard();
        card.id = CARD_ID;
        card.name = CARD_ID;
        Cursor cursor = getContentResolver().query(CardProvider.cardsOnlineUri, new String[]{"name", "price", "subscribed"},
                "_id = ? or _id = ?", new String[]{CARD_ID, CARD_ID.replace("OL", "")}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                card.name = cursor.getString(0);
                card.price = cursor.getInt(1);
                card.isSubscribed = cursor.getInt(2) > 0;
            }
            cursor.close();
        }
        paymentProcess = new PaymentProcess(this, card, this);

        binding.addCard.setOnClickListener(new SmsClickListener(this, 1));
        binding.removeCard.setOnClickListener(new SmsClickListener(this, 0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1237: the SMS permissions PaymentProcess asks for before it sends the payment SMS.
        if (requestCode == 1237) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                paymentProcess.sendSms();
            } else {
                AppUtils.showCustomToast(this, "For purchase card please allow sms permission");
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void createProgress() {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.onlinecard_progress));
    }

    @Override
    public void dismisProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onDone() {
    }

    @Override
    public void onError(String message) {
        AppUtils.showCustomToast(this, "payment: " + message + " Failed");
    }

    @Override
    public void onWarning(String message) {
        AppUtils.showCustomToast(this, "payment: " + message + " OK");
    }

    @Override
    public void onNotice(String message) {
        AppUtils.showCustomToast(this, message);
    }
}
