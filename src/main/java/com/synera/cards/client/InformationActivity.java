/*
 * Hosts the InformationFragment that shows one online card, whose id is kept in a static field
 * with an "OL" prefix added when missing. Each resume registers a logout receiver and starts a
 * CardLoadTask. The loaded-card and failed-card callbacks push the result into the fragment; when
 * an owner opened the screen from a URL, they instead subscribe to the card and move on to
 * WebActivity. It also drives an SMS confirmation flow: confirmSMS shows a masked-input dialog,
 * watingSMS registers an SMS receiver, and dismisProgress closes the progress dialog and
 * unregisters that receiver.
 */
package com.synera.cards.client;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.fragments.InformationFragment;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.receiver.PaymentReceiver;

import app.listeners.ActionReceiver;
import app.listeners.CardActionDialogListener;
import app.listeners.DialogClickListener;

import app.ui.StatusProvider;
import app.ui.TaskFragment;

import cardinfo.CardInfoListener;

import app.callback.CardLoadTask;
import app.callback.OnlineDescriptionListener;
import app.callback.ProgressView;
import app.callback.TaskCallback;
import app.callback.VerificationListener;

import app.cards.AppUtils;
import app.cards.CardRepository;

import app.core.ApiConfig;

public class InformationActivity extends BaseAppActivity
		implements StatusProvider, TaskCallback, OnlineDescriptionListener,
        CardInfoListener, VerificationListener, ProgressView {
    /**
     * Static, so all instances share one value: the latest onCreate with extras sets it, and
     * getCardName and the refresh task read it.
     */
    public static String cardId;
    public ProgressDialog progressDialog;
    public PaymentReceiver paymentReceiver;
    public ActionReceiver actionReceiver;
    public String logoutAction;
    public InformationActivity self;
    public TaskFragment taskFragment;
    /**
     * Returned by getStatus, and 0 when the "onlinestatus" extra is missing, since Bundle.getInt
     * defaults to 0.
     */
    public int onlineStatus = 0;
    public boolean fromUrl = false;

    @Override
    public final String getCardName() {
        // Looks up the card table by card_id first, then falls back to the by-id URI matched on
        // _id. It returns the first row's name from whichever yields one, or null when neither
        // does.
        Cursor cursor = getContentResolver().query(CardProvider.cardUri, new String[] { "name" },
                "card_id LIKE ?", new String[] { cardId }, null);
        String name = null;
        if (cursor != null && cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("name"));
        }
        cursor.close();
        if (name == null) {
            // not found by card_id, look it up by _id
            Cursor idCursor = getContentResolver().query(CardProvider.cardByIdUri, new String[] { "name" },
                    "_id LIKE ?", new String[] { cardId }, null);
            String idName = null;
            if (idCursor != null && idCursor.moveToNext()) {
                idName = idCursor.getString(idCursor.getColumnIndex("name"));
            }
            idCursor.close();
            return idName;
        }
        return name;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras, the static cardId keeps the value an earlier instance stored.
        if (extras != null) {
            cardId = extras.getString("cardid");
            onlineStatus = extras.getInt("onlinestatus");
            extras.getBoolean("auto-buy", false);
            fromUrl = extras.getBoolean("fromurl_arg", false);

            // Ids are stored with the "OL" prefix: "123" becomes "OL123", while "OL123" stays as
            // it is.
            if (!cardId.startsWith("OL")) {
                cardId = "OL" + cardId;
            }
            extras.getBoolean("flag");
        }

        //Add TaskFragment
        FragmentManager fm = getSupportFragmentManager();
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");
        // If the Fragment is non-null, then it is currently being
        // retained across a configuration change.
        if (taskFragment == null) {
            taskFragment = new TaskFragment();
            // The fragment is added by tag with no view. The commit is asynchronous, so the
            // fragment is attached after onCreate returns rather than immediately.
            fm.beginTransaction().add(taskFragment, "task").commit();
        }

        setContentView(R.layout.activity_information);
        //enable back btn at action bar
        Toolbar toolbar = findViewById(R.id.mToolbar);
        // The toolbar becomes the action bar so that the up arrow enabled next reaches
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ContentResolver resolver = getContentResolver();

        // Kept in a field for the filter built in onResume.
        logoutAction = getString(R.string.action_logout);
        String delete = getString(R.string.action_progress_dismiss);
        String send = getString(R.string.action_sms_send);
        String deliver = getString(R.string.action_sms_deliver);
        // self lets later callbacks name this activity as the Intent context.
        self = this;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Up just finishes this activity and returns to whatever is below it in the back stack.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onDestroy() {
        if (actionReceiver != null) {
            this.unregisterReceiver(actionReceiver);
        }
        // dismisProgress may already have unregistered this receiver without clearing the field.
        // Unregistering it again throws IllegalArgumentException, which is caught here.
        if (paymentReceiver != null) {
            try {
                this.unregisterReceiver(paymentReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication(), getString(R.string.facebook_adid));
        supportInvalidateOptionsMenu();
        IntentFilter intentFilter = new IntentFilter();
        // Only the logout action is matched, with the account authority as the one accepted
        // category.
        intentFilter.addAction(logoutAction);
        intentFilter.addCategory(getString(R.string.account_authority));
        if (actionReceiver != null) {
            this.unregisterReceiver(actionReceiver);
        }
        actionReceiver = new ActionReceiver(InformationActivity.this, 5);
        // Registered on every resume; the previous registration is removed first, and the last one
        // is unregistered in onDestroy.
        this.registerReceiver(actionReceiver, intentFilter);

        //refresh action
        CardLoadTask task = new CardLoadTask(this, cardId, true, "autorefresh", null);
        // The load runs again on every resume, including the first. onCardLoaded and onCardFailed
        // clear the fragment's refresh indicator only for the "fragmentrefresh" type, not for this
        // "autorefresh" one.
        task.execute(0);

    }

    @Override
    public final Bundle getStateBundle() {
        return null;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onCardChanged(final String card_id) {
        //Description changed, update data and list page
        Intent intent = new Intent();
        String auth = this.getString(R.string.account_authority);
        intent.addCategory(self.getString(R.string.account_authority));
        // One Intent carries both broadcasts: the category set once stays, and setAction replaces
        // the action. Listeners therefore get a delete broadcast followed by an update-online
        // broadcast.
        intent.setAction(this.getString(R.string.action_delete));
        this.sendBroadcast(intent);
        intent.setAction(this.getResources().getString(R.string.action_update_online));
        this.sendBroadcast(intent);

        //reset data
        InformationFragment fragment = ((InformationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.headlines_fragment));
        // The fragment is pointed at the new id as a non-owner and reloaded just before this
        // activity finishes.
        fragment.cardId = card_id;
        fragment.isOwner = false;
        fragment.loadCardDetails();
        this.finish();

    }

    @Override
    public final void showConsent(final String pendingCardId) {

    }

    @Override
    public final void loadSubscribeSuccess(final String subscribedCardId, final String uid) {
        // Subscribes through a CardRepository of the configured provider type, then opens
        // WebActivity with the id under "extra.id" and finishes, so pressing back does not return
        // here.
        CardRepository provider = new CardRepository(this, ApiConfig.provider_type);
        provider.subscribeCard(subscribedCardId);

        //go to WebActivity
        Intent intent = new Intent(self, WebActivity.class);
        intent.putExtra("extra.id", subscribedCardId);
        startActivity(intent);
        this.finish();
    }

    @Override
    public final void confirmSMS(final String kanji, final String furigana, final String name, final String sms) {
        String sms_confirm_title = getString(R.string.MSG_SMS_CONFIRM_TITLE);
        String sms_confirm_msg = getString(R.string.MSG_SMS_CONFIRM_MSG, name);
        String sms_confirm_ok = getString(R.string.ok);
        String sms_confirm_cancel = getString(R.string.cancel);

        EditText input = new EditText(this);
        // The password variation masks what is typed, and it only takes effect when combined with
        // the text class.
        input.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The OK handler receives the kanji, furigana, sms and name values plus 1, and Cancel
        // receives a DialogClickListener with 3.
        new AlertDialog.Builder(this)
                .setTitle(sms_confirm_title)
                .setMessage(sms_confirm_msg)
                .setView(input)
                .setPositiveButton(sms_confirm_ok,
                        new CardActionDialogListener(this, kanji, furigana, sms, name,
                                1
                        )
                )
                .setNegativeButton(sms_confirm_cancel, new DialogClickListener(this, 3))
                .show();
    }

    @Override
    public final void watingSMS(final String kanji, final String furigana, final String number) {
        // Any pending payment alarm is cancelled before a fresh PaymentReceiver is registered for
        // incoming SMS at the highest priority value. dismisProgress later unregisters it.
        AppUtils.cancelPaymentAlarm(this);
        // register new SMS receiver
        this.paymentReceiver = new PaymentReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(paymentReceiver, filter);

    }

    @Override
    public final void createProgress() {
        // Shown with an empty title and the waiting message; dismisProgress closes it.
        progressDialog = ProgressDialog
                .show(this, "",
                        this.getResources().getString(R.string.MSG_WAITING));
    }

    @Override
    public final void dismisProgress() {
        // Both steps are guarded, so calling this with no dialog or receiver does nothing. An
        // already-unregistered receiver only logs a stack trace.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (paymentReceiver != null) {
            try {
                this.unregisterReceiver(paymentReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onAttatchAgain() {
    }

    @Override
    public final void onProgressUpdate(final Bundle result) {
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onPostExecute(final Object oResult) {
        Bundle result = (Bundle) oResult;
    }

    @Override
    public final void onAllFinished() {
    }

    @Override
    public final void onMessageSent(final String cardid, final String buycount) {
    }

    @Override
    public final void onCardFailed(final String cardid, final String type, final ResultResponse ret) {
        // Only a "fragmentrefresh" failure stops the fragment's refresh indicator; other types are
        // ignored.
        if (type.contentEquals("fragmentrefresh")) {
            InformationFragment fragment = ((InformationFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.headlines_fragment));
            fragment.setRefreshing(false);
        }
    }

    @Override
    public final void onCardLoaded(final String cardid, final boolean isOwner, final boolean isEdit, final String type, final OnlineCard card) {
        // An owner who opened the card from a URL is subscribed and sent to WebActivity, as in
        // loadSubscribeSuccess. Every other case reloads the fragment.
        if ((isOwner) && fromUrl) {
            CardRepository provider = new CardRepository(this, ApiConfig.provider_type);
            provider.subscribeCard(cardid);

            //go to WebActivity
            Intent intent = new Intent(self, WebActivity.class);
            intent.putExtra("extra.id", cardid);
            startActivity(intent);
            this.finish();
        } else {
            InformationFragment fragment = (InformationFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.headlines_fragment);
            // Skipped when no fragment with that id is attached, so a load that finishes without
            // the fragment does nothing.
            if (fragment != null) {
                fragment.cardId = cardid;
                fragment.isOwner = isOwner;
                fragment.loadCardDetails();
                if (type.contentEquals("fragmentrefresh")) {
                    fragment.setRefreshing(false);
                }
            }
        }

    }

    @Override
    public final int getStatus() {
        return onlineStatus;
    }

}
