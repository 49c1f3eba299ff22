package com.synera.cards.client.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.synera.cards.akiyoshi.R;

import app.cards.AppUtils;

/**
 * The premium-SMS payment of a paid card. An incoming SMS from the payment gateway ("12345",
 * "Easy2Pay") is passed on to the screen waiting for it: as the app's SMS-received action (with
 * the SMS's extras, read by PaymentProcess) and as the progress-dismiss action whose "msg" is the
 * text (the store checks that it names the order). The payment alarm (no action) ends the wait:
 * progress-dismiss without extras, which the store answers with "still waiting for the payment";
 * the alarm armed with extra "cancel" does nothing.
 */
public class PaymentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String dismissAction = context.getString(R.string.action_progress_dismiss);
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
            if (pdus == null || pdus.length == 0) return;
            String format = extras.getString("format");
            StringBuilder body = new StringBuilder();
            String sender = null;
            for (Object pdu : pdus) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu, format);
                if (message == null) continue;
                if (sender == null) sender = message.getDisplayOriginatingAddress();
                body.append(message.getMessageBody());
            }
            if (sender == null || !(sender.contains("12345") || sender.contains("Easy2Pay"))) return;

            Intent received = new Intent(context.getString(R.string.action_sms_receive));
            received.putExtras(extras);
            received.addCategory(context.getString(R.string.account_authority));
            received.setPackage(context.getPackageName());
            context.sendBroadcast(received);
            AppUtils.sendActionWithMessage(context, dismissAction, body.toString());
        } else if (intent.getAction() == null && !intent.getBooleanExtra("cancel", false)) {
            AppUtils.sendAction(context, dismissAction);
        }
    }
}
