/*
 * Runs a card subscription request off the main thread and turns the server's reply into one
 * result string that drives the UI. doInBackground first refreshes the card's details and pushes
 * local changes. It then posts the card id, plus an MD5 hex of the password when one is given, and
 * maps the reply's msg field to a result string. onPostExecute dispatches on that string to the
 * VerificationListener, which also opens a progress indicator in onPreExecute. Dismissing an
 * attached dialog cancels the task.
 */
package app.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.synera.cards.akiyoshi.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;

public final class CardSubscribeTask extends AsyncTask implements DialogInterface.OnDismissListener {

	public final String cardId, cardName, password, phoneNumber;
	public final CardRepository api;
	public final Context context;
	public final VerificationListener view;

	public CardSubscribeTask(Context context, String cardId, String cardName, String phoneNumber, String password, VerificationListener view) {
		this.cardId = cardId;
		this.phoneNumber = phoneNumber;
		this.password = password;
		this.cardName = cardName;
		this.context = context;
		context.getContentResolver();
		try {
			this.view = view;
		} catch (final ClassCastException exception) {
			throw new ClassCastException(context.toString() + " must implement OnSubscribeListener");
		}
		api = new CardRepository(context, ApiConfig.DEFAULT);
	}

	@Override
	public final Object doInBackground(final Object... params) {

		final JSONObject response;
		String message = null;
		final String[] keys = CardRepository.cardPassKeys;
		// Both calls run before the subscribe request, in this order, and their results are not
		// inspected here.
		api.fetchOnlineCardDetail(cardId);
		api.pushCardChanges();
		try {
			// With a password, two values are sent: the card id and the password's MD5 hex.
			// Without one, only the card id is sent under the same key list.
			if (password != null) {
				final String[] values = new String[]{cardId, CardRepository.md5Hex(password)};
				response = api.requestJson(keys, "/v2_subscribe_online_card", values);
			} else {
				final String[] values = new String[]{cardId};
				response = api.requestJson(keys, "/v2_subscribe_online_card", values);
			}
			message = response.getString("msg");
			if (message.contentEquals("Success")) {
				api.markSubscribed(cardId);
				message = response.getString("msg");
			}else if(message.contentEquals("Request payment")){
				// the payment code travels to onPostExecute behind an "sms" prefix
				message = "sms" +response.getString("code");
			}
			else{
				message = response.getString("msg");
			}
			
		} catch (final JSONException e) {
			message = null;
		} catch (final Exception e) {
			e.printStackTrace();
			message = null;
		}
		if (message == null) {
			message = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
		}else if(message.contentEquals("Success")&&! com.synera.cards.client.services.CardSyncAdapterService.isSyncing){
			com.synera.cards.client.services.CardSyncAdapterService.isSyncing = true;
			api.syncCards();
			com.synera.cards.client.services.CardSyncAdapterService.isSyncing = false;
		}
		
		return message;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.cancel(true);
	}

	@Override
	public final void onPostExecute(final Object input) {
		final String result= (String) input;
		Log.d("mymy postexecute",result);
		// Only an exact "Success" counts as success, and prefixes are tested after it. For
		// example, "sms4821" reaches confirmSMS with the code "4821".
		if (result.contentEquals("Success")) {
			view.loadSubscribeSuccess(cardId, cardName);
			view.dismisProgress();
			
		} else if(result.startsWith("sms")){

			Log.d("mymy start sms", "yoyo");
			// replace drops every occurrence of "sms", not only the leading one.
			final String code = result.replace("sms", "");
			 // Neither this branch nor the consent branch calls dismisProgress; the listener
			 // carries the flow on from here.
			 view.confirmSMS(cardId, cardName, phoneNumber, code);
		}else if(result.startsWith("pass")){
			AppUtils.showAlert(context, "Wrong password");
			view.dismisProgress();
		}
		else if(result.startsWith("Consent")){
			 view.showConsent(cardId);
		}
		else {
			// Any other server message is shown verbatim as an alert.
			AppUtils.showAlert(context, result);
			view.dismisProgress();
		}
	}

	@Override
	public final void onPreExecute() {
		view.createProgress();
	}

	@Override
	public final void onProgressUpdate(final Object... progress) {}
}
