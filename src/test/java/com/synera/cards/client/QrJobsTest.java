package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synera.cards.client.newhome.PointList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Store;

/** Scanning a QR (picked image through the scanner) and the ldcd:// codes and links the screens act on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class QrJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private final Store st = BackendApp.server.store();
    private final Map<String, Object> user = st.user("21");


    /** A PNG of a QR code holding text (null: a blank image), as a picked gallery image. */
    private static Uri image(Context context, String text) throws Exception {
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++)
                for (int y = 0; y < 240; y++) if (m.get(x, y)) b.setPixel(x, y, Color.BLACK);
        }
        File f = new File(context.getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void pick(QrScannerActivity scanner, Uri picked) {
        scanner.onOptionsItemSelected(new RoboMenuItem(1));
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private void unsubscribe(String cardId) {
        ((List<?>) user.get("cards")).remove(st.sub(user, cardId));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedTicketFromPickedImageAddsPoints() throws Exception {
        Context app = TestSupport.signedInWithCards();
        Map<String, Object> ticket = st.tickets.get(0);
        ticket.remove("used_by");
        long before = st.balance(user, "5");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class,
                new Intent().putExtra("card_id", "OL5")).setup().get();
        home.findViewById(R.id.bottom_bar).findViewById(3).performClick(); // the QR tab
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan.intent).setup().get();
        pick(scanner, image(app, null));
        assertFalse(scanner.isFinishing());
        assertEquals("No QR code found in the selected image.", ShadowToast.getTextOfLatestToast());
        pick(scanner, image(app, "TK:10001"));
        TestSupport.idleUntil(scanner::isFinishing, "the scanner's result");
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("TK:10001", result.getStringExtra("result"));

        shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), result);
        TestSupport.idleUntil(() -> st.balance(user, "5") == before + 30, "the ticket's points");
        assertEquals("21", ticket.get("used_by"));
    }

    @Test
    public void cardHomeActsOnEachKindOfScannedCode() {
        TestSupport.signedInWithCards();
        CardHomeActivity home = Robolectric.buildActivity(CardHomeActivity.class,
                new Intent().putExtra("card_id", "OL5")).setup().get();
        java.util.function.Function<String, Intent> scanned = code -> {
            while (shadowOf(home).getNextStartedActivity() != null) ;
            home.onActivityResult(13320, Activity.RESULT_OK, new Intent().putExtra("result", code));
            return shadowOf(home).getNextStartedActivity();
        };
        Intent coupon = scanned.apply("ldcd://UC:9000005:71:0:0");
        assertEquals(CouponActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("ldcd://ybatqbpneq:UC:9000005:71:0:0", coupon.getDataString());
        assertTrue((coupon.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        Intent use = scanned.apply("ldcd://UP:9000005:61:50:Free latte");
        assertEquals(PointList.class.getName(), use.getComponent().getClassName());
        assertEquals("OL5", use.getStringExtra("card_id"));
        assertEquals("ldcd://UP:9000005:61:50:Free latte", use.getStringExtra("arg_use_qr"));
        // another card's code, and a code that doesn't parse
        assertNull(scanned.apply("ldcd://UC:9000007:71:0:0"));
        assertEquals("Invalid Card", alertMessage());
        assertNull(scanned.apply("ldcd://MC:card5"));
        assertEquals("Wrong QR", alertMessage());

        // a membership ticket subscribes to its card (Maple Books)
        Map<String, Object> ticket = st.tickets.get(2);
        ticket.remove("used_by");
        unsubscribe("7");
        scanned.apply("MT:20001");
        TestSupport.idleUntil(() -> st.member(user, "7"), "the ticket's card");
        unsubscribe("7");
    }

    @Test
    public void deepLinksOpenTheirScreensAndSubscribePrivateCards() {
        TestSupport.signedInWithCards();
        java.util.function.Function<String, Activity> open = link -> Robolectric.buildActivity(CouponActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();

        Intent info = shadowOf(open.apply("ldcd://MC:9000005")).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("OL5", info.getStringExtra("cardid"));
        assertTrue(info.getBooleanExtra("fromurl_arg", false));
        Intent order = shadowOf(open.apply("ldcd://SO:9000005:901")).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(3, order.getIntExtra("extra.view", 0));
        assertEquals("901", order.getStringExtra("extra.detail_id"));
        Intent credit = shadowOf(open.apply("ldcd://UD:9000005:91")).getNextStartedActivity();
        assertEquals(6, credit.getIntExtra("extra.view", 0));
        assertEquals("5", credit.getStringExtra("extra.id"));
        assertEquals("91", credit.getStringExtra("extra.detail_id"));

        // a private card's code: a wrong one is refused, the right one subscribes at its level
        unsubscribe("9");
        open.apply("ldcd://PC:9000009:3:?:111111");
        TestSupport.idleUntil(() -> "Invalid code".equals(alertMessage()), "the refusal");
        assertFalse(st.member(user, "9"));
        open.apply("ldcd://PC:9000009:3:?:424242");
        TestSupport.idleUntil(() -> st.member(user, "9"), "the private card");
        assertEquals("3", String.valueOf(st.sub(user, "9").get("level_id")));
        unsubscribe("9");
    }

    @Test
    public void webCardHomeOpensScannedOrderAndPlasticCodesAndPassesOthersToThePage() {
        TestSupport.signedInWithCards();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("extra.id", "5")).setup().get();
        while (shadowOf(web).getNextStartedActivity() != null) ;
        // the page's scan link opens the scanner
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(BackendApp.server.baseUrl() + "app/card/5/scan_qr"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(QrScannerActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        shadowOf(web).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "ldcd://SO:9000005:901"));
        Intent order = shadowOf(web).getNextStartedActivity();
        assertEquals(3, order.getIntExtra("extra.view", 0));
        assertEquals("901", order.getStringExtra("extra.detail_id"));
        web.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("result", "ldcd://BP:9000005:PL123"));
        Intent plastic = shadowOf(web).getNextStartedActivity();
        assertEquals(BindPlasticActivity.class.getName(), plastic.getComponent().getClassName());
        assertEquals("OL5", plastic.getStringExtra("card_id"));
        assertEquals("PL123", plastic.getStringExtra("code"));
        web.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("result", "ldcd://SO:9000007:902"));
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals("Invalid Card", alertMessage());
        web.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("result", "ldcd://UC:9000005:71:0:0"));
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().startsWith("javascript:processQRCodeResult(\"ldcd"));
    }

    @Test
    public void loginLinkSignsOutAndOpensLoginForTheUser() {
        Context app = TestSupport.signedInWithCards();
        AccountManager am = AccountManager.get(app);
        Activity link = Robolectric.buildActivity(CouponActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ldcd://LI:malee"))).setup().get();
        BooleanSupplier opened = () -> shadowOf(link).peekNextStartedActivity() != null;
        TestSupport.idleUntil(opened, "the login screen");
        Intent login = shadowOf(link).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("malee", login.getStringExtra("username"));
        assertEquals(0, am.getAccountsByType(app.getString(R.string.account_type)).length);
    }
}
