/*
 * Loader that fetches the reward list for one card through a HostSync built once in the
 * constructor. Every start forces a fresh request.
 */
package com.synera.cards.client.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.models.Rewards;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

import java.util.ArrayList;

public class RewardLoader extends AsyncTaskLoader<ArrayList<Rewards>> {

    public final HostSync sync;
    public int offset = 0;
    /**
     * Public and mutable, so each load uses whatever value card_id holds when it runs.
     */
    public String card_id;

    public RewardLoader(Context context, String card_id) {
        super(context);
        sync = new HostSync(context, Host.url);
        this.card_id = card_id;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public ArrayList<Rewards> loadInBackground() {
        return sync.getRewards(card_id);
    }
}
