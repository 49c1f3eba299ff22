/*
 * Runs the welcome and login screen. When the launching intent carries a "url" or "link" extra, it
 * opens that address in a view intent and finishes. Otherwise it shows the welcome layout and
 * hands startup routing to a process-wide WelcomeFlow. Login results arrive in two ways: as task
 * bundles in onPostExecute, or through onActivityResult under request codes 100 and 200. Both
 * paths store token, uid and user with AccountManager and set up periodic sync unless
 * AppUtils.isDebugShop is true. They then open MycardsActivity or, in debug-shop mode, the card
 * web page or a card load.
 */
package com.synera.cards.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.ConsentViewmodel;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.CheckVersionService;
import com.synera.cards.client.services.GcmBackWorker;
import com.synera.cards.client.services.GcmRegisterServiceForground;
import com.synera.cards.client.view.AccountAuthenticatorActivity;

import app.listeners.EventReceiver;
import app.listeners.WelcomeFlow;
import app.listeners.ResultObserver;

import app.ui.TaskFragment;

import app.callback.CardLoadTask;
import app.callback.OnlineDescriptionListener;
import app.callback.TaskCallback;

import app.cards.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Sets the inherited resultBundle whenever a new account is added. The interfaces carry background
 * task results, the upgrade dialog's button click and card load outcomes into this activity.
 */
public class WelcomeActivity extends AccountAuthenticatorActivity
        implements TaskCallback, DialogInterface.OnClickListener, OnlineDescriptionListener {

    /**
     * Passed as the only argument to every CardLoadTask.execute call here.
     */
    public static final int DEFAULT_CODE = 0;
    public ProgressDialog progress;

    public TaskFragment taskFragment;
    public EventReceiver closeReceiver;
    /**
     * When non-null after a failed Facebook login, it is forwarded to ProfileActivity as the
     * "email" extra.
     */
    public String email = null;
    /**
     * saveAccount reads "token", "uid" and "user" from this bundle. It is filled either from a
     * task result or from the url returned under request code 100.
     */
    public Bundle loginBundle;
    /**
     * Together with facebookToken and the app id, this forms the social token
     * "fb:<userId>:<token>:<appId>" handed to ProfileActivity.
     */
    public String facebookUserId = null;
    public String facebookToken = null;
    /**
     * Every activity result reaches this manager before any request code is checked.
     */
    public CallbackManager callbackManager;
    public WelcomeActivity self;
    public WelcomeActivity context;
    public String appId;
    public ConsentViewmodel viewModel;

    /**
     * Holds the shared WelcomeFlow.instance, whose activity field is re-pointed at each new
     * WelcomeActivity.
     */
    public WelcomeFlow welcomeController;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.context=this;
        super.onCreate(savedInstanceState);

        appId=this.getString(R.string.app_id);
        viewModel = new ConsentViewmodel();
        viewModel.setModeLogin();
        // The observer is bound to this activity's lifecycle, so view model responses are
        // delivered only while it is active.
        viewModel.getResponse().observe(this, new ResultObserver(this, 3));
        Intent inIntent = getIntent();
        if (inIntent!=null){
            String url = inIntent.getStringExtra("url");
            String link = inIntent.getStringExtra("link");

            Intent syneraIntent = new Intent(Intent.ACTION_VIEW);
            // A non-empty "url" wins over "link"; a "link" is used even when empty. finish() does
            // not return from onCreate, so the layout is still set and routing still runs below.
            if(url!=null && !url.isEmpty()){
                syneraIntent.setData(Uri.parse(url));
                startActivity(syneraIntent);
                finish();
            }else if(link!=null){
                syneraIntent.setData(Uri.parse(link));
                startActivity(syneraIntent);
                finish();
            }

        }


        setContentView(R.layout.activity_welcome);

        self = this;

        callbackManager = CallbackManager.Factory.create();

        // The flow object outlives any single activity, so it is created only once. Its activity
        // reference is replaced on every onCreate so routing targets the current screen.
        if(WelcomeFlow.instance == null)
        {
            WelcomeFlow.instance = new WelcomeFlow();
            WelcomeFlow.instance.activity = this;
        }
        else
        {
            WelcomeFlow.instance.activity = this;
        }
        welcomeController = WelcomeFlow.instance;
        // onStart calls routeStartup again, so a fresh launch routes twice: once here and once in
        // onStart.
        welcomeController.routeStartup();

        View bottomBar = findViewById(R.id.bottombar);
        // A separate flow instance handles the window insets of the bottom bar
        WelcomeFlow insetsListener = new WelcomeFlow();
        insetsListener.activity = this;
        ViewCompat.setOnApplyWindowInsetsListener(bottomBar, insetsListener);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The controller is assigned in onCreate, which precedes onStart, so this check only
        // guards an unset field.
        if(welcomeController != null) {
            welcomeController.routeStartup();
        }
    }

    @Override public final void onResume() {
        super.onResume();

        Intent passIntent = getIntent();
        Bundle extras = passIntent.getExtras();
        Uri data = getIntent().getData();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // While the "upgrade" preference stays true, the upgrade dialog reappears on every resume.
        boolean needUpgrade = settings.getBoolean("upgrade", false);
        if (needUpgrade) {
            showUpgradeDialog();
        }

        AppEventsLogger.activateApp(this.getApplication(),getString(R.string.facebook_adid));

        IntentFilter filter = new IntentFilter();
        filter.addAction("close_welcome");
        filter.addCategory(this.getString(R.string.account_authority));
        // onPause normally leaves this null. The check still ensures a receiver is never
        // registered twice.
        if(closeReceiver != null)
            unregisterReceiver(closeReceiver);

        closeReceiver = new EventReceiver(this, 14);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering "close_welcome" to this receiver.
        ContextCompat.registerReceiver(this, closeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override public final void onPause() {
        // Clearing the field after unregistering keeps onDestroy from unregistering the same
        // receiver again, which would throw IllegalArgumentException.
        if(closeReceiver != null)
        {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onPause();
    }

    @Override public final void onDestroy() {
        if(closeReceiver != null)
        {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        super.onDestroy();
    }



    /**
     * The given value travels as the "token" extra; callers pass either a task's "msg" or the
     * login token. RESULT_FIRST_USER is the result that the request-code-1 branch of
     * onActivityResult treats as a signal to finish.
     */
    public final void openMyCards(String token) {
        Intent goToMyCards = new Intent(getApplicationContext(), MycardsActivity.class);
        goToMyCards.putExtra("token", token);
        startActivity(goToMyCards);

        setResult(RESULT_FIRST_USER, null);

        dismisProgress();
        finish();
    }

    /**
     * Does nothing when loginBundle is null. addAccountExplicitly returns false if the account
     * already exists. In that case user data, resultBundle and the backup start are skipped, but
     * the version check and sync setup below still run.
     */
    public final void saveAccount() {
        if (loginBundle != null) {

            String token = loginBundle.getString("token");
            String uid = loginBundle.getString("uid");


            String accountType = getString(R.string.account_type);
            String user = loginBundle.getString("user");


            Account account = new Account(user, accountType);
            AccountManager am = AccountManager.get(this);
            if (am.addAccountExplicitly(account, "", null)) {
                am.setUserData(account, "token", token);
                am.setUserData(account, "uid", uid);
                Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                result.putString(AccountManager.KEY_AUTHTOKEN, token);
                this.resultBundle = result;
                this.startBackupService();

            }

            // Starting a background service can throw on newer Android versions. Catching it lets
            // sync setup continue.
            try {
                startService(new Intent(this, CheckVersionService.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if(!AppUtils.isDebugShop(this)) {
                ContentResolver.setIsSyncable(account, accountType, 1);
                ContentResolver.setSyncAutomatically(account, accountType, true);
                // addPeriodicSync takes seconds, so 1000 requests a sync roughly every 16 minutes
                // 40 seconds.
                long pollFrequency = 1000L;
                Bundle extras = new Bundle();
                ContentResolver.addPeriodicSync(
                        account,
                        accountType,
                        extras,
                        pollFrequency);
            }
        }
    }

    /**
     * Returns true only when a card id is stored and both the cards table and the online cards
     * table have a matching row. A missing id returns false before any query runs.
     */
    public final boolean hasLocalCard() {
        String id = AppUtils.getCardId(context);
        if(id == null)
            return false;

        boolean hasCard = false;
        Cursor cardCursor = getContentResolver()
                .query(CardProvider.cardsUri, new String[]{"card_id"}, "card_id like ?", new String[]{id}, null);

        if (cardCursor != null && cardCursor.getCount()>0) {
            hasCard = true;
        }

        cardCursor.close();

        Cursor onlineCard = getContentResolver()
                .query(CardProvider.cardsOnlineUri, new String[]{"_id"}, "_id like ?", new String[]{id}, null);

        // The second query always runs, but its count only matters when the first query already
        // found the card.
        if (hasCard) {
            hasCard = onlineCard != null && onlineCard.getCount()>0;
        }

        onlineCard.close();

        return hasCard;
    }

    /**
     * Removes every "OL" from the stored id before passing it as "extra.id"; for example "OL123"
     * becomes "123". Assumes a card id is stored.
     */
    public final void openWebPage() {
        String cardId = AppUtils.getCardId(context);
        cardId = cardId.replace("OL", "");
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("extra.id", cardId);
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("ConstantConditions")
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        callbackManager.onActivityResult(requestCode, resultCode, intent);
        if(requestCode == 1) {
            if(resultCode == RESULT_FIRST_USER) {
                finish();
            }
        } else if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                AppUtils.showAlert(this, "Login Fail");
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Bundle extra = intent.getExtras();
                    String url = extra.getString("url");
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                        String[] parts = url.split("/");
                        String token = parts[5];
                        String uid = parts[6];
                        String user = parts[7];

                        // The token, uid and user name from the returned url replace those of an
                        // earlier attempt.
                        if(loginBundle == null) {
                            loginBundle = new Bundle();
                        }
                        loginBundle.putString("token", token);
                        loginBundle.putString("uid", uid);

                        loginBundle.putString("user", user);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception es) {
                        es.printStackTrace();
                    }

                }
                // Runs for any RESULT_OK, even with a null intent or failed parsing. In those
                // cases it uses whatever loginBundle already holds.
                saveAccount();
            } else {
                AppUtils.showAlert(this, "Login Fail");
                // Ends the Facebook session after a failed or cancelled profile step.
                LoginManager.getInstance().logOut();
            }
        }else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                Bundle extra = intent.getExtras();
                if (extra!=null){
                    if (extra.getString("token")!=null){
                        // The logged-in flag is set as soon as a token is present, before the
                        // account is added.
                        AppUtils.setLoggedIn(context, true);
                        String token = extra.getString("token");
                        String accountType = getString(R.string.account_type);
                        String user = extra.getString("user");
                        String uid = extra.getString("uid");

                        final Account account = new Account(user, accountType);
                        AccountManager am = AccountManager.get(this);
                        if (am.addAccountExplicitly(account, "", null)) {
                            am.setUserData(account, "token", token);
                            am.setUserData(account, "uid", uid);
                            Bundle result = new Bundle();
                            Log.d("mymy myaccount",account.name+";"+account.type+";"+uid);
                            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                            // Unlike saveAccount's result, this bundle also carries the uid.
                            result.putString(AccountManager.KEY_CALLER_UID, uid);
                            result.putString(AccountManager.KEY_AUTHTOKEN, token);
                            this.resultBundle = result;
                            this.startBackupService();

                        }

                        startService(new Intent(this, CheckVersionService.class));


                        if(!AppUtils.isDebugShop(this)) {
                            ContentResolver.setIsSyncable(account, accountType, 1);
                            ContentResolver.setSyncAutomatically(account, accountType, true);
                            long pollFrequency = 1000L;
                            Bundle syncExtras = new Bundle();
                            ContentResolver.addPeriodicSync(
                                    account,
                                    accountType,
                                    syncExtras,
                                    pollFrequency);
                        }

                        // The "msg" extra becomes the "token" extra of MycardsActivity.
                        String msg = extra.getString("msg");
                        // Debug-shop mode opens the web page if the card is already stored
                        // locally. Otherwise it loads the card, passing this activity, whose
                        // onCardLoaded opens the page.
                        if(AppUtils.isDebugShop(this)) {
                            if(hasLocalCard()) {
                                openWebPage();
                            } else {
                                //  Load card
                                new CardLoadTask(this, AppUtils.getDebugAppId(this), true,"normal", null).execute(DEFAULT_CODE);
                            }
                        } else {
                            openMyCards(msg);
                        }
                    }
                }

            }
        }
    }

    /**
     * Overwrites the progress field, so any earlier dialog should be dismissed first, as
     * onPreExecute does. Failures showing the dialog are ignored.
     */
    @Override public final void createProgress() {
        try {
            progress = new ProgressDialog(this);
            progress.setMessage(getString(R.string.login_progress));
            progress.setIndeterminate(true);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        } catch (Exception ignored) {
        }
    }

    @Override public final void dismisProgress() {
        if(progress != null) {
            try {
                progress.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }

        }
    }



    /**
     * Skipped while GcmRegisterServiceForground reports itself running. From Android 12, which
     * limits starting foreground services from the background, a tagged one-time WorkManager job
     * runs GcmBackWorker instead. The intent is only used on older versions.
     */
    public final void startBackupService() {
        if (!GcmRegisterServiceForground.foregroundRunning) {
            Intent intent = new Intent(this, GcmRegisterServiceForground.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String backupWorkerTag = "BACKUP_WORKER_TAG";

                OneTimeWorkRequest backupWorkRequest =
                        new OneTimeWorkRequest.Builder(GcmBackWorker.class)
                                .addTag(backupWorkerTag)
                                .build();
                WorkManager.getInstance(context).enqueue(backupWorkRequest);
            } else {
                startForegroundService(intent);
            }
        }
    }

    /**
     * Reuses a fragment already registered under "task" so recreation does not add a second one.
     * commit() is asynchronous, so a lookup by tag right after it may not find the new fragment
     * yet.
     */
    public final void attachTaskFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        taskFragment = (TaskFragment) fragmentManager.findFragmentByTag("task");

        if(taskFragment == null) {
            if(!fragmentManager.isDestroyed()) {
                taskFragment = new TaskFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.add(taskFragment, "task");
                transaction.commit();
            }
        }
    }
    @Override
    public final void onAllFinished() {

    }

    @Override
    public final void onAttatchAgain() {

    }
    /**
     * The OK button is handled by onClick in this activity.
     */
    public final void showUpgradeDialog() {
        AlertDialog alertbox = new AlertDialog.Builder(this).create();
        alertbox.setTitle(getString(R.string.alert_upgrade_version));
        alertbox.setMessage(getString(R.string.alert_upgrade_version_message));
        alertbox.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), this);
        alertbox.show();
    }
    /**
     * Dismisses first so only one progress dialog is ever referenced.
     */
    @Override
    public final void onPreExecute() {
        dismisProgress();
        createProgress();
    }

    @Override
    public final void onProgressUpdate(Bundle bundle) {

    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onPostExecute(Object result) {
        Bundle bundle = (Bundle) result;
        String task = bundle.getString("task");

        boolean status = bundle.getBoolean("status");
        String msg = bundle.getString("msg");
        if(status) {
            if(task.contentEquals("loginfacebook")) {
                loginBundle = bundle;
                saveAccount();
                if(AppUtils.isDebugShop(this)) {
                    if(AppUtils.getConsentComplete(this)) {
                        if(hasLocalCard()) {
                            openWebPage();
                        } else {
                            //  Load card
                            new CardLoadTask(this, AppUtils.getDebugAppId(this), true,"normal", null).execute(DEFAULT_CODE);
                        }
                    } else {
                        Intent consent = new Intent(this, ConsentActivity.class);
                        startActivityForResult(consent, 11201);
                    }
                } else {
                    openMyCards(loginBundle.getString("token"));
                }

            } else if (task.contentEquals("online")) {

                if(AppUtils.isDebugShop(this)) {
                    if(hasLocalCard()) {
                        openWebPage();
                    } else {
                        //  Load card
                        new CardLoadTask(this, AppUtils.getDebugAppId(this), true,"normal", null).execute(DEFAULT_CODE);
                    }
                } else {
                    openMyCards(msg);
                }
            } else if (task.contentEquals("getcards")) {
                openMyCards(msg);
            }
        } else {
            if (task.contentEquals("loginfacebook")) {
                String userId = this.facebookUserId;
                String token = this.facebookToken;

                String appid = this.getString(R.string.app_id);
                // For example, userId "42", token "abc" and app id "7" give "fb:42:abc:7".
                String socialToken = "fb:"+userId+":"+token+":"+appid;
                // Both branches start the same screen; only the "email" extra differs.
                if( this.email != null ) {
                    Intent profile = new Intent(this, ProfileActivity.class);
                    profile.putExtra("socialtoken", socialToken);
                    profile.putExtra("email", email);
                    startActivityForResult(profile, 100);
                } else {
                    Intent profile = new Intent(this, ProfileActivity.class);
                    profile.putExtra("socialtoken", socialToken);
                    startActivityForResult(profile, 100);
                }

            } else {
                String message;
                // A null message falls back to the network error text.
                message = msg == null ? getString(R.string.MSG_NETWORK_ERROR) : msg;
                AppUtils.showAlert(this, message);
            }
        }
        dismisProgress();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens this package's store page, broadcasts the logout action, then closes the welcome
        // screen.
        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(intent);
        String action = context.getResources().getString(R.string.action_logout);
        AppUtils.sendAction(context,action);
        finish();

    }

    @Override
    public final void onCardLoaded(String id, boolean isSubscribed, boolean isOwner, String title, OnlineCard card) {
        // The callback's arguments are ignored; openWebPage reads the card id from AppUtils
        // instead.
        openWebPage();
    }

    @Override
    public final void onCardFailed(String id, String code, ResultResponse response) {
        // Shows the message carried in the failed response.
        AppUtils.showAlert(this,response.msg);
    }

}
