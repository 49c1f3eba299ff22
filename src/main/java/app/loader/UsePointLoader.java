/*
 * Asks the server to use points on a card and reports the outcome in a Bundle. The Bundle holds
 * "status" and "msg", plus "addin", which is true only for reply code 312. A 200 reply also copies
 * card_id, new, now, transaction_id (stored as "id") and remark from "data". A null reply or any
 * exception yields status false with the app's network-error message.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.akiyoshi.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.cards.CardRepository;

import app.core.ApiConfig;

public final class UsePointLoader extends AsyncTaskLoader {
    public final Context context;
    public final String cardId;
    public final String pointAmount;
    public final String remark;
    public final String transactionId;

    public UsePointLoader(Context context, String cardId, String amount, String remark, String transactionId) {
        super(context);
        this.context = context;
        this.cardId = cardId;
        this.pointAmount = amount;
        this.remark = remark;
        this.transactionId = transactionId;
    }


    @Override
    public final Object loadInBackground() {
        String baseUrl = ApiConfig.baseUrl;
        CardRepository api = new CardRepository(context, baseUrl);
        String transactionId = this.transactionId;
        String[] keys = CardRepository.creditKeys;
        Bundle result = new Bundle();
        String cardId = this.cardId;
        String amount = this.pointAmount;
        String remark = this.remark;
        JSONObject json;
        try {
            // The remark and transactionId are sent only when the remark is non-empty; otherwise
            // just the card id and amount go out.
            if (remark != null && !remark.isEmpty()) {
                json = api.requestJson(keys, "/v2_use_point_product", new String[]{cardId, amount, remark, transactionId});
            } else {
                json = api.requestJson(keys, "/v2_use_point_product", new String[]{cardId, amount});
            }
            // addin defaults to false before any branch. An exception thrown earlier leaves it
            // unset, which getBoolean still reads as false.
            result.putBoolean("addin", false);
            if (json == null) {
                result.putBoolean("status", false);
                result.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return result;
            }
            int code = json.getInt("code");
            if (code == 200) {
                result.putBoolean("status", true);
                // Every data field is required. A missing one throws after status was stored as
                // true, and the catch then overwrites it with false and the network-error message.
                result.putString("card_id", json.getJSONObject("data").getString("card_id"));
                result.putString("new", json.getJSONObject("data").getString("new"));
                result.putString("now", json.getJSONObject("data").getString("now"));
                result.putString("id", json.getJSONObject("data").getString("transaction_id"));
                result.putString("remark", json.getJSONObject("data").getString("remark"));
                result.putString("msg", json.getString("msg"));
            } else if (code == 312) {
                result.putString("msg", json.getString("msg"));

                result.putBoolean("status", false);
                result.putBoolean("addin", true);
            } else {
                result.putString("msg", json.getString("msg"));

                result.putBoolean("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            result.putBoolean("status", false);
        } catch (Exception e) {
            result.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            result.putBoolean("status", false);
        }
        return result;
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
