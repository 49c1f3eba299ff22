package app.ui;

import android.content.DialogInterface;

public final class ReloadClickListener2 implements DialogInterface.OnClickListener{

    public final PointFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loader id 2 with "-1" retries the card action for the current transaction. restartLoader
        // replaces any existing loader with id 2 so the action runs again.
        fragment.getLoaderManager().restartLoader(2,
                null, new CardActionLoaderCallbacks(fragment, fragment.transactionId, "-1"));
    }

    public ReloadClickListener2(PointFragment fragment) {
        this.fragment = fragment;
    }
}
