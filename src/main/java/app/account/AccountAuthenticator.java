/*
 * Implements the account-manager callbacks for one account type. Adding an account returns an
 * intent for LoginActivity unless an account of that type already exists. Every other request
 * callback except removal only logs and returns null. When the base class allows removal,
 * getAccountRemovalAllowed runs a full local logout: it empties the provider tables and the
 * offline map files, asks the server to log out, resets the badge and notifications, and
 * broadcasts a logout action. It then sets the shouldRenewFcm preference and restarts
 * registration, all through the context given to the constructor.
 */
package app.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.LoginActivity;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.AccountAuthenticatorService;
import com.synera.cards.client.services.GcmBackWorker;
import com.synera.cards.client.services.GcmRegisterServiceForground;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import badge.CacheCleaner;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;

public final class AccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Set once in the constructor and used for account lookup, the content resolver, system
     * services, preferences and broadcasts.
     */
    public final Context context;

    public AccountAuthenticator(Context context) {
        super(context);
        Log.d("mmaccount", "startImpl");
        this.context=context;

    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
        Log.d("mmaccount", "add");
        AccountManager accountManager = AccountManager.get(context);
        // The type comes from R.string.account_type, so only accounts of that one type are counted
        // here.
        Account[] accounts = accountManager.getAccountsByType(context.getString(R.string.account_type));

        // An account already exists, so no login intent is returned; instead the main thread tells
        // the user that only one account is allowed.
        if (accounts.length > 0) {
            // The toast is posted through AccountAuthenticatorService.handler rather than shown
            // directly, because this callback is not guaranteed to run on a looper thread.
            AccountAuthenticatorService.handler.post(() -> Toast.makeText(context, "Only one account is allowed", Toast.LENGTH_LONG).show());
            return null;


        }
        Bundle reply = new Bundle();
        Intent intent = new Intent(context, LoginActivity.class);
        // The response travels with the intent so the launched activity can return its result to
        // the waiting caller.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE,
                response);
        // A bundle carrying KEY_INTENT tells the account manager to start that activity instead of
        // finishing the request at once.
        reply.putParcelable(AccountManager.KEY_INTENT, intent);
        return reply;

    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account, Bundle options) {
        Log.i("mmaccount", "confirmCredentials");
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response,
                                 String accountType) {
        Log.i("mmaccount", "editProperties");
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account, String authTokenType,
                               Bundle options) {
        Log.i("mmaccount", "getAuthToken");
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        Log.i("mmaccount", "getAuthTokenLabel");
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account, String[] features) {
        Log.i("mmaccount", "hasFeatures: " + features);
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response,
                                    Account account, String authTokenType,
                                    Bundle options) {
        Log.i("mmaccount", "updateCredentials");
        return null;
    }

    @Override
    public Bundle getAccountRemovalAllowed(AccountAuthenticatorResponse response, Account account) throws NetworkErrorException {
        // The base implementation makes the removal decision; this method adds cleanup around it
        // and never alters the bundle.
        final Bundle result = super.getAccountRemovalAllowed(response, account);
        Log.d("mmaccount", "remove");
        // Cleanup runs only for a direct boolean answer; if the bundle holds an intent, the
        // decision is left to that activity and nothing is cleared.
        if(result!=null && result.containsKey(AccountManager.KEY_BOOLEAN_RESULT) &&
                !result.containsKey(AccountManager.KEY_INTENT)) {
            final boolean removalAllowed = result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT);
            Log.d("mmaccount", "remove0"+removalAllowed);
            if (removalAllowed) {
                Log.d("mmaccount", "remove1");

                ContentResolver contentResolver = context.getContentResolver();
                // Each table is deleted with a null selection and null arguments, asking the
                // provider to delete without any filter.
                contentResolver.delete(CardProvider.cardsUri, null, null);

                contentResolver.delete(CardProvider.imageTmpUri, null, null);
                contentResolver.delete(CardProvider.imagesRealUri, null, null);
                contentResolver.delete(CardProvider.newsUri, null, null);

                contentResolver.delete(CardProvider.categoriesUri, null, null);
                contentResolver.delete(CardProvider.cardsOnlineUri, null, null);
                contentResolver.delete(CardProvider.imageTmpUri, null, null);
                contentResolver.delete(CardProvider.feedsUri, null, null);
                contentResolver.delete(CardProvider.msgsUri, null, null);
                contentResolver.delete(CardProvider.feedsUri, null, null);
                contentResolver.delete(CardProvider.commentFeedsUri, null, null);
                contentResolver.delete(CardProvider.couponFeedsUri, null, null);

                // Only entries directly inside the app-specific external offlineMap directory are
                // deleted; the directory itself is kept.
                File mediaStorageDir = context.getExternalFilesDir("offlineMap");
                if (mediaStorageDir != null && mediaStorageDir.exists()&& mediaStorageDir.isDirectory()){
                    for (File file : mediaStorageDir.listFiles()) {
                        file.delete();
                    }
                }
                // The logout call is sent while the stored token is still in place, and the token
                // is cleared only afterwards.
                CardRepository apiService = new CardRepository(context, ApiConfig.clientJsonUrl);
                Log.d("mmaccount", "remove2");
                try {
                    Log.d("mmaccount", "remove3");
                    JSONObject responseBody=apiService.requestJson(null,"/v2_logout",null);
                    Log.d("mmaccount", "remove4"+responseBody);

                    // Both result and msg must equal Success before the token is cleared. A
                    // missing key throws JSONException, which is logged and leaves the token set.
                    if(responseBody!=null && responseBody.getString("result").contentEquals("Success")&&responseBody.getString("msg").contentEquals("Success")) {
                        AppUtils.setToken(context,null);
                    }
                } catch (JSONException e) {
                    Log.d("mmaccount", "remove5");
                    e.printStackTrace();
                }

                // From here the local logout runs whether or not the server call succeeded.
                AppUtils.logOut2();
                CacheCleaner.setBadgeCount(context,0);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                Intent intent=new Intent();
                intent.setAction("com.synera.cards.client.LOGOUT");
                // Besides AppUtils.sendAction, the same action is broadcast with the account
                // authority as a category, so it matches only receivers whose filters list that
                // category.
                AppUtils.sendAction(context,"com.synera.cards.client.LOGOUT");
                intent.addCategory(context.getString(R.string.account_authority));
                context.sendBroadcast(intent);

                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor spe = sp.edit();
                // commit writes the flag synchronously, so it is stored before the registration
                // work below starts.
                spe.putBoolean("shouldRenewFcm", true);
                spe.commit();

                // Registration is restarted only when GcmRegisterServiceForground reports that it
                // is not already running in the foreground.
                if(!GcmRegisterServiceForground.foregroundRunning) {
                    Intent iService = new Intent(context,
                            GcmRegisterServiceForground.class);
                    // On API 31 (S) and later, a one-time GcmBackWorker request tagged
                    // BACKUP_WORKER_TAG is enqueued, since that release restricts starting
                    // foreground services from the background. Older versions start the service
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        OneTimeWorkRequest oneTimeSyncWork =
                                new OneTimeWorkRequest.Builder(GcmBackWorker.class)
                                        .addTag("BACKUP_WORKER_TAG")
                                        .build();
                        WorkManager.getInstance(context).enqueue(oneTimeSyncWork);
                    }else {
                        context.startForegroundService(iService);
                    }

                }


            }
        }
        // The base result is returned unchanged, so the account is removed exactly when the base
        // class allowed it.
        return result;
    }
}
