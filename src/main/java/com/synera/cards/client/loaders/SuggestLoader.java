/*
 * AsyncTask that fetches store cards matching a keyword and drops any already subscribed. On the
 * main thread it hands what remains to a SuggestCallback, together with the keyword and offset the
 * task was built with.
 */
package com.synera.cards.client.loaders;

import android.content.Context;
import android.os.AsyncTask;

import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.UTIL;

import java.util.ArrayList;
import java.util.List;

public class SuggestLoader extends AsyncTask<String, Long, List<OnlineCard>> {
    public final Context context;
    public String keyword;

    public final HostSync sync;
    public final SuggestCallback callback;
    public final int offset;

    public interface SuggestCallback {
        void onSuggestReceived(String keyword, List<OnlineCard> cards, int offset);
    }

    public SuggestLoader(Context context, String keyword, SuggestCallback callback, int offset) {
        this.context = context;
        this.keyword = keyword;
        this.sync = new HostSync(context, Host.url);
        context.getContentResolver();
        this.callback = callback;
        this.offset = offset;
    }

    @Override
    public List<OnlineCard> doInBackground(String... strings) {
        if (UTIL.isNetworkOnline(context) == -1)
            return null;

        // Category is empty, subscribedOnly is false and the last flag is true, unlike
        // StoreLoader, which passes false there.
        List<OnlineCard> cards = sync.getStore(offset, keyword, "", false, true);

        ArrayList<OnlineCard> filtered = new ArrayList<>();
        // A null reply from getStore becomes an empty list, so only the offline branch returns
        // null.
        if (cards != null) {
            for (OnlineCard c : cards) {
                if (!c.isSubscribed) {
                    filtered.add(c);
                }
            }
        }

        return filtered;
    }

    @Override
    public void onPostExecute(List<OnlineCard> cards) {
        // The callback is skipped when offline, when nothing is left after filtering, or when no
        // callback was given. The receiver is never told about an empty result.
        if (cards != null && !cards.isEmpty() && callback != null) {
            callback.onSuggestReceived(keyword, cards, offset);
        }
    }
}
