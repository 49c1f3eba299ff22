/*
 * Hosts the online card store. onCreate reads five broadcast action strings from resources and
 * adds an OnlineCardFragment tagged "storefragment", and onResume registers an ActionReceiver for
 * those actions. onCardLoaded opens a card's web or information screen with request code 200, and
 * onActivityResult hands the returned "cardid" to the store fragment through loadSubscribeSuccess.
 * SMS purchases keep their state in pendingPayment: setPaymentReceiver builds it and registers an
 * SMS_RECEIVED receiver, dismisProgress unregisters that receiver, and a granted permission
 * request 1237 lets the adapter's PaymentProcess send the SMS. The toolbar menu wires search
 * listeners and a button that inserts a blank draft card and opens PhotoCardEdit.
 */
package com.synera.cards.client;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.receiver.PaymentReceiver;
import com.synera.cards.client.utils.PaymentProcess;

import app.listeners.ActionReceiver;
import app.listeners.StoreSearchExpandListener;
import app.listeners.StoreSearchCloseListener;
import app.listeners.StoreQueryListener;

import app.cards.ui.OnlineCardAdapter;

import app.ui.OnlineCardFragment;
import app.ui.StoreCallback;

import payment.PaymentRequest;

import app.callback.OnlineDescriptionListener;

import app.cards.AppUtils;

public class StoreActivity extends BaseAppActivity implements StoreCallback, OnlineDescriptionListener {

	public static final int DEFAULT_CODE = 0;
	
	/**
	 * Set by createProgress and closed by dismisProgress, and null until createProgress first
	 * runs.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Created in onResume and unregistered in onDestroy; it is null before the first resume, which
	 * is why both places guard it.
	 */
	public ActionReceiver actionReceiver;
	public MenuItem searchMenuItem;
	public SearchView searchView;
	/**
	 * Read from string resources in onCreate and used as the onResume filter actions; the two SMS
	 * labels and paymentAction also become a payment request's send, deliver and receive actions.
	 */
	public String subscriptionAction, paymentAction, logoutAction, smsSendLabel, smsDeliverLabel;
	/**
	 * Created by startSmsPayment; dismisProgress unregisters the receiver it holds.
	 */
	public PaymentRequest pendingPayment;
	public boolean featuredBeforeSearch = false;
	
	
	/**
	 * The "storefragment" fragment is returned only while it is visible; otherwise "allfragment"
	 * is looked up, so the result is null when neither tag is attached and callers must check it.
	 */
	public OnlineCardFragment findStoreFragment() {
		FragmentManager fm = getSupportFragmentManager();
		OnlineCardFragment fragment = (OnlineCardFragment)fm.findFragmentByTag("storefragment");
		if(fragment != null && fragment.isVisible()) {
			return fragment;
		} else {
			return (OnlineCardFragment)fm.findFragmentByTag("allfragment");
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Both branches of onCardLoaded start their activity with code 200, so results from
		// WebActivity and InformationActivity both arrive here; a missing intent or extras bundle
		// is ignored.
		if(requestCode == 200 && data != null){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				String cardid = bundle.getString("cardid");
				OnlineCardFragment storeFragment = findStoreFragment();
				// No update happens when findStoreFragment finds neither fragment.
				if(storeFragment != null)storeFragment.loadSubscribeSuccess(cardid, "");
				
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the reverse slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These strings must be ready before onResume, which builds its IntentFilter from them.
		subscriptionAction = getString(R.string.action_update_online);
		paymentAction = getString(R.string.action_progress_dismiss);
		logoutAction = getString(R.string.action_logout);
		smsSendLabel = getString(R.string.action_sms_send);
		smsDeliverLabel = getString(R.string.action_sms_deliver);

		setContentView(R.layout.activity_store);
		Toolbar toolbar = findViewById(R.id.mToolbar);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// On recreation the fragment manager restores the existing fragment, so adding it only on
		// a fresh start avoids a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = new OnlineCardFragment();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.store_container,fragment,"storefragment");
			ft.commit();
		}

	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.onlinecard, menu);
		searchMenuItem = menu.findItem(R.id.action_search);
		searchMenuItem.setVisible(true);
		 
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		 
		// MenuItemCompat.getActionView returns null when the item has no action view, and search
		// then gets no listeners.
		if(searchView != null){
			MenuItemCompat.setOnActionExpandListener(searchMenuItem, new StoreSearchExpandListener(this));
			searchView.setOnCloseListener(new StoreSearchCloseListener(this));
			searchView.setOnQueryTextListener(new StoreQueryListener(this));
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy(){
		if(actionReceiver != null){
			unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			FragmentManager fm = getSupportFragmentManager();
			// Up first pops fragment back stack entries and finishes the activity only when none
			// remain.
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack();
			} else {
				finish();
				overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
			}
			return true;

		case R.id.action_add_photo:

			//get current time millis to define unique_id 
			Long timeInMillis = System.currentTimeMillis();
			// The draft id is "TMP" plus the current millis, e.g. 12345 gives "TMP12345"; the same
			// millis also fill created, changed and unique_id.
			String newcardid = "TMP" + timeInMillis;

		ContentValues values = new ContentValues();
		values.put("card_id", newcardid);
		values.put("created", timeInMillis);
		values.put("changed", timeInMillis);
		values.put("category", "others");	
		values.put("cat_id",8);
		values.put("unread_feeds",0);
		values.put("card_description","");
		values.put("has_helpdesk", 0);
		values.put("card_type", 1);
		
		// Default untitled card
		String cardName = getResources().getString(R.string.activity_photocard_edit_untitled_card_name);
		values.put("name", cardName);
		values.put("status", "D");
		values.put("flag", "D");
		values.put("expire_date", 0);
		values.put("unique_id", timeInMillis);
		
		// The row is inserted before PhotoCardEdit starts, and the editor receives only this
		// card_id in its extras.
		getContentResolver().insert(CardProvider.cardsUri, values);
		

			Intent photoCardIntent = new Intent(this, PhotoCardEdit.class);
			Bundle extras = new Bundle();
			extras.putString("card_id",newcardid);
			photoCardIntent.putExtras(extras);
			startActivity(photoCardIntent);
			overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);

			return true;


		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode,
                                               String permissions[], int[] grantResults) {
        // Only request 1237 is handled; any other code returns without action.
        switch (requestCode) {
            case 1237: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                	// Both requested permissions must be granted. The SMS then goes out through
                	// the fragment's adapter's PaymentProcess, and a null fragment, adapter or
                	// process drops the request with no message.
                	OnlineCardFragment fragment = findStoreFragment();
                	
                	if(fragment != null){
                		OnlineCardAdapter adapter = fragment.adapter;
                		if(adapter != null){
                			PaymentProcess paymentProcess = adapter.paymentProcess;
                			if(paymentProcess != null)paymentProcess.sendSms();	
                		}
                	}
                } else {
                    // permission denied, 
                	AppUtils.showCustomToast(this, "For purchase card please allow sms permission");
                }
                return;
            }
        }
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume(){

		super.onResume();
		// Every resume unregisters the previous receiver before registering a new one, and the
		// latest is released in onDestroy.
		AppEventsLogger.activateApp(this.getApplication(), getString(R.string.facebook_adid));
		// The filter carries the account_authority category. A broadcast that lists categories
		// matches only if each of them is in this filter, while one with no categories still
		// matches.
		IntentFilter filter = new IntentFilter();
		filter.addAction(logoutAction);
		filter.addAction(subscriptionAction);
		filter.addAction(paymentAction);
		filter.addAction(smsSendLabel);
		filter.addAction(smsDeliverLabel);
		filter.addCategory(getString(R.string.account_authority));
		if(actionReceiver != null){
			unregisterReceiver(actionReceiver);
		}
		actionReceiver = new ActionReceiver(this,13); 
		registerReceiver(actionReceiver, filter);
	}

	@Override
	public void createProgress() {
		// Each call replaces the stored reference, so dismisProgress closes only the latest
		// dialog.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.onlinecard_progress));
	}

	@Override
	public void dismisProgress() {
		if(progressDialog != null)progressDialog.dismiss();
		// When a payment is pending, this also releases the SMS receiver that startSmsPayment
		// registered.
		if(pendingPayment != null) unregisterReceiver((PaymentReceiver) pendingPayment.receiver);
	}
	
	public void startSmsPayment(String action, String delivery, String receive){
		// The request records its send, deliver and receive actions next to its receiver, so
		// dismisProgress can later unregister that receiver.
		pendingPayment = new PaymentRequest();
		pendingPayment.sendAction = action;
		pendingPayment.deliverAction = delivery;
		pendingPayment.receiveAction = receive;
		PaymentReceiver smsPayment = new PaymentReceiver();
		pendingPayment.receiver = smsPayment;
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE is the highest filter priority, so this receiver is ordered ahead of
		// lower-priority SMS_RECEIVED receivers.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsPayment, filter);
	}

	/**
	 * The store fragment waits for the SMS payment of a card: the payment broadcast whose message
	 * names the code completes it (ActionReceiver).
	 */
	public void setPaymentReceiver(String cardId, String number, String code) {
		// The send label, deliver label and paymentAction become the request's send, deliver and
		// receive actions, matching actions already in the onResume filter.
		startSmsPayment(smsSendLabel, smsDeliverLabel, paymentAction);
		pendingPayment.cardId = cardId;
		pendingPayment.orderId = code;
		// cardName falls back to the id and is replaced by the name column of the first
		// cardsOnlineUri row whose _id matches cardId; with no row or a null cursor the id stays.
		pendingPayment.cardName = cardId;
		Cursor cursor = getContentResolver().query(CardProvider.cardsOnlineUri, new String[]{"name"}, "_id LIKE ?", new String[]{cardId}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) pendingPayment.cardName = cursor.getString(0);
			cursor.close();
		}
	}

	@Override
	public void onCardLoaded(String cardId, boolean isSubscribed, boolean isOwner, String touchParam, OnlineCard onlineCard) {
        // Subscribed cards open in WebActivity with key "extra.id"; others open InformationActivity with
        // key "cardid", which is the key onActivityResult reads back.
        if (isSubscribed) {
	        // EDIT_CARD_CODE equals the literal 200 used in the other branch and checked in
	        // onActivityResult.
	        int EDIT_CARD_CODE = 200;
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("extra.id",cardId);
	        startActivityForResult(intent, EDIT_CARD_CODE);
        }else{
			Intent intent = new Intent(this, InformationActivity.class);
	        intent.putExtra("cardid",cardId);
			intent.putExtra("flag", isOwner);
			// onlinestatus is added only when the loaded OnlineCard is present.
			if(onlineCard != null)intent.putExtra("onlinestatus", onlineCard.onlineStatus);
			startActivityForResult(intent, 200);
        }
	}

	@Override
	public void onCardFailed(String cardId, String touchParam, ResultResponse response) {
	}
	
}
