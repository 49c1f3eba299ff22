/*
 * Drives the purchase of an online card from the subscribe prompt to the payment result, acting as
 * dialog click handler, VerificationListener and broadcast receiver for one card.
 * confirmSubscription shows a yes/no dialog, and its positive answer starts CardSubscribeTask with
 * this object as listener. The listener's confirmSMS shows the charge confirmation, whose positive
 * answer registers this receiver and, with SMS permissions granted, calls sendSms. onReceive ends
 * the flow through reportSuccess or reportFailure, which update the card's subscription record and
 * notify the StatusListener. dialogAction, confirmCode and smsPending are the state these steps
 * share.
 */
package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.callback.CardSubscribeTask;
import app.callback.VerificationListener;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.PaymentWaitingTask;
import app.cards.StatusListener;
import app.cards.SubscribeObserver;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.ConsentActivity;
import com.synera.cards.client.models.ConsentViewmodel;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;

import app.core.ApiConfig;

public class PaymentProcess extends BroadcastReceiver implements DialogInterface.OnClickListener, VerificationListener, View.OnClickListener {
    /**
     * All three action strings come from resources, and sendSms builds its PendingIntents from the
     * same resources, so the broadcasts they fire match these values in onReceive.
     */
    public final String sendAction;
    public final String deliverAction;
    public final String receiveAction;
    /**
     * The password field of the dialog_pass layout. Its parent becomes the custom view of the
     * paid-card subscribe dialog, and its text is sent with the subscription request.
     */
    public final EditText passwordInput;
    public final StatusListener listener;
    public final OnlineCard card;
    public final AppCompatActivity activity;
    /**
     * Set by confirmSMS, then sent in the payment SMS and attached to both result intents.
     */
    public String confirmCode;
    /**
     * Set just before each dialog is shown, so a click is matched to the dialog opened most
     * recently.
     */
    public int dialogAction;
    public ProgressDialog progressDialog;
    /**
     * Set true by sendSms and cleared by dismisProgress.
     */
    public boolean smsPending = true;
    public final ConsentViewmodel consentViewModel;

    public PaymentProcess(AppCompatActivity appCompatActivity, OnlineCard onlineCard, StatusListener statusListener) {
        activity = appCompatActivity;
        consentViewModel = new ConsentViewmodel();
        card = onlineCard;
        // Inflated without a parent; the layout is kept only through passwordInput and its parent
        // view.
        final View customView = LayoutInflater.from(appCompatActivity).inflate(R.layout.dialog_pass, null);
        passwordInput = (EditText) customView.findViewById(R.id.input_forget);
        sendAction = appCompatActivity.getString(R.string.action_sms_send);
        deliverAction = appCompatActivity.getString(R.string.action_sms_deliver);
        receiveAction = appCompatActivity.getString(R.string.action_sms_receive);
        listener = statusListener;
        TextView textView = (TextView) customView.findViewById(R.id.text_forget);
        // Html.fromHtml together with LinkMovementMethod makes the links in the forgot-password
        // text tappable.
        textView.setText(Html.fromHtml(
                appCompatActivity.getResources().getString(R.string.forgetpass_link)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // A null listener is skipped here.
        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // dialogAction is 1 for the subscribe confirmation and 2 for the SMS confirmation.
        switch (dialogAction - 1) {

            case 0:
                // -1 is DialogInterface.BUTTON_POSITIVE. A free card (price 0) subscribes without
                // a password; any other price sends whatever was typed in the password field.
                if (which == -1) {
                    if (card.price == 0) {
                        new CardSubscribeTask(activity, card.id, card.name, String.valueOf(card.price), null, this).execute(0);
                    } else {
                        String password = passwordInput.getText().toString();
                        new CardSubscribeTask(activity, card.id, card.name, String.valueOf(card.price), password, this).execute(0);
                    }

                    return;
                }
                dismisProgress();
                return;
            case 1:
                // The progress dialog is closed before either button is handled.
                dismisProgress();
                if (which == -1) {
                    IntentFilter localIntentFilter = new IntentFilter();
                    localIntentFilter.addAction(deliverAction);
                    localIntentFilter.addAction(sendAction);
                    // The receiver is registered before the permission check, so it is in place
                    // whether or not sendSms runs in this call.
                    ContextCompat.registerReceiver(activity, this, localIntentFilter,
                            ContextCompat.RECEIVER_NOT_EXPORTED);
                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted, so this
                    // branch runs when either SMS permission is missing. Both permissions are
                    // requested together under request code 1237, and sendSms is not called on
                    // this path.
                    if ((activity.checkSelfPermission("android.permission.SEND_SMS") != 0)
                            || (activity.checkSelfPermission("android.permission.RECEIVE_SMS") != 0)) {
                        if ((!activity.shouldShowRequestPermissionRationale("android.permission.SEND_SMS"))
                                || (!activity.shouldShowRequestPermissionRationale("android.permission.RECEIVE_SMS"))) {
                            activity.requestPermissions(new String[]{"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS"}, 1237);
                            return;
                        }
                        // Reached only when a rationale should be shown for both permissions; a
                        // toast explains the need before the same request is made.
                        AppUtils.showCustomToast(this.activity, "For purchase card please allow sms permission");
                        activity.requestPermissions(new String[]{"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS"}, 1237);
                        return;

                    }
                    sendSms();
                }
                return;
        }
    }

    /**
     * Marks the subscription "N" through CardRepository, then reports the card id to the
     * listener's onError.
     */
    public void reportFailure(String cardID) {
        CardRepository cardRepository = new CardRepository(activity, ApiConfig.current);
        cardRepository.updateSubscription(cardID, "N");
        listener.onError(cardID);
    }

    /**
     * Records the card as subscribed, then reports through onWarning, the listener callback this
     * class uses for a completed payment.
     */
    public void reportSuccess(String cardID) {
        CardRepository cardRepository = new CardRepository(activity, ApiConfig.current);
        cardRepository.subscribeCard(cardID);
        listener.onWarning(cardID);
    }

    /**
     * Both PendingIntents use request code 0 but different actions, so they stay distinct. The
     * send intent carries the code as "confirmcode" and the delivery intent carries it as "code".
     */
    public void sendSms() {
        createProgress();
        AppCompatActivity context = activity;
        String ACTION_SEND = context.getString(R.string.action_sms_send);
        Intent intent = new Intent(ACTION_SEND);
        intent.putExtra("cardprice", card.price);
        intent.putExtra("confirmcode", confirmCode);
        PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        String ACTION_DELIVERED = context.getString(R.string.action_sms_deliver);
        Intent localIntent = new Intent(ACTION_DELIVERED);
        localIntent.putExtra("cardprice", card.price);
        localIntent.putExtra("code", confirmCode);
        PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, localIntent, PendingIntent.FLAG_IMMUTABLE);
        // Looks up the destination number's suffix by card price.
        String NO = (String) CardRepository.statusCodes.get(card.price);
        // The "sms_success"/"sms_fail" receiver is registered before the message goes out, so a
        // result broadcast arriving right after sending is not missed.
        watingSMS(card.id, card.name, confirmCode);
        SmsManager sms = SmsManager.getDefault();
        // The payment SMS, as CardRepository.sendCardSms sends it: "7011<code>" to "4210<suffix>".
        sms.sendTextMessage("4210" + NO, null, "7011" + confirmCode, localPendingIntent, deliverPI);
        smsPending = true;
        // PaymentWaitingTask runs once, 30000 ms (30 s) after sending, on the looper of the
        // calling thread, which is the UI thread that handled the dialog click.
        new Handler().postDelayed(new PaymentWaitingTask(this),30000);
        CardRepository cardRepository = new CardRepository(activity, ApiConfig.current);
        // The subscription is marked "W" right after sending; a successful delivery report writes
        // the same status again.
        cardRepository.updateSubscription(card.id,"W");
        listener.onNotice(card.id);
    }

    @Override
    public void confirmSMS(String cardID, String cardName, String cardPrice, String code) {
        confirmCode = code;
        dialogAction = 2;
        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.MSG_SMS_CONFIRM_TITLE))
                .setMessage(
                        activity.getString(R.string.MSG_SMS_CONFIRM_MSG,
                                new Object[]{cardPrice})).setPositiveButton(
                activity.getString(R.string.ok), this).setCancelable(false)
                .setNegativeButton(activity.getString(R.string.cancel), this).show();
    }

    @Override
    public void createProgress() {
        progressDialog = ProgressDialog.show(activity, "",
                activity.getString(R.string.onlinecard_progress));
    }

    /**
     * An unsubscribed card always gets the prompt. A subscribed card gets it only when its stored
     * expire_date (seconds since the epoch) is nonzero and is either past or under 30 days away.
     * For example, an expiry 10 days ahead gives 864000 s, which is below 2592000, so the dialog
     * appears.
     */
    public void confirmSubscription() {
        Log.d("mymy payment ",String.valueOf(card.isSubscribed));

        boolean showDialog = false;
        if (card.isSubscribed) {
            long currentTime = System.currentTimeMillis() / 1000l;
            long expireTime = 0l;
            // LIKE matches the id literally unless it contains % or _. The sort string appends
            // "limit 1" so at most one row returns, and no row leaves expireTime at 0, which
            // counts as no expiry.
            Cursor cursor = activity.getContentResolver().query(CardProvider.cardsUri, new String[]{"expire_date"},
                    "card_id LIKE ?", new String[]{card.id}, "card_id asc limit 1");
            if (cursor.moveToNext()) {
                expireTime = cursor.getLong(0);
            }
            if (expireTime == 0l || (expireTime >= currentTime &&
                    (expireTime - System.currentTimeMillis() / 1000l) >= 2592000l)) {
                // no expiry date, or still valid for at least 30 days
            } else {
                showDialog = true;
            }
        } else {
            showDialog = true;
        }
        if (showDialog) {

            String title = activity.getResources()
                    .getString(R.string.MSG_SUBSCRIBE_CONFIRM_WITH_PRICE,
                            new Object[]{card.name});
            String msg = activity.getResources()
                    .getString(R.string.MSG_SUBSCRIBE_CONFIRM_MSG);
            // Only the Yes button has this object as listener. No has a null listener, so
            // declining closes the dialog without reaching onClick.
            dialogAction = 1;
            // A paid card asks for the account password (the view inflated in the constructor).
            new AlertDialog.Builder(activity).setTitle(title).setCancelable(false)
                    .setView(card.price == 0 ? null : (View) passwordInput.getParent())
                    .setMessage(msg).setPositiveButton(activity.getResources().getString(R.string.yes),
                    this)
                    .setNegativeButton(activity.getResources().getString(R.string.no), null)
                    .show();
        }
    }

    @Override
    public void dismisProgress() {
        smsPending =  false;
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void loadSubscribeSuccess(String cardID,String cardName) {
        AppCompatActivity activity = this.activity;
        activity.getContentResolver().notifyChange(CardProvider.cardsOnlineUri, null);
        AccountManager manager = AccountManager.get(activity);
        Account accounts[] = manager.getAccountsByType(activity.getResources().getString(R.string.account_type));
        if (accounts.length > 0) {
            // launch sync
            Bundle settingsBundle = new Bundle();
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(accounts[0], activity.getResources().getString(R.string.account_authority), settingsBundle);
        }
        Intent intent = new Intent();
        intent.setAction(activity.getString(R.string.action_update_online));
        intent.addCategory(activity.getString(R.string.account_authority));
        activity.sendBroadcast(intent);
        reportSuccess(cardID);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects every delivered intent to carry an action, since contentEquals is called on it
        // directly.
        String action = intent.getAction();
        if (action.contentEquals(sendAction)) {
            // The result code is the SmsManager outcome: 1 generic failure, 2 radio off, 3 null
            // PDU, 4 no service. Each of these unregisters, reports failure and closes the
            // progress. Any other code, including -1 for sent, falls to default and the flow keeps
            // waiting.
            int resultCode = this.getResultCode();
            switch (resultCode) {
                case 1:
                    AppUtils.showAlert(activity, activity.getString(R.string.alert_sms_generic_failure));
                    activity.unregisterReceiver(this);
                    reportFailure(card.id);
                    dismisProgress();
                    break;
                case 2:
                    AppUtils.showAlert(activity, activity.getString(R.string.alert_sms_radio_off));
                    activity.unregisterReceiver(this);
                    reportFailure(card.id);
                    dismisProgress();
                    break;
                case 3:
                    AppUtils.showAlert(activity, activity.getString(R.string.alert_sms_null_pdu));
                    activity.unregisterReceiver(this);
                    reportFailure(card.id);
                    dismisProgress();
                    break;
                case 4:
                    AppUtils.showAlert(activity, activity.getString(R.string.alert_sms_no_service));
                    activity.unregisterReceiver(this);
                    reportFailure(card.id);
                    dismisProgress();
                    break;
                default:

            }

        } else if (action.contentEquals(deliverAction)) {
            int resultCode = this.getResultCode();
            switch (resultCode) {
                // For the delivery report, -1 (Activity.RESULT_OK) keeps the receiver registered
                // and rewrites status "W". 0 (RESULT_CANCELED) is treated as not delivered.
                case -1:
                    CardRepository cardRepository = new CardRepository(activity, ApiConfig.current);
                    cardRepository.updateSubscription(card.id,"W");
                    break;
                case 0:
                    AppUtils.showAlert(activity, activity.getString(R.string.alert_sms_not_deliver));
                    activity.unregisterReceiver(this);
                    reportFailure(card.id);
                    dismisProgress();
                    break;
                default:

            }

        } else if (action.contentEquals(receiveAction)) {
            // Only the first PDU is read, so a multipart message is judged by its first part. The
            // sender address must contain one of two fixed strings for the payment to count as
            // confirmed.
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;

            //---retrieve the SMS message received---
            Object[] senses = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[senses.length];
            msgs[0] = SmsMessage.createFromPdu((byte[])senses[0]);
            Log.d("mymy smsmsg",msgs[0].getMessageBody() + ";"+msgs[0].getDisplayOriginatingAddress());
            if (msgs[0].getDisplayOriginatingAddress().contains("12345") ||
                    msgs[0].getDisplayOriginatingAddress().contains("Easy2Pay")){
                Log.d("mymy sms broadcast","yoyo:");
                activity.unregisterReceiver(this);
                smsPending = false;
                dismisProgress();
                AppUtils.showAlert(activity,
                        activity.getString(R.string.alert_success_payment,
                                card.price));
                reportSuccess(card.id);
            }
        }else if (action.contentEquals("sms_success")){
            // "sms_success" and "sms_fail" arrive through the filter registered in watingSMS.
            // Success shows the paid amount and reports success; fail reports failure before
            // showing its alert.
            Log.d("mymy gcm ","show success");
            activity.unregisterReceiver(this);
            smsPending = false;
            dismisProgress();
            AppUtils.showAlert(activity,
                    activity.getString(R.string.alert_success_payment,
                            card.price));
            reportSuccess(card.id);
        }else if (action.contentEquals("sms_fail")){
            activity.unregisterReceiver(this);
            smsPending = false;
            dismisProgress();
            reportFailure(card.id);
            AppUtils.showAlert(activity, activity.getString(R.string.alert_sms_waiting_ignore));
        }

    }

    @Override
    public void showConsent(String s) {
        dismisProgress();
        ConsentViewmodel mViewModel = consentViewModel;
        mViewModel.setModeSubscrib(s);
        mViewModel.getResponse().observe(activity, new SubscribeObserver(this, s));
        Intent intent = new Intent(activity, ConsentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void watingSMS(String cardID, String cardName, String code) {

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("sms_success");
        localIntentFilter.addAction("sms_fail");
        localIntentFilter.setPriority(Integer.MAX_VALUE);
        localIntentFilter.addCategory(activity.getString(R.string.account_authority));
        ContextCompat.registerReceiver(activity, this, localIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
