/*
 * Builds a grid of menu tiles for one card from the "menu_config" JSON array stored in the card
 * content provider, and routes taps on those tiles to list screens, to tabs of the hosting
 * CardHomeActivity, or to URLs. onCreateView reads the card id argument, then calls reloadCard,
 * which rebuilds the menu through setupMenu, and onRefresh, which starts a CardLoadTask. Status
 * callbacks, onPostExecute and a visible menu rebuild the menu again. The refreshing flag is set
 * by onRefresh and cleared only by reloadCard. onStop drops the grid decoration and onStart
 * rebuilds the menu to restore it. URL tiles open in a Custom Tabs browser chosen once and cached
 * statically, or else fall back to an in-app web view or a confirmation dialog.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synera.cards.akiyoshi.R;
import app.listeners.DialogClickListener;
import app.listeners.DismissClickListener;
import app.cards.AppUtils;
import app.cards.StatusListener;
import app.cards.ui.HomeMenuAdapter;
import app.cards.ui.HomeMenuItem;
import app.callback.CardLoadTask;
import app.callback.TaskCallback;
import com.synera.cards.client.BookingActivity;
import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.WebviewActivity;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.newhome.CouponList;
import com.synera.cards.client.newhome.CreditList;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.newhome.ShopList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements StatusListener, TaskCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created on demand by reloadCard, which only ever sets its id here.
     */
    public OnlineCard card;
    public String cardId;
    /**
     * Latest adapter built by setupMenu. onStart and onStop treat a non-null value as meaning the
     * menu has been built at least once.
     */
    public HomeMenuAdapter menuAdapter;
    public CardHomeActivity homeActivity;
    /**
     * Set by onRefresh and cleared by reloadCard. While it is true, further onRefresh calls return
     * without starting another load task.
     */
    public boolean refreshing = false;

    /**
     * The URL last offered in the unknown-url dialog, kept on the fragment, which is itself handed
     * to the dialog's positive-button listener.
     */
    public Uri pendingUri = null;

    /**
     * Argument keys written here must match the ones onCreateView reads, or the fragment starts
     * with no card id and builds no menu.
     */
    public static HomeFragment newInstance(String cardId, boolean isOwner) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("arg_cardid", cardId);
        args.putBoolean("arg_isowner", isOwner);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the URL before showing the dialog. The positive button gets a listener built with
     * this fragment and code 7; the negative one gets a dismiss listener with code 8.
     */
    public final void showUnknownUrlDialog(Activity activity, Uri data) {
        pendingUri = data;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Unknown url format").setMessage(data.toString() + "\n\nDo you want to open in others apps?")
                .setPositiveButton(getResources().getString(R.string.yes), new DialogClickListener(this, 7))
                .setNegativeButton(getResources().getString(R.string.no), new DismissClickListener(8));
        builder.show();
    }

    @Override
    public final void onError(String message) {
        // Errors and notices both broadcast the update and rebuild the menu from whatever the
        // provider holds; warnings do nothing.
        reloadCard();
    }

    @Override
    public final void onWarning(String message) {
    }

    @Override
    public final void onNotice(String message) {
        reloadCard();
    }

    /**
     * Sends the DATA_UPDATED broadcast when attached, clears refreshing so the next onRefresh may
     * start a new task, makes sure card exists, and rebuilds the menu only once the view is
     * inflated.
     */
    public final void reloadCard() {
        if (getContext() != null)
            AppUtils.sendAction(getContext(), "com.synera.cards.client.DATA_UPDATED");

        if (refreshing)
            refreshing = false;

        if (card == null) {
            card = new OnlineCard();
        }

        // rootView is null until onCreateView runs, and setupMenu needs the RecyclerView it holds.
        if (rootView != null) {
            card.id = cardId;
            setupMenu();
        }
    }

    public View rootView;
    public RecyclerView recyclerView;
    public GridSpacingDecoration gridDecoration;

    public HomeFragment() {
        super();
    }

    @Override
    public final void onAllFinished() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        context.getContentResolver();
        // Left null when the host is not a CardHomeActivity; openMenuItem then ignores every tap.
        try {
            homeActivity = (CardHomeActivity) context;
        } catch (ClassCastException ignored) {
            homeActivity = null;
        }
    }

    @Override
    public final void onAttatchAgain() {
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Used only to log how many milliseconds view creation took.
        long startTime = System.currentTimeMillis();
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.feedlist);
        Bundle args = getArguments();
        if (args != null) {
            cardId = args.getString("arg_cardid");
            args.getBoolean("arg_isowner", true);

            // Without a card id no menu is built and no refresh starts, so the grid stays empty.
            if (cardId != null) {
                // Runs after recyclerView is assigned, so reloadCard reaches setupMenu here.
                reloadCard();

                onRefresh();
            }
        }

        Log.d("mm ctime", (System.currentTimeMillis() - startTime) + ";");
        return rootView;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bundle bundle = (Bundle) result;
        // Rebuilds the menu from the provider data as it stands when the task reports completion.
        setupMenu();
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onProgressUpdate(Bundle progress) {
    }

    @Override
    public final void onRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // Each refresh gets a fresh task for the current card, tagged "fragmentrefresh".
        CardLoadTask loadTask = new CardLoadTask(getContext(), cardId, true, "fragmentrefresh", null);
        loadTask.execute(0);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // gridDecoration is null only after onStop, so this rebuilds just on a restart. On first
        // start onCreateView has already built the menu and left the decoration set, so nothing
        // runs here.
        if (menuAdapter != null && recyclerView != null && gridDecoration == null) {
            setupMenu();
        }
    }

    @Override
    public final void onStop() {
        // Nulling the field is what makes onStart rebuild the menu and add a decoration again.
        if (menuAdapter != null && recyclerView != null) {
            recyclerView.removeItemDecoration(gridDecoration);
            gridDecoration = null;
        }
        super.onStop();
    }

    @Override
    public final void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Each time the fragment's menu becomes visible it reloads from the provider and starts a
        // refresh, provided it is attached and has a card id.
        if (menuVisible && getContext() != null && cardId != null) {
            reloadCard();

            onRefresh();
        }
    }

    @Override
    public final void onDone() {

    }

    public final void setupMenu() {
        // Column count is the screen width in dp less 10, divided by 101 and truncated. For
        // example 1080 px at density 3 gives 360 dp, and (360 - 10) / 101 = 3.46, so 3 columns.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        int itemPerRow = (int) ((dpWidth - 10) / 101f);

        // The decoration object is created once and reused. An existing one is removed first
        // because it is added again at the end, and adding it twice would apply its spacing twice.
        if (gridDecoration == null) {
            gridDecoration = new GridSpacingDecoration(getContext(), itemPerRow);
        } else {
            recyclerView.removeItemDecoration(gridDecoration);
        }

        Context context = getContext();
        HomeMenuAdapter adapter = new HomeMenuAdapter();
        // icons and titles are parallel arrays: index i of one belongs with index i of the other,
        // and the branches below pick tiles by these indices (0 to 16, with 6 for notes).
        int[] icons = {R.drawable.ic_point_color, R.drawable.ic_coupon_color, R.drawable.ic_credit_color,
                R.drawable.ic_feed_color, R.drawable.ic_order_color, R.drawable.ic_helpdesk_color, R.drawable.ic_note,
                R.drawable.ic_info_color, R.drawable.ic_icon_web, R.drawable.ic_facebook, R.drawable.ic_line,
                R.drawable.ic_instagram, R.drawable.ic_twitter, R.drawable.ic_wechat, R.drawable.ic_youtube,
                R.drawable.ic_menu, R.drawable.ic_icon_booking};
        int[] titles = {R.string.tab_point, R.string.tab_coupons, R.string.tab_credit, R.string.tab_feed,
                R.string.tab_order, R.string.tab_helpdesk, R.string.tab_notes, R.string.tab_info, R.string.tab_web,
                R.string.tab_facebook, R.string.tab_line, R.string.tab_instragram, R.string.tab_twitter,
                R.string.tab_wechat, R.string.tab_youtube, R.string.tab_menu, R.string.tab_booking};
        adapter.cardId = cardId;
        adapter.resolver = context.getContentResolver();
        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);

        // Reads the single provider row for this card; the limit is carried in the sort clause.
        Cursor cursor = adapter.resolver.query(CardProvider.CARD_URI, new String[]{"menu_config"},
                "card_id LIKE ?", new String[]{cardId}, "card_id asc limit 1");
        if (cursor != null && cursor.moveToNext()) {
            String menuConfig = cursor.getString(0);
            // An empty or unparsable config only prints the error and leaves no JSON array set, so
            // no tiles are built.
            if (menuConfig != null && !menuConfig.isEmpty()) {
                try {
                    adapter.jsonItems = new JSONArray(menuConfig);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }

        // Tiles are added only when a JSON array was parsed; otherwise the list stays empty and no
        // notes tile is added.
        adapter.items = new ArrayList<>();
        if (adapter.jsonItems != null) {
            int length = adapter.jsonItems.length();
            for (int position = 0; position < length; position++) {
                try {
                    // name, icon and uri are required, so an entry missing any of them throws and
                    // is skipped without stopping the loop; icon_img is optional.
                    JSONObject menuJson = adapter.jsonItems.getJSONObject(position);
                    String name = menuJson.getString("name");
                    String icon = menuJson.getString("icon");
                    String uri = menuJson.getString("uri");
                    String iconImage = menuJson.has("icon_img") ? menuJson.getString("icon_img") : null;
                    // The literal text "null" in the config counts as having no URI.
                    if (uri.contentEquals("null")) {
                        uri = null;
                    }

                    HomeMenuItem item;
                    // The entry's array index becomes detailResId, which later orders the grid.
                    // Feature tiles also need their provider flag. When it is off, the icon text
                    // matches nothing further down, so an unflagged "point" entry ends in the last
                    // else and becomes a website tile.
                    if (icon.contentEquals("point") && adapter.isFlagged("has_point")) {
                        item = new HomeMenuItem(titles[0], icons[0], position, 0);
                    } else if (icon.contentEquals("coupon") && adapter.isFlagged("has_coupon")) {
                        item = new HomeMenuItem(titles[1], icons[1], position, 0);
                    } else if (icon.contentEquals("credits") && adapter.isFlagged("has_credits")) {
                        item = new HomeMenuItem(titles[2], icons[2], position, 0);
                    } else if (icon.contentEquals("update")) {
                        // The feed tile's badge is the unread feed count from the provider, or 0
                        // when the card row is missing.
                        Cursor feedCursor = adapter.resolver.query(CardProvider.CARD_URI,
                                new String[]{"unread_app_feeds"}, "card_id LIKE ?", new String[]{cardId},
                                "card_id asc limit 1");
                        int unreadFeeds = 0;
                        if (feedCursor != null && feedCursor.moveToNext()) {
                            unreadFeeds = feedCursor.getInt(0);
                            feedCursor.close();
                        }
                        item = new HomeMenuItem(titles[3], icons[3], position, unreadFeeds);
                    } else if (icon.contentEquals("shop") && adapter.isFlagged("has_shop")) {
                        item = new HomeMenuItem(titles[4], icons[4], position, 0);
                    } else {
                        // Helpdesk is only offered for online cards that have it enabled
                        boolean helpdeskEnabled = false;
                        // Helpdesk appears only for card ids starting with "OL" whose has_helpdesk
                        // column is 1. Otherwise a "helpdesk" entry also falls through to a
                        // website tile.
                        if (icon.contentEquals("helpdesk") && adapter.cardId.startsWith("OL")) {
                            Cursor helpdeskCursor = adapter.resolver.query(CardProvider.CARD_URI,
                                    new String[]{"has_helpdesk"}, "card_id LIKE ?", new String[]{cardId},
                                    "card_id asc limit 1");
                            if (helpdeskCursor != null && helpdeskCursor.moveToNext()) {
                                helpdeskEnabled = helpdeskCursor.getInt(0) == 1;
                                helpdeskCursor.close();
                            }
                        }

                        if (helpdeskEnabled) {
                            Cursor unreadCursor = adapter.resolver.query(CardProvider.CARD_URI,
                                    new String[]{"unread_app_helpdesk"}, "card_id LIKE ?", new String[]{cardId},
                                    "card_id asc limit 1");
                            int unreadHelpdesk = 0;
                            if (unreadCursor != null && unreadCursor.moveToNext()) {
                                unreadHelpdesk = unreadCursor.getInt(0);
                                unreadCursor.close();
                            }
                            item = new HomeMenuItem(titles[5], icons[5], position, unreadHelpdesk);
                        } else if (icon.contentEquals("info") && adapter.cardId.startsWith("OL")) {
                            item = new HomeMenuItem(titles[7], icons[7], position, 0);
                        } else if (icon.contentEquals("website")) {
                            item = new HomeMenuItem(titles[8], icons[8], position, 0);
                        } else if (icon.contentEquals("facebook")) {
                            item = new HomeMenuItem(titles[9], icons[9], position, 0);
                        } else if (icon.contentEquals("line")) {
                            item = new HomeMenuItem(titles[10], icons[10], position, 0);
                        } else if (icon.contentEquals("instagram")) {
                            item = new HomeMenuItem(titles[11], icons[11], position, 0);
                        } else if (icon.contentEquals("twitter")) {
                            item = new HomeMenuItem(titles[12], icons[12], position, 0);
                        } else if (icon.contentEquals("wechat")) {
                            item = new HomeMenuItem(titles[13], icons[13], position, 0);
                        } else if (icon.contentEquals("youtube")) {
                            item = new HomeMenuItem(titles[14], icons[14], position, 0);
                        } else if (icon.contentEquals("menu")) {
                            item = new HomeMenuItem(titles[15], icons[15], position, 0);
                        } else if (icon.contentEquals("booking")) {
                            item = new HomeMenuItem(titles[16], icons[16], position, 0);
                        } else if (icon.contentEquals("custom")) {
                            // Custom tiles set no title or icon resource; they carry the
                            // configured name, URI and remote icon image instead.
                            item = new HomeMenuItem();
                            item.detailResId = position;
                            item.badgeCount = 0;
                            item.title = name;
                            Log.d("customName", name);
                            item.subtitle = uri;
                            item.iconUrl = iconImage;
                        } else {
                            // Anything else is shown as a website entry
                            item = new HomeMenuItem(titles[8], icons[8], position, 0);
                        }
                    }

                    // For every tile type, a non-empty configured URI and name replace the
                    // defaults. titleResId is left as is, so routing in openMenuItem still follows
                    // the tile type.
                    if (uri != null && !uri.isEmpty()) {
                        item.subtitle = uri;
                    }
                    if (name != null && !name.isEmpty()) {
                        item.title = name;
                    }
                    adapter.items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Cards that are not online cards always get a notes entry
            if (!adapter.cardId.startsWith("OL")) {
                adapter.items.add(new HomeMenuItem(titles[6], icons[6], 6, 0));
            }
            Collections.sort(adapter.items, (first, second) -> Integer.compare(first.detailResId, second.detailResId));
            adapter.notifyDataSetChanged();
        }

        adapter.menuClickListener = this;
        menuAdapter = adapter;

        // A new layout manager is installed on each rebuild so the column count follows the
        // current width.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), itemPerRow));
        recyclerView.addItemDecoration(gridDecoration);
        recyclerView.setAdapter(menuAdapter);

    }

    /**
     * Shared by all instances and resolved on the first URL tap. If no browser qualifies it stays
     * null, and the search runs again on the next URL tap.
     */
    public static String customTabsPackage = null;

    /**
     * True when at least one handler's filter declares both a data authority and a data path,
     * meaning an app claims particular web URLs rather than acting as a generic browser. Runtime
     * failures from the package manager are logged and give false.
     */
    private static boolean hasSpecializedHandlerIntents(Context context, Intent intent) {
        try {
            List<ResolveInfo> handlers = context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (handlers == null || handlers.size() == 0) {
                return false;
            }
            for (ResolveInfo resolveInfo : handlers) {
                IntentFilter filter = resolveInfo.filter;
                if (filter == null || filter.countDataAuthorities() == 0
                        || filter.countDataPaths() == 0 || resolveInfo.activityInfo == null) {
                    continue;
                }
                return true;
            }
        } catch (RuntimeException e) {
            Log.e("mymy", "Runtime exception while getting specialized handlers");
        }
        return false;
    }

    /**
     * Dispatches on the tile's title resource: feature tiles start their screens with the card id
     * (ShopList takes it as "card_arg") and the custom name, while feed, notes and info switch the
     * host to tabs 1, 2 and 9. Any other tile with a non-empty subtitle is opened as a URL.
     */
    public final void openMenuItem(HomeMenuItem menu) {
        int menuNameId = menu.titleResId;
        String subtitle = menu.subtitle;
        String customName = menu.title;

        if (homeActivity != null) {
            if (menuNameId == R.string.tab_point) {
                Intent intent = new Intent(homeActivity, PointList.class);
                intent.putExtra("card_id", cardId);
                intent.putExtra("custom_name", customName);
                homeActivity.startActivity(intent);
            } else if (menuNameId == R.string.tab_coupons) {
                Intent intent = new Intent(homeActivity, CouponList.class);
                intent.putExtra("card_id", cardId);
                intent.putExtra("custom_name", customName);
                homeActivity.startActivity(intent);
            } else if (menuNameId == R.string.tab_credit) {
                Intent intent = new Intent(homeActivity, CreditList.class);
                intent.putExtra("card_id", cardId);
                intent.putExtra("custom_name", customName);
                homeActivity.startActivity(intent);
            } else if (menuNameId == R.string.tab_feed) {
                homeActivity.selectTab(1);
            } else if (menuNameId == R.string.tab_order) {
                Intent intent = new Intent(homeActivity, ShopList.class);
                intent.putExtra("card_arg", cardId);
                intent.putExtra("custom_name", customName);
                homeActivity.startActivity(intent);
            } else if (menuNameId == R.string.tab_helpdesk) {
                Intent intent = new Intent(homeActivity, HelpdeskList.class);
                intent.putExtra("card_id", cardId);
                intent.putExtra("custom_name", customName);
                homeActivity.startActivity(intent);
            } else if (menuNameId == R.string.tab_booking) {
                Intent intent = new Intent(homeActivity, BookingActivity.class);
                intent.putExtra("card_id", cardId);
                intent.putExtra("custom_name", customName);
                homeActivity.startActivity(intent);
            } else if (menuNameId == R.string.tab_notes) {
                homeActivity.selectTab(2);
            } else if (menuNameId == R.string.tab_info) {
                homeActivity.selectTab(9);
            } else if (subtitle != null && !subtitle.isEmpty()) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

                // Enable sharing options
                builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);

                // Set the color scheme to use on the toolbar
                builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT);

                // Display page title
                builder.setShowTitle(true);

                CustomTabsIntent customTabsIntent = builder.build();
                Uri uri = Uri.parse(subtitle);

                CardHomeActivity activity = homeActivity;

                // A generic http VIEW intent probes the installed browsers. Handlers that also
                // expose the Custom Tabs service qualify. A single one is used directly; with
                // several, the default handler wins when there are no specialized handlers, then
                // the Chrome variants in the order listed, and if none of these fit the cache
                // stays null.
                if (customTabsPackage == null) {
                    PackageManager pm = activity.getPackageManager();
                    // Get default VIEW intent handler.
                    Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
                    ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
                    String defaultViewHandlerPackageName = null;
                    if (defaultViewHandlerInfo != null) {
                        defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
                    }
                    List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
                    List<String> packagesSupportingCustomTabs = new ArrayList<>();
                    for (ResolveInfo info : resolvedActivityList) {
                        Intent serviceIntent = new Intent();
                        serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                        serviceIntent.setPackage(info.activityInfo.packageName);
                        if (pm.resolveService(serviceIntent, 0) != null) {
                            packagesSupportingCustomTabs.add(info.activityInfo.packageName);
                        }
                    }

                    // Now packagesSupportingCustomTabs contains all apps that can handle both VIEW intents
                    // and service calls.
                    if (packagesSupportingCustomTabs.isEmpty()) {
                        customTabsPackage = null;
                    } else if (packagesSupportingCustomTabs.size() == 1) {
                        customTabsPackage = packagesSupportingCustomTabs.get(0);
                    } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
                            && !hasSpecializedHandlerIntents(activity, activityIntent)
                            && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                        customTabsPackage = defaultViewHandlerPackageName;
                    } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                        customTabsPackage = "com.android.chrome";
                    } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                        customTabsPackage = "com.chrome.beta";
                    } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                        customTabsPackage = "com.chrome.dev";
                    } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                        customTabsPackage = "com.google.android.apps.chrome";
                    }
                }

                // With no Custom Tabs browser, http and https links open in WebviewActivity
                // through "extra.url", and any other scheme, such as mailto:, goes to the
                // confirmation dialog.
                if (customTabsPackage == null) {
                    if (uri.toString().startsWith("http://")
                            || uri.toString().startsWith("https://")) {
                        Intent newIntent = new Intent(activity, WebviewActivity.class);
                        newIntent.putExtra("extra.url", uri.toString());
                        activity.startActivity(newIntent);
                    } else {
                        showUnknownUrlDialog(activity, uri);
                    }
                } else {
                    try {
                        // The intent is pinned to the cached package. If that package can no
                        // longer handle it, launchUrl throws ActivityNotFoundException and the
                        // dialog is shown, while the cached value is kept.
                        customTabsIntent.intent.setPackage(customTabsPackage);
                        customTabsIntent.launchUrl(activity, uri);
                    } catch (ActivityNotFoundException e) {
                        showUnknownUrlDialog(activity, uri);
                    }

                }
            }
        }
    }
}
