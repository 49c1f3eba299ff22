package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;
import com.google.firebase.messaging.RemoteMessage;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.services.AccountAuthenticatorService;
import com.synera.cards.client.services.CardSyncAdapterService;
import com.synera.cards.client.services.FcmListenerService;
import com.synera.cards.client.services.GcmRegisterService;
import com.synera.imagepickercropper.PickActivity;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.account.AccountAuthenticator;
import app.cards.AppUtils;

/** Photo cards, push notifications, background sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class SyncPushJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** The card list mode (not the shop's one-card mode), as the debugconfig setting selects it. */
    private void cardListMode() {
        app.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).edit().putBoolean("debugisshop", false).commit();
    }

    private Account account() {
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))[0];
    }

    /** Runs the sync adapter as the system does: binds the service and calls onPerformSync. */
    private void sync() {
        CardSyncAdapterService service = Robolectric.buildService(CardSyncAdapterService.class).create().get();
        service.onBind(new Intent("android.content.SyncAdapter"));
        service.syncAdapter.onPerformSync(account(), new Bundle(), app.getString(R.string.account_authority), null, new SyncResult());
    }

    private boolean broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    private String cardColumn(String cardId, String column) {
        try (Cursor c = app.getContentResolver().query(CardProvider.cardsUri, new String[]{column}, "card_id like ?", new String[]{cardId}, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // ---- photo cards

    @Test
    public void photoCardIsMadeFromAPickedImageAndUploaded() throws Exception {
        TestSupport.signIn(app);
        cardListMode();
        sync();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        MenuBuilder menu = new MenuBuilder(store);
        store.onCreateOptionsMenu(menu);
        store.onOptionsItemSelected(menu.findItem(R.id.action_add_photo));
        Intent editIntent = shadowOf(store).getNextStartedActivity();
        String tmpId = editIntent.getStringExtra("card_id");
        assertTrue(tmpId.startsWith("TMP"));

        ActivityController<PhotoCardEdit> editor = Robolectric.buildActivity(PhotoCardEdit.class, editIntent).setup();
        PhotoCardEdit edit = editor.get();
        // a new card opens the picker at once; the picker hands back the cropped file it wrote
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        File cropped = new File(app.getCacheDir(), "1700000000000.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 75, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        assertEquals(1, edit.imageAdapter.getCount());
        edit.nameEditText.setText("Receipts");
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        editor.pause().stop().destroy();

        sync();
        assertNull(cardColumn(tmpId, "card_id"));
        Map<String, Object> uploaded;
        synchronized (BackendApp.server.store()) {
            uploaded = BackendApp.server.store().photoCards.get(BackendApp.server.store().photoCards.size() - 1);
        }
        String serverId = uploaded.get("card_id").toString();
        assertEquals("Receipts", uploaded.get("name"));
        assertEquals(1, ((List<?>) uploaded.get("images")).size());
        assertEquals("Receipts", cardColumn(serverId, "name"));
        try (Cursor c = app.getContentResolver().query(CardProvider.imagesRealUri, new String[]{"status", "img_url"}, "card_id like ?", new String[]{serverId}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("N", c.getString(0));
            assertTrue(c.getString(1).startsWith(BackendApp.server.baseUrl() + "client/getphotocardimg/"));
        }
        // the card list opens it in the photo-card home; its cover opens the photo viewer
        Intent open = new Intent(app, CardPhotoHomeActivity.class).putExtra("card_id", serverId).putExtra("tab_id", 0);
        CardPhotoHomeActivity home = Robolectric.buildActivity(CardPhotoHomeActivity.class, open).setup().get();
        assertEquals("Receipts", String.valueOf(home.getSupportActionBar().getTitle()));
        home.findViewById(R.id.v_cover_click).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoFullActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(serverId, viewer.getStringExtra("cardid"));
    }

    @Test
    public void aPhotoCardOnTheServerComesDownAndCanBeRemoved() {
        TestSupport.signIn(app);
        cardListMode();
        long stamp = System.nanoTime() % 100000;
        String id = String.valueOf(800000 + stamp), fid = String.valueOf(900000 + stamp);
        Map<String, Object> card = new HashMap<>();
        synchronized (BackendApp.server.store()) {
            card.put("card_id", id);
            card.put("uid", "21");
            card.put("name", "Gym card");
            card.put("created", System.currentTimeMillis() / 1000);
            card.put("changed", System.currentTimeMillis() / 1000);
            card.put("images", new ArrayList<>(List.of(new HashMap<>(Map.of("fid", fid, "order", 1, "thumb", 1)))));
            BackendApp.server.store().photoCards.add(card);
        }
        sync();
        assertEquals("Gym card", cardColumn(id, "name"));
        try (Cursor c = app.getContentResolver().query(CardProvider.imagesRealUri, new String[]{"img_url"}, "card_id like ?", new String[]{id}, null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getString(0).contains("client/getphotocardimg/" + fid));
        }

        // the editor's "remove card", confirmed, removes it on the server and on the device
        PhotoCardEdit edit = Robolectric.buildActivity(PhotoCardEdit.class, new Intent(app, PhotoCardEdit.class).putExtra("card_id", id)).setup().get();
        MenuBuilder menu = new MenuBuilder(edit);
        edit.onCreateOptionsMenu(menu);
        edit.onOptionsItemSelected(menu.findItem(R.id.action_remove_card));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(edit::isFinishing, "the card to be removed");
        synchronized (BackendApp.server.store()) {
            assertEquals("D", card.get("state"));
        }
        assertNull(cardColumn(id, "card_id"));
    }

    // ---- push notifications

    /** Signs in and starts the app as the launcher does on a fresh device, so the shop's card is the current card. */
    private void startShop() {
        app.getContentResolver().delete(CardProvider.cardsUri, null, null);
        TestSupport.signIn(app);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(welcome).getNextStartedActivity() != null, "the card home");
        TestSupport.idleUntil(() -> "OL5".equals(AppUtils.getCardId(app)), "the card's load, which makes it the current card");
        TestSupport.settle();
    }

    /** A push message as Firebase delivers it: data pairs, then the notification part ("gcm.n.*"). */
    private void push(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            b.putString(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    private Notification notification(String text) {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** The screen the notification with this text opens. */
    private Intent opens(String text) {
        TestSupport.idleUntil(() -> notification(text) != null, "the notification " + text);
        Intent[] stack = shadowOf(notification(text).contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void pushCommandsNotifyAndSyncTheCard() {
        startShop();
        app.getContentResolver().delete(CardProvider.feedsUri, null, null);
        push("command", "feed", "id", "OL5", "msg", "New post from Akiyoshi");
        Intent web = opens("New post from Akiyoshi");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(7, web.getIntExtra("extra.view", -1));
        try (Cursor c = app.getContentResolver().query(CardProvider.feedsUri, new String[]{"feed_id"}, "card_id like ?", new String[]{"OL5"}, null)) {
            assertTrue(c.getCount() >= 2);
        }
        assertTrue(broadcast("updatecoupon"));

        push("command", "coupon", "id", "OL5", "obj_id", "71", "msg", "A coupon for you");
        web = opens("A coupon for you");
        assertEquals(2, web.getIntExtra("extra.view", -1));
        assertEquals("71", web.getStringExtra("extra.detail_id"));

        push("command", "point", "id", "OL5", "msg", "You got 10 points");
        assertEquals(4, opens("You got 10 points").getIntExtra("extra.view", -1));
        assertTrue(broadcast("updatepoint"));

        push("command", "credits", "id", "OL5", "obj_id", "91", "msg", "Credits topped up");
        assertEquals(6, opens("Credits topped up").getIntExtra("extra.view", -1));
        assertTrue(broadcast("updatecredit"));

        push("command", "post", "id", "OL5", "pid", "81", "msg", "A new comment");
        Intent post = opens("A new comment");
        assertEquals(TestCommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("81", post.getStringExtra("pid"));

        app.getContentResolver().delete(CardProvider.msgsUri, null, null);
        push("command", "helpdesk", "id", "OL5", "msg", "Akiyoshi replied");
        Intent chat = opens("Akiyoshi replied");
        assertEquals(HelpdeskList.class.getName(), chat.getComponent().getClassName());
        assertEquals("OL5", chat.getStringExtra("card_id"));
        try (Cursor c = app.getContentResolver().query(CardProvider.msgsUri, new String[]{"msg"}, "card_id like ?", new String[]{"OL5"}, null)) {
            assertTrue(c.getCount() >= 2);
        }
        assertTrue(broadcast("updatehelpdesk"));

        // the card's own news: its native home, as the push gives the card
        push("command", "store", "obj_id", "OL5", "msg", "Akiyoshi has news");
        Intent home = opens("Akiyoshi has news");
        assertEquals(CardHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("OL5", home.getStringExtra("card_id"));
        assertEquals("Akiyoshi Coffee", String.valueOf(Robolectric.buildActivity(CardHomeActivity.class, home).setup().get().getSupportActionBar().getTitle()));

        push("command", "news", "msg", "What's new this week");
        assertEquals(UpdateActivity.class.getName(), opens("What's new this week").getComponent().getClassName());
    }

    @Test
    public void pushesOfOtherOrMutedCardsAreNotShownAndPlainOnesOpenTheirLink() {
        startShop();
        // shop mode: only the current card notifies
        push("command", "point", "id", "OL7", "msg", "Maple points");
        // the member turned the card's notifications off
        ContentValues off = new ContentValues();
        off.put("mnoti", 1);
        app.getContentResolver().update(CardProvider.cardsUri, off, "card_id like ?", new String[]{"OL5"});
        push("command", "point", "id", "OL5", "msg", "Muted points");
        shadowOf(Looper.getMainLooper()).idle();
        off.put("mnoti", 0);
        app.getContentResolver().update(CardProvider.cardsUri, off, "card_id like ?", new String[]{"OL5"});
        assertNull(notification("Maple points"));
        assertNull(notification("Muted points"));
        assertTrue(broadcast("updatepoint"));

        // no command: the notification part is shown, opening its link, else the data's link
        push("gcm.n.e", "1", "gcm.n.title", "Sale", "gcm.n.body", "Half price today", "gcm.n.link", "https://akiyoshi.example/sale");
        Intent view = opens("Half price today");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://akiyoshi.example/sale", view.getDataString());
        push("url", "https://akiyoshi.example/menu", "gcm.n.e", "1", "gcm.n.title", "Menu", "gcm.n.body", "New menu");
        assertEquals("https://akiyoshi.example/menu", opens("New menu").getDataString());
        push("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "Just saying hello");
        TestSupport.idleUntil(() -> notification("Just saying hello") != null, "the plain notification");
    }

    @Test
    public void theDeviceTokenIsRegisteredWithTheServer() {
        Bundle session = TestSupport.signIn(app);
        String token = "fcm-token-" + System.nanoTime();
        GcmRegisterService.registerToken(app, token);
        synchronized (BackendApp.server.store()) {
            assertEquals(token, BackendApp.server.store().users.get(0).get("push_token"));
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("successregister", false));

        // a session the server no longer knows: not registered, so it is tried again later
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("successregister").commit();
        synchronized (BackendApp.server.store()) {
            BackendApp.server.store().tokens.remove(session.getString("token"));
        }
        GcmRegisterService.registerToken(app, "fcm-token-refused");
        synchronized (BackendApp.server.store()) {
            assertEquals(token, BackendApp.server.store().users.get(0).get("push_token"));
        }
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("successregister", false));
    }

    // ---- background sync

    @Test
    public void syncAdapterPullsTheCardsAndCategories() {
        TestSupport.signIn(app);
        cardListMode();
        sync();
        assertEquals("Akiyoshi Coffee", cardColumn("OL5", "name"));
        try (Cursor c = app.getContentResolver().query(CardProvider.categoriesUri, new String[]{"cat_id"}, null, null, null)) {
            assertTrue(c.getCount() >= 2);
        }
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("lastsync", 0) > 0);
        assertTrue(broadcast("com.synera.cards.client.DATA_UPDATED"));
    }

    @Test
    public void syncFollowsServerChangesTheShopModeAndTheNetwork() {
        TestSupport.signIn(app);
        cardListMode();
        sync();
        assertNotNull(cardColumn("OL5", "card_id"));
        // the member left the card elsewhere: the next sync asks for changes since the last one and drops it
        Map<String, Object> sub;
        synchronized (BackendApp.server.store()) {
            sub = BackendApp.server.store().sub(BackendApp.server.store().users.get(0), "5");
            sub.put("state", "D");
            sub.put("changed", System.currentTimeMillis() / 1000);
        }
        try {
            sync();
        } finally {
            synchronized (BackendApp.server.store()) {
                sub.remove("state");
                sub.remove("changed");
            }
        }
        assertNull(cardColumn("OL5", "card_id"));

        // the shop's app syncs its one card by the app's id
        app.getSharedPreferences("debugconfig", Context.MODE_PRIVATE).edit().putBoolean("debugisshop", true).commit();
        sync();
        assertEquals("Akiyoshi Coffee", cardColumn("OL5", "name"));

        // without a network nothing is asked and the failure is broadcast
        app.getContentResolver().delete(CardProvider.cardsUri, null, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        sync();
        assertNull(cardColumn("OL5", "card_id"));
        assertTrue(broadcast("com.synera.cards.client.category.DATA_UPDATE_FAIL"));
    }

    @Test
    public void theAuthenticatorAddsOneAccountThroughTheLoginScreen() {
        AccountAuthenticator authenticator = Robolectric.buildService(AccountAuthenticatorService.class).create().get().authenticator;
        Intent login = authenticator.addAccount(null, app.getString(R.string.account_type), null, null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        TestSupport.signIn(app);
        assertNull(authenticator.addAccount(null, app.getString(R.string.account_type), null, null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Only one account is allowed", ShadowToast.getTextOfLatestToast());
    }
}
