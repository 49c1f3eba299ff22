package app.ui;

import android.content.DialogInterface;

public final class ConfirmPointNoListener implements DialogInterface.OnClickListener{

    public final PointFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loader id 2 with "-1" declines the point use of the current transaction. restartLoader
        // replaces any existing loader with id 2 so the answer is sent.
        fragment.getLoaderManager().restartLoader(2,
                null, new ConfirmPointCallbacks(fragment, fragment.transactionId, "-1"));
    }

    public ConfirmPointNoListener(PointFragment fragment) {
        this.fragment = fragment;
    }
}
