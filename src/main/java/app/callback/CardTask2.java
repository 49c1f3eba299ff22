/*
 * Runs one of several background jobs chosen by the mode fixed at construction. Mode 0 logs in
 * with an access token, modes 1 and 2 redeem a coupon, and the two-argument constructor sets mode
 * 3, which syncs cards and categories. runTask and doInBackground both switch on mode, and every
 * non-zero mode ends in processBundle, whose default branch is the sync. The shared field target
 * changes type with the mode: a Context for the sync, otherwise a String token, card id or code.
 * Each result bundle carries a "task" key naming the job.
 */
package app.callback;

import android.content.Context;
import android.os.Bundle;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.services.CardSyncAdapterService;

import app.cards.AppUtils;
import app.cards.CardRepository;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiConfig;
import com.synera.cards.client.utils.Phone;

public final class CardTask2 extends BaseTask {
    /**
     * The sync branch casts this to Context, so that branch depends on the two-argument
     * constructor having stored the context here.
     */
    public Object target;
    public final int mode;

    public CardTask2(Context context, TaskCallback callback, int mode) {
        super(context, callback);
        this.mode = mode;
    }

    public CardTask2(final Context appContext, final TaskCallback taskCallback) {
        super(appContext, taskCallback);
        mode = 3;
        target = appContext;
    }

    @Override
    public Object doInBackground(Bundle... params) {
        // The default label shares the body of case 0, so any mode other than 1, 2 or 3 goes to
        // BaseTask's doInBackground. Modes 1 to 3 call processBundle directly.
        switch (mode) {
        default:
        case 0:
            return super.doInBackground(params);
        case 1:
            return processBundle(params);
        case 2:
            return processBundle(params);
        case 3:
            return processBundle(params);
        }
    }

    @Override
    public Object runTask(Bundle[] params) {
        switch (mode) {
        case 0: {
            // A missing "access_token" key leaves target null, and that null becomes the first
            // login value.
            target = params[0].getString("access_token");
            // this bundle is built but not returned; the login result replaces it
            Bundle b = new Bundle();
            b.putBoolean("status", false);
            b.putString("msg", "Can not get One userid");
            String[] values = new String[6];
            values[0] = (String) target;
            values[1] = "oneid";
            Context appContext = client.context;
            Bundle result = new Bundle();
            try {
                values[2] = Phone.INSTANCE.getDeviceName();
                values[3] = Phone.INSTANCE.getDeviceUserName();
                values[4] = Phone.INSTANCE.getDeviceOS();
                // Six positional values must match loginNoUserKeys; the last is a fixed "118".
                values[5] = "118";
                // Only a reply whose "msg" is "OK" fills token, uid and user and sets status true.
                // Any other reply, or no reply, puts the localized network-error text under
                // "token". A JSONException leaves status false.
                JSONObject json = client.requestJson(CardRepository.loginNoUserKeys,
                        "/v2_login_third_party", values);
                if (json != null) {
                    String msg = json.getString("msg");
                    if (msg != null && msg.contentEquals("OK")) {
                        result.putString("token", json.getString("token"));
                        result.putString("uid", json.getString("uid"));
                        result.putString("user", json.getString("user"));
                        result.putBoolean("status", true);
                        client.saveLastChanged(0);
                        AppUtils.setNewSync(appContext, true);
                    } else {
                        result.putString("token", appContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                        result.putBoolean("status", false);
                    }
                } else {
                    result.putString("token", appContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                    result.putBoolean("status", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.putBoolean("status", false);
            }
            result.putString("task", "onelogin");
            if (result.getBoolean("status")) {
                // The last-sync time is stamped only after a successful login.
                AppUtils.setLastSync(context, System.currentTimeMillis());
            }
            return result;
        }
        case 1:
            return processBundle(params);
        case 2:
            return processBundle(params);
        default:
            return processBundle(params);
        }
    }

    public Bundle processBundle(final Bundle... params) {
        switch (mode) {
        default:
        case 0:
            final Context appContext = (Context) target;
            Bundle bundle = params[0];
            // A network type of -1 means no connection, and then the bundle reports the localized
            // network error without trying to sync.
            if (AppUtils.getNetworkType(appContext) != -1) {
                // The sync runs only when no other sync is running, and the flag is cleared
                // when it finishes.
                if (!CardSyncAdapterService.isSyncing) {
                    CardSyncAdapterService.isSyncing = Boolean.TRUE;
                    CardRepository api = new CardRepository(appContext, ApiConfig.PLACE_ORDER_URL);
                    // Local changes are pushed before cards and then categories are pulled.
                    api.pushCardChanges();
                    api.syncCards();
                    api.syncCategories();
                    AppUtils.setLastSync(appContext, System.currentTimeMillis());
                    CardSyncAdapterService.isSyncing = Boolean.FALSE;
                }

                // Status is true even when the sync was skipped because another one was running.
                bundle.putBoolean("status", true);
                bundle.putString("msg", "ok");

            } else {
                bundle.putBoolean("status", false);
                bundle.putString(
                        "msg",
                        AppUtils.getStringResource(appContext,
                                R.string.MSG_NETWORK_ERROR));
            }
            bundle.putString("task", "getcards");
            return bundle;
        case 1:
            Bundle couponArgs = params[0];
            target = couponArgs.getString("card_id");
            String feedId = couponArgs.getString("feed_id");
            String couponId = couponArgs.getString("coupon_id");
            String couponCode = "ldcd://UC:9" + ((String) target).substring(2) + ":"
                    + feedId + ":0:0";
            Bundle noQrResult = client.useCoupon(couponCode, null);
            noQrResult.putString("task", "UseCouponNoQr");
            return noQrResult;
        case 2:
            Bundle codeArgs = params[0];
            target = codeArgs.getString("code");
            feedId = codeArgs.getString("feed_id");
            // Unlike mode 1, the code is passed as received, together with the feed id.
            Bundle codeResult = client.useCoupon((String) target, feedId);
            codeResult.putString("task", "UseCoupon");
            return codeResult;

        }
    }
}
