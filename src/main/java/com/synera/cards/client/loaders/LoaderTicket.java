/*
 * Loader that submits a ticket code through HostSync and keeps the returned Bundle.
 * onStartLoading, deliverResult and the requested flag together make the network call happen once
 * per loader instance.
 */
package com.synera.cards.client.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class LoaderTicket extends AsyncTaskLoader<Bundle> {

    public final Context context;

    public final String ticketCode;

    private Bundle result;
    /**
     * Set before the first forceLoad, so a restart while the load is still running does not submit
     * the code a second time.
     */
    private boolean requested;

    public LoaderTicket(Context context, String ticketCode) {
        super(context);
        this.context = context;
        this.ticketCode = ticketCode;
    }

    @Override
    public void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else if (!requested) {
            requested = true;
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Bundle data) {
        // Storing each delivered Bundle lets onStartLoading hand it back without a new request. If
        // the call returned null, result stays null and, with requested already true, later starts
        // deliver nothing.
        result = data;
        super.deliverResult(data);
    }

    @Override
    public Bundle loadInBackground() {
        HostSync sync = new HostSync(context, Host.url);

        // Runs once; later starts deliver the stored result instead of resubmitting.
        return sync.add_point_ticket(ticketCode);

    }


}
