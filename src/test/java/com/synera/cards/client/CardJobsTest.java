package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.fragments.InformationFragment;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.FcmListenerService;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import app.cards.CardRepository;
import app.core.ApiConfig;
import app.ui.HomeFragment;
import app.ui.OnlineCardFragment;

/** The card list, the card homes, the store and subscribing, the per-card settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class CardJobsTest {

    /** Once the app has sent all it had pending, card 5 is back as the seed has it for the next tests. */
    @After
    public void settle() {
        TestSupport.settle();
        synchronized (BackendApp.server.store()) {
            serverSub("5").keySet().removeAll(List.of("noti", "hide", "pin", "referrer_code", "plastic_card_no"));
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app in non-shop mode (the card list is the home). */
    private static void nonShop() {
        app().getSharedPreferences("debugconfig", Context.MODE_PRIVATE).edit().putBoolean("debugisshop", false).commit();
    }

    private static Intent next(Activity a, String what) {
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, what);
        return next[0];
    }

    @Test
    public void cardListShowsTheUsersCardsAndOpensOne() {
        serverSub("5").remove("hide");
        TestSupport.signIn(app());
        nonShop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent home = next(welcome, "the card list");
        assertEquals(MycardsActivity.class.getName(), home.getComponent().getClassName());
        MycardsActivity list = Robolectric.buildActivity(MycardsActivity.class, home).setup().get();
        CardlistFragment fragment = (CardlistFragment) list.getSupportFragmentManager().findFragmentById(R.id.headlines_fragment);
        assertTrue(shown(fragment.recyclerView, "Akiyoshi Coffee"));
        for (Map<String, Object> sub : (List<Map<String, Object>>) BackendApp.server.store().user("21").get("cards"))
            if ("A".equals(String.valueOf(sub.getOrDefault("state", "A"))) && !"Y".equals(sub.get("hide"))) {
                String name = String.valueOf(BackendApp.server.store().card(String.valueOf(sub.get("card_id"))).get("name"));
                assertTrue(name, withText(fragment.recyclerView, name) != null);
            }
        clickable(withText(fragment.recyclerView, "Akiyoshi Coffee")).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("extra.id"));
    }

    @Test
    public void cardListSearchSuggestsCardsNotYetHeld() {
        unsubscribeOnServer("7");
        unsubscribeOnServer("8");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        MycardsActivity list = Robolectric.buildActivity(MycardsActivity.class).setup().get();
        CardlistFragment fragment = (CardlistFragment) list.getSupportFragmentManager().findFragmentById(R.id.headlines_fragment);
        shadowOf(list).getOptionsMenu().findItem(R.id.action_search).expandActionView();
        list.searchView.setQuery("maple", false);
        TestSupport.idleUntil(() -> shown(fragment.recyclerView, "Maple Books"), "the suggested cards");
        assertTrue(withText(fragment.recyclerView, "Akiyoshi Coffee") == null);
        clickable(withText(fragment.recyclerView, "Maple Books")).performClick();
        ShadowActivity.IntentForResult details = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(InformationActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals("OL7", details.intent.getStringExtra("cardid"));
        assertEquals(200, details.requestCode);
    }

    /** The links of an HTML page, resolved against its URL. */
    private static List<String> links(String pageUrl) throws Exception {
        String html;
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        while (m.find()) out.add(new URL(new URL(pageUrl), m.group(1).replace("&amp;", "&")).toString());
        return out;
    }

    /** The page's link as the WebView hands it to the app's client. */
    private static boolean tap(WebView view, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request);
    }

    private static String linkTo(List<String> links, String part) {
        for (String l : links) if (l.contains(part)) return l;
        throw new AssertionError("no link to " + part + " in " + links);
    }

    @Test
    public void webCardHomeRoutesThePageLinksToTheApp() throws Exception {
        TestSupport.signIn(app());
        Intent start = new Intent(app(), WebActivity.class).putExtra("extra.id", "5");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        String home = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(home, home.startsWith(BackendApp.server.baseUrl()) && home.contains("card/5?token="));
        List<String> links = links(home);

        assertTrue(tap(web.webView, linkTo(links, "/helpdesk")));
        Intent chat = shadowOf(web).getNextStartedActivity();
        assertEquals(HelpdeskList.class.getName(), chat.getComponent().getClassName());
        assertEquals("OL5", chat.getStringExtra("card_id"));

        assertTrue(tap(web.webView, linkTo(links, "/scan_qr")));
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(120, scan.requestCode);

        assertTrue(tap(web.webView, linkTo(links, "/info")));
        Intent info = shadowOf(web).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("OL5", info.getStringExtra("cardid"));

        assertTrue(tap(web.webView, linkTo(links, "/redirect")));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://akiyoshi.example", view.getDataString());

        assertTrue(tap(web.webView, linkTo(links, "/close")));
        assertTrue(web.isFinishing());
    }

    /**
     * The device's gallery (MediaStore): keeps what the app inserts. Its files can't be opened here
     * (the JVM of the tests doesn't open java.io to Robolectric's file-descriptor handling).
     */
    public static class Gallery extends ContentProvider {
        static final List<ContentValues> saved = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { saved.add(v); return ContentUris.withAppendedId(u, saved.size()); }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException { throw new FileNotFoundException(u.toString()); }
    }

    private static String lastGalleryTitle() {
        return Gallery.saved.isEmpty() ? null : Gallery.saved.get(Gallery.saved.size() - 1).getAsString(MediaStore.MediaColumns.TITLE);
    }

    @Test
    public void webCardHomeRoutesScannedCodesByKindAndCard() {
        TestSupport.signIn(app());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("extra.id", "5")).setup().get();
        Consumer<String> scanned = code -> web.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("result", code));

        scanned.accept("ldcd://SO:95:901");
        Intent order = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("extra.view", 0));
        assertEquals("901", order.getStringExtra("extra.detail_id"));

        scanned.accept("ldcd://SO:97:902");
        assertEquals(null, shadowOf(web).getNextStartedActivity());
        assertTrue(alertShows("Invalid Card"));

        scanned.accept("ldcd://BP:95:8800123456");
        Intent plastic = shadowOf(web).getNextStartedActivity();
        assertEquals(BindPlasticActivity.class.getName(), plastic.getComponent().getClassName());
        assertEquals("OL5", plastic.getStringExtra("card_id"));
        assertEquals("8800123456", plastic.getStringExtra("code"));

        // any other code goes to the page
        scanned.accept("ldcd://UC:95:71");
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:processQRCodeResult(\"ldcd"));
    }

    @Test
    public void webCardHomeSavesReceiptsAndOpensTryOn() {
        TestSupport.signIn(app());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Gallery.saved.clear();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Intent start = new Intent(app(), WebActivity.class).putExtra("extra.id", "5");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        TestSupport.idleUntil(() -> {
            try (Cursor c = app().getContentResolver().query(CardProvider.cardsUri, null, "card_id like 'OL5'", null, null)) {
                return c.getCount() == 1;
            }
        }, "the card saved locally (its name and image go on the receipts)");
        String home = BackendApp.server.baseUrl() + "card/5";

        assertTrue(tap(web.webView, home + "/point_receipt?reward_id=61&amount=50&at=1700400000&reward_name=Free%20latte&reward_remark=Any%20size&transaction_id=303"));
        TestSupport.idleUntil(() -> lastGalleryTitle() != null, "the reward receipt in the gallery");
        assertEquals("Saved an image for transaction 303(used points)", lastGalleryTitle());

        assertTrue(tap(web.webView, home + "/coupon_receipt?coupon_id=71&at=1700500000&coupon_detail=10%25%20off&transaction_id=1234"));
        TestSupport.idleUntil(() -> lastGalleryTitle().contains("1234"), "the coupon receipt in the gallery");

        assertTrue(tap(web.webView, home + "/try/103?token=x"));
        Intent tryOn = next(web, "the try-on screen");
        assertEquals(LongRouteActivity.class.getName(), tryOn.getComponent().getClassName());
        assertEquals("103", ((Order) tryOn.getSerializableExtra("product")).credit_product_id);
    }

    /** The user's cards and the card's details saved locally, as the app's sync and card load save them. */
    private static void syncCards() {
        CardRepository repository = new CardRepository(app(), ApiConfig.CARD_SERVER);
        assertTrue(repository.syncCards());
        assertTrue(repository.fetchOnlineCardDetail("OL5").getBoolean("status"));
    }

    /** The first view under root showing the text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Lays the list out and tells whether a row shows the text. */
    private static boolean shown(RecyclerView list, String text) {
        if (list == null) return false;
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return withText(list, text) != null;
    }

    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    @Test
    public void nativeCardHomeShowsTheCardsTabsAndOpensItsScreens() {
        TestSupport.signIn(app());
        syncCards();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // as a push message opens it: the card's info tab
        Intent start = new Intent(app(), CardHomeActivity.class).putExtra("card_id", "OL5").putExtra("tab_id", 9);
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class, start).setup().get();
        assertEquals("Akiyoshi Coffee", home.getSupportActionBar().getTitle().toString());
        BottomNavigationView bar = home.findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getMenu().size());
        assertEquals(2, home.viewPager.getCurrentItem());
        assertTrue(home.pagerAdapter.getItem(2) instanceof InformationFragment);

        bar.setSelectedItemId(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.viewPager.getCurrentItem());
        HomeFragment tiles = (HomeFragment) home.findTabFragment(HomeFragment.class, 0);
        tiles.recyclerView.measure(0, 0);
        tiles.recyclerView.layout(0, 0, 480, 1600);
        clickable(withText(tiles.recyclerView, "Points")).performClick();
        Intent points = shadowOf(home).getNextStartedActivity();
        assertEquals(PointList.class.getName(), points.getComponent().getClassName());
        assertEquals("OL5", points.getStringExtra("card_id"));

        bar.setSelectedItemId(3);
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(13320, scan.requestCode);
    }

    @Test
    public void nativeCardHomeSendsOthersToTheDetailsAndListTabsToTheirScreens() {
        unsubscribeOnServer("7");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        CardHomeActivity other = Robolectric.buildActivity(CardHomeActivity.class,
                new Intent(app(), CardHomeActivity.class).putExtra("card_id", "OL7").putExtra("tab_id", 9)).setup().get();
        Intent details = next(other, "the details of a card not held");
        assertEquals(InformationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("OL7", details.getStringExtra("cardid"));
        assertTrue(other.isFinishing());

        CardHomeActivity points = Robolectric.buildActivity(CardHomeActivity.class,
                new Intent(app(), CardHomeActivity.class).putExtra("card_id", "OL5").putExtra("tab_id", 4)).setup().get();
        Intent list = shadowOf(points).getNextStartedActivity();
        assertEquals(PointList.class.getName(), list.getComponent().getClassName());
        assertEquals("OL5", list.getStringExtra("card_id"));
    }

    /** The member's subscription row of a card on the backend, or null. */
    private static Map<String, Object> serverSub(String cardId) {
        return BackendApp.server.store().sub(BackendApp.server.store().user("21"), cardId);
    }

    /** The server forgets the user's subscription of a card (the seed has none but card 5). */
    private static void unsubscribeOnServer(String cardId) {
        List<Map<String, Object>> cards = (List<Map<String, Object>>) BackendApp.server.store().user("21").get("cards");
        cards.removeIf(c -> String.valueOf(c.get("card_id")).equals(cardId));
    }

    private static AlertDialog lastDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The store's featured cards, then "show all": the list of all its cards. */
    private static OnlineCardFragment showAll(StoreActivity store) {
        OnlineCardFragment featured = (OnlineCardFragment) store.getSupportFragmentManager().findFragmentByTag("storefragment");
        TestSupport.idleUntil(() -> shown(featured.recyclerView, "Akiyoshi Coffee"), "the featured cards");
        RecyclerView.Adapter<?> rows = featured.recyclerView.getAdapter();
        featured.recyclerView.findViewHolderForAdapterPosition(rows.getItemCount() - 1).itemView.findViewById(R.id.showall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (OnlineCardFragment) store.getSupportFragmentManager().findFragmentByTag("allfragment");
    }

    @Test
    public void storeOpensACardsDetailsAndSubscribesToTheFreeCard() {
        unsubscribeOnServer("7");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        OnlineCardFragment list = showAll(store);
        TestSupport.idleUntil(() -> shown(list.recyclerView, "Maple Books"), "all the store's cards");
        clickable(withText(list.recyclerView, "Maple Books")).performClick();
        Intent details = next(store, "the card's details");
        assertEquals(InformationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("OL7", details.getStringExtra("cardid"));

        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, details).setup().get();
        TestSupport.idleUntil(() -> "Maple Books".contentEquals(((TextView) info.findViewById(R.id.fragment_info_name)).getText())
                && info.findViewById(R.id.fragment_info_button_buy).isShown(), "the subscribe button");
        info.findViewById(R.id.fragment_info_button_buy).performClick();
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent opened = next(info, "the subscribed card's home");
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("OL7", opened.getStringExtra("extra.id"));
        assertTrue(info.isFinishing());
        assertEquals("A", String.valueOf(serverSub("7").getOrDefault("state", "A")));
        Cursor c = app().getContentResolver().query(CardProvider.cardsUri, new String[]{"name"}, "card_id like 'OL7'", null, null);
        assertTrue("the card is in the local list", c.moveToFirst());
        c.close();
        unsubscribeOnServer("7");
    }

    @Test
    public void storeSearchFindsCardsAndClosingItBringsTheStoreBack() {
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        OnlineCardFragment list = showAll(store);
        TestSupport.idleUntil(() -> shown(list.recyclerView, "Akiyoshi Coffee"), "all the store's cards");
        MenuItem search = shadowOf(store).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        store.searchView.setQuery("maple", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.idleUntil(() -> shown(list.recyclerView, "Maple VIP") && !shown(list.recyclerView, "Akiyoshi Coffee"), "the cards found");
        search.collapseActionView();
        TestSupport.idleUntil(() -> shown(list.recyclerView, "Akiyoshi Coffee"), "the whole store again");
    }

    /** The card's details as the card list's caller opens them, shown once the card has loaded. */
    private static InformationActivity details(String cardId) {
        Intent start = new Intent(app(), InformationActivity.class).putExtra("cardid", cardId).putExtra("flag", false);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, start).setup().get();
        TestSupport.idleUntil(() -> ((TextView) info.findViewById(R.id.fragment_info_name)).getText().length() > 0
                && info.findViewById(R.id.fragment_info_button_buy).isShown(), "the subscribe button");
        return info;
    }

    /** Taps "get this card" and confirms, with the password the dialog asks for a paid card. */
    private static void subscribe(InformationActivity info, String password) {
        info.findViewById(R.id.fragment_info_button_buy).performClick();
        AlertDialog confirm = lastDialog();
        if (password != null) ((TextView) confirm.findViewById(R.id.input_forget)).setText(password);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void paidCardAsksThePasswordAndIsHeldUntilTheSmsPaymentArrives() {
        unsubscribeOnServer("8");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        InformationActivity info = details("OL8");

        subscribe(info, "wrong");
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Wrong password") != null, "the wrong-password alert");
        assertEquals(null, serverSub("8"));

        subscribe(info, "secret123");
        String title = app().getString(R.string.MSG_SMS_CONFIRM_TITLE);
        TestSupport.idleUntil(() -> withText(lastDialog().getWindow().getDecorView(), title) != null, "the SMS payment confirmation");
        lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        String code = String.valueOf(serverSub("8").get("sms_code"));
        assertEquals("4210503", sms.getDestinationAddress());
        assertEquals("7011" + code, sms.getText());
        assertEquals("W", serverSub("8").get("state"));
        assertEquals(null, shadowOf(info).getNextStartedActivity());

        // the operator bills the SMS; the server marks the card paid and pushes the result
        assertTrue(BackendApp.server.store().confirmSmsPayment(code));
        RemoteMessage push = new RemoteMessage.Builder("server")
                .addData("command", "subscribecard").addData("status", "OK").addData("id", "8").addData("code", code).addData("msg", "Success").build();
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(push);
        Intent opened = next(info, "the paid card's home");
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("OL8", opened.getStringExtra("extra.id"));
        unsubscribeOnServer("8");
    }

    /** The owner's details of card 5, as the card home's info link opens them, once loaded. */
    private static InformationActivity ownersDetails() {
        Intent start = new Intent(app(), InformationActivity.class).putExtra("cardid", "OL5").putExtra("flag", true);
        InformationActivity info = Robolectric.buildActivity(InformationActivity.class, start).setup().get();
        TestSupport.idleUntil(() -> info.findViewById(R.id.fragment_info_noti).isShown()
                && ((TextView) info.findViewById(R.id.fragment_info_name)).getText().length() > 0, "the card's settings");
        return info;
    }

    @Test
    public void cardSettingsAreKeptAndPushedToTheServer() {
        Map<String, Object> sub = serverSub("5");
        sub.remove("noti");
        sub.remove("hide");
        sub.remove("pin");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        InformationActivity info = ownersDetails();
        CompoundButton noti = info.findViewById(R.id.fragment_info_noti), hide = info.findViewById(R.id.fragment_info_hide);
        assertTrue(noti.isChecked());
        assertTrue(!hide.isChecked());
        noti.performClick();
        hide.performClick();

        Intent start = new Intent(app(), CardHomeActivity.class).putExtra("card_id", "OL5").putExtra("tab_id", 0);
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class, start).setup().get();
        home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.action_star));
        Cursor c = app().getContentResolver().query(CardProvider.cardsUri, new String[]{"flag", "mnoti", "mhide"}, "card_id like 'OL5'", null, null);
        assertTrue(c.moveToFirst());
        assertEquals("P", c.getString(0));
        assertEquals(1, c.getInt(1));
        assertEquals(2, c.getInt(2));
        c.close();

        // pull to refresh: the card load sends the pending changes first
        ((InformationFragment) info.getSupportFragmentManager().findFragmentById(R.id.headlines_fragment)).onRefresh();
        TestSupport.idleUntil(() -> "N".equals(sub.get("noti")) && "Y".equals(sub.get("hide")) && ((Number) sub.getOrDefault("pin", 0)).longValue() > 0, "the settings on the server");
    }

    private static boolean alertShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    private static void enterReferrer(InformationActivity info, String code) {
        info.findViewById(R.id.fragment_info_referer_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.input_referer)).setText(code);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ownerAddsAReferrerAndLinksAPlasticCard() {
        Map<String, Object> sub = serverSub("5");
        sub.remove("referrer_code");
        sub.remove("plastic_card_no");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        InformationActivity info = ownersDetails();

        enterReferrer(info, "21");
        TestSupport.idleUntil(() -> alertShows("Invalid referrer code"), "the server's refusal of one's own code");
        ShadowDialog.getLatestDialog().dismiss();
        enterReferrer(info, "22");
        Button referrer = info.findViewById(R.id.fragment_info_referer_add);
        TestSupport.idleUntil(() -> "22".contentEquals(referrer.getText()) && !referrer.isEnabled(), "the referrer shown");
        assertEquals("22", sub.get("referrer_code"));

        info.findViewById(R.id.fragment_info_plastic_add).performClick();
        ShadowActivity.IntentForResult bind = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(BindPlasticActivity.class.getName(), bind.intent.getComponent().getClassName());
        BindPlasticActivity plastic = Robolectric.buildActivity(BindPlasticActivity.class, bind.intent).setup().get();
        plastic.plasticInput.setText("8800123456");
        plastic.bindButton.performClick();
        TestSupport.idleUntil(plastic::isFinishing, "the linked plastic card");
        assertEquals(Activity.RESULT_OK, shadowOf(plastic).getResultCode());
        assertEquals("8800123456", sub.get("plastic_card_no"));
    }

    /** The text of the QR code an ImageView shows. */
    private static String qrText(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        return new QRCodeReader().decode(bits).getText();
    }

    @Test
    public void ownerShowsTheMemberQrAndFindsTheBranches() throws Exception {
        unsubscribeOnServer("7");
        TestSupport.signIn(app());
        nonShop();
        syncCards();
        InformationActivity info = ownersDetails();

        info.findViewById(R.id.fragment_info_icon).performClick();
        Intent qrStart = shadowOf(info).getNextStartedActivity();
        assertEquals(OnlineCardImageActivity.class.getName(), qrStart.getComponent().getClassName());
        OnlineCardImageActivity member = Robolectric.buildActivity(OnlineCardImageActivity.class, qrStart).setup().get();
        Map<String, Object> sub = serverSub("5");
        TestSupport.idleUntil(() -> {
            try {
                return qrText(member.qrImage).startsWith("c1:");
            } catch (Exception e) {
                return false;
            }
        }, "the member's one-time QR code");
        assertEquals("c1:21:" + CardRepository.getClientId(app()) + ":5:" + sub.get("verify_code") + ":" + sub.get("otp"), qrText(member.qrImage));

        info.findViewById(R.id.fragment_info_map).performClick();
        Intent mapStart = shadowOf(info).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), mapStart.getComponent().getClassName());
        // the map's search lists the card's branches
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapStart).setup().get();
        assertTrue(shadowOf(map).getOptionsMenu().findItem(R.id.action_search).isVisible());
        shadowOf(map).clickMenuItem(R.id.action_search);
        Intent mapBranches = shadowOf(map).getNextStartedActivity();
        assertEquals(BranchesActivity.class.getName(), mapBranches.getComponent().getClassName());
        assertEquals("OL5", mapBranches.getStringExtra("cardid"));
        assertEquals("coffee", mapBranches.getStringExtra("tags"));

        // a card with several branches (tags, no single place) lists them
        InformationActivity store = details("OL7");
        store.findViewById(R.id.fragment_info_branches).performClick();
        Intent branchesStart = shadowOf(store).getNextStartedActivity();
        assertEquals(BranchesActivity.class.getName(), branchesStart.getComponent().getClassName());
        // (the branch list itself comes from the outside map search, a fixed host no test reaches)
        assertEquals("books", branchesStart.getStringExtra("tags"));
        assertEquals("OL7", branchesStart.getStringExtra("cardid"));
    }
}
