/*
 * Loader that fetches one page of branches through HostSync, using the stored offset, keyword and
 * tag plus the locale from UTIL.getCurrentLocale. Because every start calls forceLoad, each start
 * sends a new request.
 */
package com.synera.cards.client.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.models.Branch;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;
import com.synera.cards.client.utils.UTIL;

import java.util.ArrayList;

public class BranchLoader extends AsyncTaskLoader<ArrayList<Branch>> {
    public final Context context;

    public final HostSync sync;
    /**
     * offset, keyword and tag are public and not final, so a caller can change them before the
     * next forceLoad and the next load uses the new values.
     */
    public int offset;
    public String keyword;
    public String tag;

    public BranchLoader(Context context, int offset, String keyword, String tag) {
        super(context);
        this.context = context;
        this.offset = offset;
        this.tag = tag;
        this.keyword = keyword;
        // Built once per loader and reused by every load.
        sync = new HostSync(this.context, Host.url);
        this.context.getContentResolver();
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<Branch> loadInBackground() {
        return sync.getBranch(offset, UTIL.getCurrentLocale(context), tag, keyword);
    }
}
