/*
 * Loads an online card for display and reports the result to the hosting context. It resolves the
 * card id, syncs feeds and, when needed, cards, then fetches subscription detail. The context must
 * implement OnlineDescriptionListener. That listener gets createProgress before the work, then
 * either onCardLoaded or onCardFailed, then dismisProgress. subscribed and self are written in
 * doInBackground and read back in onPostExecute. Dismissing the progress dialog cancels the task.
 */
package app.callback;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.preference.PreferenceManager;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;

public final class CardLoadTask extends AsyncTask<Integer, Integer, ResultResponse> implements DialogInterface.OnDismissListener{
    public final Context context;
    public final ContentResolver resolver;
    public final CardRepository client;
    public String cardId = null;
    public final OnlineCard card;
    public boolean subscribed=false;
    public boolean self;
    public boolean loggedIn=false;
    public final OnlineDescriptionListener listener;

    public final String cardTitle;
    public CardLoadTask(Context context, String cardId, boolean self, String cardTitle, OnlineCard card)
    {
        this.cardId=cardId;
        this.card = card;
        this.cardTitle=cardTitle;
        this.context=context;
        this.self = self;
        // In a debug shop the id comes from the server by custom id, and the cardId argument is
        // replaced.
        loggedIn = AppUtils.isDebugShop(context);
        resolver = context.getContentResolver();
        try
        {
            listener = (OnlineDescriptionListener) context;
        } catch (ClassCastException e)
        {
            // Rethrown with a message naming the context, so a host without the interface fails at
            // construction.
            throw new ClassCastException(context.toString() + " must implement OnlineDescriptionListener");
        }
        client = new CardRepository(context, ApiConfig.CARD_SERVER);
    }
    @Override
    public final ResultResponse doInBackground(Integer... params) {
        ResultResponse response = new ResultResponse();
        client.pushCardChanges();
        if(loggedIn)
        {
            response = client.fetchCardByCustomId(AppUtils.getDebugAppId(context));
            cardId = response.id;
        }
        else
        {
            if(cardId!=null)
            {
                response.id = cardId;
            }
        }
        // With no id the method returns before any sync, carrying whatever code a new
        // ResultResponse holds, and onPostExecute treats anything but 200 as failure.
        if(cardId==null)

        {
            return response;
        }
        CardRepository.getToken(client.context);
        client.syncFeeds(cardId, 0, 1, 1);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The resolved id is saved under the default preferences key cardid.
        editor.putString("cardid", cardId);
        editor.commit();
        String[] whereArgs = new String[1];
        whereArgs[0] = cardId;

        // The limit rides on the sort clause, so at most one row comes back. The whole card list
        // is synced only when no local row matches this id.
        Cursor cursor = resolver.query(CardProvider.cardsUri, new String[]{"card_id"}, "card_id LIKE ?", whereArgs, "card_id asc limit 1");
        boolean exists = false;
        if (cursor != null)
        {
            if (cursor.getCount() > 0) exists = true;
            cursor.close();
        }

        if(!exists)
        {
            client.syncCards();
        }

        BaseBundle detail = client.fetchOnlineCardDetail(cardId);
        // A true status gives code 200 and overwrites self with the server's value. Otherwise the
        // code is 203 with the network error message.
        if(detail.getBoolean("status"))
        {
            response.code = 200;
            subscribed =detail.getBoolean("subscribed");
            self = detail.getBoolean("self");

        }
        else
        {
            response.code = 203;
            response.msg = context.getString(R.string.MSG_NETWORK_ERROR);
        }
        return response;
    }


    @Override
    public final void onPreExecute() {
        listener.createProgress();
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
    }

    @Override
    public final void onPostExecute(ResultResponse response) {
        if(response.code==200)
        {
            listener.onCardLoaded(response.id, subscribed,self, cardTitle,card);
        }
        else {
            listener.onCardFailed(response.id,cardTitle,response);
        }
        listener.dismisProgress();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Interrupts the background work, and AsyncTask then skips onPostExecute, so neither
        // listener outcome nor dismisProgress runs.
        cancel(true);
    }
}
