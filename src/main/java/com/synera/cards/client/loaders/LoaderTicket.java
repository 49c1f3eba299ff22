package com.synera.cards.client.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

/**
 * Submits a ticket code to add points and hands back the server Bundle unchanged.
 */
public class LoaderTicket extends AsyncTaskLoader<Bundle> {

    public final Context context;

    public final String ticketCode;

    public LoaderTicket(Context context, String ticketCode) {
        super(context);
        this.context = context;
        this.ticketCode = ticketCode;
    }

    @Override
    public void onStartLoading() {
        forceLoad();
    }

    @Override
    public Bundle loadInBackground() {
        HostSync sync = new HostSync(context, Host.url);

        // Runs on every start, so the ticket is resubmitted whenever the loader restarts.
        return sync.add_point_ticket(ticketCode);

    }


}
