package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.AccountAuthenticatorService;
import com.synera.cards.client.task.RefererTask;
import com.synera.cards.client.task.myTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.account.AccountAuthenticator;
import app.cards.CardRepository;
import app.listeners.ActivityWebViewClient;
import app.ui.SettingsFragment;
import backend.Store;

/** My QR / referrer code, and settings, profile, about, sign out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SettingsJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = BackendApp.server.store();

    private Account[] accounts() {
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
    }

    /** Binds a referrer code to a card through RefererTask and waits for its result. */
    private static Bundle bindReferrer(String cardId, String code) {
        Bundle[] out = new Bundle[1];
        myTask.TaskCallbacks callbacks = new myTask.TaskCallbacks() {
            public void onPreExecute() { }
            public void onProgressUpdate(int percent) { }
            public void onCancelled() { }
            public void onPostExecute(Bundle result) { out[0] = result; }
            public void onAllFinished() { }
        };
        Bundle args = new Bundle();
        args.putString("card_id", cardId);
        args.putString("referer", code);
        new RefererTask(RuntimeEnvironment.getApplication(), callbacks).execute(args);
        TestSupport.idleUntil(() -> out[0] != null, "the referrer binding");
        assertEquals("bindreferer", out[0].getString("task"));
        return out[0];
    }

    /** What the system does after AccountManager.removeAccount: it asks the app's authenticator service, on a binder thread. */
    private static void removedBySystem(Account account) throws Exception {
        AccountAuthenticator authenticator = Robolectric.buildService(AccountAuthenticatorService.class).create().get().authenticator;
        Exception[] failed = new Exception[1];
        Thread binder = new Thread(() -> {
            try {
                authenticator.getAccountRemovalAllowed(null, account);
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        binder.start();
        binder.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrShowsTheReferrerCodeThatAnotherMemberBinds() throws Exception {
        TestSupport.signIn(app, "malee", "malee456");
        MyqrActivity myqr = Robolectric.buildActivity(MyqrActivity.class).setup().get();

        String shown = ((TextView) myqr.findViewById(R.id.refererer)).getText().toString();
        assertEquals("Referrer: 00000022", shown);
        Bitmap qr = ((BitmapDrawable) ((ImageView) myqr.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("un:22:" + CardRepository.getDeviceUuid(app), scanned);

        // somchai, a member of card OL5, enters malee's code
        AccountManager.get(app).removeAccount(accounts()[0], null, null);
        TestSupport.signIn(app);
        String code = shown.substring("Referrer: ".length());
        Map<String, Object> sub;
        synchronized (store) {
            sub = store.sub(store.user("21"), "5");
            sub.remove("referrer_code");
        }
        try {
            Bundle own = bindReferrer("OL5", "00000021");
            assertFalse(own.getBoolean("status"));
            assertEquals("Invalid referrer code", own.getString("msg"));

            Bundle bound = bindReferrer("OL5", code);
            assertTrue(bound.getString("msg"), bound.getBoolean("status"));
            synchronized (store) {
                assertEquals(code, sub.get("referrer_code"));
            }

            Bundle again = bindReferrer("OL5", code);
            assertFalse(again.getBoolean("status"));
            assertEquals("You already have a referrer", again.getString("msg"));
        } finally {
            synchronized (store) {
                sub.remove("referrer_code");
            }
        }
    }

    @Test
    public void signingOutFromSettingsRemovesTheAccountWipesDataAndEndsTheSession() throws Exception {
        String token = TestSupport.signIn(app).getString("token");
        ContentValues card = new ContentValues();
        card.put("card_id", "OL5");
        card.put("name", "Akiyoshi Coffee");
        app.getContentResolver().insert(CardProvider.cardsUri, card);

        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertEquals("somchai", ((TextView) settings.findViewById(R.id.account_name)).getText().toString());
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fm_content);
        assertEquals("00000021", fragment.findPreference("referer").getSummary().toString());

        fragment.findPreference("logout").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.confirm_signing_out), shadowOf(confirm).getMessage().toString());
        Account account = accounts()[0];
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, accounts().length);

        removedBySystem(account);

        try (Cursor c = app.getContentResolver().query(CardProvider.cardsUri, null, null, null, null)) {
            assertEquals(0, c.getCount());
        }
        synchronized (store) {
            assertNull("the server session ended", store.userByToken(token));
        }
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
        assertTrue(settings.isFinishing());
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("signed_out", false));
    }

    @Test
    public void settingsOpenAboutAndTheProfilePageWhoseSignOutLinkRemovesTheAccount() throws Exception {
        String token = TestSupport.signIn(app).getString("token");
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.fm_content);

        fragment.findPreference("about").performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.iv_avatar).performClick();
        ShadowActivity.IntentForResult toProfile = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), toProfile.intent.getComponent().getClassName());
        assertEquals(100, toProfile.requestCode);
        assertEquals("21", toProfile.intent.getStringExtra("uid"));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, toProfile.intent).setup().get();
        String page = shadowOf(profile.webView).getLastLoadedUrl();
        assertTrue(page, page.contains("token=" + token));
        // the page's sign-out link
        new ActivityWebViewClient(profile, 4).onPageStarted(profile.webView, "synera://card/login/", null);
        assertEquals(0, accounts().length);
    }

    @Test
    public void signingOutFromTheCardHomeDrawerGoesBackToWelcome() throws Exception {
        TestSupport.signIn(app);
        WebActivity home = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("extra.id", "5")).setup().get();
        Account account = accounts()[0];
        home.findViewById(R.id.drawer_item_logout).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, accounts().length);

        removedBySystem(account);
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && WelcomeActivity.class.getName().equals(next[0].getComponent().getClassName()), "the welcome screen");
        assertTrue(home.isFinishing());
    }
}
