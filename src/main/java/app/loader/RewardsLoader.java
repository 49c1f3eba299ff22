/*
 * Builds the reward list for one card. It first reads the card's name from the local provider,
 * then requests /v2_get_rewards for the card and copies each reward, tagged with that name, into a
 * Rewards object. On code 200 it returns the list, which is empty when the reply has no "data".
 * Any other reply, a null reply or a JSON error returns null. api and cardId must be set before
 * loading.
 */
package app.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.models.Rewards;
import com.synera.cards.client.providers.CardProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cards.CardRepository;

public final class RewardsLoader extends AsyncTaskLoader {
    public CardRepository api;
    public String cardId;

    public RewardsLoader(Context context) {
        super(context);
    }

    @Override
    public final Object loadInBackground() {
        String cardName = "";
        // The card row is matched with LIKE on _id, using cardId as the pattern.
        Cursor curCard = api.contentResolver.query(CardProvider.cardsOnlineUri, new String[]{
                        "name"}
                , "_id like ?", new String[]{cardId}, null);
        // When no row matches, every reward gets an empty card name rather than null.
        if ((curCard != null) && (curCard.getCount() > 0)) {
            curCard.moveToFirst();
            cardName = curCard.getString(0);
        }
        try {
            JSONObject jObj = api.requestJson(CardRepository.cardPromoKeys, "/v2_get_rewards", new String[]{cardId});
            if ((jObj != null) && (jObj.getInt("code") == 200)) {
                ArrayList<Rewards> cards = new ArrayList<>();
                if (jObj.has("data")) {
                    JSONArray data = jObj.getJSONArray("data");
                    final int nLimit = data.length();

                    for (int i = 0; i < nLimit; ++i) {
                        JSONObject jObjRoot = data.getJSONObject(i);
                        Rewards reward = new Rewards();
                        reward.card_id = jObjRoot.getString("card_id");
                        reward.display_amount = jObjRoot.getString("display_amount");
                        // Both dates are read as long values straight from the reply, with no
                        // conversion.
                        reward.start_date = jObjRoot.getLong("start_date");
                        reward.expire_date = jObjRoot.getLong("expire_date");
                        reward.image_path = jObjRoot.getString("image_path");
                        reward.name = jObjRoot.getString("name");

                        reward.priority = jObjRoot.getInt("priority");
                        // The reply's "point_amount" is stored in use_point.
                        reward.use_point = jObjRoot.getInt("point_amount");
                        reward.remark = jObjRoot.getString("remark");
                        reward.reward_id = jObjRoot.getString("reward_id");
                        reward.card_name = cardName;

                        cards.add(reward);
                    }
                }
                return cards;

            }
        } catch (JSONException ignored) {
        }
        return null;
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
