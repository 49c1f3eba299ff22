/*
 * Runs as an AsyncTask. doInBackground fetches one page of online cards for the query and keeps
 * only those not yet subscribed. onPostExecute, on the main thread, merges them into the adapter's
 * per-query cache and refreshes the list. Page 0 replaces the cached list for the query. A later
 * page is appended only when it directly follows the last cached card's order, so a stale or
 * repeated page is dropped. Offline, or when nothing is left after filtering, the adapter is not
 * touched.
 */
package app.loader;

import android.app.Activity;
import android.os.AsyncTask;

import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.models.OnlineCard;

import app.cards.ui.CardListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cards.AppUtils;
import app.cards.CardRepository;

/**
 * Fetches one page of online cards for the search query. Only the cards with isSubscribed false are kept,
 * and they are merged into the fragment adapter's cache.
 */
public final class UnsubscribedCardsTask extends AsyncTask {
    public Activity activity;
    public CardRepository repository;
    public String query;
    public CardlistFragment fragment;
    /**
     * Used as the fetch start position and compared against cached card order values when merging.
     */
    public int page;

    @Override
    public final Object doInBackground(Object[] params) {
        final int networkType = AppUtils.getNetworkType(activity);
        if (networkType != -1) {
            // The tag is empty, and the final argument is true, unlike OnlineCardLoader's call.
            ArrayList<OnlineCard> onlineCards = repository.fetchOnlineCards(page, query, "", false, true);
            ArrayList<OnlineCard> unsubscribedCards = new ArrayList<>();
            if (onlineCards != null) {
                for (OnlineCard card : onlineCards) {
                    if (!card.isSubscribed) {
                        unsubscribedCards.add(card);
                    }
                }
            }
            return unsubscribedCards;
        } else {
            return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        List<OnlineCard> onlineCards = (List<OnlineCard>) result;

        // This also covers a page where every fetched card was already subscribed.
        if ((onlineCards == null) || onlineCards.isEmpty()) {
            return;
        }

        CardlistFragment fragAct = fragment;
        if (fragAct == null) {
            return;
        }
        String searchQuery = this.query;
        int offset = this.page;

        CardListAdapter adapter = fragAct.adapter;
        if (adapter != null) {
            HashMap<String, List<OnlineCard>> onlineCardsByQuery = adapter.onlineCardsByQuery;
            if (offset == 0) {
                onlineCardsByQuery.put(searchQuery, onlineCards);
                adapter.notifyDataSetChanged();
            } else {
                List<OnlineCard> cachedCards = onlineCardsByQuery.get(searchQuery);
                // This assumes a list already exists for searchQuery and is non-empty. Otherwise
                // it throws.
                OnlineCard lastCard = cachedCards.get(cachedCards.size() - 1);
                // Example: the last cached card has order 9 and the offset is 10, so 9 + 1 = 10
                // and the page is appended. An offset of 20 leaves the cache unchanged.
                if (lastCard.order + 1 == offset) {
                    // The count is of the filtered list. Once the last card is set to order -1, -1
                    // + 1 gives 0, so no later nonzero offset passes the check above.
                    if (onlineCards.size() < 10) {
                        onlineCards.get(onlineCards.size() - 1).order = -1;
                    }
                    cachedCards.addAll(onlineCards);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
