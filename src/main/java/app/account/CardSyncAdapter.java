/*
 * Runs a sync for an account by delegating to CardSyncAdapterService.performSync. The run is
 * guarded by the static isSyncing flag shared with that service and by the consent state. The
 * service field is passed to both checks and the sync, so its owner assigns it before syncs run.
 */
package app.account;

import android.accounts.Account;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import app.cards.AppUtils;
import com.synera.cards.client.services.CardSyncAdapterService;

public final class CardSyncAdapter extends AbstractThreadedSyncAdapter {
    public CardSyncAdapterService service;

    public CardSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.d("onPerformSync:Yo yo:",authority);
        // A sync is skipped while another is marked in progress, or until consent is complete.
        if (CardSyncAdapterService.isSyncing|| !AppUtils.getConsentComplete(service)){
            return;
        }
        Log.d("onPerformSync:Yo yo2:",authority);
        CardSyncAdapterService.isSyncing= true;
        try {
            if (false) {
                throw new OperationCanceledException();
            }
            CardSyncAdapterService.performSync(service,account);
        } catch (OperationCanceledException e) {

        }
        CardSyncAdapterService.isSyncing= false;

    }
}
