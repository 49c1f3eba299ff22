/*
 * Shows the home screen for one card, chosen by cardId: ids that begin with "OL" are treated as
 * online cards and all others as local cards. onCreate reads the card id and flags from the launch
 * intent or from saved state, and loads the card and subscription rows from CardProvider. It then
 * either builds the UI at once through setupViews or starts a CardLoadTask, whose outcome arrives
 * in onCardLoaded or onCardFailed. setupViews builds the bottom navigation and the ViewPager from
 * one shared tabs list, and tab-based lookups turn a tab id into a pager position with
 * getTabPosition before finding the live fragment by its pager tag. Background task results arrive
 * through onPostExecute and handleTaskResult, which refresh the matching pages; scanned QR codes
 * are dispatched in onActivityResult.
 */
package com.synera.cards.client;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.fragments.InformationFragment;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.newhome.CouponList;
import com.synera.cards.client.newhome.CreditList;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.newhome.ShopList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.receiver.PaymentReceiver;
import com.synera.cards.client.view.HomeScrollingBehavior;
import com.synera.cards.client.view.TouchHandler;

import app.listeners.ActionReceiver;
import app.listeners.ActionClickListener;
import app.listeners.CardActionDialogListener;
import app.listeners.CardHomeClickListener;
import app.listeners.CardHomeDialogListener;
import app.listeners.CardHomeLayoutListener;
import app.listeners.CardHomeMenuListener;
import app.listeners.CardHomeNavListener;
import app.listeners.CardHomePageListener;
import app.listeners.ConsumeTouchListener;
import app.listeners.DismissClickListener;
import app.listeners.GlobalLayoutHandler;
import app.listeners.CardHomeTab;

import app.cards.ui.CardHomePagerAdapter;
import app.cards.ui.FeedAdapter;

import app.ui.WebViewFragment;
import app.ui.StatusProvider;
import app.ui.CommentFragment;
import app.ui.PointFragment;
import app.ui.CardFeedFragment;
import app.ui.CoverFeedFragment;
import app.ui.CardHelpDeskFragment;
import app.ui.HomeFragment;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;

import app.interfaces.CardInfoListener;

import app.callback.CardTask;
import app.callback.ProgressView;
import app.callback.OnlineDescriptionListener;
import app.callback.CardLoadTask;
import tasks.ShowImageAction;
import app.callback.TaskCallback;

import app.cards.AppUtils;
import app.cards.NavDrawer;
import app.cards.HelpdeskClient;
import app.cards.CardRepository;

import app.core.ApiConfig;

import layout.LayoutHelper;

import strings.StringUtils;

import bundles.BundleUtils;

import startup.AppInitializer;

public class CardHomeActivity extends BaseAppActivity implements CardInfoListener, StatusProvider, TaskCallback, ProgressView, OnlineDescriptionListener, ShowImageAction {

    /**
     * Static, so every instance of this activity shares one value: onCreate sets it to the card id
     * and onDestroy sets it back to null.
     */
    public static String activeCardId;
    public String qrArg;
    public ActionBar actionBar;
    public ImageView coverView;
    public CollapsingToolbarLayout collapsingToolbar;
    public Snackbar profileSnackbar;
    public ImageButton moreButton;
    public View badgeView;
    public String syncAction;
    public String logoutAction;
    public MenuItem starMenuItem;
    /**
     * Replaced on every onResume and unregistered in onDestroy, so at most one instance stays
     * registered at a time.
     */
    public ActionReceiver homeReceiver;
    public PaymentReceiver paymentReceiver;
    public ContentResolver resolver;
    public String[] tabTitles;
    /**
     * Singleton image loader fetched in onCreate; loadCover and setupViews load no images when it
     * is null.
     */
    public HelpdeskClient imageLoader;
    public ViewPager viewPager;
    public CardHomePagerAdapter pagerAdapter;
    public NavDrawer drawerHelper;
    public CardRepository sessionHelper;
    /**
     * Self reference used where listeners or helpers need the activity; onCreate sets it before
     * setupBottomNav inflates the badge with it.
     */
    public CardHomeActivity activity;
    public boolean checkFlagArg;
    public MenuItem locationMenuItem;
    // Tabs shown for this card
    public final ArrayList<CardHomeTab> tabs = new ArrayList<CardHomeTab>();
    /**
     * Comes from the "notab_flag" extra and survives recreation; when true, setupViews blocks
     * pager swipes and hides the bottom bar.
     */
    public boolean noTabFlag = false;
    public boolean uiEnabled = true;
    /**
     * Indexed by tab id 0 to 10, in parallel with tabTitles from onCreate; addTab reads both
     * arrays with the same index, so their order and length must stay matched.
     */
    public final int[] tabIcons = {R.drawable.ic_home, R.drawable.ic_feed, R.drawable.ic_note, R.drawable.ic_coupon, R.drawable.ic_point, R.drawable.ic_credit, R.drawable.ic_order, R.drawable.ic_info, R.drawable.ic_helpdesk, R.drawable.ic_info, R.drawable.ic_qrscan};
    /**
     * Holds the raw "pin" column from onCreate, which may be a timestamp. setStarred turns it into
     * 0 or 1 once the star menu item exists.
     */
    public int starState = 0;
    /**
     * Opened by loadSubscriptionCursor and left open on its first row; each reload closes the
     * previous cursor first.
     */
    public Cursor subscriptionCursor = null;
    /**
     * Opened by loadCardCursor on the card's first row and read later by getCardName; each reload
     * closes the old cursor.
     */
    public Cursor cardCursor = null;
    /**
     * From the "argverify" extra; when set, a verified card opens its card image as soon as setup
     * finishes.
     */
    public boolean verifyFlag = false;
    /**
     * Parsed from the "confirm" extra; getPointBundle hands it out once and then clears it.
     */
    public Integer pendingPoint = null;
    public String transactionId = null;
    public String remark = null;
    public String cardId = null;
    /**
     * Tab id to open first: 1 when the launch intent has no "tab_id", 0 when saved state lacks it.
     */
    public int tabId = 0;
    /**
     * Set by onCardLoaded; once true, loadCard starts no further CardLoadTask.
     */
    public boolean refreshed = false;
    /**
     * Value returned by getStatus; set from the intent or from saved state.
     */
    public int onlineStatus = 0;
    /**
     * Keeps the scanned text while the "Do you want to open it?" dialog is showing.
     */
    public String pendingQrCode = "";
    /**
     * selectTab pushes the previous pager position here before it moves.
     */
    public final ArrayDeque<Integer> tabHistory = new ArrayDeque<Integer>();
    /**
     * Popup that lists tabs past the fourth when there are more than five; setupBottomNav creates
     * a new one on each call.
     */
    public PopupMenu overflowMenu = null;

    static {
        // Lets AppCompat inflate vector drawable resources on older platform versions; it runs
        // once at class load, before any instance inflates views.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Builds the URL for one card image variant ("cover", "background" or "icon") from the
     * SUBSCRIBE_URI row and the screen density. When no row exists, it falls back to a server path
     * built from the numeric part of the card id.
     */
    public final String getCardImageUrl(String type) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int level;
        // Density buckets use strict comparisons: 3.5 gives 4, 2.75 gives 3, exactly 2.0 gives 2
        // and 1.0 gives 1.
        if (density > 3.0) {
            level = 4;
        } else if (density > 2.0) {
            level = 3;
        } else if (density > 1.0) {
            level = 2;
        } else {
            level = 1;
        }
        // Looks the subscription up by its "_id" column, which holds the same card id value.
        Cursor cursor = getContentResolver().query(CardProvider.SUBSCRIBE_URI, new String[]{"image", "img_updated", "level", "level_id"}, "_id like ?", new String[]{cardId}, null);
        String imageUrl;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // The stored image path has "full" or "crop" replaced by the requested type, then the
            // density level and the img_updated value are added as further path segments.
            imageUrl = ApiConfig.IMAGE_SERVER_URL + cursor.getString(0).replace("full", type).replace("crop", type) + "/" + level + "/" + cursor.getString(1);
            String imgLevel = cursor.getString(2);
            String imgLevelId = cursor.getString(3);
            // The level_id parameter is added only when the "level" column is non-empty, even
            // though the value appended comes from "level_id".
            if (imgLevel != null && !imgLevel.isEmpty()) {
                imageUrl = StringUtils.appendParam(imageUrl, "?level=", imgLevelId);
            }
            cursor.close();
        } else {
            // Fallback example: cardId "OL42", type "cover" and density 2.0 give SERVER_URL +
            // "client/getcardimg/42/cover/2/".
            imageUrl = ApiConfig.SERVER_URL + "client/getcardimg/" + cardId.replace("OL", "") + "/" + type + "/" + level + "/";
        }
        return imageUrl;
    }

    /**
     * Stores the pinned state of the card and updates the star icon. The row is written and a
     * card-update broadcast sent only when the state changes.
     */
    public final void setStarred(int state) {
        // Compared before starState is reassigned below, so the check sees the value from before
        // this call.
        boolean changed = state != starState;
        // starState and the icon change only after the options menu has been inflated; the
        // database write below still happens without it.
        if (starMenuItem != null) {
            if (state == 0) {
                starState = 0;
                starMenuItem.setIcon(R.drawable.ic_star_menu);
            } else {
                starState = 1;
                starMenuItem.setIcon(R.drawable.ic_star_active);
            }
        }
        if (changed) {
            ContentValues cv = new ContentValues();
            // Epoch seconds cast to int; one value stamps both "pin" and "changed" so they agree.
            int current = (int) (System.currentTimeMillis() / 1000);
            if (state == 0) {
                // Unpinning stores pin 0 with flag "U"; pinning stores the current seconds with
                // flag "P", so pinned rows carry the time they were pinned.
                cv.put("pin", 0);
                cv.put("flag", "U");
            } else {
                cv.put("pin", current);
                cv.put("flag", "P");
            }
            cv.put("changed", current);
            resolver.update(CardProvider.CARD_URI, cv, "card_id like ?", new String[]{cardId});
            // Uses the same action and category as syncAction in the onResume filter, so this
            // activity's own receiver matches the broadcast along with other listeners.
            Intent intent = new Intent();
            intent.setAction(getString(R.string.action_update_card));
            intent.addCategory(getString(R.string.account_authority));
            sendBroadcast(intent);
        }
    }

    /**
     * Adds a tab only when allow is true, copying its icon and title from the arrays by tab id;
     * tabId must lie within 0 to 10.
     */
    public final void addTab(int tabId, boolean allow) {
        if (allow) {
            CardHomeTab tab = new CardHomeTab();
            tab.icon = tabIcons[tabId];
            tab.id = tabId;
            tab.title = tabTitles[tabId];
            tabs.add(tab);
        }
    }

    /**
     * True only when the first matching card row has has_plastic equal to 1; a null cursor or no
     * rows gives false.
     */
    public final boolean hasPlastic() {
        Cursor c = getContentResolver().query(CardProvider.CARD_URI, new String[]{"has_plastic"}, "card_id like ? ", new String[]{cardId}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                boolean result = c.getInt(0) == 1;
                c.close();
                return result;
            }
        }
        return false;
    }

    public final boolean isValidCardQr(String qr) {
        if (qr.startsWith("ldcd://")) {
            // Removing the segment makes both prefix styles share one field layout before
            // splitting.
            qr = qr.replace("ybatqbpneq:", "");
            String[] qrArgs = qr.split(":");
            if (qrArgs.length < 3) {
                return false;
            }
            // Leading zeros vanish ("C007" gives 7, so "OL7"); a non-numeric field throws
            // NumberFormatException, which the scan handler catches and reports as "Wrong QR".
            int qrCardId = Integer.parseInt(qrArgs[2].substring(1));
            if (cardId.contentEquals("OL" + qrCardId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the visible card screen: tabs, bottom navigation, pager, cover and background.
     * onCardLoaded, refreshInformation and onCreate may each call it, and each call rebuilds the
     * tabs and creates a new pager adapter.
     */
    public void setupViews() {
        try {
            View progress = findViewById(R.id.activity_home_progress);
            progress.setVisibility(View.GONE);

            if (actionBar != null) {
                // The up arrow is shown and tinted in the accent color; onOptionsItemSelected
                // either toggles the drawer or finishes.
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
            }
            if (actionBar != null) {
                Drawable upArrow = ContextCompat.getDrawable(activity, com.synera.cards.akiyoshi.R.drawable.abc_ic_ab_back_material);
                upArrow.setColorFilter(ContextCompat.getColor(activity, R.color.accent), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            }

            // loadCover later reads this repository's context for the token and device uuid, so it
            // must exist before loadCover runs.
            sessionHelper = new CardRepository(this, ApiConfig.SERVER_URL);
            // Must run before setupBottomNav and the page count below, which both read the rebuilt
            // tabs list.
            rebuildTabs();
            setupBottomNav();

            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) findViewById(R.id.create_bar)
                    .getLayoutParams();
            // Attaches the scrolling behavior to create_bar through its CoordinatorLayout params,
            // so the behavior reacts to scrolling in the coordinator.
            params.setBehavior(new HomeScrollingBehavior());

            viewPager = (ViewPager) findViewById(R.id.home_viewpager);
            LayoutHelper layoutHelper = new LayoutHelper(this, viewPager);
            layoutHelper.view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutHelper.listener);

            // A fresh adapter on each call; pagerAdapter being non-null is what refreshInformation
            // and onCardLoaded test to tell that setup has run.
            pagerAdapter = new CardHomePagerAdapter(getSupportFragmentManager(), 1);
            pagerAdapter.activity = this;
            pagerAdapter.cardId = cardId;
            boolean online = isOnlineCard();
            if (online) {
                // Online cards get one page fewer than tabs. With tabs 0, 1, 9, 10 the pager holds
                // 3 pages and tab id 10 has a menu item but no page.
                pagerAdapter.count = tabs.size() - 1;
            } else {
                pagerAdapter.count = tabs.size();
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(1);

            // Converts the requested tab id to a position; for local cards this is always 0.
            int startPos = getTabPosition(tabId);
            viewPager.setCurrentItem(startPos);
            viewPager.addOnPageChangeListener(new CardHomePageListener(this));

            // With noTabFlag the touch listener keeps the pager from being swiped and the bottom
            // bar is hidden, so only the starting page can be seen.
            if (noTabFlag) {
                viewPager.setOnTouchListener(new ConsumeTouchListener());
                BottomNavigationView bottomBar = (BottomNavigationView) findViewById(R.id.bottom_bar);
                bottomBar.setVisibility(View.GONE);
            }

            View contentBlock = findViewById(R.id.home_content_block);
            // Layout change and global layout listeners on the content block are registered on
            // each setupViews call.
            contentBlock.addOnLayoutChangeListener(new CardHomeLayoutListener(this));
            contentBlock.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutHandler(this, 0));
            viewPager.setVisibility(View.VISIBLE);
            // The title comes from the cursors loaded earlier; it is null when neither cursor
            // yields a name.
            actionBar.setTitle(getCardName());
            activity = this;
            coverView = (ImageView) findViewById(R.id.iv_cover);
            // Tapping the cover is wired only when the UI is enabled; the listener with code 1
            // receives the click.
            if (uiEnabled) {
                findViewById(R.id.v_cover_click).setOnClickListener(new CardHomeClickListener(this, 1));
            }
            loadCover();
            ImageView bgView = (ImageView) findViewById(R.id.home_background);
            if (bgView != null) {
                if (imageLoader != null) {
                    imageLoader.loadImage(getCardImageUrl("background"), bgView,
                            ResourcesCompat.getDrawable(getResources(), R.drawable.home_bg_android, null), 0, 0);
                }
            }
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the bottom navigation from tabs, using each list position as the menu item id, and
     * sets up the overflow popup and the badge. It then acts on the requested tabId: some tab ids
     * open a separate list screen, and the rest select that tab.
     */
    public final void setupBottomNav() {
        int size = tabs.size();
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottom_bar);
        // Checked items use the accent color and unchecked items grey, for both icon and label.
        ColorStateList customStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        ResourcesCompat.getColor(getResources(), R.color.accent, null),
                        Color.parseColor("#929292")
                }
        );
        navigation.setItemIconTintList(customStateList);
        navigation.setItemTextColor(customStateList);
        navigation.setOnNavigationItemSelectedListener(new CardHomeNavListener(this));
        Menu menu = navigation.getMenu();
        // The menu is cleared first, so repeated setupViews calls do not duplicate items.
        menu.clear();
        moreButton = (ImageButton) findViewById(R.id.dotmenu);
        overflowMenu = new PopupMenu(this, moreButton);
        Menu overflowMenuMenu = overflowMenu.getMenu();
        // Up to five tabs all fit in the bar and the "more" button is hidden; with more, the
        // button opens the overflow popup.
        if (size <= 5) {
            moreButton.setVisibility(View.GONE);
        } else {
            overflowMenuMenu.clear();
            overflowMenu.setOnMenuItemClickListener(new CardHomeMenuListener(this));
            moreButton.setOnClickListener(new CardHomeClickListener(this, 0));
        }
        CardHomeTab vh;
        for (int i = 0; i < size; i++) {
            vh = tabs.get(i);
            // With more than five tabs, positions 0 to 3 go in the bar and the rest in the popup;
            // for 7 tabs, ids 4, 5 and 6 become popup items.
            if (size > 5 && i >= 4) {
                overflowMenuMenu.add(0, i, 0, vh.title)
                        .setIcon(vh.icon);
            } else {
                menu.add(0, i, 0, vh.title)
                        .setIcon(vh.icon)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }
        // Disable the shifting animation of the bottom navigation items
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigation.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        // A single tab hides the bar; otherwise a hidden badge view is added to the second item,
        // which exists because there are at least two.
        if (tabs.size() < 2) {
            navigation.setVisibility(View.GONE);
        } else {
            BottomNavigationItemView badgeItemView = (BottomNavigationItemView) ((BottomNavigationMenuView) navigation
                    .getChildAt(0)).getChildAt(1);
            if (badgeItemView != null) {
                badgeView = LayoutInflater.from(activity).inflate(R.layout.notification_badge, navigation, false);
                badgeView.setVisibility(View.GONE);
                badgeItemView.addView(badgeView);
            }
        }
        int realPosition;
        // Tab ids 3, 4, 5, 6 and 8 launch their own list activities instead of selecting a page.
        // This switch runs on every call, so each setupViews call repeats the launch.
        switch (tabId) {
            case 8: {
                Intent intent = new Intent(this, HelpdeskList.class);
                intent.putExtra("card_id", cardId);
                startActivity(intent);
                break;
            }
            case 6: {
                Intent intent = new Intent(this, ShopList.class);
                intent.putExtra("card_arg", cardId);
                startActivity(intent);
                break;
            }
            case 5: {
                Intent intent = new Intent(this, CreditList.class);
                intent.putExtra("card_id", cardId);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(this, PointList.class);
                intent.putExtra("card_id", cardId);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(this, CouponList.class);
                intent.putExtra("card_id", cardId);
                startActivity(intent);
                break;
            }
            default: {
                // Item ids equal list positions, so selecting by position selects the right item;
                // -1 means the tab is not in the list for this card.
                realPosition = getTabPosition(tabId);
                if (realPosition == -1) {
                    AppUtils.showCustomToast(this,  "You are not member of this card.");
                } else {
                    navigation.setSelectedItemId(realPosition);
                }
            }
        }
        updateNotificationBadge();
    }

    /**
     * Returns the fragment the pager created for a position, using the
     * "android:switcher:<pagerId>:<itemId>" tag that FragmentPagerAdapter gives its pages. The
     * second argument is a pager position, not a tab id. The result is null when the pager is
     * absent, the page has not been created yet, or the fragment is of another type.
     */
    public Fragment findTabFragment(Class t, int tabId) {
        CardHomePagerAdapter adapter = pagerAdapter;
        if (viewPager != null) {
            try {
                long itemId = adapter.getItemId(tabId);
                return (Fragment) t.cast(getSupportFragmentManager().findFragmentByTag(
                        "android:switcher:" + viewPager.getId() + ":"
                                + itemId));
            } catch (ClassCastException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Rebuilds tabs under a lock on the list. Online cards get tab ids 0, 1, 9 and 10 in that
     * order, local cards only tab id 2, and all other ids are never added.
     */
    public final void rebuildTabs() {
        synchronized (tabs) {
            tabs.clear();
            // Walks every title index, so the ids produced depend on tabTitles having 11 entries.
            for (int tabId = 0, size = tabTitles.length; tabId < size; tabId++) {
                switch (tabId) {
                    case 0:
                        addTab(tabId, isOnlineCard());
                        break;
                    case 2:
                        addTab(tabId, !isOnlineCard());
                        break;
                    case 1:
                        addTab(tabId, isOnlineCard());
                        break;
                    case 10:
                        addTab(tabId, isOnlineCard());
                        break;
                    case 9:
                        addTab(tabId, isOnlineCard());
                        break;
                }
            }
        }
    }

    /**
     * Maps a tab id to its position and returns the page there as a CardFeedFragment, or null when
     * the tab is absent or the page is of another type.
     */
    public final CardFeedFragment getTabFragment(int tabId) {
        int idx = getTabPosition(tabId);
        return idx >= 0 ? (CardFeedFragment) findTabFragment(CardFeedFragment.class, idx) : null;
    }

    /**
     * Request codes 13320 and 1223 must match the handlers in onActivityResult and
     * onRequestPermissionsResult.
     */
    public final void requestCameraAndScan() {
        if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(this, QrScannerActivity.class);
            startActivityForResult(intent, 13320);
            return;
        }
        // When the rationale should be shown, a snackbar pointing to settings appears and no
        // request is made; the user must grant the permission there.
        if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            AppUtils.showSettingsSnackbar(findViewById(R.id.home_content_block), "For qr scan please allow camera permission", this);
            return;
        }
        requestPermissions(new String[]{"android.permission.CAMERA"}, 1223);
    }

    /**
     * Finds a tab id's position in tabs for online cards, for example tab id 9 gives 2 with tabs
     * 0, 1, 9, 10, and -1 when the id is not listed. Local cards always get 0, their only page.
     */
    public int getTabPosition(int tabId) {
        if (isOnlineCard()) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).id == tabId) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    /**
     * Only online cards can be expired: expire_date is compared in epoch seconds with the current
     * time, and 0 or a missing row means no expiry.
     */
    public final boolean isCardExpired() {
        long currentTime = System.currentTimeMillis() / 1000;
        long expire_date = 0;
        if (isOnlineCard()) {
            Cursor cursor = resolver.query(CardProvider.CARD_URI, new String[]{"expire_date"}, "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
            if (cursor.moveToNext()) {
                expire_date = cursor.getLong(0);
                cursor.close();
            }
        }
        return isOnlineCard() && expire_date > 0 && expire_date < currentTime;
    }

    /**
     * Requires a non-null cardId; onCreate and every lookup by tab depend on this prefix test.
     */
    public final boolean isOnlineCard() {
        return cardId.startsWith("OL");
    }

    /**
     * Starts a CardLoadTask with the given mode string only while no load result has arrived;
     * afterwards, calls do nothing.
     */
    public final void loadCard(String arg) {
        if (!refreshed) {
            CardLoadTask task = new CardLoadTask(this, cardId, true, arg, null);
            task.execute(0);
        }
    }

    /**
     * Although the parameter is named position, it is treated as a tab id and converted with
     * getTabPosition; the current position is pushed onto tabHistory first.
     */
    public final void selectTab(int position) {
        if (viewPager != null) {
            Integer selectedTab = viewPager.getCurrentItem();
            tabHistory.push(selectedTab);
            viewPager.setCurrentItem(getTabPosition(position), true);
        }
    }

    /**
     * Handles a finished background task from its Bundle: "task" names it and "status" tells
     * success. On success the cursors are reloaded and the pages for that task refreshed; on
     * failure sending controls are re-enabled and loading spinners stopped.
     */
    public void handleTaskResult(Bundle b) {
        String taskName = b.getString("task");
        boolean taskSuccess = b.getBoolean("status");
        // Results arriving while the activity is finishing are dropped, so no fragment or dialog
        // work starts on a closing screen.
        if (isFinishing()) {
            return;
        }

        if (taskSuccess) {
            // Reloading both cursors first lets getCardName and the fragments see rows the task
            // just wrote.
            loadCardCursor();
            loadSubscriptionCursor();
            if (taskName.contentEquals("getfeeds")) {
                stopLoadingFor(taskName, b.getInt("apps"));
                int apps = b.getInt("apps");
                // "apps" selects the feed: 0 refreshes and pages tab 1, 1 refreshes tabs 2 and 1,
                // and 2 refreshes and pages tab 3, matching the spinner mapping in stopLoadingFor.
                if (apps == 0) {
                    refreshTab(1);
                    loadMoreTab(1, b);
                } else if (apps == 1) {
                    refreshTab(2);
                    refreshTab(1);
                } else if (apps == 2) {
                    refreshTab(3);
                    loadMoreTab(3, b);
                }
            } else if (taskName.contentEquals("getcoupons")) {
                stopLoading(3);
                refreshTab(3);
                loadMoreTab(3, b);
            } else if (taskName.contentEquals("msg")) {
                stopLoadingFor(taskName, null);
                refreshTab(8);
                CardHelpDeskFragment tabFragment = (CardHelpDeskFragment) getTabFragment(8);
                if (tabFragment != null) {
                    // A stored timestamp of 0 means the helpdesk list is loading for the first
                    // time, so it is scrolled before the new timestamp replaces that marker.
                    if (tabFragment.timestamp == 0) {
                        tabFragment.scrollToOffsetFromEnd(0);
                    }

                    tabFragment.timestamp = b.getLong("timestamp");
                }
            } else if (taskName.contentEquals("fullimage")) {
                stopLoadingFor(taskName, null);
                Intent intent = new Intent(this, ImageFullActivity.class);
                Bundle extra = new Bundle();
                extra.putString("card_id", cardId);
                intent.putExtras(extra);
                startActivity(intent);
            } else if (taskName.contains("addcomments")) {
                stopLoadingFor(taskName, null);

                CardFeedFragment tabFragment = getTabFragment(2);
                if (tabFragment != null) {
                    tabFragment.onRefresh();
                }
                refreshTab(1);

                // Local cards also refresh the feed page at tab 1.
                if (!isOnlineCard()) {
                    CardFeedFragment feedFragment = getTabFragment(1);
                    if (feedFragment != null) {
                        feedFragment.onRefresh();
                    }
                }

                CommentFragment commentFragment = (CommentFragment) getTabFragment(2);
                if (commentFragment != null) {
                    commentFragment.sendButton.setEnabled(true);
                    if (commentFragment.recyclerView != null) {
                        commentFragment.recyclerView.smoothScrollToPosition(0);
                    }
                    commentFragment.commentText.setText("");
                    commentFragment.addImageButton.setImageDrawable(ResourcesCompat.getDrawable(commentFragment.getResources(),
                            R.drawable.ic_camera_holo_light, null));
                    commentFragment.imageUri = null;
                    commentFragment.tempImagePath = null;
                    commentFragment.pendingImage = null;
                    InputMethodManager imm = (InputMethodManager) commentFragment.activity
                            .getSystemService("input_method");
                    commentFragment.dismissProgressDialog();
                }
            } else if (taskName.contains("Like")) {
                sendLike();
            } else if (taskName.contains("postsmsg")) {
                stopLoadingFor(taskName, null);

                CardFeedFragment cardFragment = getTabFragment(8);
                if (cardFragment != null) {
                    cardFragment.onRefresh();
                }
                CardHelpDeskFragment commentFragment = (CardHelpDeskFragment) getTabFragment(8);
                if (commentFragment != null) {
                    commentFragment.sendButton.setEnabled(true);
                    commentFragment.commentText.setText("");
                    commentFragment.commentText.setText("");
                    commentFragment.addImageButton.setImageDrawable(ResourcesCompat.getDrawable(commentFragment.getResources(),
                            R.drawable.ic_camera_holo_light, null));
                    commentFragment.imageUri = null;
                    commentFragment.tempImagePath = null;
                    commentFragment.pendingImage = null;
                    commentFragment.dismissProgressDialog();
                }
            } else if (taskName.contains("onlinedescription")) {
                stopLoadingFor(taskName, null);
                refreshInformation();
                // refreshInformation already calls setupViews when pagerAdapter is null and
                // setupViews assigns it, so this test usually takes the reload branch unless setup
                // failed.
                if (pagerAdapter == null) {
                    setupViews();
                } else {
                    HomeFragment fragment = (HomeFragment) findTabFragment(HomeFragment.class, getTabPosition(0));
                    if (fragment != null) {
                        fragment.reloadCard();
                    }
                }
            } else if (b.getString("task").contentEquals("privatecardsub")) {
                if (b.getBoolean("status")) {
                    AppUtils.showAlert(this, "Subscribe success");
                } else {
                    AppUtils.showAlert(this, b.getString("msg"));
                }
            } else if (b.getString("task").contentEquals("addpointticket")) {
                if (b.getBoolean("status")) {
                    // This local cardId comes from the result bundle and shadows the field; the
                    // dialog listener receives the bundle's value.
                    String cardId = b.getString("card_id");
                    String message = getString(R.string.add_point_success_alert, b.get("new"), getCardName());
                    refreshTicketTab();
                    AppUtils.showDialog(message, this, new ActionClickListener(0, this, cardId));
                } else {
                    AppUtils.showAlert(this, b.getString("msg"));
                }
            } else if (b.getString("task").contentEquals("ticketcardsub")) {
                if (b.getBoolean("status")) {
                    AppUtils.showAlert(this, "Subscribe success");
                } else {
                    AppUtils.showAlert(this, b.getString("msg"));
                }
            }
        } else {
            // Failure paths reuse the same fragments. The comment and helpdesk pages may be
            // absent, so each is checked before use.
            if (taskName.contains("addcomments")) {
                AppUtils.showAlert(this, b.getString("msg"));
                CommentFragment commentFragment = (CommentFragment) getTabFragment(2);
                if (commentFragment != null) {
                    commentFragment.sendButton.setEnabled(true);
                    commentFragment.dismissProgressDialog();
                }
            } else if (taskName.contains("addpointticket")) {
                AppUtils.showAlert(this, b.getString("msg"));
            } else if (taskName.contains("postsmsg")) {
                CardHelpDeskFragment comment = (CardHelpDeskFragment) getTabFragment(8);
                if (comment != null) {
                    comment.sendButton.setEnabled(true);
                    comment.dismissProgressDialog();
                }
            } else if (taskName.contains("getcoupons")) {
                stopLoading(3);
            } else if (taskName.contains("msg")) {
                stopLoading(8);
            }
        }
    }


    /**
     * Stops the spinner on the page for a tab id; a missing page is ignored.
     */
    public final void stopLoading(int tab) {
        CardFeedFragment tabFragment = getTabFragment(tab);
        if (tabFragment != null) {
            tabFragment.setLoading(false);
        }
    }


    /**
     * For "getfeeds", apps must be non-null because it is unboxed; handleTaskResult passes the
     * bundle's int, and other task names receive null.
     */
    public final void stopLoadingFor(String taskName, Integer apps) {
        if (taskName.contentEquals("getfeeds")) {
            if (apps == 1) {
                stopLoading(2);
            } else if (apps == 2) {
                stopLoading(3);
            } else if (apps == 0) {
                stopLoading(1);
            }
        } else if (taskName.contentEquals("msg")) {
            stopLoading(8);
        } else if (taskName.contains("addcomments")) {
            stopLoading(2);
        } else if (taskName.contains("postsmsg")) {
            stopLoading(8);
        }

    }

    /**
     * Online cards open OnlineCardImageActivity with a slide animation; local cards open
     * PhotoFullActivity, and both receive the id as "cardid".
     */
    public final void openCardImage() {
        if (isOnlineCard()) {
            Intent intent = new Intent(this, OnlineCardImageActivity.class);
            Bundle b = new Bundle();
            b.putString("cardid", cardId);
            intent.putExtras(b);
            startActivity(intent);
            overridePendingTransition(R.anim.right_to_left_re, R.anim.right_to_left);
        } else {
            Intent intent = new Intent(this, PhotoFullActivity.class);
            Bundle b = new Bundle();
            b.putString("cardid", cardId);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * Refreshes the adapter of the feed page for a tab id. A missing tab (-1), an absent page or a
     * page of another type leave things unchanged.
     */
    public void refreshTab(int tabId) {
        int idx = getTabPosition(tabId);
        try {
            CardFeedFragment tabFragment = (CardFeedFragment) findTabFragment(CardFeedFragment.class, idx);
            if (idx >= 0 && tabFragment != null) {
                tabFragment.refreshAdapter();
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * Replaces cardCursor and moves it to the first row so that getString works directly. With no
     * row the cursor stays past the end, and getCardName's catch covers the failing read.
     */
    public final void loadCardCursor() {
        if (cardCursor != null) {
            cardCursor.close();
        }
        cardCursor = resolver.query(CardProvider.CARD_URI,
                new String[]{"name", "cat_id", "card_description", "thumb_id"},
                "card_id LIKE ?",
                new String[]{cardId},
                "card_id asc limit 1");
        cardCursor.moveToNext();
    }

    /**
     * Loads the cover image into coverView. Online cards use the subscription image URL; local
     * cards use their first stored image, or else the card thumbnail from the server.
     */
    public final void loadCover() {
        if (imageLoader != null) {
            String url;
            if (isOnlineCard()) {
                url = getCardImageUrl("cover");
            } else {
                // defaultOrder descending puts the image marked as default first, and img_order
                // breaks ties.
                String cardCoverImageFilter = "card_id like ? ";
                String cardCoverOrder = "defaultOrder desc, img_order asc";
                String[] selectionArgs = new String[]{cardId};
                String imgUrl = null;
                Cursor cursor = resolver.query(CardProvider.IMAGE_URI, new String[]{"img_url"},
                        cardCoverImageFilter, selectionArgs, cardCoverOrder);
                if (cursor != null && cursor.moveToNext()) {
                    imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Without a stored image, the card's thumb_id is turned into a server URL, with
                // "crop" changed to "full" so the full image is fetched.
                if (imgUrl == null) {
                    try {
                        cursor = resolver.query(CardProvider.CARD_URI, new String[]{"thumb_id"},
                                "card_id LIKE ?", new String[]{cardId}, null);
                        if (cursor != null && cursor.moveToNext()) {
                            try {
                                imgUrl = ApiConfig.SERVER_URL
                                        + cursor.getString(
                                        cursor.getColumnIndex("thumb_id"))
                                        .replace("crop", "full");
                                // The token and device uuid are appended so the server request
                                // carries the session; sessionHelper must have been created by
                                // setupViews before this runs.
                                String token = CardRepository.getToken(sessionHelper.context);
                                String uuid = CardRepository.getDeviceUuid(sessionHelper.context);
                                url = imgUrl + "&token=" + token + "&uuid=" + uuid;
                                cursor.close();
                            } catch (NullPointerException e) {
                                // No usable thumbnail; temporary cards are dropped
                                if (cardId.startsWith("TMP")) {
                                    resolver.delete(CardProvider.IMAGE_URI, " card_id like ?", new String[]{cardId});
                                    resolver.delete(CardProvider.CARD_URI, " card_id like ?", new String[]{cardId});
                                    AppUtils.sendAction(activity,
                                            AppUtils.getStringResource(activity, R.string.action_update_card));
                                    finish();
                                }
                                cursor.close();
                                // "error" is passed to the loader as the URL, so the placeholder
                                // stays on screen.
                                url = "error";
                            }
                        } else {
                            url = imgUrl;
                        }

                    } catch (Exception e) {
                        url = imgUrl;
                        resolver.delete(CardProvider.CARD_URI, "card_id like ?", new String[]{cardId});
                        resolver.delete(CardProvider.IMAGE_URI, "card_id like ?",
                                new String[]{cardId});
                        AppUtils.sendAction(activity,
                                AppUtils.getStringResource(activity, R.string.action_update_card));
                        finish();
                    }
                } else {
                    url = imgUrl;
                }
            }
            // The waiting drawable shows until the image arrives.
            imageLoader.loadImage(url, coverView,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_cover_waiting, null), 0, 0);
        }
    }

    public final void updateNotificationBadge() {
        Cursor cr = resolver.query(CardProvider.CARD_URI, new String[]{"unread_feeds"},
                "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
        if (cr != null && cr.moveToNext()) {
            cr.getInt(0);
            cr.close();
        }
        if (badgeView != null) {
            badgeView.setVisibility(View.GONE);
        }
    }


    /**
     * Tells the feed page at tab id 1 to refresh when it is a CoverFeedFragment; other cases do
     * nothing.
     */
    public void refreshNotes() {
        int idx = getTabPosition(1);
        try {
            CoverFeedFragment fragment = (CoverFeedFragment) findTabFragment(CoverFeedFragment.class, idx);
            if (idx >= 0 && fragment != null) {
                fragment.onRefresh();
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * After a like, the feed adapter at tab id 1 gets a freshly loaded cursor, so the like shows
     * without a full refresh.
     */
    public void sendLike() {
        int idx = getTabPosition(1);
        try {
            CoverFeedFragment fragment = (CoverFeedFragment) findTabFragment(CoverFeedFragment.class, idx);
            if (idx >= 0 && fragment != null) {
                FeedAdapter adapter = fragment.adapter;
                if (adapter != null) {
                    adapter.setCursorSilently(fragment.loadCursor());
                }
            }
        } catch (ClassCastException e) {
        }
    }

    /**
     * Reads "name" from cardCursor and falls back to subscriptionCursor; each read failure is
     * printed and caught, so the result may be null.
     */
    @Override
    public final String getCardName() {
        String name = null;
        try {
            name = cardCursor.getString(cardCursor.getColumnIndex("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name == null) {
            try {
                name = subscriptionCursor.getString(subscriptionCursor.getColumnIndex("name"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    /**
     * Same pattern as loadCardCursor against SUBSCRIBE_URI, keyed by "_id"; the cursor is left on
     * its first row.
     */
    public final void loadSubscriptionCursor() {
        if (subscriptionCursor != null) {
            subscriptionCursor.close();
        }

        subscriptionCursor = resolver.query(
                CardProvider.SUBSCRIBE_URI,
                new String[]{"subscribed", "price", "publish"},
                "_id LIKE ?", new String[]{cardId}, "_id asc limit 1");
        subscriptionCursor.moveToNext();
    }

    /**
     * Only online cards have an icon URL; local cards return null.
     */
    @Override
    public final String getIconUrl() {
        String url = null;
        if (isOnlineCard()) {
            url = getCardImageUrl("icon");
        }
        return url;
    }

    /** the "updatepoint" broadcast: the points page is loaded again */
    public void refreshPoints() {
        refreshTicketTab();
    }

    /**
     * Restarts the loader of the points page at tab id 4. A missing tab or absent page means
     * nothing happens.
     */
    public void refreshTicketTab() {
        int idx = getTabPosition(4);
        try {
            PointFragment frag = (PointFragment) findTabFragment(PointFragment.class, idx);
            if (idx >= 0 && frag != null) {
                frag.restartPointLoader();
            }
        } catch (ClassCastException e) {
            WebViewFragment frag = (WebViewFragment) findTabFragment(WebViewFragment.class, idx);
            if (idx >= 0 && frag != null) {
                WebView webView = frag.webView;
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    /**
     * Shown only in the debug-shop build with the UI enabled. A "profileComplete" preference of
     * true, the default, hides any visible snackbar; false shows an indefinite one whose OK action
     * goes to the listener with code 2.
     */
    public final void showProfileSnackbar() {

        if (AppUtils.isDebugShop(this) && uiEnabled) {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            if (prefs.getBoolean("profileComplete", true)) {
                if (profileSnackbar != null && profileSnackbar.isShown()) {
                    profileSnackbar.dismiss();
                }
            } else {
                if (findViewById(R.id.myCoordinatorLayout) != null) {
                    profileSnackbar = Snackbar.make(findViewById(R.id.myCoordinatorLayout),
                            R.string.prevent, Snackbar.LENGTH_INDEFINITE);
                    profileSnackbar.setActionTextColor(ResourcesCompat.getColor(getResources(), R.color.white_opaque, null));
                    profileSnackbar.setAction(android.R.string.ok, new CardHomeClickListener(this, 2));

                    // Getting the view from snackbar layout
                    View snackbarLayout = profileSnackbar.getView();

                    // Changing the padding of snackbar
                    snackbarLayout.setPadding(0, 0, 0, 0);

                    // Align the snackbar to the bottom
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarLayout.getLayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    snackbarLayout.setLayoutParams(params);
                    profileSnackbar.show();
                }

            }

        }

    }

    /**
     * Asks for a PIN in a password-style field before an SMS payment; OK passes the bill fields to
     * CardActionDialogListener and Cancel goes to the listener with code 1.
     */
    @Override
    public final void confirmSMS(final String billDesc, String billTxId, final String billValue,
                           String billCardId) {
        String alert_title = getString(R.string.MSG_SMS_CONFIRM_TITLE);
        String confirm_msg = getString(R.string.MSG_SMS_CONFIRM_MSG, billValue);
        String confirm_ok = getString(R.string.ok);
        String confirm_cancel = getString(R.string.cancel);
        final TextView pinbox = new EditText(this);
        pinbox.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(this).setTitle(alert_title).setMessage(confirm_msg).setView(pinbox)
                .setPositiveButton(confirm_ok, new CardActionDialogListener(this, billDesc, billTxId, billCardId, billValue, 0)).setNegativeButton(confirm_cancel, new CardHomeDialogListener(this, 1)).show();
    }

    @Override
    public void createProgress() {

    }

    /**
     * Sets status "D" on rows of the given provider URI whose feed_id matches; remove uses it on
     * the feed and comment tables.
     */
    public final void markFeedRead(String feedId, Uri uri) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", "D");
        resolver.update(uri, contentValues,
                "feed_id like ?", new String[] { feedId });
    }

    @Override
    public void dismisProgress() {

    }

    /**
     * Stores the bundle's "to" value as the page's paging timestamp; a batch shorter than 10 items
     * (7, say) enables adapter updates, while exactly 10 does not.
     */
    public final void loadMoreTab(int tabId, Bundle b) {
        int idx = getTabPosition(tabId);
        CardFeedFragment tabFragment = (CardFeedFragment) findTabFragment(CardFeedFragment.class, idx);
        if (idx >= 0 && tabFragment != null) {
            tabFragment.timestamp = b.getLong("to");
            if (b.getInt("length") < 10) {
                tabFragment.enableAdapterUpdate();
            }
        }
    }

    /**
     * Builds the screen if setup has not run; otherwise forces the information page at tab id 9 to
     * reload this card's details.
     */
    public final void refreshInformation() {
        if (pagerAdapter == null) {
            setupViews();
        } else {
            InformationFragment fragment = (InformationFragment) findTabFragment(
                    InformationFragment.class, getTabPosition(9));
            if (fragment != null) {
                fragment.cardId = cardId;
                fragment.forceReload = true;
                fragment.loadCardDetails();
            }
        }
    }

    /**
     * Failure of a "fragmentrefresh" load only stops the information page's refresh spinner; any
     * other failed load shows a toast and closes the screen.
     */
    @Override
    public final void onCardFailed(String tag, String type, ResultResponse r) {
        if (type.contentEquals("fragmentrefresh")) {
            InformationFragment fragment = (InformationFragment) findTabFragment(
                    InformationFragment.class, getTabPosition(9));
            if (fragment != null) {
                fragment.setRefreshing(false);
            }
        } else {
            AppUtils.showCustomToast(this, "Cannot load this card");
            finish();
        }

    }

    @Override
    public final int getStatus() {
        return onlineStatus;
    }

    /**
     * "TASK_FEED" marks the feed row and refreshes the feed. "TASK_COMMENT" marks the same id in
     * both the feed and comment tables and refreshes both pages.
     */
    @Override
    public final void remove(String tag, String data) {
        if (tag.contentEquals("TASK_FEED")) {
            markFeedRead(data, CardProvider.FEED_URI);
            refreshTab(1);
        } else if (tag.contentEquals("TASK_COMMENT")) {
            markFeedRead(data, CardProvider.FEED_URI);
            markFeedRead(data, CardProvider.COMMENT_URI);
            refreshTab(2);
            refreshTab(1);
        }
    }

    /**
     * Handles a CardLoadTask result by its type: "fragmentrefresh" reloads the open pages,
     * "verify" opens the card image or the information screen, and anything else routes the user
     * and then builds the screen. The cardId parameter shadows the field.
     */
    @Override
    public final void onCardLoaded(final String cardId, boolean isMember, boolean cardExists,
                             String type, OnlineCard c) {
        // Set first so that loadCard ignores every later request on this instance.
        refreshed = true;
        if (type.contentEquals("fragmentrefresh")) {
            InformationFragment fragment = (InformationFragment) findTabFragment(
                    InformationFragment.class, getTabPosition(9));
            if (fragment != null) {
                fragment.setRefreshing(false);
                fragment.loadCardDetails();
            }
            if (pagerAdapter == null) {
                setupViews();
            } else {
                HomeFragment fragmentHome = (HomeFragment) findTabFragment(
                        HomeFragment.class, getTabPosition(0));
                if (fragmentHome != null) {
                    fragmentHome.reloadCard();
                }
            }
        } else if (type.contentEquals("verify")) {
            // Verification acts only when the screen was launched for it and the card is not
            // expired; otherwise this result changes nothing but the refreshed flag.
            boolean expire = isCardExpired();
            if (verifyFlag && !expire) {
                if (isMember) {
                    loadSubscriptionCursor();
                    openCardImage();
                } else {
                    Intent intent = new Intent(this, InformationActivity.class);
                    intent.putExtra("cardid", cardId);
                    intent.putExtra("flag", cardExists);
                    startActivity(intent);
                    if (!cardExists) {
                        AppUtils.showCustomToast(this,  "You are not member of this card.");
                    }
                    finish();
                }
            }
        } else {
            // The generic path reloads subscription data and then opens the web view for members
            // or the information screen for online non-members.
            loadSubscriptionCursor();
            if (isMember) {
                if (uiEnabled) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("extra.id", cardId);
                    startActivity(intent);
                }
            } else if (isOnlineCard()) {
                Intent intent = new Intent(this, InformationActivity.class);
                intent.putExtra("cardid", cardId);
                intent.putExtra("flag", cardExists);
                startActivity(intent);
                if (!cardExists) {
                    AppUtils.showCustomToast(this,  "You are not member of this card.");
                }
                finish();
            }
            // Runs on every generic load, even after finish() was called above, so the screen is
            // still built while it closes.
            setupViews();
        }
    }

    /**
     * Subscribes through a new repository instance and opens the card's web view with the given
     * id.
     */
    @Override
    public final void loadSubscribeSuccess(String cardId, String type) {
        new CardRepository(this, ApiConfig.SERVER_URL).subscribeCard(cardId);
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("extra.id", cardId);
        startActivity(intent);
    }

    /**
     * One-shot: the first call packs remark, transaction id and point into a bundle and clears
     * pendingPoint, so later calls return null.
     */
    @Override
    public final Bundle getPointBundle() {
        if (pendingPoint != null) {
            Bundle b = new Bundle();
            b.putString("remark", remark);
            b.putString("tid", transactionId);
            b.putInt("point", pendingPoint);
            pendingPoint = null;
            return b;
        }
        return null;
    }

    @Override
    public final String getRemark() {
        return remark;
    }

    /**
     * Dispatches results by request code: 10220 from the edit screen, 100 for the profile image
     * and 13320 from the QR scanner.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cover is reloaded after the edit screen returns, whatever the result; finishing
        // depends on a "finish" extra.
        if (requestCode == 10220) {
            loadCover();
        }
        if (requestCode == 10220 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.getBoolean("finish")) {
                finish();
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                AppUtils.updateProfileImage(this, extras.getString("url").split("/")[7]);
                if (drawerHelper != null) {
                    drawerHelper.updateHeader(drawerHelper.drawerLayout);
                }
            }
        } else if (requestCode == 13320 && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The app's default scheme is rewritten to "ldcd" so every prefix test below uses
                // one scheme.
                String qr = extras.getString("result").replace(getString(R.string.default_scheme), "ldcd");
                String code = extras.getString("code");
                // A separate "code" extra starts task 4 with that serial and this card's id,
                // independently of the QR dispatch below.
                if (code != null) {
                    AsyncTask task = new CardTask(this, this, 4);
                    Bundle param = BundleUtils.create("serial", code);
                    param.putString("cardId", cardId);
                    task.execute(new Bundle[]{param});
                }
                try {
                    if (qr != null && !qr.isEmpty()) {
                        // Plastic binding needs both the "BP" prefix and a card with has_plastic;
                        // otherwise the code falls through to the later branches.
                        if (qr.startsWith("ldcd://BP") && hasPlastic()) {
                            String[] parts = qr.split(":");
                            int qrCardId = Integer.valueOf(parts[2].substring(1));
                            String plasticCode = parts[3];
                            Intent intent = new Intent(this, BindPlasticActivity.class);
                            Bundle b = new Bundle();
                            if (cardId.contentEquals("OL" + qrCardId)) {
                                b.putString("card_id", "OL" + qrCardId);
                                b.putString("code", plasticCode);
                                intent.putExtras(b);
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(activity, "Invalid Card");
                            }
                        } else if (qr.startsWith("ldcd://UP")) {
                            if (isValidCardQr(qr)) {
                                getTabPosition(4);
                                Intent intent = new Intent(this, PointList.class);
                                intent.putExtra("card_id", cardId);
                                intent.putExtra("arg_use_qr", qr);
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(activity, "Invalid Card");
                            }
                        } else if (!qr.startsWith("ldcd://ybatqbpneq:UC") && !qr.startsWith("ldcd://UC")) {
                            if (qr.startsWith("ldcd://UD")) {
                                if (isValidCardQr(qr)) {
                                    String[] parts = qr.split(":");
                                    // The credit id is the fourth ":"-separated field of the same
                                    // layout isValidCardQr checks.
                                    String qrCardId = "OL" + Integer.valueOf(parts[2].substring(1));
                                    String creditId = parts[3];
                                    Intent intent = new Intent(activity, CreditsActivity.class);
                                    intent.putExtra("cardid", qrCardId);
                                    intent.putExtra("cdid", creditId);
                                    intent.putExtra("code", qr);
                                    activity.startActivity(intent);
                                } else {
                                    AppUtils.showAlert(activity, "Invalid Card");
                                }
                            } else if (!qr.startsWith("ldcd://ybatqbpneq:MC") && !qr.startsWith("ldcd://MC")) {
                                if (!qr.startsWith("ldcd://ybatqbpneq:PC") && !qr.startsWith("ldcd://PC:")) {
                                    if (!qr.startsWith("ldcd://ybatqbpneq:GO") && !qr.startsWith("ldcd://GO:")) {
                                        // "MT" and "TK" codes carry no scheme: the serial is the
                                        // second ":"-separated field, and "TK" also sends this
                                        // card's id.
                                        if (qr.startsWith("MT")) {
                                            String serial = qr.split(":")[1];
                                            AsyncTask task = new CardTask(this, this, 15);
                                            Bundle param = new Bundle();
                                            param.putString("serial", serial);
                                            task.execute(new Bundle[]{param});
                                        } else if (qr.startsWith("TK")) {
                                            String serial = qr.split(":")[1];
                                            AsyncTask task = new CardTask(this, this, 4);
                                            Bundle param = new Bundle();
                                            param.putString("serial", serial);
                                            param.putString("cardId", cardId);
                                            task.execute(new Bundle[]{param});
                                        } else if (hasPlastic()) {
                                            Intent intent = new Intent(this, BindPlasticActivity.class);
                                            Bundle b = new Bundle();
                                            b.putString("card_id", cardId);
                                            b.putString("code", qr.trim());
                                            intent.putExtras(b);
                                            startActivity(intent);
                                        } else if (AppUtils.isDebugShop(this)) {
                                            // In the debug-shop build, a code equal to this app's
                                            // own link only shows a message; any other text asks
                                            // whether to open it.
                                            if (qr.equalsIgnoreCase(ApiConfig.APP_LINK_URL + AppUtils.getAppId(this))) {
                                                AppUtils.showAlert(activity, "You have already installed the app!");
                                            } else {
                                                pendingQrCode = qr;
                                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                                builder.setTitle("QR Code")
                                                        .setMessage(qr.concat("\n\nDo you want to open it?"))
                                                        .setPositiveButton(getResources().getString(R.string.yes),
                                                                new CardHomeDialogListener(this, 0))
                                                        .setNegativeButton(getResources().getString(R.string.no),
                                                                new DismissClickListener(0));
                                                builder.show();
                                            }
                                        } else {
                                            AppUtils.showAlert(activity, "Wrong QR");
                                        }
                                    }
                                } else {
                                    String[] parts = (!qr.contains("ybatqbpneq")
                                            ? qr.replace("ldcd://PC", "ldcd://ybatqbpneq:PC") : qr).replace("ldcd://", "")
                                            .split(":");
                                    String qrCardId = "OL" + Integer.valueOf(parts[2].substring(1));
                                    if (cardId.contentEquals(qrCardId)) {
                                        String otp = parts[5];
                                        String level = parts[3];
                                        AsyncTask task = new CardTask(this, this, 14);
                                        Bundle param = new Bundle();
                                        param.putString("CardID", qrCardId);
                                        param.putString("otp", otp);
                                        param.putString("level", level);
                                        task.execute(new Bundle[]{param});
                                    } else {
                                        AppUtils.showAlert(activity, "Invalid Card");
                                    }
                                }
                            } else {
                                // The same rewrite used for "PC" codes puts the card token at
                                // index 2, which must match this card before its image opens.
                                int qrCardId = Integer.valueOf((!qr.contains("ybatqbpneq")
                                        ? qr.replace("ldcd://MC", "ldcd://ybatqbpneq:MC") : qr).replace("ldcd://", "")
                                        .split(":")[2].substring(1));
                                if (cardId.contentEquals("OL" + String.valueOf(qrCardId))) {
                                    openCardImage();
                                } else {
                                    AppUtils.showAlert(activity, "Invalid Card");
                                }
                            }
                        } else {
                            // The segment is added before validation, and the rewritten text
                            // becomes the Uri handed to CouponActivity.
                            if (!qr.contains("ybatqbpneq")) {
                                qr = qr.replace("ldcd://UC", "ldcd://ybatqbpneq:UC");
                            }
                            if (isValidCardQr(qr)) {
                                Intent intent = new Intent(this, CouponActivity.class);
                                // FLAG_ACTIVITY_NO_HISTORY keeps the coupon screen out of the back
                                // stack.
                                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.setData(Uri.parse(qr));
                                startActivity(intent);
                            } else {
                                AppUtils.showAlert(activity, "Invalid Card");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.getMessage();
                    AppUtils.showAlert(activity, "Wrong QR");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onAllFinished() {
    }

    @Override
    public final void onAttatchAgain() {
    }

    /**
     * Back from any page other than the first returns to page 0 instead of leaving; the slide
     * animation is applied in both cases.
     */
    @Override
    public final void onBackPressed() {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0, true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
    }

    @Override
    public final void onCancelled() {

    }

    /**
     * Restores the card id and flags, loads the card's rows, and then chooses a path: an expired
     * card opens the information screen, a card with local rows builds the UI now, and otherwise a
     * CardLoadTask fetches it. The intent must carry "card_id", since isOnlineCard dereferences
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        AppInitializer.initialize();
        imageLoader = HelpdeskClient.getInstance(this);
        resolver = getContentResolver();

        // Eleven titles indexed by tab id, matching tabIcons; ids 3 and 7 share the coupons title.
        tabTitles = new String[] {
                getResources().getString(R.string.tab_home),
                getResources().getString(R.string.tab_feed),
                getResources().getString(R.string.tab_notes),
                getResources().getString(R.string.tab_coupons),
                getResources().getString(R.string.tab_point),
                getResources().getString(R.string.tab_credit),
                getResources().getString(R.string.tab_order),
                getResources().getString(R.string.tab_coupons),
                getResources().getString(R.string.tab_helpdesk),
                getResources().getString(
                        R.string.tab_info),
                getResources().getString(
                        R.string.action_qr)
        };
        activity = this;
        syncAction = getResources().getString(R.string.action_update_card);
        logoutAction = getResources().getString(R.string.action_logout);

        if (uiEnabled) {
            View decor = getWindow().getDecorView();
            // Lays the content out behind the status bar; the insets listener below pads only the
            // bottom.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        time = System.currentTimeMillis();

        setContentView(R.layout.activity_testandroidtab);

        time = System.currentTimeMillis();

        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        if (uiEnabled) {
            toolbar.setOnTouchListener(new TouchHandler(this, 1));
        }
        View coordinatorLayout = findViewById(R.id.coordinatorlayout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        setSupportActionBar(toolbar);
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout, (v, insets) -> {
            // The cover draws under the status bar; the bottom bar is kept above the navigation bar.
            v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
            return insets;
        });
        time = System.currentTimeMillis();
        actionBar = getSupportActionBar();

        // A fresh launch reads every extra from the intent; recreation reads only the subset that
        // onSaveInstanceState stores.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            cardId = intent.getStringExtra("card_id");
            noTabFlag = intent.getBooleanExtra("notab_flag", false);
            onlineStatus = intent.getIntExtra("onlinestatus", 0);
            tabId = intent.getIntExtra("tab_id", 1);
            verifyFlag = intent.getBooleanExtra("argverify", false);
            qrArg = intent.getStringExtra("qrarg");
            String confirm = intent.getStringExtra("confirm");
            remark = intent.getStringExtra("remark");
            transactionId = intent.getStringExtra("tid");
            if (confirm != null) {
                // "confirm" must hold digits; other text makes Integer.valueOf throw here, during
                // onCreate.
                pendingPoint = Integer.valueOf(confirm);
            }
        } else {
            // The key "chcekflagarg" must be spelled the same in onSaveInstanceState.
            checkFlagArg = savedInstanceState.getBoolean("chcekflagarg", false);
            noTabFlag = savedInstanceState.getBoolean("notab_flag", false);
            cardId = savedInstanceState.getString("card_id");
            onlineStatus = savedInstanceState.getInt("onlinestatus");
            tabId = savedInstanceState.getInt("tab_id");
        }

        loadCardCursor();
        loadSubscriptionCursor();
        boolean offlineVerified;
        // Online cards count as available locally only with exactly one card row and one
        // subscription row; local cards need only the card row.
        if (isOnlineCard()) {
            offlineVerified =
                    cardCursor != null && cardCursor.getCount() == 1 && (subscriptionCursor != null && subscriptionCursor.getCount() == 1);
        } else {
            offlineVerified = cardCursor != null && cardCursor.getCount() == 1;
        }

        activeCardId = cardId;

        int starred = 0;
        final String CARD_ID_LIKE = "card_id LIKE ?";
        Cursor c = resolver.query(CardProvider.CARD_URI, new String[]{"pin"},
                CARD_ID_LIKE, new String[]{cardId}, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToPosition(0);
                // The pin column may hold a timestamp; any nonzero value is later shown as
                // starred.
                starred = c.getInt(c.getColumnIndex("pin"));
                c.close();
            }
        }
        starState = starred;
        boolean cardExpired = isCardExpired();

        // Expiry wins over every other path; verified cards build at once, and with verifyFlag
        // they also open the card image.
        if (cardExpired) {
            Intent intent = new Intent(this, InformationActivity.class);
            intent.putExtra("cardid", cardId);
            startActivity(intent);
            finish();
        } else if (offlineVerified && verifyFlag && !cardExpired) {
            loadSubscriptionCursor();
            setupViews();
            openCardImage();
        } else if (offlineVerified) {
            loadSubscriptionCursor();
            setupViews();
        } else {
            // With no local rows, the load mode is "verify" when verifying, "checkflag" on a first
            // attempt, or "loadauto" once checkFlagArg is set.
            if (verifyFlag) {
                loadCard("verify");
            } else if (!checkFlagArg && !offlineVerified) {
                loadCard("checkflag");
            } else if (!offlineVerified) {
                loadCard("loadauto");
            }
        }
        // The navigation drawer and profile snackbar exist only in the debug-shop build with the
        // UI enabled.
        if (AppUtils.isDebugShop(this) && uiEnabled) {
            drawerHelper = new NavDrawer(this);
            drawerHelper.install(LayoutInflater.from(this));
            showProfileSnackbar();
        }
    }

    /**
     * Inflates the card menu. The location item is always hidden, the edit item is hidden for
     * online cards, and the QR item is hidden in both build branches.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (uiEnabled) {
            getMenuInflater().inflate(R.menu.detailcard, menu);
            starMenuItem = menu.findItem(R.id.action_star);
            // Passing the current state writes nothing to the database; it only sets the icon and
            // turns a raw pin timestamp into 1.
            setStarred(starState);
            MenuItem editItem = menu.findItem(R.id.action_edit);
            locationMenuItem = menu.findItem(R.id.action_location);

            if (locationMenuItem != null) {
                locationMenuItem.setVisible(false);
            }
            if (isOnlineCard()) {
                editItem.setVisible(false);
            }

            MenuItem qrCode = menu.findItem(R.id.action_qr);
            MenuItem star = menu.findItem(R.id.action_star);
            if (AppUtils.isDebugShop(this)) {
                star.setVisible(false);
                qrCode.setVisible(false);
            } else {
                star.setVisible(true);
                qrCode.setVisible(false);
            }
            if (!uiEnabled) {
                star.setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cleared before the receiver is unregistered, so the static id no longer names this card
        // once it closes.
        activeCardId = null;
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
            homeReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * The home button toggles the drawer when one exists, otherwise it finishes with a slide;
     * star, QR and edit fall through to the superclass after acting.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (drawerHelper != null) {
                    drawerHelper.drawerToggle.onOptionsItemSelected(item);
                    return true;
                }
                finish();
                overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
                return true;
            // Toggles between pinned (1) and unpinned (0); any other value of starState counts as
            // unpinned and becomes pinned.
            case R.id.action_star: {
                if (starState == 1) {
                    setStarred(0);
                } else {
                    setStarred(1);
                }
            }
            break;
            case R.id.action_qr: {
                requestCameraAndScan();
            }
            break;
            case R.id.action_edit: {
                Intent intent = new Intent(this, PhotoCardEdit.class);
                Bundle b = new Bundle();
                b.putString("card_id", cardId);
                intent.putExtras(b);
                // Request code 10220 makes onActivityResult reload the cover and possibly finish
                // when editing ends.
                startActivityForResult(intent, 10220);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerHelper != null) {
            // Syncs the drawer toggle icon after restoration, which must happen after
            // super.onPostCreate.
            drawerHelper.drawerToggle.syncState();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Task results must be Bundles carrying "task" and "status"; any other object fails this
        // cast.
        handleTaskResult((Bundle) result);
    }

    @Override
    public final void onPreExecute() {

    }

    @Override
    public final void onProgressUpdate(Bundle args) {

    }

    /**
     * 1235 is the points page's own camera request and reopens its scanner. 1223 comes from
     * requestCameraAndScan. Empty results are ignored.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 1235) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showCustomToast(this, getString(R.string.ask_qr_permission));
                } else {
                    int index = getTabPosition(4);
                    if (index >= 0) {
                        PointFragment fragment = (PointFragment) findTabFragment(PointFragment.class, index);
                        if (fragment != null) {
                            // The points page's loaders 2 and 3 are destroyed before its scanner
                            // starts; request 120 goes through the fragment, so the fragment
                            // receives the result.
                            fragment.getLoaderManager().destroyLoader(2);
                            fragment.getLoaderManager().destroyLoader(3);
                            Intent intent = new Intent(fragment.hostActivity, QrScannerActivity.class);
                            intent.putExtra("arg_title", fragment.getString(R.string.scan_qr_ticket));
                            fragment.startActivityForResult(intent, 120);
                        }
                    }
                }
            } else if (requestCode == 1223) {
                // When granted, the same scanner request that requestCameraAndScan uses is
                // started, so the result goes to the 13320 branch.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, QrScannerActivity.class);
                    startActivityForResult(intent, 13320);
                } else {
                    AppUtils.showCustomToast(this, getString(R.string.ask_qr_permission));
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Registers the action receiver on every resume, replacing the one from an earlier resume. The
     * last one is unregistered in onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication());
        // Rebuilding the menu makes onCreateOptionsMenu run again, so the star icon follows
        // starState after returning.
        supportInvalidateOptionsMenu();
        if (drawerHelper != null) {
            drawerHelper.updateHeader(drawerHelper.drawerLayout);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatehelpdesk");
        filter.addAction("updatecoupon");
        filter.addAction("updatepoint");
        filter.addAction("updatecredit");
        filter.addAction("updateinformation");
        filter.addAction("dismiss_point");
        filter.addAction("confirm_point");
        filter.addAction("update_profile");
        filter.addAction(syncAction);
        filter.addAction(logoutAction);
        // The setStarred broadcast carries this category with syncAction, so it matches this
        // filter; RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        filter.addCategory(getString(R.string.account_authority));
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
        homeReceiver = new ActionReceiver(this, 1);
        ContextCompat.registerReceiver(this, homeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved without a card id; the keys match the ones onCreate reads back.
        if (cardId != null) {
            outState.putString("card_id", cardId);
            outState.putInt("onlinestatus", onlineStatus);
            outState.putInt("tab_id", tabId);
            outState.putBoolean("chcekflagarg", checkFlagArg);
            outState.putBoolean("notab_flag", noTabFlag);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void showConsent(String smsGatewayNumber) {
    }

    @Override
    public final void watingSMS(String body, String billTxId, String bilCardId) {
        // Any pending payment alarm is cancelled, then a receiver for incoming SMS is registered
        // at the highest priority; each call registers a new receiver.
        AppUtils.cancelPaymentAlarm(this);
        paymentReceiver = new PaymentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(paymentReceiver, filter);
    }
}
