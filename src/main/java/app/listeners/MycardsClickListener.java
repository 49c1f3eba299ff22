/*
 * Click handler for MycardsActivity; the action code fixed at construction picks one of four
 * behaviours. These are opening the store when the online preference is set, opening the update
 * screen, starting the QR scanner behind the camera permission flow, or expanding the search menu
 * item.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.cards.AppUtils;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.QrScannerActivity;
import com.synera.cards.client.StoreActivity;
import com.synera.cards.client.UpdateActivity;
import com.synera.cards.client.fragments.CardlistFragment;

public final class MycardsClickListener implements View.OnClickListener {


    public MycardsClickListener(MycardsActivity activity, int action) {

        this.action = action;
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        switch (action) {

            case 0: {

                MycardsActivity act = this.activity;

                Context context = act.context;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                // The online flag defaults to false, so a missing preference shows the
                // permission-denied alert instead of opening the store.
                boolean online = prefs.getBoolean("online", false);

                if (online) {

                    Intent intent = new Intent(act.self, StoreActivity.class);

                    act.self.startActivity(intent);

                    act.overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);

                    break;
                }

                String msg = act.getString(R.string.alert_permission_denied);

                AppUtils.showAlert(act.context, msg);

                break;
            }
            case 1: {

                MycardsActivity act = this.activity;

                Intent myIntent = new Intent(act.context, UpdateActivity.class);

                act.startActivity(myIntent);
                act.overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);

                break;
            }
            case 2: {

                MycardsActivity act = this.activity;
                String permission = "android.permission.CAMERA";

                // Already granted goes straight to the scanner; otherwise the rationale check
                // decides between a snackbar and the system prompt.
                int permissionCheck = act.checkSelfPermission(permission);

                // Request code 120 must match the scan result handler.
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(act.context, QrScannerActivity.class);
                    act.startActivityForResult(intent, 120);

                    return;

                }

                boolean shouldShowRationale = act.shouldShowRequestPermissionRationale(permission);

                // True after an earlier refusal, so AppUtils.showSettingsSnackbar is shown on the
                // card list fragment's view instead of prompting again; headlines_fragment must be
                // a CardlistFragment or the cast fails.
                if (shouldShowRationale) {

                    FragmentManager fm = act.fragmentManager;

                    CardlistFragment clf = (CardlistFragment)fm.findFragmentById(R.id.headlines_fragment);

                    String msg = "For qr scan please allow camera permission";

                    AppUtils.showSettingsSnackbar(clf.getView(), msg, act);

                    return;

                }

                String perms[] = new String[1];

                perms[0] = permission;

                int code = 1235;

                // The answer reaches the activity's onRequestPermissionsResult under request code
                // 1235; this click itself does not open the scanner.
                act.requestPermissions(perms, code);

                break;
            }

            default: {

                MycardsActivity act = this.activity;
                MenuItem mi = act.searchMenuItem;

                // searchMenuItem must already be set; a null item throws here.
                mi.expandActionView();

            }
        }

    }

    public final int action;
    public final MycardsActivity activity;
}
