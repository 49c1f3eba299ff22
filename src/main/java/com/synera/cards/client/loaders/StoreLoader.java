/*
 * Loader that fetches a page of store cards through HostSync by offset, keyword, category and a
 * subscribed-only flag. It returns null without any request when UTIL.isNetworkOnline reports -1.
 * Every start forces a new load.
 */
package com.synera.cards.client.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.UTIL;

import java.util.ArrayList;

public class StoreLoader extends AsyncTaskLoader<ArrayList<OnlineCard>> {
    public final Context context;
    public int offset;
    public String keyword;
    public final String category;

    public final HostSync sync;
    /**
     * The four-argument constructor leaves this false; only the five-argument one can set it to
     * true.
     */
    public boolean subscribedOnly = false;

    public StoreLoader(Context context, int offset, String keyword, String category) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.keyword = keyword;
        this.category = category;
        this.sync = new HostSync(context, Host.url);
        context.getContentResolver();
        this.subscribedOnly = false;
    }

    public StoreLoader(Context context, int offset, String keyword, String category, boolean subscribedOnly) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.keyword = keyword;
        this.category = category;
        this.sync = new HostSync(context, Host.url);
        context.getContentResolver();
        this.subscribedOnly = subscribedOnly;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<OnlineCard> loadInBackground() {
        // A -1 from UTIL.isNetworkOnline makes the load return null, so callers must handle null
        // as well as a list.
        if (UTIL.isNetworkOnline(context) == -1)
            return null;
        // The last argument is always false here, whereas SuggestLoader passes true in the same
        // position.
        return sync.getStore(offset, keyword, category, subscribedOnly, false);
    }
}
