package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.client.newhome.CouponList;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.providers.CardProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.cards.CardRepository;
import app.core.ApiConfig;
import app.ui.CommentFragment;
import app.ui.CouponFilterMenuListener;
import app.ui.CouponListFragment;
import app.ui.PointFragment;
import backend.Store;

/** Points and rewards, coupons, card notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class PointsCouponsJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private final Store st = BackendApp.server.store();
    private final Map<String, Object> user = st.user("21");


    /** The server's balance of card 5, read while the server thread may be writing it. */
    private long balance() {
        while (true) {
            try {
                return st.balance(user, "5");
            } catch (java.util.ConcurrentModificationException e) {
                // read again
            }
        }
    }

    /** Adds points to card 5 so its balance is at least min (other tests spend them); returns what was added. */
    private long topUp(long min) {
        long add = Math.max(0, min - balance());
        synchronized (st) {
            st.addPoints(user, "5", add, "Top up");
        }
        return add;
    }

    private void takeBack(long added) {
        synchronized (st) {
            st.addPoints(user, "5", -added, "Top up back");
        }
    }

    private static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_msg)).getText().toString();
    }

    private PointFragment pointList(Intent intent) {
        PointList points = Robolectric.buildActivity(PointList.class, intent).setup().get();
        PointFragment[] frag = new PointFragment[1];
        TestSupport.idleUntil(() -> (frag[0] = (PointFragment) points.getSupportFragmentManager().findFragmentByTag("mytags")) != null
                && frag[0].hasLoaded, "the balance");
        return frag[0];
    }

    private RewardActivity rewards(PointFragment frag) {
        frag.rewardButton.performClick();
        RewardActivity rewards = Robolectric.buildActivity(RewardActivity.class, shadowOf(frag.getActivity()).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> rewards.listView.getAdapter() != null, "the rewards");
        return rewards;
    }

    private static void redeem(RewardActivity rewards, int row) {
        ListView list = rewards.listView;
        list.getAdapter().getView(row, null, list).findViewById(R.id.redeem).performClick();
    }

    private void clearCouponUses() {
        synchronized (st) {
            st.couponUses.removeIf(u -> "21".equals(u.get("uid")));
        }
    }

    // ---- points and rewards

    @Test
    public void pointsBalanceThenRedeemReward() {
        TestSupport.signedInWithCards();
        long added = topUp(100);
        long before = balance();
        PointFragment frag = pointList(new Intent().putExtra("card_id", "OL5"));
        assertEquals(String.valueOf(before), frag.pointText.getText().toString());
        assertTrue(frag.historyAdapter.getItemCount() >= 3);

        RewardActivity rewards = rewards(frag);
        assertEquals(2, rewards.listView.getAdapter().getCount());
        redeem(rewards, 0);
        assertEquals("Use 50 points for Free latte?", alertMessage());
        yes();
        TestSupport.idleUntil(() -> balance() == before - 50, "the reward's points");
        TestSupport.idleUntil(() -> rewards.alertDialog != null && rewards.alertDialog.isShowing(), "the receipt");
        String tid = String.valueOf(st.points.get(st.points.size() - 1).get("transaction_id"));
        assertEquals("Code: " + tid, ((TextView) rewards.alertDialog.findViewById(R.id.tv_coupon_code_use)).getText().toString());
        takeBack(added);
    }

    @Test
    public void rewardRulesNotEnoughPointsAndIdCheck() {
        TestSupport.signedInWithCards();
        // a balance under 300 doesn't cover the tumbler: refused before any request
        long adjust = Math.min(0, 250 - balance());
        synchronized (st) {
            st.addPoints(user, "5", adjust, "Adjust");
        }
        long before = balance();
        RewardActivity rewards = rewards(pointList(new Intent().putExtra("card_id", "OL5")));
        redeem(rewards, 1);
        assertEquals(rewards.getString(R.string.not_enough_point), alertMessage());

        // with enough points the server asks for the ID (312); the form sends it and the reward is redeemed
        synchronized (st) {
            st.addPoints(user, "5", 400, "Bonus");
        }
        rewards = rewards(pointList(new Intent().putExtra("card_id", "OL5")));
        redeem(rewards, 1);
        yes();
        RewardActivity r = rewards;
        TestSupport.idleUntil(() -> r.confirmDialog != null && r.confirmDialog.isShowing(), "the ID form");
        r.thaiIdField.setText("1234567890123");
        r.creditFirst.setText("4111");
        r.creditSecond.setText("11");
        r.creditThird.setText("1111");
        r.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> balance() == before + 400 - 300, "the tumbler's points");
        synchronized (st) {
            st.addPoints(user, "5", -100 - adjust, "Bonus back");
        }
    }

    @Test
    public void scannedUsePointCodeRedeemsAfterConfirmOnlyForThisCardAndBalance() {
        TestSupport.signedInWithCards();
        long added = topUp(100);
        long before = balance();
        PointFragment frag = pointList(new Intent().putExtra("card_id", "OL5").putExtra("arg_use_qr", "ldcd://UP:9000005:61:50:Free latte"));
        TestSupport.idleUntil(() -> frag.confirmDialog != null, "the confirm");
        assertEquals(frag.getString(R.string.confirm_use_point_alert, 50, "Free latte"), String.valueOf(shadowOf(frag.confirmDialog).getMessage()));
        frag.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> balance() == before - 50, "the redeemed points");

        frag.handleQrCode("ldcd://UP:9000007:61:1:Free latte");
        assertEquals("Wrong Card", alertMessage());
        frag.handleQrCode("ldcd://UP:9000005:61:999999:Free latte");
        assertEquals(frag.getString(R.string.not_enough_point), alertMessage());
        takeBack(added);
    }

    @Test
    public void ticketForAnotherCardIsRefusedWithServerMessage() {
        TestSupport.signedInWithCards();
        Map<String, Object> other = st.tickets.get(1);
        other.remove("used_by");
        PointFragment frag = pointList(new Intent().putExtra("card_id", "OL5"));
        frag.getPointButton.performClick(); // collect points: the scanner's result is a TK code
        frag.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("result", "TK:10002"));
        TestSupport.idleUntil(() -> "This ticket is for another card".equals(alertMessage()), "the refusal");
        assertNull(other.get("used_by"));
        frag.onActivityResult(120, Activity.RESULT_OK, new Intent().putExtra("result", "ldcd://UC:9000005:71:0:0"));
        assertEquals("Wrong QR", alertMessage());
    }

    @Test
    public void merchantConfirmRequestOpensTheCardPageAndClosesThePointList() {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app);
        // shop mode: the page opens for the current card only
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cardid", "OL5").commit();
        PointList points = Robolectric.buildActivity(PointList.class, new Intent().putExtra("card_id", "OL5")).setup().get();
        com.synera.cards.client.services.FcmListenerService fcm = Robolectric.setupService(com.synera.cards.client.services.FcmListenerService.class);
        while (shadowOf(fcm).getNextStartedActivity() != null) ;
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("merchant").addData("command", "use_point_confirm")
                .addData("tid", "401").addData("id", "OL5").addData("point", "20").addData("remark", "Espresso at Silom").build());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(points.isFinishing());
        Intent web = shadowOf(fcm).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("5", web.getStringExtra("extra.id"));
        fcm.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("merchant").addData("command", "use_point_confirm")
                .addData("tid", "402").addData("id", "OL7").addData("point", "5").addData("remark", "Maple").build());
        assertNull(shadowOf(fcm).getNextStartedActivity());
    }

    // ---- coupons

    @Test
    public void couponListThenUseCouponWithoutQr() {
        Context app = TestSupport.signedInWithCards();
        clearCouponUses();
        CouponList list = Robolectric.buildActivity(CouponList.class, new Intent().putExtra("card_id", "OL5")).setup().get();
        TestSupport.idleUntil(() -> list.pagerAdapter2.validFragment != null && list.pagerAdapter2.validFragment.adapter.getItemCount() == 2, "the valid coupons");
        CouponListFragment valid = list.pagerAdapter2.validFragment;
        RecyclerView rows = valid.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 3000);
        // the filter: all coupons, then the valid ones again
        androidx.appcompat.widget.PopupMenu filter = new androidx.appcompat.widget.PopupMenu(list, valid.filterText);
        filter.inflate(R.menu.filter_coupons);
        new CouponFilterMenuListener(valid).onMenuItemClick(filter.getMenu().findItem(R.id.coupon_all));
        assertFalse(valid.validOnly);
        assertEquals("All coupons", valid.filterText.getText().toString());
        new CouponFilterMenuListener(valid).onMenuItemClick(filter.getMenu().findItem(R.id.coupon_valid));
        assertTrue(valid.validOnly);
        assertEquals("Valid coupons", valid.filterText.getText().toString());
        TestSupport.idleUntil(() -> valid.adapter.getItemCount() == 2, "the valid coupons again");
        int row = "71".equals(valid.adapter.cursor.moveToPosition(0) ? valid.adapter.cursor.getString(0) : "") ? 0 : 1;
        rows.getChildAt(row).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("71", open.getStringExtra("feedid"));
        assertEquals("OL5", open.getStringExtra("cardid"));

        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> coupon.verifyButton.isEnabled() && coupon.verifyButton.getVisibility() == View.VISIBLE, "the use button");
        coupon.verifyButton.performClick();
        yes();
        TestSupport.idleUntil(() -> st.usesOf(user, st.coupon("71")).size() == 1, "the coupon's use");
        TestSupport.idleUntil(() -> "1".equals(coupon.availableText.getText().toString()), "one coupon left");
    }

    @Test
    public void usedUpOrUnknownCouponCannotBeUsed() {
        TestSupport.signedInWithCards();
        clearCouponUses();
        synchronized (st) {
            st.useCoupon(user, st.coupon("71"));
            st.useCoupon(user, st.coupon("71"));
        }
        CouponActivity used = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("feedid", "71").putExtra("cardid", "OL5")).setup().get();
        TestSupport.idleUntil(() -> used.getString(R.string.activity_coupon_used).equals(used.verifyButton.getText().toString()), "the used mark");
        assertFalse(used.verifyButton.isEnabled());

        CouponActivity unknown = Robolectric.buildActivity(CouponActivity.class,
                new Intent().putExtra("feedid", "999").putExtra("cardid", "OL5")).setup().get();
        TestSupport.idleUntil(unknown::isFinishing, "the coupon screen to close");
        assertEquals("This coupon is not available", customToast());
        clearCouponUses();
    }

    @Test
    public void scannedCouponCodeUsesTheCouponAndAnotherCouponsQrIsRefused() {
        TestSupport.signedInWithCards();
        clearCouponUses();
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ldcd://ybatqbpneq:UC:9000005:71:0:0"))).setup().get();
        TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && coupon.getString(R.string.activity_coupon_alert_confirm_using_coupon).contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), "the confirm");
        yes();
        TestSupport.idleUntil(() -> st.usesOf(user, st.coupon("71")).size() == 1, "the coupon's use");

        coupon.onActivityResult(90, Activity.RESULT_OK, new Intent().putExtra("result", "ldcd://ybatqbpneq:UC:9000005:72:0:0"));
        assertEquals(coupon.getString(R.string.activity_coupon_alert_incorrect_coupon), ShadowToast.getTextOfLatestToast());
        clearCouponUses();
    }

    // ---- card notes

    @Test
    public void photoCardNotePostedAndKeptAsDescription() {
        Context app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app);
        Map<String, Object> pc = new java.util.HashMap<>(Map.of("card_id", "555", "uid", "21", "name", "My photos", "created", 1700000000L,
                "changed", 1700000000L, "state", "A", "unique_id", 1L, "images", new java.util.ArrayList<>()));
        st.photoCards.removeIf(c -> "555".equals(c.get("card_id")));
        st.photoCards.add(pc);
        new CardRepository(app, ApiConfig.host).syncCards();
        CardPhotoHomeActivity home = Robolectric.buildActivity(CardPhotoHomeActivity.class,
                new Intent().putExtra("card_id", "555").putExtra("tab_id", 0)).setup().get();
        CommentFragment notes = (CommentFragment) home.findTabFragment(CommentFragment.class, 0);
        notes.commentText.setText("Bought at the fair");
        notes.sendButton.performClick();
        TestSupport.idleUntil(() -> "Bought at the fair".equals(pc.get("description")), "the note on the server");
        TestSupport.idleUntil(() -> {
            try (Cursor c = app.getContentResolver().query(CardProvider.cardsUri, new String[]{"card_description"}, "card_id like ?", new String[]{"555"}, null)) {
                return c.moveToFirst() && "Bought at the fair".equals(c.getString(0));
            }
        }, "the note as the card's description");
        TestSupport.idleUntil(() -> notes.adapter.getItemCount() == 1, "the note in the list");
        st.photoCards.remove(pc);
    }
}
