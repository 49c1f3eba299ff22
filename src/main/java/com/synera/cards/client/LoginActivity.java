/*
 * Signs a user in and turns the result into a single device account of the app's account type.
 * Credentials typed into the form go to a LoginTask through the task fragment. Other sign-in
 * routes come back through onActivityResult with a URL or a bundle. Every route ends by filling
 * loginData and calling saveAccountAndContinue, which replaces the stored account, starts push
 * registration, version checking and periodic sync, then opens the cards screen or, in debug-shop
 * mode, a card or the consent screen. Task progress and results return through the TaskCallback
 * methods, and one static progress dialog is shared by every instance.
 */
package com.synera.cards.client;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.facebook.appevents.AppEventsLogger;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.ConsentViewmodel;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.services.CheckVersionService;
import com.synera.cards.client.services.GcmBackWorker;
import com.synera.cards.client.services.GcmRegisterServiceForground;
import com.synera.cards.client.view.AccountAuthenticatorActivity;

import app.listeners.CommentTextWatcher;
import app.listeners.EditorActionHandler;
import app.listeners.LoginClickListener;
import app.listeners.ResultObserver;
import app.listeners.ShowKeyboardRunnable;

import app.ui.TaskFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.callback.CardLoadTask;
import app.callback.CardTask2;
import app.callback.LoginTask;
import app.callback.OnlineDescriptionListener;
import app.callback.TaskCallback;

import app.cards.AppUtils;
import app.cards.IdlingConstants;

public class LoginActivity extends AccountAuthenticatorActivity implements TaskCallback, View.OnTouchListener, OnlineDescriptionListener {
    /**
     * Static, so it outlives a recreated activity; createProgress and dismisProgress are the only
     * methods here that read or replace it.
     */
    public static ProgressDialog progressDialog = null;
    public LoginActivity context;
    public EditText usernameField;
    public EditText passwordField;
    /**
     * Holds token, uid, user and optionally msg for saveAccountAndContinue; it is saved whole into
     * the instance state and restored from it in onCreate.
     */
    public Bundle loginData;
    public Button loginButton;
    public String token = null;
    /**
     * Code returned by request 300; a failed onelogin task reuses it to build the social token for
     * ProfileActivity.
     */
    public String accessToken = "";
    public Button forgotButton;
    public LoginActivity activity;
    public TaskFragment taskFragment;
    public ConsentViewmodel consentViewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        consentViewModel = new ConsentViewmodel();
        consentViewModel.setModeLogin();
        consentViewModel.getResponse().observe(this, new ResultObserver(this, 0));

        // onSaveInstanceState copies loginData's keys straight into the saved bundle, so that
        // bundle itself serves as loginData, but only when it carries a token.
        if (savedInstanceState != null && savedInstanceState.getString("token") != null) {
            // Restore value of members from saved state
            this.loginData = savedInstanceState;
        }
        setContentView(R.layout.activity_login);

        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType(getResources().getString(R.string.account_type));
        // Only the first account of the app's type is read; if it has a stored token, another
        // LoginActivity is started with that token as an extra.
        if (accounts.length > 0) {
            token = accountManager.getUserData(accounts[0], "token");
            if (token != null) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("token", token);
                startActivity(loginIntent);
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is looked up by tag so a recreated activity reuses the existing one; a new
        // one is added only when none is found.
        taskFragment = (TaskFragment) fm.findFragmentByTag("task");

        if (taskFragment == null) {
            taskFragment = new TaskFragment();
            fm.beginTransaction().add(taskFragment, "task").commit();
        }

        usernameField = findViewById(R.id.login_input_username);
        passwordField = findViewById(R.id.login_input_password);
        loginButton = findViewById(R.id.login_button_login);
        forgotButton = findViewById(R.id.login_button_forgot);
        forgotButton.setEnabled(true);

        activity = this;
        context = this;

        // One watcher instance, mode 1, is shared by both fields.
        CommentTextWatcher commentWatcher = new CommentTextWatcher(this, 1);

        usernameField.addTextChangedListener(commentWatcher);
        // onTouch below handles taps on the show/hide icon at the right of this field.
        passwordField.setOnTouchListener(this);
        passwordField.addTextChangedListener(commentWatcher);

        loginButton.setOnClickListener(new LoginClickListener(this, 0));

        passwordField.setOnEditorActionListener(new EditorActionHandler(this, 0));

        forgotButton.setOnClickListener(new LoginClickListener(this, 1));
        findViewById(R.id.one_button).setOnClickListener(new LoginClickListener(this, 2));

        Intent intent = getIntent();
        // Mode 0 runs by default and a prefilled username switches to mode 1; posting through the
        // Handler runs it only after onCreate has returned.
        Runnable showKeyboard = new ShowKeyboardRunnable(this, 0);
        Handler handler = new Handler();
        if (intent != null && intent.hasExtra("username")) {
            String username = intent.getStringExtra("username");
            usernameField.setText(username);
            showKeyboard = new ShowKeyboardRunnable(this, 1);
        }
        handler.post(showKeyboard);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this.getApplication(), this.getString(R.string.facebook_adid));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The spinner shown here is dismissed later in openMyCards or in the card
                // callbacks.
                createProgress();
                if(data!=null){

                    Bundle extras = data.getExtras();
                    String url = extras.getString("url");
                    Log.d("DataResponseLogin", extras.keySet().toString());
                    try {
                        String decodedURL = URLDecoder.decode(url, "UTF-8");

                        String[] segments = decodedURL.split("/");

                        String name = segments[7];
                        // segments[7] is never null after split, so this fallback to segments[4]
                        // never runs.
                        if (name == null) {
                            name = segments[4];
                        }
                        // A loginData that already exists, such as one restored from saved state,
                        // keeps its token and uid; only the user name is replaced.
                        if(this.loginData==null){
                            loginData = new Bundle();
                            loginData.putString("token", segments[5]);
                            loginData.putString("uid", segments[6]);
                        }
                        loginData.putString("user", name);


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // Called whether or not data was present, so it uses whatever loginData holds at
                // this point.
                saveAccountAndContinue();
            } else {
                AppUtils.showAlert(this, "Login Fail");
            }

        } else if (requestCode == 200) {
            // Request 200 returns a ready login bundle, which is used only if it contains a token.
            if (resultCode == RESULT_OK) {

                Bundle extras = data.getExtras();
                if (extras != null && extras.getString("token") != null) {
                    loginData = extras;
                    saveAccountAndContinue();
                }

            }

        } else if (requestCode == 300) {
            // Request 300 yields a code, kept in accessToken and sent with the app id to CardTask2
            // through the task fragment.
            if (resultCode == RESULT_OK) {
                Bundle loginBundle = new Bundle();
                String code = data.getExtras().getString("code");
                accessToken = code;
                loginBundle.putString("access_token", code);
                loginBundle.putString("appid", getString(R.string.app_id));
                CardTask2 cardTask = new CardTask2(this, this, 0);
                if (taskFragment != null) {
                    taskFragment.startTask(loginBundle, cardTask);

                }

            } else {
                Log.d("ddd", "ohon");
            }

        } else if (requestCode == 400) {
            // Request 400 is the ProfileActivity opened after a failed onelogin task; the URL is
            // parsed as in request 100, but the general catch also absorbs parse errors such as
            // too few segments.
            if (resultCode == RESULT_OK) {
                if(data!=null){

                    Bundle extras = data.getExtras();
                    String url = extras.getString("url");

                    try {
                        String decodedURL = URLDecoder.decode(url, "UTF-8");

                        String[] segments = decodedURL.split("/");

                        String name = segments[7];
                        if(this.loginData==null){
                            loginData = new Bundle();
                            loginData.putString("token", segments[5]);
                            loginData.putString("uid", segments[6]);
                        }
                        loginData.putString("user", name);


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                saveAccountAndContinue();
            }


        } else if (requestCode == 11201){

        } else{
            Log.d("ddd", "ohon");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the session from loginData and leaves this screen. Old accounts are removed before
     * addAccountExplicitly, which returns false when the account already exists; token and uid
     * user data are written only when the add succeeds.
     */
    public final void saveAccountAndContinue() {

        String token = loginData.getString("token");
        String accountType = getString(R.string.account_type);

        String user = loginData.getString("user");
        String uid = loginData.getString("uid");
        final Account account = new Account(user, accountType);

        AccountManager accountManager = AccountManager.get(this);
        if (token != null && !token.isEmpty()) {
            AppUtils.setToken(this, token);
        }

        //delete old accounts
        Account[] accounts = AccountManager.get(this).getAccounts();
        // Every account of this type is removed, not only one with the same name, so only the
        // account added below remains of this type.
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].type.intern().contentEquals(getString(R.string.account_type))) {
                AccountManager.get(this).removeAccountExplicitly(accounts[i]);
            }
        }
        final Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString("callerUid", uid);
        result.putString(AccountManager.KEY_PASSWORD, "");
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        if (accountManager.addAccountExplicitly(account, "", result)) { // "" is password
            accountManager.setUserData(account, "token", token);
            accountManager.setUserData(account, "uid", uid);
        }

        // The inherited resultBundle field receives the account name, type, uid and token.
        resultBundle = result;
        // Push registration starts only when the foreground service is not flagged as running;
        // from API 31 it is queued as a tagged one-time WorkManager job, and earlier versions
        // start the foreground service directly.
        if (!GcmRegisterServiceForground.foregroundRunning) {
            Intent serviceIntent = new Intent(this, GcmRegisterServiceForground.class);

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S){
                OneTimeWorkRequest uploadWorkRequest =
                        new OneTimeWorkRequest.Builder(GcmBackWorker.class)
                                .addTag("BACKUP_WORKER_TAG")
                                .build();

                WorkManager.getInstance(context).enqueue(uploadWorkRequest);
            }else{
                startForegroundService(serviceIntent);
            }
        }
        Intent versionIntent = new Intent(this, CheckVersionService.class);

        startService(versionIntent);
        //Set to Sync
        ContentResolver.setIsSyncable(account, accountType, 1);
        ContentResolver.setMasterSyncAutomatically(true);
        ContentResolver.setSyncAutomatically(account, accountType, true);

        // The poll frequency is in seconds, so this asks for a sync about every 1000 seconds,
        // roughly 16.7 minutes, with empty extras.
        ContentResolver.addPeriodicSync(
                account,
                accountType,
                new Bundle(),
                1000);

        String msg = loginData.getString("msg");
        // In debug-shop mode the user goes straight to a card: with consent given, CardLoadTask
        // loads the debug app id; otherwise ConsentActivity opens under request 11201, a code
        // onActivityResult accepts without acting on.
        if(AppUtils.isDebugShop(LoginActivity.this)){
            boolean consent = AppUtils.getConsentComplete(LoginActivity.this);
            if(consent){
                CardLoadTask cardTask = new CardLoadTask(this, AppUtils.getDebugAppId(this), true, "normal", null);
                cardTask.execute(new Integer[]{0});
            }else{
                Intent consentIntent = new Intent(this, ConsentActivity.class);
                startActivityForResult(consentIntent, 11201);
            }
        }else{
            openMyCards(msg);
        }

    }

    @Override
    public final void onPreExecute() {
        createProgress();
    }


    /**
     * The result bundle names its source in "task", success in "status" and a message in "msg".
     * Successful login and onelogin results become loginData, getcards opens the cards screen, and
     * online does nothing. The login button is re-enabled in every case.
     */
    @Override
    public final void onPostExecute(Object o) {

        Bundle data = (Bundle) o;
        String srcTask = data.getString("task");
        boolean status = data.getBoolean("status");
        String msg = data.getString("msg");
        if (loginButton != null) {
            loginButton.setEnabled(true);
        }
        if (status) {
            if (srcTask.contentEquals("login")) {
                loginData = data;
                saveAccountAndContinue();
            } else if (srcTask.contentEquals("online")) {

            } else if (srcTask.contentEquals("onelogin")) {
                loginData = data;
                saveAccountAndContinue();
            } else if (srcTask.contentEquals("getcards")) {
                this.openMyCards(msg);
            }

        } else {
            dismisProgress();
            // A failed onelogin falls back to ProfileActivity with a token built as "oneid::" +
            // accessToken + ":118"; code "abc" gives "oneid::abc:118". Its result returns through
            // request 400.
            if (srcTask.contentEquals("onelogin")) {
                String checksum = "oneid::" + accessToken + ":118";

                Intent intent = new Intent(this, ProfileActivity.class);
                intent.putExtra("socialtoken",checksum);
                startActivityForResult(intent, 400 );

            } else {
                // With no message from the task, the network error text is shown instead.
                if (msg == null) {
                    msg = getString(R.string.MSG_NETWORK_ERROR);
                }
                AppUtils.showAlert(this, msg);

                forgotButton.setEnabled(true);
            }
        }

    }

    /**
     * Passes msg to MycardsActivity under the "token" key; the spinner is dismissed before finish
     * so it is not left on a closing window.
     */
    public final void openMyCards(String msg) {
        Intent mycardIntent = new Intent(getApplicationContext(), MycardsActivity.class);
        mycardIntent.putExtra("token", msg);
        startActivity(mycardIntent);

        // RESULT_FIRST_USER and the "close_welcome" broadcast let the screens below this one close
        // themselves as well.
        this.setResult(RESULT_FIRST_USER, null);
        AppUtils.sendAction(this, "close_welcome");
        dismisProgress();
        this.finish();
    }

    @Override
    public final void onProgressUpdate(Bundle progressBundle) {

    }

    @Override
    public final void onAttatchAgain() {
        createProgress();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        if (loginData != null) {
            // Keys are merged at the top level, not nested, which is the layout onCreate checks
            // for.
            savedInstanceState.putAll(loginData);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        dismisProgress();
        super.onDestroy();

    }

    @Override
    public final void onCancelled() {

    }

    @Override
    public final void onAllFinished() {

    }

    /**
     * Toggles password visibility when a touch ends over the right compound drawable; index 2 of
     * getCompoundDrawables is the right one, in the order left, top, right, bottom. A null
     * transformation means the text is visible, so a tap hides it and swaps the icon. Returning
     * false lets the field still handle the touch.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (passwordField.getRight() - passwordField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                if (passwordField.getTransformationMethod() == null) {
                    passwordField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_showpass_all, 0);
                    passwordField.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    passwordField.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_password, 0, R.drawable.ic_hidepass, 0);
                    passwordField.setTransformationMethod(null);
                }
            }
        }
        return false;
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls don't stack spinners. A
     * BadTokenException, raised when the window can't host a dialog, leaves the unshown dialog in
     * the field, while any other failure clears it.
     */
    @Override
    public final void createProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            try {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_progress));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {

                e.printStackTrace();
            } catch (Exception ex) {
                progressDialog = null;
            }
        }
    }

    /**
     * Static entry taking the activity. The button stays disabled until onPostExecute re-enables
     * it, so a second tap cannot start another task meanwhile. The bundle is built and the task
     * started only inside the input-manager and focused-view check, so with no focused view no
     * task starts.
     */
    public static void startLoginTask(LoginActivity activity) {
        int unused = IdlingConstants.initialValue;

        if (activity.loginButton != null) {
            activity.loginButton.setEnabled(false);
        }

        InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null && activity.getCurrentFocus() != null) {
            mgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            Bundle loginBundle = new Bundle();
            loginBundle.putString("user", activity.usernameField.getText().toString());
            loginBundle.putString("pass", activity.passwordField.getText().toString());
            LoginTask loginTask = new LoginTask(activity.context, activity.activity);
            if (activity.taskFragment != null) {
                activity.taskFragment.startTask(loginBundle, loginTask);
            }
        }
    }

    /**
     * An IllegalArgumentException, thrown when the dialog's window is already gone, is caught so
     * teardown in onDestroy can go on.
     */
    @Override
    public final void dismisProgress() {
        if (progressDialog != null) {
            try {
                progressDialog.cancel();
                progressDialog.dismiss();
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the failure message from the response and removes the spinner.
     */
    @Override
    public final void onCardFailed(String cardId, String owner, ResultResponse resultResponse) {
        AppUtils.showAlert(this, resultResponse.msg);
        this.dismisProgress();
    }

    /**
     * Opens the loaded card in WebActivity by id, broadcasts close_welcome and finishes, so back
     * navigation skips this screen.
     */
    @Override
    public final void onCardLoaded(String cardId, boolean isSubscribed, boolean isOwner, String action, OnlineCard card) {
        this.dismisProgress();
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("extra.id", cardId);
        AppUtils.sendAction(this, "close_welcome");
        startActivity(intent);
        this.finish();
    }
}
