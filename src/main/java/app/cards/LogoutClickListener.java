/*
 * Handles the confirm button of a logout dialog: it shows a progress dialog over the drawer's
 * activity, signs out of the Facebook login and removes every account of the app's account type.
 */
package app.cards;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
    public final NavDrawer host;

    public LogoutClickListener(NavDrawer drawer){
        host = drawer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A failure to show the progress dialog, such as on a finishing activity, is ignored so
        // logout still proceeds.
        try {
            ProgressDialog.show(
                    host.activity,
                    "",
                    host.activity.getString(R.string.logout_progress)
            );
        } catch (Exception exception) {}

        LoginManager.getInstance().logOut();
        AccountManager accountManager = AccountManager.get(host.activity);
        String accType = host.activity.getResources().getString(R.string.account_type);
        Account accounts[] = accountManager.getAccountsByType(accType);

        for (int i = 0; i < accounts.length; i++) {
            // removeAccount runs asynchronously with no callback, so removal may complete after
            // onClick returns.
            accountManager.removeAccount(accounts[i], null, null);
        }
    }
}
