/*
 * Loader that fetches a card's point balance, expiring amount and transaction history for a period
 * through HostSync. It turns the JSON reply into a LoadPointHolder. The holder is kept in result,
 * so later starts redeliver it without a network call. status tells the caller whether the whole
 * reply parsed; on failure listdata may stay null while now and expiring keep whatever was set
 * before the error.
 */
package com.synera.cards.client.loaders;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.holders.LoadPointHolder;
import com.synera.cards.client.holders.PointHolder;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsLoader extends AsyncTaskLoader<LoadPointHolder> {

    public final Context context;
    public final String cardId;
    public final String period;
    /**
     * Assigned at the start of every load, before any parsing, so it is non-null even when the
     * load fails. onStartLoading then redelivers that failed holder rather than retrying.
     */
    public LoadPointHolder result;

    public PointsLoader(Context context, String cardId, String period) {
        super(context);
        this.context = context;
        this.cardId = cardId;
        this.period = period;
    }

    @Override
    public void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else
            forceLoad();
    }

    @Override
    public LoadPointHolder loadInBackground() {
        result = new LoadPointHolder();
        try {
            final HostSync api = new HostSync(context, Host.url);
            // A null reply and a code other than 200 both end with status false and no history.
            JSONObject response = api.getPoint(cardId, period);
            if (response != null) {
                if (response.getInt("code") == 200) {
                    final JSONObject jdata = response.getJSONObject("data");
                    // now and history are required: a missing key or a non-numeric now throws, and
                    // the outer catch marks the load failed.
                    final int current = jdata.getInt("now");
                    final JSONArray data = jdata.getJSONArray("history");
                    int expiring = 0;
                    // expiring is optional; when the key is absent it stays 0.
                    if (jdata.has("expiring")) {
                        try {
                            expiring = jdata.getInt("expiring");
                        } catch (JSONException es) {
                            // a non-numeric value leaves expiring at 0
                        }
                    }
                    final int length = data.length();
                    // Sized to the history length; entries keep the order the server sent.
                    final List<PointHolder> list = new ArrayList<>(length);
                    result.now = current;
                    result.expiring = expiring;
                    Log.d("mymy loadInbackground", "size:" + length);
                    for (int i = 0; i < length; i++) {
                        PointHolder entry = new PointHolder();
                        JSONObject json = data.getJSONObject(i);
                        entry.amount = json.getString("amount");
                        // The at field is stored in time as an int, while amount and balance stay
                        // strings exactly as sent.
                        entry.time = json.getInt("at");
                        entry.name = json.getString("name");
                        entry.currentPoint = json.getString("balance");
                        entry.transaction_id = json.getString("transaction_id");
                        list.add(entry);
                    }
                    Log.d("mymy loadInbackground datas", "size:" + list.size());
                    // listdata and status are set only after every entry parses. One bad entry,
                    // for example a missing transaction_id, throws before this point and discards
                    // the whole history.
                    result.listdata = list;
                    result.status = true;
                } else {
                    result.status = false;
                }
            } else {
                result.status = false;
            }
        } catch (Exception e) {
            result.status = false;
            e.printStackTrace();
        }
        return result;
    }


}
