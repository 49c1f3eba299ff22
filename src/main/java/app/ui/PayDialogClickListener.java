/*
 * Handles a dialog button click for CreditsFragment, with the behaviour fixed by the constructor
 * used. The price constructor gives kind 0, whose click does nothing. The one-argument constructor
 * gives kind 1, which clears CreditsActivity.dialogShowing and opens a store details page for a
 * fixed package id. That page is started for result with request 3123, which
 * CreditsFragment.onActivityResult handles.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.models.CreditsPrice;

public final class PayDialogClickListener implements  DialogInterface.OnClickListener {
    public final int kind;
    public final CreditsFragment owner;
    public PayDialogClickListener(CreditsFragment owner, CreditsPrice price) {
        this.kind = 0;
        this.owner = owner;
    }

    public PayDialogClickListener(CreditsFragment owner) {
        this.kind = 1;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind){
            case 0:
                // a picked price needs no further action here
                break;
            default:
                final String appPackageName = "jp.naver.line.android";
                // The market scheme is resolved by an installed store app; if none can handle it,
                // startActivityForResult throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName));
                CreditsActivity.dialogShowing = false;
                owner.startActivityForResult(intent, 3123);
                break;
        }
    }
}
