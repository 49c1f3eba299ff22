package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.fragments.ShopHomeFragment;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.newhome.ShopList;
import com.synera.cards.client.newhome.ShopSearch;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import app.cards.AppUtils;
import app.ui.CheckoutReviewFragment;
import app.ui.OrderDetailFragment;
import app.ui.OrderHistoryFragment;
import backend.Store;

/** The shop of card OL5: products, search, cart, checkout, the payment methods, order history, reorder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class ShopJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private Store st;
    private Map<String, Object> user;
    private String cartId;
    private ActivityController<? extends Activity> top;

    @Before
    public void setUp() {
        TestSupport.signedInWithCards();
        st = BackendApp.server.store();
        user = st.user("21");
        synchronized (st) {
            ((List<?>) st.cart(user, "5").get("items")).clear();
            cartId = (String) st.cart(user, "5").get("id");
        }
        OrderNGViewmodel.instance = null;
    }

    private List<?> items() {
        synchronized (st) {
            return new ArrayList<>((List<?>) st.cart(user, "5").get("items"));
        }
    }

    private Object status() {
        synchronized (st) {
            return st.order(user, cartId).get("status");
        }
    }

    /** Opens a screen over the one on top, which stops (or, finished, goes away) as on a device. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> c, Intent i) {
        if (top != null) {
            if (top.get().isFinishing()) top.pause().stop().destroy();
            else top.pause().stop();
        }
        top = Robolectric.buildActivity(c, i).setup();
        return (T) top.get();
    }

    private ShopList openShop() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopList.class).putExtra("card_arg", "OL5").putExtra("custom_name", "Akiyoshi Coffee");
        return open(ShopList.class, i);
    }

    private static Predicate<Intent> view() {
        return i -> Intent.ACTION_VIEW.equals(i.getAction());
    }

    /** The message of the alert on top (not the progress spinner). */
    private static String alert() {
        android.app.Dialog d = TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog ? null : ShadowDialog.getLatestDialog(), "an alert");
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The cart icon of the shop, then "pay now" on the cart page: the review page. */
    private CheckoutActivity checkout(ShopList shop) {
        shadowOf(shop).getOptionsMenu().findItem(R.id.action_add_order).getActionView().performClick();
        Intent cart = TestSupport.started(shop, "the cart", TestSupport.screen(CheckoutActivity.class));
        CheckoutActivity checkout = open(CheckoutActivity.class, cart);
        checkout.findViewById(R.id.paynow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return checkout;
    }

    /** Picks the payment method (by place in the dialog) on the review page and taps "pay now". */
    private void pay(CheckoutActivity checkout, int method) {
        CheckoutReviewFragment review = (CheckoutReviewFragment) checkout.getSupportFragmentManager().findFragmentById(R.id.content);
        TestSupport.idleUntil(() -> review.adapter != null && review.adapter.getItemCount() == items().size() + 2, "the review list");
        review.recyclerView.scrollToPosition(review.adapter.getItemCount() - 1);
        TestSupport.idleUntil(() -> review.adapter.footerHolder != null, "the review footer");
        review.recyclerView.findViewById(R.id.review_payment_method).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, method, method);
        review.payNowButton.performClick();
    }

    private void putInCart(String product, long amount) {
        synchronized (st) {
            st.setCartItem(st.cart(user, "5"), product, amount);
        }
    }

    private static int post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setInstanceFollowRedirects(false);
        return c.getResponseCode();
    }

    @Test
    public void productToCartToTransferOrderWithItsQr() {
        ShopList shop = openShop();
        ShopHomeFragment home = (ShopHomeFragment) shop.getSupportFragmentManager().getFragments().get(0);
        RecyclerView all = home.allList;
        TestSupport.idleUntil(() -> all.getAdapter().getItemCount() == 3 && all.getChildCount() > 0, "the products");
        all.getChildAt(0).performClick();
        Intent product = TestSupport.started(shop, "the product page", TestSupport.screen(OrderDetailActivity.class));
        OrderDetailActivity page = open(OrderDetailActivity.class, product);
        page.findViewById(R.id.add_order).performClick();
        TestSupport.idleUntil(() -> !items().isEmpty(), "the cart on the server");
        CheckoutActivity checkout = checkout(shop);
        pay(checkout, 2);
        Intent next = TestSupport.started(checkout, "the placed order", TestSupport.screen(OrderHistoryActivity.class));
        assertEquals("W", status());
        assertEquals(cartId, next.getStringExtra("arg_orderid"));
        assertTrue(checkout.isFinishing());
        OrderHistoryActivity history = open(OrderHistoryActivity.class, next);
        OrderDetailFragment detail = (OrderDetailFragment) history.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        TestSupport.idleUntil(() -> detail.qrPaymentDialog != null && detail.qrPaymentDialog.accountIdView != null
                && "123-4-56789-0".contentEquals(detail.qrPaymentDialog.accountIdView.getText()), "the transfer QR");
        assertEquals("Waiting for payment", detail.statusNameView.getText().toString());
    }

    @Test
    public void aShopWithoutShippingMethodsStillTakesATransferOrder() {
        @SuppressWarnings("unchecked") List<Object> shipping = (List<Object>) ((Map<String, Object>) st.card("5").get("shop")).get("shipping_methods");
        List<Object> seeded;
        synchronized (st) {
            seeded = new ArrayList<>(shipping);
            shipping.clear();
        }
        try {
            putInCart("101", 1);
            CheckoutActivity checkout = checkout(openShop());
            pay(checkout, 2);
            TestSupport.started(checkout, "the placed order", TestSupport.screen(OrderHistoryActivity.class));
            assertEquals("W", status());
        } finally {
            synchronized (st) {
                shipping.addAll(seeded);
            }
        }
    }

    @Test
    public void cardPaymentChecksTheFieldsThenPassesThreeDSecure() throws Exception {
        putInCart("102", 1);
        CheckoutActivity checkout = checkout(openShop());
        pay(checkout, 0);
        Intent form = TestSupport.started(checkout, "the card form", TestSupport.screen(CreditCardActivity.class));
        CreditCardActivity card = open(CreditCardActivity.class, form);
        card.binding.editCardNumber.setText("4242 4242 4242 4241");
        card.binding.editCardName.setText("SOMCHAI JAIDEE");
        card.binding.editExpiryDate.setText("12/39");
        card.binding.editSecurityCode.setText("123");
        card.binding.buttonSubmit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card.binding.textCardNumberError.getVisibility());
        assertEquals("O", status());

        card.binding.editCardNumber.setText("4242 4242 4242 4242");
        card.binding.buttonSubmit.performClick();
        Intent bank = TestSupport.started(card, "the 3-D Secure page", view());
        assertEquals("W", status());
        assertEquals(302, post(bank.getDataString()));
        top.pause().resume();
        Intent next = TestSupport.started(card, "the paid order", TestSupport.screen(OrderHistoryActivity.class));
        assertEquals(cartId, next.getStringExtra("arg_orderid"));
        assertEquals("P", status());
        assertTrue(card.isFinishing());
    }

    @Test
    public void linePayWithoutLineLeavesTheOrderUnpaidAndItIsPaidFromItsDetail() throws Exception {
        putInCart("101", 1);
        CheckoutActivity checkout = checkout(openShop());
        pay(checkout, 1);
        Intent line = TestSupport.started(checkout, "LINE Pay", TestSupport.screen(LinePayActivity.class));
        LinePayActivity first = open(LinePayActivity.class, line);
        AlertDialog install = TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null, "the install question");
        install.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent list = TestSupport.started(first, "the orders", TestSupport.screen(OrderHistoryActivity.class));
        assertFalse(list.hasExtra("arg_orderid"));
        assertEquals("W", status());

        // the unpaid order from its detail, LINE installed this time
        PackageInfo lineApp = new PackageInfo();
        lineApp.packageName = LinePayActivity.LINE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lineApp);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderHistoryActivity.class)
                .putExtra("arg_cardid", "OL5").putExtra("arg_orderid", cartId);
        OrderHistoryActivity history = open(OrderHistoryActivity.class, open);
        OrderDetailFragment detail = (OrderDetailFragment) history.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        TestSupport.idleUntil(() -> detail.lineNoticeView.getVisibility() == View.VISIBLE, "the LINE Pay button");
        detail.lineNoticeView.performClick();
        Intent again = TestSupport.started(history, "LINE Pay", TestSupport.screen(LinePayActivity.class));
        assertEquals(cartId, again.getStringExtra("ARG_ORDERID"));
        LinePayActivity pay = open(LinePayActivity.class, again);
        Intent app = TestSupport.started(pay, "the LINE link", view());
        assertEquals(302, post(app.getDataString()));
        top.pause().resume();
        TestSupport.idleUntil(pay::isFinishing, "the payment check");
        assertEquals("P", status());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void linePayGoesOnWhenTheScreenIsRecreatedWhileInLine() throws Exception {
        PackageInfo lineApp = new PackageInfo();
        lineApp.packageName = LinePayActivity.LINE_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(lineApp);
        putInCart("101", 1);
        CheckoutActivity checkout = checkout(openShop());
        pay(checkout, 1);
        LinePayActivity first = open(LinePayActivity.class, TestSupport.started(checkout, "LINE Pay", TestSupport.screen(LinePayActivity.class)));
        Intent app = TestSupport.started(first, "the LINE link", view());
        assertEquals(302, post(app.getDataString()));
        // the screen turns while the user is in LINE, and is made again on the way back
        top.pause().stop();
        top.recreate();
        top.resume();
        LinePayActivity pay = (LinePayActivity) top.get();
        TestSupport.idleUntil(pay::isFinishing, "the payment check");
        assertEquals("P", status());
    }

    @Test
    public void creditsPayAtOnceOrShowTheServersRefusal() {
        putInCart("103", 1);
        CheckoutActivity checkout = checkout(openShop());
        pay(checkout, 3);
        assertEquals("Not enough Coffee credit", alert());
        assertEquals("O", status());

        synchronized (st) {
            st.addCredits(user, "5", "91", 400, "Top up");
        }
        putInCart("103", 0);
        putInCart("101", 1);
        CheckoutActivity second = checkout(openShop());
        double before = st.creditBalance(user, "5", "91");
        pay(second, 3);
        Intent next = TestSupport.started(second, "the paid order", TestSupport.screen(OrderHistoryActivity.class));
        assertEquals(cartId, next.getStringExtra("arg_orderid"));
        assertEquals("P", status());
        assertEquals(before - 320, st.creditBalance(user, "5", "91"), 0.001);
    }

    @Test
    public void myOrdersPageOpensAnOrderAndReordersIt() {
        ShopList shop = openShop();
        shop.myOrdersTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderHistoryFragment page = page(shop, OrderHistoryFragment.class);
        TestSupport.idleUntil(() -> page.adapter != null && page.adapter.getItemCount() > 0, "my orders");
        int at = -1;
        for (int i = 0; i < page.adapter.orders.size(); i++) if ("901".equals(((com.synera.cards.client.models.CartOrder) page.adapter.orders.get(i)).id)) at = i;
        page.orderList.scrollToPosition(at);
        shadowOf(Looper.getMainLooper()).idle();
        page.orderList.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.item_click).performClick();
        Intent open = TestSupport.started(shop, "the order", TestSupport.screen(OrderHistoryActivity.class));
        assertEquals("901", open.getStringExtra("arg_orderid"));
        OrderHistoryActivity history = open(OrderHistoryActivity.class, open);
        OrderDetailFragment detail = (OrderDetailFragment) history.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        TestSupport.idleUntil(() -> "Delivered".contentEquals(detail.statusNameView.getText()), "the order");
        assertEquals("TH123456789", detail.trackingNumberView.getText().toString());
        // 2 x 320 with 40 for delivery, as the stand-in charges it; delivered, so it offers Reorder
        assertEquals(AppUtils.formatCurrencySafe(history, 640, "THB"), detail.priceView.getText().toString());
        assertEquals(AppUtils.formatCurrencySafe(history, 680, "THB"), detail.grandTotalView.getText().toString());
        assertEquals(View.VISIBLE, detail.completedView.getVisibility());
        detail.reorderButton.performClick();
        Intent cart = TestSupport.started(history, "the cart", TestSupport.screen(CheckoutActivity.class));
        assertEquals("OL5", cart.getStringExtra("cardid"));
        assertEquals(2L, ((Number) ((Map<?, ?>) items().get(0)).get("amount")).longValue());
    }

    @Test
    public void forYouAndCategoryPagesAndTheSearchInACategory() {
        ShopList shop = openShop();
        shop.foryouTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.ui.ShopSearchResultFragment forYou = page(shop, app.ui.ShopSearchResultFragment.class);
        TestSupport.idleUntil(() -> forYou.mOrderAdapter.getItemCount() == 2, "the products for you");
        shop.categoryTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView categories = page(shop, com.synera.cards.client.fragments.ShopCategoryFragment.class).getView().findViewById(R.id.order_list);
        TestSupport.idleUntil(() -> categories.getAdapter().getItemCount() == 2 && categories.getChildCount() == 2, "the categories");
        categories.getChildAt(0).performClick();
        Intent i = TestSupport.started(shop, "the category", TestSupport.screen(ShopSearch.class));
        assertEquals("11", i.getStringExtra("catid_arg"));
        ShopSearch search = open(ShopSearch.class, i);
        TestSupport.idleUntil(() -> search.resultFragment.mOrderAdapter.getItemCount() == 2, "the category's products");
        search.searchInput.setText("single");
        search.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idleUntil(() -> search.resultFragment.mOrderAdapter.getItemCount() == 1, "the match");
        assertEquals("102", search.resultFragment.mOrderAdapter.getCurrentList().get(0).credit_product_id);
        assertTrue(java.util.Arrays.asList(app.cards.AppUtils.getSearchHistory(search, "OL5")).contains("single"));
    }

    @Test
    public void tryOnFromTheShopThroughCameraAndPreviewToTheShareWithSave() throws Exception {
        ShopList shop = openShop();
        RecyclerView all = ((ShopHomeFragment) page(shop, ShopHomeFragment.class)).allList;
        TestSupport.idleUntil(() -> all.getChildCount() == 3, "the products");
        all.getChildAt(2).performClick();
        Intent route = TestSupport.started(shop, "the try-on", TestSupport.screen(LongRouteActivity.class));
        assertEquals("103", ((com.synera.cards.client.models.Order) route.getSerializableExtra("product")).credit_product_id);
        new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "previewImage.jpg").delete();
        Intent camera = TestSupport.started(open(LongRouteActivity.class, route), "the camera", TestSupport.screen(LongCameraLegacyActivity.class));
        LongCameraLegacyActivity cam = open(LongCameraLegacyActivity.class, camera);

        // the camera hands its picture over as the listener receives it
        java.lang.reflect.Constructor<com.otaliastudios.cameraview.PictureResult.Stub> stubOf =
                com.otaliastudios.cameraview.PictureResult.Stub.class.getDeclaredConstructor();
        stubOf.setAccessible(true);
        com.otaliastudios.cameraview.PictureResult.Stub stub = stubOf.newInstance();
        stub.data = new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        stub.format = com.otaliastudios.cameraview.controls.PictureFormat.JPEG;
        java.lang.reflect.Constructor<com.otaliastudios.cameraview.PictureResult> resultOf =
                com.otaliastudios.cameraview.PictureResult.class.getDeclaredConstructor(com.otaliastudios.cameraview.PictureResult.Stub.class);
        resultOf.setAccessible(true);
        new app.listeners.LongCameraHolder(cam).onPictureTaken(resultOf.newInstance(stub));
        Intent preview = TestSupport.started(cam, "the preview", TestSupport.screen(LongPreviewActivity.class));
        LongPreviewActivity look = open(LongPreviewActivity.class, preview);
        look.findViewById(R.id.use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cam.isFinishing());
        assertTrue(new java.io.File(look.getCacheDir(), "previewImage.jpg").exists());
        Intent tryOn = TestSupport.started(look, "the try-on", TestSupport.screen(LongTryActivity.class));
        LongTryActivity tryIt = open(LongTryActivity.class, tryOn);
        assertEquals("Akiyoshi tumbler", tryIt.productNameText.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        tryIt.findViewById(R.id.btn_share).performClick();
        Intent chooser = TestSupport.started(tryIt, "the share chooser", i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
        Intent save = null;
        for (android.os.Parcelable p : chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))
            if (TestSupport.screen(SaveActivity.class).test((Intent) p)) save = (Intent) p;
        // SaveActivity itself is not run: the gallery save decodes through ImageDecoder, which this JVM/Robolectric can't
        assertEquals("OL5", save.getStringExtra("card_id"));
        assertTrue(new java.io.File(tryIt.getCacheDir(), "images/image.jpg").length() > 0);
    }

    private static <T extends Fragment> T page(ShopList shop, Class<T> c) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }
}
