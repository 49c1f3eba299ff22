/*
 * Fetches one page of online cards for a start position, keyword and tag through a repository
 * built at construction time. The featured flag is passed through to the fetch. The network type
 * is checked first, and when it reports -1 the fetch is skipped.
 */
package app.loader;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

import app.cards.AppUtils;
import app.cards.CardRepository;

import app.core.ApiConfig;

/**
 * Fetches online cards by start position, keyword and tag. It returns null when no network is
 * available.
 */
public final class OnlineCardLoader extends AsyncTaskLoader {
    public final Context context;
    public final int startPosition;
    public final String keyword;
    public final String tag;
    public final CardRepository api;
    /**
     * Always overwritten by the constructor argument; the false initializer only exists before the
     * constructor runs.
     */
    public boolean featured = false;

    public OnlineCardLoader(FragmentActivity context, int startPosition, String keyword, String tag, boolean featured) {
        super(context);
        this.context = context;
        this.startPosition = startPosition;
        this.keyword = keyword;
        this.tag = tag;
        this.api = new CardRepository(context, ApiConfig.baseUrl);
        context.getContentResolver();
        this.featured = featured;
    }

    @Override
    public final Object loadInBackground() {
        int networkType = AppUtils.getNetworkType(context);
        if (networkType != -1) {
            // The final false differs from UnsubscribedCardsTask, which passes true to the same
            // call.
            return api.fetchOnlineCards(startPosition, keyword, tag, featured, false);
        } else {
            return null;
        }
    }

    @Override
    public final void onStartLoading() {
        forceLoad();
    }
}
