/*
 * Dialog button handler for MycardsActivity. Action 0 logs out of the Facebook login and removes
 * every account of the type named by the account_type resource. Any other action opens the
 * activity's linkUrl through an app chooser.
 */
package app.listeners;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;

public final class MycardsDialogClickListener  implements DialogInterface.OnClickListener {


    public MycardsDialogClickListener(MycardsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (action) {

            case 0: {

                MycardsActivity act = this.activity;
                Context context = act.context;

                // The progress dialog has an empty title and is cancelled at the end of this same
                // call.
                ProgressDialog progress = ProgressDialog.show(context, "", act.getString(R.string.logout_progress));

                LoginManager mgr = LoginManager.getInstance();

                mgr.logOut();

                AccountManager accountManager = AccountManager.get(act.context);

                Resources res = act.getResources();
                String account_type = res.getString(R.string.account_type);

                // With no accounts of that type the loop does nothing.
                Account[] accounts = accountManager.getAccountsByType(account_type);

                for (int i = 0; i < accounts.length; i++) {
                    // removeAccount is asynchronous and gets no callback here, so the progress
                    // dialog is cancelled once the removals are requested, not when they finish.
                    accountManager.removeAccount(accounts[i], null, null);
                }

                progress.cancel();

                break;
            }
            default: {

                MycardsActivity act = this.activity;

                String link = act.linkUrl;
                // createChooser wraps the view intent so the user picks the handling app each
                // time, under the title View.
                Uri uri = Uri.parse(link);

                Intent browseIntent = new Intent(Intent.ACTION_VIEW, uri);

                String title = "View";
                Intent chooser = Intent.createChooser(browseIntent, title);

                act.startActivity(chooser);
                dialog.dismiss();

            }
        }

    }

    public final int action;
    public final MycardsActivity activity;
}
