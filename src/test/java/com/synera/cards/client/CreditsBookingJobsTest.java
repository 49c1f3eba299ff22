package com.synera.cards.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.newhome.CreditList;
import com.synera.cards.client.utils.DateGet;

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
import java.util.Map;

import app.ui.CreditsFragment;
import app.ui.CreditsHistoryFragment;
import backend.Store;

/** Stored-value credits of card OL5, and booking appointments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class)
public class CreditsBookingJobsTest {
    @After
    public void settle() {
        TestSupport.settle();
    }

    private Store st;
    private Map<String, Object> user;
    private ActivityController<? extends Activity> top;

    @Before
    public void setUp() {
        TestSupport.signedInWithCards();
        st = BackendApp.server.store();
        user = st.user("21");
    }

    private double balance() {
        synchronized (st) {
            return st.creditBalance(user, "5", "91");
        }
    }

    /** Opens a screen over the one on top, which stops as on a device. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> c, Intent i) {
        if (top != null) top.pause().stop();
        top = Robolectric.buildActivity(c, i).setup();
        return (T) top.get();
    }

    /** The dialog on top once it is not the progress spinner. */
    private static Dialog dialog() {
        return TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog || ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing() ? null : ShadowDialog.getLatestDialog(), "a dialog");
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static int post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        return c.getResponseCode();
    }

    private static <V> V find(android.view.View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V f = find(((android.view.ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    private CreditsActivity credits(Intent i) {
        CreditsActivity a = open(CreditsActivity.class, i);
        TestSupport.idleUntil(() -> "Coffee credit".contentEquals(a.getSupportActionBar().getTitle()), "the credit's balance");
        return a;
    }

    @Test
    public void balanceAndHistoryThenBuyingOpensTheLinePayLink() throws Exception {
        double before = balance();
        CreditList list = open(CreditList.class, new Intent(RuntimeEnvironment.getApplication(), CreditList.class).putExtra("card_id", "OL5"));
        RecyclerView rows = TestSupport.waitFor(() -> list.<RecyclerView>findViewById(R.id.listview), "the credits list");
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == 1, "the card's credits");
        rows.getChildAt(0).performClick();
        Intent one = TestSupport.started(list, "the credit", TestSupport.screen(CreditsActivity.class));
        assertEquals("91", one.getStringExtra("cdid"));
        CreditsActivity credit = credits(one);
        assertEquals(String.valueOf((int) before) + " THB", credit.getSupportActionBar().getSubtitle().toString());
        CreditsHistoryFragment history = (CreditsHistoryFragment) credit.getSupportFragmentManager().findFragmentByTag("storefragment");
        TestSupport.idleUntil(() -> history.historyList.getAdapter() != null && history.historyList.getAdapter().getItemCount() > 0, "the history");

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.versionCode = 1000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        assertTrue(shadowOf(credit).getOptionsMenu().findItem(CreditsActivity.MENU_BUY).isVisible());
        credit.onOptionsItemSelected(shadowOf(credit).getOptionsMenu().findItem(CreditsActivity.MENU_BUY));
        shadowOf(Looper.getMainLooper()).idle();
        CreditsFragment buy = (CreditsFragment) credit.getSupportFragmentManager().findFragmentById(R.id.store_container);
        TestSupport.idleUntil(() -> buy.recyclerView.getAdapter() != null && buy.recyclerView.getChildCount() == 2, "the prices");
        buy.recyclerView.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent pay = TestSupport.started(credit, "the LINE Pay link", i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertTrue(pay.getDataString().startsWith(BackendApp.server.baseUrl()));
        assertEquals(before, balance(), 0.001);
        assertEquals(200, post(pay.getDataString()));
        assertEquals(before + 100, balance(), 0.001);
    }

    @Test
    public void scannedCodeUsesCreditsAndTooMuchIsRefused() {
        double before = balance();
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), CreditsActivity.class)
                .putExtra("cardid", "OL5").putExtra("cdid", "91").putExtra("code", "ldcd://UD:9000005:91:50:Latte");
        CreditsActivity credit = credits(scanned);
        Dialog confirm = dialog();
        assertEquals("Confirm using Coffee credit 50 THB ?", message(confirm));
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> balance() == before - 50, "the use on the server");
        assertEquals("Used credits successfully.", message(dialog()));

        // a code without an amount asks for one; more than the balance is refused before any call
        CreditsActivity second = credits(new Intent(scanned).putExtra("code", "ldcd://UD:9000005:91"));
        AlertDialog ask = (AlertDialog) dialog();
        assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        EditText amount = find(ask.getWindow().getDecorView(), EditText.class);
        // a lone decimal point is not an amount yet
        amount.setText(".");
        assertFalse(ask.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        amount.setText("99999");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(second.getString(R.string.not_enough_credit, "Coffee credit"), message(dialog()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before - 50, balance(), 0.001);
    }

    private AlertDialog latestAlert(String what) {
        return TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null, what);
    }

    private int appointments() {
        synchronized (st) {
            return st.appointments.size();
        }
    }

    @Test
    public void bookingAnActivitysSlotCreatesTheAppointment() {
        int before = appointments();
        BookingActivity booking = open(BookingActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class)
                .putExtra("card_id", "OL5").putExtra("custom_name", "Akiyoshi Coffee"));
        booking.binding.btAddActivity.performClick();
        AlertDialog activities = latestAlert("the activities");
        activities.getListView().performItemClick(null, 0, 0);
        AlertDialog slots = TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != activities && ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null, "the slots");
        RecyclerView rows = find(slots.getWindow().getDecorView(), RecyclerView.class);
        TestSupport.idleUntil(() -> rows.getChildCount() == 1, "the slot row");
        rows.getChildAt(0).findViewById(R.id.btSlotJoin).performClick();
        Intent form = TestSupport.started(booking, "the booking form", TestSupport.screen(BookingManagingActivity.class));
        assertEquals("Latte art class", form.getStringExtra("ARG_ACTIVITY_NAME"));
        BookingManagingActivity manage = open(BookingManagingActivity.class, form);
        manage.binding.btDetailJoin.performClick();
        assertEquals(before, appointments());
        ((android.view.View) manage.binding.tvDate.getParent()).performClick();
        latestAlert("the days").findViewById(R.id.btOK).performClick();
        ((android.view.View) manage.binding.tvTime.getParent()).performClick();
        latestAlert("the times").findViewById(R.id.btOK).performClick();
        assertEquals("10:00 - 11:00", manage.binding.tvTime.getText().toString());
        manage.binding.etPhone.setText("0812345678");
        manage.binding.btDetailJoin.performClick();
        TestSupport.idleUntil(() -> manage.findViewById(R.id.btGotIt) != null, "the join status page");
        assertEquals(before + 1, appointments());
        synchronized (st) {
            Map<String, Object> made = st.appointments.get(st.appointments.size() - 1);
            assertEquals("0812345678", made.get("contact"));
            java.util.Calendar at = java.util.Calendar.getInstance(manage.zone);
            at.setTimeInMillis(Long.parseLong((String) made.get("start")) * 1000);
            assertEquals(10, at.get(java.util.Calendar.HOUR_OF_DAY));
            assertTrue(at.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SATURDAY || at.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY);
        }
    }

    @Test
    public void bookingDaysAroundTheNewYearCarryTheirCalendarYear() {
        // Sunday 27 December 2026 falls in the first week of 2027
        long sunday = java.time.Instant.parse("2026-12-27T12:00:00Z").toEpochMilli();
        DateGet dates = new DateGet();
        assertEquals("Sun 27 Dec 2026", dates.getFormatDate(DateGet.DATE_PATTERN_2, sunday));
        assertEquals(2026, dates.getDateModel(sunday).getDateYear());
    }

    @Test
    public void upcomingAndPastTabsAndCancellingAnAppointment() {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> soon = new java.util.HashMap<>(), past = new java.util.HashMap<>();
        synchronized (st) {
            st.appointments.removeIf(a -> "21".equals(a.get("uid")));
            soon.putAll(Map.of("appointment_id", "7001", "uid", "21", "card_id", "5", "status", "A", "slot_id", "1", "contact", "0811111111",
                    "remark", "", "start", String.valueOf(now + 86400), "end", String.valueOf(now + 90000)));
            past.putAll(soon);
            past.putAll(Map.of("appointment_id", "7002", "start", String.valueOf(now - 90000), "end", String.valueOf(now - 86400)));
            st.appointments.add(soon);
            st.appointments.add(past);
        }
        BookingActivity booking = open(BookingActivity.class, new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class).putExtra("card_id", "OL5"));
        TestSupport.idleUntil(() -> !booking.loading, "the upcoming appointments");
        assertEquals(1, booking.appointments.size());
        assertEquals("7001", booking.appointments.get(0).getAppointment().appointment_id);
        booking.binding.bookingTab.getTabAt(1).select();
        TestSupport.idleUntil(() -> !booking.loading, "the past appointments");
        assertEquals(1, booking.appointments.size());
        assertEquals("7002", booking.appointments.get(0).getAppointment().appointment_id);
        booking.binding.bookingTab.getTabAt(0).select();
        TestSupport.idleUntil(() -> !booking.loading && booking.binding.rvAppointment.getChildCount() == 1, "the upcoming row");

        booking.binding.rvAppointment.getChildAt(0).findViewById(R.id.itemAppoint).performClick();
        Intent one = TestSupport.started(booking, "the appointment", TestSupport.screen(BookingAppointmentDetailActivity.class));
        BookingAppointmentDetailActivity detail = open(BookingAppointmentDetailActivity.class, one);
        TestSupport.idleUntil(() -> detail.appointment != null, "the appointment");
        assertEquals("0811111111", detail.binding.tvPhone.getText().toString());
        android.view.MenuItem cancel = shadowOf(detail).getOptionsMenu().findItem(BookingAppointmentDetailActivity.MENU_CANCEL);
        detail.onOptionsItemSelected(cancel);
        latestAlert("the question").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> shadowOf(detail).getResultCode() == Activity.RESULT_OK, "the cancel");
        assertEquals("C", soon.get("status"));
        shadowOf(booking).receiveResult(one, Activity.RESULT_OK, null);
        TestSupport.idleUntil(() -> !booking.loading, "the reload");
        assertEquals(0, booking.appointments.size());
    }
}
