package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.CheckVersionService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.listeners.ActivityWebViewClient;
import app.listeners.FacebookEmailCallback;
import app.listeners.FacebookLoginCallback;

import oneid.OneIdSignInActivity;
import backend.Store;

/** The start, signing in (password, web sign-up, Facebook, One-ID), forgot password and consent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class AccountJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = BackendApp.server.store();
    private final List<Runnable> restore = new ArrayList<>();

    @After
    public void restoreServer() {
        TestSupport.settle();
        synchronized (store) {
            restore.forEach(Runnable::run);
        }
    }

    /** Sets a field of a seed user on the server for this test only. */
    private void setUser(String uid, String key, Object value) {
        synchronized (store) {
            Map<String, Object> u = store.user(uid);
            Object old = u.put(key, value);
            restore.add(() -> u.put(key, old));
        }
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private Account[] accounts() {
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
    }

    /** The next screen of that class the activity starts (earlier ones, e.g. started for a result, are passed over). */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        }, screen.getSimpleName());
        return next[0];
    }

    private String uidOf(String user) {
        synchronized (store) {
            return store.users.stream().filter(u -> user.equals(u.get("user"))).map(u -> String.valueOf(u.get("uid"))).findFirst().orElse(null);
        }
    }

    private static void assertCardHome(Activity from) {
        Intent next = nextStarted(from, WebActivity.class);
        assertEquals("5", next.getStringExtra("extra.id").replace("OL", ""));
    }

    /** The account the app kept: its name, and a token the server knows for that user. */
    private void assertSignedIn(String user, String uid) {
        Account[] accounts = accounts();
        assertEquals(1, accounts.length);
        assertEquals(user, accounts[0].name);
        AccountManager am = AccountManager.get(app);
        assertEquals(uid, am.getUserData(accounts[0], "uid"));
        synchronized (store) {
            assertEquals(uid, String.valueOf(store.userByToken(am.getUserData(accounts[0], "token")).get("uid")));
        }
    }

    /** What the WebView does with a page: GET it (form null) or post the form; the body, or where a redirect goes. */
    private static String web(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() / 100 == 3) {
            return c.getHeaderField("Location");
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The synera:// address a result page sends the WebView on to. */
    private static String resultLink(String page) {
        Matcher m = Pattern.compile("location.href=\"(synera://[^\"]+)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    private static String loadedUrl(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    private void runVersionCheck() {
        Intent intent = new Intent(app, CheckVersionService.class);
        Robolectric.buildIntentService(CheckVersionService.class, intent).create().get().onHandleIntent(intent);
    }

    /** The start screen openLogin went through. */
    private WelcomeActivity welcome;

    private LoginActivity openLogin() {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_button_signin).performClick();
        ShadowActivity.IntentForResult toLogin = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        assertEquals(1, toLogin.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
    }

    private static void typeAndLogIn(LoginActivity login, String user, String pass) {
        shadowOf(Looper.getMainLooper()).idle();
        login.usernameField.setText(user);
        login.passwordField.setText(pass);
        // the field the user typed in has the focus (Robolectric's activity reports only the focus a test sets)
        shadowOf(login).setCurrentFocus(login.passwordField);
        login.loginButton.performClick();
    }

    // ---- the start

    @Test
    public void startWithoutAccountShowsSignInAndWipesWhatWasLeft() {
        ContentValues card = new ContentValues();
        card.put("card_id", "OL5");
        card.put("name", "Akiyoshi Coffee");
        app.getContentResolver().insert(CardProvider.cardsUri, card);
        prefs().edit().putString("cardid", "OL5").putString("token", "stale").commit();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        try (Cursor c = app.getContentResolver().query(CardProvider.cardsUri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        assertFalse(prefs().contains("cardid"));
        assertFalse(prefs().contains("token"));
        welcome.findViewById(R.id.welcome_button_newaccount).performClick();
        ShadowActivity.IntentForResult register = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(200, register.requestCode);
    }

    @Test
    public void forcedUpgradeFromTheVersionCheckStopsTheStart() {
        synchronized (store) {
            Object min = store.root.put("min_version", "99.0");
            restore.add(() -> store.root.put("min_version", min));
        }
        runVersionCheck();

        assertTrue(prefs().getBoolean("upgrade", false));
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals("ddd", relaunch.getStringExtra("dialog"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> app.getString(R.string.action_logout).equals(i.getAction())));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, relaunch).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_upgrade_version), shadowOf(dialog).getTitle().toString());
        assertFalse(welcome.findViewById(R.id.welcome_button_signin).hasOnClickListeners());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertTrue(welcome.isFinishing());

        restoreServer();
        restore.clear();
        runVersionCheck();
        assertFalse(prefs().getBoolean("upgrade", true));
    }

    @Test
    public void versionCheckRefreshesConsentProfileAndNameAndTheStartAsksForConsent() throws Exception {
        setUser("22", "consent", "N");
        setUser("22", "address", "");
        TestSupport.signIn(app, "malee", "malee456");
        prefs().edit().putBoolean("consentComplete", true).putBoolean("profileComplete", true).commit();

        runVersionCheck();

        assertFalse(prefs().getBoolean("consentComplete", true));
        assertFalse(prefs().getBoolean("profileComplete", true));
        assertEquals("Malee Suksai", prefs().getString("username", null));
        List<String> actions = new ArrayList<>();
        shadowOf(app).getBroadcastIntents().forEach(i -> actions.add(i.getAction()));
        assertTrue(actions.toString(), actions.containsAll(List.of("update_consent", "update_profile", "update_fullname")));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(ConsentActivity.class.getName(), consent.intent.getComponent().getClassName());
        assertEquals(11201, consent.requestCode);
        ConsentActivity page = Robolectric.buildActivity(ConsentActivity.class, consent.intent).setup().get();
        String approve = web(BackendApp.server.baseUrl() + "privateweb/consent/accept", "token=" + prefs().getString("token", null));
        follow(page, BackendApp.server.baseUrl() + approve.substring(1));
        assertCardHome(welcome);
    }

    @Test
    public void startWithASessionTheServerEndedDropsTheAccount() {
        String token = TestSupport.signIn(app).getString("token");
        synchronized (store) {
            store.tokens.remove(token);
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), "the refusal");
        assertEquals("Access Denied", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, accounts().length);
        for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            assertFalse(WebActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    // ---- signing in with a password

    @Test
    public void passwordLoginKeepsTheAccountAndOpensTheCardHome() {
        setUser("21", "consent", "Y");
        LoginActivity login = openLogin();
        typeAndLogIn(login, "somchai", "secret123");

        assertCardHome(login);
        assertSignedIn("somchai", "21");
        assertTrue(login.isFinishing());
        assertTrue("the start screen closes behind", welcome.isFinishing());
        // the account syncs with the provider, automatically and periodically
        String authority = app.getString(R.string.account_authority);
        assertEquals(1, ContentResolver.getIsSyncable(accounts()[0], authority));
        assertTrue(ContentResolver.getSyncAutomatically(accounts()[0], authority));
        assertEquals(1000, ContentResolver.getPeriodicSyncs(accounts()[0], authority).get(0).period);
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndKeepsNoAccount() {
        LoginActivity login = openLogin();
        typeAndLogIn(login, "somchai", "wrong-pass");

        TestSupport.idleUntil(() -> login.loginButton.isEnabled(), "the refusal");
        assertEquals("Invalid user name or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, accounts().length);
        assertFalse(login.isFinishing());
    }

    // ---- web sign-up

    @Test
    public void registeringOnTheSignUpPageMakesTheAccount() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_button_newaccount).performClick();
        ShadowActivity.IntentForResult toRegister = shadowOf(welcome).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();
        String page = loadedUrl(register.webView);
        assertTrue(page, page.startsWith(BackendApp.server.baseUrl() + "register"));

        String name = "nid" + System.nanoTime() % 1000000;
        String done = web(BackendApp.server.baseUrl() + "register",
                "user=" + name + "&email=" + name + "%40example.com&fname=Nid&lname=Test&pass=secret99");
        new ActivityWebViewClient(register, 5).onPageStarted(register.webView, resultLink(done), null);

        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Intent result = shadowOf(register).getResultIntent();
        assertEquals(name, result.getStringExtra("user"));
        shadowOf(welcome).receiveResult(toRegister.intent, Activity.RESULT_OK, result);

        assertCardHome(welcome);
        assertSignedIn(name, uidOf(name));
    }

    @Test
    public void signUpPageThatCannotLoadOffersToClose() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        new ActivityWebViewClient(register, 5).onReceivedError(register.webView, -2, "net::ERR_NAME_NOT_RESOLVED", loadedUrl(register.webView));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.MSG_NETWORK_ERROR), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(register.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register).getResultCode());
    }

    // ---- forgot password

    @Test
    public void forgotPasswordOpensTheResetPageThatSendsTheLink() throws Exception {
        LoginActivity login = openLogin();
        login.usernameField.setText("somchai");
        login.findViewById(R.id.login_button_forgot).performClick();

        ShadowActivity.IntentForResult toForgot = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ForgotPasswordActivity.class.getName(), toForgot.intent.getComponent().getClassName());
        assertEquals(200, toForgot.requestCode);
        assertEquals("", login.usernameField.getText().toString());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, toForgot.intent).setup().get();
        String page = loadedUrl(forgot.webView);
        assertTrue(page, page.startsWith(BackendApp.server.baseUrl() + "forgotpassword"));

        String sent = web(BackendApp.server.baseUrl() + "forgotpassword", "email=somchai%40example.com");
        assertTrue(sent, sent.contains("Check your e-mail"));
        synchronized (store) {
            assertNotNull(store.user("21").get("reset_requested"));
            restore.add(() -> store.user("21").remove("reset_requested"));
        }
    }

    // ---- Facebook and One-ID sign-in

    /** Runs the Facebook SDK's login result through the app's callbacks; the Graph /me reply is handed over as the SDK would. */
    private void facebookLogin(WelcomeActivity welcome, String fbUser, String fbToken, String email) throws Exception {
        Executor sdk = FacebookSdk.getExecutor();
        List<Runnable> graphCalls = new ArrayList<>();
        FacebookSdk.setExecutor(graphCalls::add);
        try {
            AccessToken token = new AccessToken(fbToken, app.getString(R.string.app_id), fbUser, List.of("public_profile", "email"),
                    null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, new Date(), null);
            FacebookLoginCallback callback = new FacebookLoginCallback(welcome);
            callback.onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));
            assertEquals("the /me request", 1, graphCalls.size());
            new FacebookEmailCallback(callback).onCompleted(new JSONObject().put("id", fbUser).put("email", email), null);
        } finally {
            FacebookSdk.setExecutor(sdk);
        }
    }

    @Test
    public void facebookLoginOfALinkedUserOpensTheCardHome() throws Exception {
        setUser("21", "consent", "Y");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // the button starts the SDK's login screen; the sign-in there is the outside service's
        welcome.findViewById(R.id.authButton).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(welcome).getNextStartedActivityForResult().intent.getComponent().getClassName());
        facebookLogin(welcome, "100000000000777", "fb-token-777", "somchai@example.com");

        assertCardHome(welcome);
        assertSignedIn("somchai", "21");
    }

    @Test
    public void facebookLoginOfAnUnknownUserMakesTheAccountOnTheProfilePage() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        String fbUser = "1000" + System.nanoTime() % 100000000;
        facebookLogin(welcome, fbUser, "fb-token-new", "new@example.com");

        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivityForResult()) != null, "the profile page");
        assertEquals(ProfileActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(100, next[0].requestCode);
        String social = "fb:" + fbUser + ":fb-token-new:" + app.getString(R.string.app_id);
        assertEquals(social, next[0].intent.getStringExtra("socialtoken"));
        assertEquals("new@example.com", next[0].intent.getStringExtra("email"));
        assertEquals(0, accounts().length);

        controller.pause().stop();
        ProfileActivity profile = completeOnProfilePage(next[0].intent, social);
        // what an earlier sign-in attempt on this screen left
        welcome.loginBundle = new Bundle();
        welcome.loginBundle.putString("token", "stale-token");
        welcome.loginBundle.putString("uid", "21");
        shadowOf(welcome).receiveResult(next[0].intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        controller.restart().resume();

        assertCardHome(welcome);
        assertSignedIn(registered, uidOf(registered));
    }

    /** The user name registered on the profile page. */
    private String registered;

    /** The profile page opened for a social login the server doesn't know: the user registers there, and the page's result closes it. */
    private ProfileActivity completeOnProfilePage(Intent toProfile, String social) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile).setup().get();
        String form = web(loadedUrl(profile.webView), null);
        assertTrue(form, form.contains(social));
        String name = registered = "so" + System.nanoTime() % 1000000;
        String done = web(BackendApp.server.baseUrl() + "register", "socialtoken=" + Uri.encode(social) + "&user=" + name
                + "&email=" + name + "%40example.com&pass=secret99");
        new ActivityWebViewClient(profile, 4).onPageStarted(profile.webView, resultLink(done), null);
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        return profile;
    }

    @Test
    public void oneIdSignInOfALinkedUserSignsIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.one_button).performClick();
        ShadowActivity.IntentForResult toOne = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(300, toOne.requestCode);
        OneIdSignInActivity one = Robolectric.buildActivity(OneIdSignInActivity.class, toOne.intent).setup().get();
        String page = loadedUrl(one.webView);
        assertTrue(page, page.startsWith(BackendApp.server.baseUrl() + "oauth/authorize"));
        String back = web(page, "user=malee&pass=malee456");
        assertTrue(shadowOf(one.webView).getWebViewClient().shouldOverrideUrlLoading(one.webView, back));
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        shadowOf(login).receiveResult(toOne.intent, Activity.RESULT_OK, shadowOf(one).getResultIntent());

        assertCardHome(login);
        assertSignedIn("malee", "22");
    }

    @Test
    public void unknownOneIdCodeCompletesTheAccountOnTheProfilePage() throws Exception {
        LoginActivity login = openLogin();
        String code = "oneid-" + System.nanoTime() % 1000000, social = "oneid::" + code + ":118";
        login.onActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("code", code));

        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivityForResult()) != null, "the profile page");
        assertEquals(ProfileActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(400, next[0].requestCode);
        assertEquals(social, next[0].intent.getStringExtra("socialtoken"));

        ProfileActivity profile = completeOnProfilePage(next[0].intent, social);
        shadowOf(login).receiveResult(next[0].intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());

        assertCardHome(login);
        assertSignedIn(registered, uidOf(registered));
    }

    // ---- consent

    /** Hands the consent page's link to the app as the WebView would. */
    private static boolean follow(ConsentActivity consent, String url) {
        Uri uri = Uri.parse(url);
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return new ActivityWebViewClient(consent, 0).shouldOverrideUrlLoading(consent.binding.webview, request);
    }

    private ConsentActivity loginNeedingConsent(LoginActivity login) {
        setUser("22", "consent", "N");
        typeAndLogIn(login, "malee", "malee456");
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivityForResult()) != null, "the consent page");
        assertEquals(ConsentActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(11201, next[0].requestCode);
        return Robolectric.buildActivity(ConsentActivity.class, next[0].intent).setup().get();
    }

    @Test
    public void approvingConsentRecordsItAndGoesOnToTheCardHome() throws Exception {
        LoginActivity login = openLogin();
        ConsentActivity consent = loginNeedingConsent(login);
        String page = loadedUrl(consent.binding.webview);
        String token = prefs().getString("token", null);
        assertTrue(page, page.contains("privateweb/consent?token=" + token));

        String approve = web(BackendApp.server.baseUrl() + "privateweb/consent/accept", "token=" + token);
        follow(consent, BackendApp.server.baseUrl() + approve.substring(1));

        assertTrue(consent.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(consent).getResultCode());
        assertTrue(prefs().getBoolean("consentComplete", false));
        synchronized (store) {
            assertEquals("Y", store.user("22").get("consent"));
        }
        assertCardHome(login);
        assertSignedIn("malee", "22");
    }

    @Test
    public void declinedConsentSignsOutAgain() {
        LoginActivity login = openLogin();
        ConsentActivity consent = loginNeedingConsent(login);
        follow(consent, BackendApp.server.baseUrl() + "privateweb/consent/close?token=x");

        assertTrue(consent.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(0, accounts().length);
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertFalse(WebActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }
}
