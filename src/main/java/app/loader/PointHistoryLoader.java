/*
 * Fetches a card's current points and point history, optionally narrowed by a filter, and packs
 * them into a PointHistoryResult. A reply is accepted only with code 200. It then supplies "now",
 * a "history" array and an optional "expiring" value. The result is kept in a field, so a
 * restarted loader delivers it again instead of fetching. Any failure sets success to false, but
 * the result object itself is still returned.
 */
package app.loader;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cards.CardRepository;

import com.synera.cards.client.holders.PointHolder;

import points.PointHistoryResult;

import app.core.ApiConfig;

public final class PointHistoryLoader extends AsyncTaskLoader {
    public final Context context;
    public final String cardId;
    public final String filter;
    /**
     * Also serves as the cache that onStartLoading checks; it is replaced at the start of every
     * load.
     */
    public PointHistoryResult result;

    public PointHistoryLoader(FragmentActivity context, String cardId, String filter) {
        super(context);
        this.context = context;
        this.cardId = cardId;
        this.filter = filter;
    }

    @Override
    public final Object loadInBackground() {
        result = new PointHistoryResult();
        try {
            String baseUrl = ApiConfig.baseUrl;
            CardRepository api = new CardRepository(context, baseUrl);
            String cardId = this.cardId;
            String filter = this.filter;
            String[] keys = CardRepository.cardFilterKeys;

            JSONObject jObj;

            // With a non-empty filter two positional values are sent, otherwise only the card id.
            if (filter != null && !filter.isEmpty()) {
                jObj = api.requestJson(keys, "/v2_get_point", new String[]{cardId, filter});
            } else {
                jObj = api.requestJson(keys, "/v2_get_point", new String[]{cardId});
            }

            if ((jObj != null) && (jObj.getInt("code") == 200)) {
                JSONObject data = jObj.getJSONObject("data");
                int now = data.getInt("now");
                JSONArray jArr = data.getJSONArray("history");
                int expiring = 0;
                // "expiring" is optional: when absent or not an integer it stays 0 rather than
                // failing the load.
                if (data.has("expiring")) {
                    try {
                        expiring = data.getInt("expiring");
                    } catch (JSONException ignored) {
                    }
                }

                final int nLimit = jArr.length();
                ArrayList<PointHolder> history = new ArrayList<>(nLimit);
                // points and expiringPoints are set before the history loop. If a later entry
                // throws, they keep these values while success becomes false.
                result.points = now;
                result.expiringPoints = expiring;
                Log.d("mymy loadInbackground", "size:" + nLimit);

                PointHolder point;
                JSONObject jObjRoot;
                int i;
                for (i = 0; i < nLimit; ++i) {
                    point = new PointHolder();
                    jObjRoot = jArr.getJSONObject(i);

                    point.amount = jObjRoot.getString("amount");
                    point.time = jObjRoot.getInt("at");
                    point.name = jObjRoot.getString("name");
                    // The balance value is discarded, but the key is still required: an entry
                    // without "balance" throws and fails the whole load.
                    jObjRoot.getString("balance");

                    point.transaction_id = jObjRoot.getString("transaction_id");
                    history.add(point);
                }
                Log.d("mymy loadInbackground datas", "size:" + history.size());
                result.history = history;
                result.success = true;
            } else {
                result.success = false;
            }
        } catch (Exception e) {
            result.success = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final void onStartLoading() {
        // Delivers the cached result instead of reloading when one exists, even if it records a
        // failure.
        if (result != null) {
            deliverResult(result);
            return;
        }
        forceLoad();
    }
}
