/*
 * Creates a credits order on the server and opens the returned payment link in an external app.
 * setTask must run before execute, because it supplies the price, the fragment and the repository
 * that every later step reads. onPreExecute shows a spinner stored in CreditsFragment's static
 * progressDialog. doInBackground packs the outcome into a Bundle: a status flag plus the web and
 * app links, or a msg. onPostExecute dismisses the spinner and then either launches the app link
 * or shows the message as an alert.
 */
package app.callback;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.models.CreditsPrice;

import org.json.JSONException;
import org.json.JSONObject;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.ui.CreditsFragment;
import app.core.ApiConfig;

public final class CreditsOrderTask extends AsyncTask {
    public CreditsPrice price;
    public CardRepository api;
    public CreditsFragment fragment;

    public final void setTask(Context context, CreditsPrice price, CreditsFragment fragment) {
        this.price = price;
        this.fragment = fragment;
        this.api = new CardRepository(context, ApiConfig.DEFAULT);
    }

    /**
     * The spinner is not cancelable, so it stays until onPostExecute dismisses it. A
     * BadTokenException keeps the reference for that dismissal, while any other failure nulls it
     * so onPostExecute skips it.
     */
    public final void onPreExecute() {
        try {
            CreditsFragment.progressDialog = new ProgressDialog(fragment.getActivity());
            CreditsFragment.progressDialog.setMessage(fragment.getString(R.string.buy_progress));
            CreditsFragment.progressDialog.setIndeterminate(true);
            CreditsFragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            CreditsFragment.progressDialog.setCancelable(false);
            CreditsFragment.progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Exception e) {
            CreditsFragment.progressDialog = null;
        }
        super.onPreExecute();
    }

    public final Object doInBackground(Object[] params) {
        Bundle response = new Bundle();
        try {
            // The order is identified by three values from the price: card id, cdid and cdpid.
            JSONObject root=
            api.requestJson(CardRepository.cardCdidPidKeys,
                    "/v2_create_credits_order",
                    new String[]{price.card_id, price.cdid,price.cdpid});
            // A null reply goes to the same network error message as malformed JSON.
            if (root == null) throw new JSONException("empty response");
            int code = root.getInt("code");
            // A non-200 code keeps the server's own msg for the alert shown later.
            if(code==200){
                response.putBoolean("status",true);
                JSONObject data = root.getJSONObject("data");
                response.putString("web",data.getString("web"));
                response.putString("app",data.getString("app"));
                return response;
            }else {
                response.putBoolean("status", false);
                response.putString("msg", root.getString("msg"));
                return response;
            }
        } catch (JSONException e) {
            response.putBoolean("status", false);
            response.putString("msg", api.context.getString(R.string.MSG_NETWORK_ERROR));
            e.printStackTrace();
        }
        return response;
    }

    public final void onPostExecute(Object input) {
        final Bundle response = (Bundle) input;
        Dialog dialog = CreditsFragment.progressDialog;
        // The spinner is dismissed first, so it goes away on both the success and the failure
        // path.
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if(response.getBoolean("status")) {
            response.getString("web");
            String linelink = response.getString("app");
            FragmentActivity activity = fragment.getActivity();
            PackageManager pm = activity.getPackageManager();
            Uri uri;
            try {
                // The installed package's versionCode drives the check. If the package is absent,
                // NameNotFoundException sends the flow to the install prompt.
                int versionCode = pm.getPackageInfo("jp.naver.line.android", 0).versionCode;
                // open the LINE payment link only when the installed LINE is recent enough
                if(fragment.requestCode<=versionCode) {
                    // For example, requestCode 100 with an installed versionCode of 150 opens the
                    // link, while versionCode 90 shows the install prompt.
                    uri = Uri.parse(linelink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // dialogShowing is cleared before handing off to the external app, and the
                    // result returns to the fragment under request code 3123.
                    CreditsActivity.dialogShowing = false;
                    fragment.startActivityForResult(intent,
                            3123, null);
                } else
                    fragment.showLinePayInstall(activity);
            } catch (PackageManager.NameNotFoundException e) {
                fragment.showLinePayInstall(activity);
            }

        }else {
            // This msg is either the server's text or the localized network error set in
            // doInBackground.
            String message = response.getString("msg");
            AppUtils.showAlert( fragment.getContext(), message);
        }
    }
}
