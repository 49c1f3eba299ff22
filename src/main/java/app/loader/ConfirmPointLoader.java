/*
 * Sends the transaction id and the chosen status to /v2_confirm_use_point and returns the outcome
 * as a Boolean. The public fields activity, transactionId and status must be set after
 * construction and before loading, since the constructor only passes the context to the
 * superclass.
 */
package app.loader;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import org.json.JSONObject;

import app.cards.CardRepository;

import app.core.ApiConfig;

/**
 * Confirms (status "1") or declines ("-1") the point use of transactionId. The result is true only when the reply's code is 200.
 */
public final class ConfirmPointLoader extends AsyncTaskLoader {
    public FragmentActivity activity;
    public String transactionId;
    public String status;

    public ConfirmPointLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        try {

            String baseUrl = ApiConfig.baseUrl;
            // activity, not the constructor's context, is what the repository receives.
            CardRepository api = new CardRepository(activity, baseUrl);
            String[] keys = CardRepository.transactionKeys;
            String[] values = new String[]{transactionId, status};
            JSONObject jObj = api.requestJson(keys, "/v2_confirm_use_point", values);
            // Any exception, including a null reply or a missing "code", is caught below and
            // turned into false.
            return jObj.getInt("code") == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
