/*
 * Shows one card's web pages in a WebView and lets the page drive native actions through this
 * activity, which it exposes to JavaScript as "Android". The page URL is built from the card id, a
 * view type, an optional detail id, the stored token, the device uuid and the locale. The card's
 * pin lives in a content provider row keyed by "OL" plus the card id, and the star menu item
 * mirrors it. Links that leave the page go to a Custom Tabs browser, the in-app WebviewActivity or
 * a system chooser. Activity results return file picks to the page and send scanned codes to an
 * order page, plastic binding or page JavaScript. onCreate must run first, because it sets
 * contentResolver, webView and cardId, which every other method reads.
 */
package com.synera.cards.client;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.RoundedCornersTransformation;

import app.callback.CardLoadTask;
import app.callback.OnlineDescriptionListener;
import app.callback.OrderListener;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.NavDrawer;
import app.listeners.ActivityWebViewClient;
import app.listeners.ChromeClient;
import app.listeners.FirebaseConnectivityReceiver;
import app.listeners.WebActivityBitmapTarget;
import app.listeners.WebActivityLoadTarget;
import app.listeners.WebActivityTask;

import text.StringUtils;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import app.core.ApiConfig;

public class WebActivity extends AppCompatActivity implements OrderListener, OnlineDescriptionListener {
    /**
     * Static reference to the most recently created activity; onCreate sets it and finish clears
     * it.
     */
    public static WebActivity instance = null;
    public Bitmap bitmap;
    /**
     * Package chosen by openCustomTab and cached for later calls. While it is null, the browser
     * lookup runs again on the next call.
     */
    public String browserPackage;
    public View contentView;
    public ContentResolver contentResolver;
    public View coordinatorLayout;
    /**
     * Answered with origin in onRequestPermissionsResult for request 1147.
     */
    public GeolocationPermissions.Callback geolocationCallback;
    public FirebaseConnectivityReceiver receiver;
    public MenuItem starMenuItem;
    public Toolbar toolbar;
    public WebView webView;
    public FirebaseAnalytics analytics = null;
    public String qrCode = null;
    public AppBarLayout appBarLayout;
    public NavDrawer drawerHelper;
    /**
     * Pending file chooser answer. onActivityResult delivers it for request code 100 and then
     * clears it, so one pick gives one delivery.
     */
    public ValueCallback filePathCallback;
    /**
     * Included in the description of images saved from onRequestPermissionsResult.
     */
    public String transactionId;
    /**
     * onCreate fills this with a single rule: "/card/<number>" on any host maps to 100.
     * onBackPressed uses it to spot the card's top page.
     */
    public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public String origin = "";
    public Uri lastUri = null;
    /**
     * Replaced by the name the page passes to takeScreenshot.
     */
    public String screenshotName = "Saved an qr";
    public WebActivity self = null;
    /**
     * 0 means unpinned and 1 means pinned after updatePin has run. queryPin can leave the raw
     * stored timestamp here until then.
     */
    public int pinState = 0;
    public String currentUrl = "";
    public String detailId = "";
    /**
     * Held without the "OL" prefix. Every provider query and intent adds "OL" back, and URLs use
     * the bare number.
     */
    public String cardId = "";
    public boolean isCardHome = true;
    /**
     * Chooses the URL template in buildUrl. Values 0 to 7 have a template; any other value gives
     * an empty URL.
     */
    public int viewType = 0;

    /**
     * Opens uri in a Custom Tabs browser if one can be found. Otherwise web links go to
     * WebviewActivity and other schemes go to openExternalUri.
     */
    public static void openCustomTab(WebActivity activity, android.net.Uri uri) {
        // Built up front with sharing off, the light scheme and the page title shown. It is used
        // only once a browser package is known.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setShareState(CustomTabsIntent.SHARE_STATE_OFF).setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT).setShowTitle(true).build();
        String browser = activity.browserPackage;
        // The browser search runs only while no package is cached on the activity.
        if (browser == null) {
            // Pick a browser package that supports Custom Tabs
            PackageManager packageManager = activity.getPackageManager();
            // A plain https VIEW intent used only to ask which apps handle web links; the host is
            // a probe and is never opened.
            Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("https://test.site.example"));
            String defaultPackage = null;
            ResolveInfo defaultHandler = packageManager.resolveActivity(intent, 0);
            if (defaultHandler != null) {
                defaultPackage = defaultHandler.activityInfo.packageName;
            }
            List<ResolveInfo> handlers = packageManager.queryIntentActivities(intent, 0);
            ArrayList<String> customTabsPackages = new ArrayList<>();
            // Only web handlers that also expose the Custom Tabs service action become candidates.
            for (ResolveInfo resolveInfo : handlers) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(resolveInfo.activityInfo.packageName);
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    customTabsPackages.add(resolveInfo.activityInfo.packageName);
                }
            }
            // With no candidates browserPackage stays null, and control falls through to the
            // non-tab fallback below.
            if (customTabsPackages.isEmpty()) {
                activity.browserPackage = null;
            } else if (customTabsPackages.size() == 1) {
                activity.browserPackage = customTabsPackages.get(0);
            } else {
                // With several candidates, the user's default wins only if it supports Custom Tabs
                // and no specialized handler is found.
                boolean useDefault = false;
                if (!TextUtils.isEmpty(defaultPackage)) {
                    // The default handler is skipped when a specialized (non-browser) handler exists
                    boolean hasSpecializedHandler = false;
                    try {
                        // GET_RESOLVED_FILTER fills in ResolveInfo.filter, so each handler's
                        // matching filter can be inspected.
                        List<ResolveInfo> filteredHandlers = activity.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
                        if (filteredHandlers != null && filteredHandlers.size() != 0) {
                            for (ResolveInfo handler : filteredHandlers) {
                                IntentFilter intentFilter = handler.filter;
                                // A handler whose filter names both a data authority and a data
                                // path is treated as specialized, as an app claiming one site's
                                // links would be. Finding one disables the default choice.
                                if (intentFilter != null && intentFilter.countDataAuthorities() != 0 && intentFilter.countDataPaths() != 0 && handler.activityInfo != null) {
                                    hasSpecializedHandler = true;
                                    break;
                                }
                            }
                        }
                    } catch (RuntimeException unused) {
                        Log.e("mymy", "Runtime exception while getting specialized handlers");
                    }
                    useDefault = !hasSpecializedHandler && customTabsPackages.contains(defaultPackage);
                }
                if (useDefault) {
                    activity.browserPackage = defaultPackage;
                } else if (customTabsPackages.contains("com.android.chrome")) {
                    activity.browserPackage = "com.android.chrome";
                } else if (customTabsPackages.contains("com.chrome.beta")) {
                    activity.browserPackage = "com.chrome.beta";
                } else if (customTabsPackages.contains("com.chrome.dev")) {
                    activity.browserPackage = "com.chrome.dev";
                } else if (customTabsPackages.contains("com.google.android.apps.chrome")) {
                    activity.browserPackage = "com.google.android.apps.chrome";
                }
            }
            browser = activity.browserPackage;
        }
        // No Custom Tabs browser: http and https links open in WebviewActivity under "extra.url",
        // and every other scheme goes to openExternalUri.
        if (browser == null) {
            if (uri.toString().startsWith("http://") || uri.toString().startsWith("https://")) {
                Intent webviewIntent = new Intent(activity, WebviewActivity.class);
                webviewIntent.putExtra("extra.url", uri.toString());
                activity.startActivity(webviewIntent);
                return;
            }
            activity.openExternalUri(uri);
            return;
        }
        // setPackage pins the tab to the chosen browser. If that browser cannot be started, the
        // link goes to openExternalUri instead.
        try {
            customTabsIntent.intent.setPackage(browser);
            customTabsIntent.launchUrl(activity, uri);
        } catch (ActivityNotFoundException unused) {
            activity.openExternalUri(uri);
        }
    }

    /**
     * Opens InformationActivity for this card, passing the prefixed id, for example "OL42",
     * together with flag true.
     */
    public static void openCardInformation(WebActivity activity) {
        Intent intent = new Intent(activity, InformationActivity.class);
        intent.putExtra("cardid", "OL" + activity.cardId);
        intent.putExtra("flag", true);
        activity.startActivity(intent);
    }

    /**
     * Reads the "name" column of the first row whose card_id matches "OL" plus cardId. A matching
     * row must exist, because the cursor is read straight after moveToFirst.
     */
    public final String getCardName() {
        float density = getResources().getDisplayMetrics().density;
        Cursor cursorQuery = this.contentResolver.query(CardProvider.cardsUri, new String[]{"name"}, "card_id like ?", new String[]{"OL" + this.cardId}, null);
        cursorQuery.moveToFirst();
        return cursorQuery.getString(cursorQuery.getColumnIndex("name"));
    }

    /**
     * Builds the card thumbnail URL from the provider row: baseUrl, thumb_id, "/", the screen
     * density truncated to int, "/", img_update. For example, thumb_id "55", density 2.75 and
     * img_update "8" give baseUrl + "55/2/8". A level_id other than null, empty or "0" is added
     * through StringUtils.concat with "?level=".
     */
    public final String getThumbnailUrl() {
        float density = getResources().getDisplayMetrics().density;
        Cursor cursorQuery = this.contentResolver.query(CardProvider.cardsUri, new String[]{"level_id", "img_update", "name", "status", "card_type", "thumb_id", "unread_feeds", "card_id", "card_description", "pin", "created", "expire_date", "nears"}, "card_id like ?", new String[]{"OL" + this.cardId}, null);
        cursorQuery.moveToFirst();
        String levelId = cursorQuery.getString(cursorQuery.getColumnIndex("level_id"));
        String thumbId = cursorQuery.getString(cursorQuery.getColumnIndex("thumb_id"));
        String imgUpdate = cursorQuery.getString(cursorQuery.getColumnIndex("img_update"));
        StringBuilder sb = new StringBuilder();
        sb.append(ApiConfig.baseUrl).append(thumbId).append("/");
        // The (int) cast truncates rather than rounds, so densities 1.5 and 2.75 become 1 and 2.
        String url = sb.append(String.valueOf((int) density)).append("/").append(imgUpdate).toString();
        return (levelId == null || levelId.isEmpty() || levelId.contentEquals("0")) ? url : StringUtils.concat(url, "?level=", levelId);
    }

    /**
     * Sets the star icon and pinState from pin, where any nonzero pin counts as pinned. The
     * provider is written only if pin differs from the old pinState. For example,
     * onCreateOptionsMenu passes the stored timestamp, which equals pinState: nothing is written
     * and pinState becomes 1. A toggle from 0 to 1 does count as a change.
     */
    public final void updatePin(int pin) {
        // Compared before pinState is overwritten below; computing it afterwards would always see
        // no change.
        boolean changed = pin != this.pinState;
        MenuItem menuItem = this.starMenuItem;
        if (menuItem != null) {
            if (pin == 0) {
                this.pinState = 0;
                menuItem.setIcon(R.drawable.ic_star_menu);
            } else {
                this.pinState = 1;
                menuItem.setIcon(R.drawable.ic_star_active);
            }
        }
        if (changed) {
            ContentValues contentValues = new ContentValues();
            // Seconds since the epoch, cast to int. A pinned row stores this time, and an unpinned
            // row stores 0 with flag "U".
            long nowSeconds = System.currentTimeMillis() / 1000;
            if (pin == 0) {
                contentValues.put("pin", (Integer) 0);
                contentValues.put("flag", "U");
            } else {
                contentValues.put("pin", Integer.valueOf((int) nowSeconds));
                contentValues.put("flag", "P");
            }
            contentValues.put("changed", Integer.valueOf((int) nowSeconds));
            this.contentResolver.update(CardProvider.cardsUri, contentValues, "card_id like ?", new String[]{"OL" + this.cardId});
            // After the write, an update-card broadcast in the account authority category is sent
            // so receivers can reload the card.
            Intent intent = new Intent();
            intent.setAction(getString(R.string.action_update_card));
            intent.addCategory(getString(R.string.account_authority));
            sendBroadcast(intent);
        }
    }

    /**
     * Called from page JavaScript. It schedules WebActivityTask code 1 to run 2000 ms later.
     */
    @JavascriptInterface
    public void refreshClientWebView() {
        new Handler().postDelayed(new WebActivityTask(this, 1), 2000L);
    }

    /**
     * Called from the page. Glide loads the card thumbnail as a rounded-corner bitmap and passes
     * it to WebActivityBitmapTarget with the order id, title, code and a slip image URL. The URL
     * ends in "?time" plus the current millis, so it differs on each call.
     */
    @JavascriptInterface
    public void saveCouponSlip(int orderId, String title, String code, String transactionIdCoupon) {
        BaseRequestOptions<?> requestOptions = new RequestOptions();
        requestOptions.transform(RoundedCornersTransformation.getInstance(this));
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(getThumbnailUrl()).apply(requestOptions);
        requestBuilder.into(new WebActivityBitmapTarget(this, orderId, title, code, ApiConfig.baseUrl + "client/getappimg/" + this.cardId + "/coupon/" + transactionIdCoupon + "?time" + System.currentTimeMillis()));
    }

    /**
     * Same flow as saveCouponSlip, but the image URL uses the "pointproduct" path with rewardId.
     * WebActivityLoadTarget also receives at, the reward name and remark, the transaction id and
     * amount.
     */
    @JavascriptInterface
    public void saveRewardSlip(int at, String rewardName, String rewardRemark, String transactionIdReward, String rewardId, int amount) {
        BaseRequestOptions<?> requestOptions = new RequestOptions();
        requestOptions.transform(RoundedCornersTransformation.getInstance(this));
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(getThumbnailUrl()).apply(requestOptions);
        requestBuilder.into(new WebActivityLoadTarget(this, at, rewardName, rewardRemark, transactionIdReward, ApiConfig.baseUrl + "client/getappimg/" + this.cardId + "/pointproduct/" + rewardId + "?time" + System.currentTimeMillis(), amount));
    }

    /**
     * Shares message as plain text through a system chooser titled "Share".
     */
    @JavascriptInterface
    public void share(String message) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "Share");
        intent.putExtra("android.intent.extra.TEXT", message);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Stores the name and then chooses by permission state. Granted posts WebActivityTask code 3
     * to the WebView. When the system would show a rationale, only a settings snackbar appears.
     * Otherwise code 3 is posted without any permission request.
     */
    @JavascriptInterface
    public void takeScreenshot(String name) {
        this.screenshotName = name;
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            this.webView.post(new WebActivityTask(this, 3));
        } else if (shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
            AppUtils.showSettingsSnackbar(findViewById(com.synera.cards.akiyoshi.R.id.content), "For save image please enable storage permission", this);
        } else {
            this.webView.post(new WebActivityTask(this, 3));
        }
    }

    /**
     * Returns the pin column of the first matching row, or 0 when the cursor is null or empty. The
     * stored value is 0 or a pin time in seconds, as written by updatePin.
     */
    public final int queryPin() {
        int pin = 0;
        Cursor cursorQuery = this.contentResolver.query(CardProvider.cardsUri, new String[]{"pin"}, "card_id LIKE ?", new String[]{"OL" + this.cardId}, null);
        if (cursorQuery != null && cursorQuery.getCount() > 0) {
            cursorQuery.moveToPosition(0);
            pin = cursorQuery.getInt(cursorQuery.getColumnIndex("pin"));
            cursorQuery.close();
        }
        return pin;
    }

    /**
     * Pulls the reward fields out of a URI's query and forwards them to saveRewardSlip. For
     * example, "?at=2&amount=150" gives at 2 and amount 150. A missing or non-numeric at or amount
     * makes Integer.valueOf throw NumberFormatException.
     */
    public final void saveRewardFromUri(android.net.Uri uri) {
        String rewardId = uri.getQueryParameter("reward_id");
        String amount = uri.getQueryParameter("amount");
        String at = uri.getQueryParameter("at");
        String rewardName = uri.getQueryParameter("reward_name");
        String rewardRemark = uri.getQueryParameter("reward_remark");
        String transactionIdReward = uri.getQueryParameter("transaction_id");
        Integer atValue = Integer.valueOf(at);
        Integer amountValue = Integer.valueOf(amount);
        saveRewardSlip(atValue.intValue(), rewardName, rewardRemark, transactionIdReward, rewardId, amountValue.intValue());
    }

    /**
     * Remembers uri in lastUri and offers it to other apps through a "View" chooser.
     */
    public final void openExternalUri(android.net.Uri uri) {
        this.lastUri = uri;
        String scheme = uri.getScheme();
        // "intent:" URIs are parsed into a real Intent with Intent.parseUri. A syntax error only
        // prints the stack trace, and nothing opens.
        if (scheme.equals("intent")) {
            String replaced = uri.toString().replace(";", "&");
            String[] parts = uri.toString().split(";");
            android.net.Uri.parse(replaced);
            String targetScheme = parts[1].replace("scheme=", "");
            parts[2].replace("package=", "");
            android.net.Uri.parse(parts[0].replace("intent", targetScheme));
            try {
                Intent parsedIntent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                // BROWSABLE limits the target to activities that accept links from browsers.
                // Clearing component and selector stops the URI from naming an exact target
                // activity.
                parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                parsedIntent.setComponent(null);
                parsedIntent.setSelector(null);
                startActivity(Intent.createChooser(parsedIntent, "View"));
                return;
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return;
            }
        }
        startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", this.lastUri), "View"));
    }

    /**
     * Switches the activity to another card or view in place. For example, loadCard(3, "OL42",
     * "7") sets currentUrl to the order detail URL for card 42 and item 7. For any non-zero type,
     * the card's top page loads first, and WebActivityTask code 0 runs 2000 ms later.
     */
    public final void loadCard(int type, String cardId, String itemId) {
        this.cardId = cardId;
        this.detailId = itemId;
        this.cardId = cardId.replace("OL", "");
        this.viewType = type;
        this.currentUrl = buildUrl();
        if (this.viewType != 0) {
            String cardUrl = ApiConfig.apiHost + "card/" + this.cardId + "?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            this.webView.loadUrl(cardUrl);
            new Handler().postDelayed(new WebActivityTask(this, 0), 2000L);
            return;
        }
        WebView webView = this.webView;
        if (webView != null) {
            webView.loadUrl(this.currentUrl);
        }
    }

    /**
     * Returns apiHost + "card/" + cardId, a per-type path, then the token, uuid and locale query
     * parameters. The paths are: 1 "/booking/detail/<detailId>", 2 "/coupon-detail/<detailId>", 3
     * "/shop/order-detail/<detailId>", 4 "/activity", 5 "/credit", 6 "/credit-detail/<detailId>",
     * 7 "/updates", and 0 none. For example, cardId "42" with type 5 gives apiHost +
     * "card/42/credit?token=…&uuid=…&locale=…".
     */
    public final String buildUrl() {
        if (CardRepository.getToken(this) == null) {
            AppUtils.setToken(this, CardRepository.getToken(this));
        }
        switch (this.viewType) {
            case 0:
                return ApiConfig.apiHost + "card/" + this.cardId + "?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 1:
                return ApiConfig.apiHost + "card/" + this.cardId + "/booking/detail/" + this.detailId + "?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 2:
                return ApiConfig.apiHost + "card/" + this.cardId + "/coupon-detail/" + this.detailId + "?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 3:
                return ApiConfig.apiHost + "card/" + this.cardId + "/shop/order-detail/" + this.detailId + "?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 4:
                return ApiConfig.apiHost + "card/" + this.cardId + "/activity?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 5:
                return ApiConfig.apiHost + "card/" + this.cardId + "/credit?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 6:
                return ApiConfig.apiHost + "card/" + this.cardId + "/credit-detail/" + this.detailId + "?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            case 7:
                return ApiConfig.apiHost + "card/" + this.cardId + "/updates?token=" + CardRepository.getToken(this) + "&uuid=" + CardRepository.getDeviceUuid(this) + "&locale=" + AppUtils.getLanguage2(this);
            default:
                return "";
        }
    }

    /**
     * Page JavaScript calls arrive off the UI thread, so WebActivityTask code 2 is posted to the
     * WebView's thread.
     */
    @JavascriptInterface
    public void canGoBack() {
        this.webView.post(new WebActivityTask(this, 2));
    }

    /**
     * Clears the static instance before the activity finishes.
     */
    @Override
    public final void finish() {
        instance = null;
        super.finish();
    }

    /**
     * Request 100 returns a file chooser result to the waiting page callback. Request 120 with
     * RESULT_OK carries a scanned code in the extras "result", or in "code" when "result" is
     * empty. The code goes to an order page, plastic binding or the page's processQRCodeResult.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ValueCallback valueCallback;
        if (requestCode != 100) {
            if (requestCode != 120) {
                return;
            }
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String result = extras.getString("result");
                        String code = extras.getString("code");
                        if ((result == null || result.isEmpty()) && code != null && !code.isEmpty()) {
                            result = code;
                        }
                        if (result.startsWith("ldcd://SO")) {
                            boolean isThisCard = false;
                            if (result.startsWith("ldcd://")) {
                                String[] parts = result.replace("ybatqbpneq:", "").split(":");
                                if (parts.length >= 3) {
                                    isThisCard = this.cardId.contentEquals(String.valueOf(Integer.parseInt(parts[2].substring(1))));
                                }
                            }
                            // Only an order for the card being shown opens. It opens a new
                            // WebActivity with view type 3 and the order id as detail; any other
                            // card gets an "Invalid Card" alert.
                            if (isThisCard) {
                                String[] orderParts = result.split(":");
                                String orderCardId = String.valueOf(Integer.valueOf(orderParts[2].substring(1)));
                                String orderId = orderParts[3];
                                Intent orderIntent = new Intent(this, WebActivity.class);
                                orderIntent.putExtra("extra.id", orderCardId);
                                orderIntent.putExtra("extra.view", 3);
                                orderIntent.putExtra("extra.detail_id", orderId);
                                startActivity(orderIntent);
                                return;
                            }
                            AppUtils.showAlert(this, "Invalid Card");
                            return;
                        }
                        // Binding codes use the same layout: parts[2] without its first character
                        // is the card id, and parts[3] is the code given to BindPlasticActivity.
                        if (result.startsWith("ldcd://BP")) {
                            String[] bindParts = result.split(":");
                            String bindCardId = String.valueOf(Integer.valueOf(bindParts[2].substring(1)));
                            String bindCode = bindParts[3];
                            Intent bindIntent = new Intent(this, BindPlasticActivity.class);
                            Bundle bundle = new Bundle();
                            // The scanned id is numeric, so it is compared with the id without the "OL" prefix
                            if (bindCardId.contentEquals(this.cardId)) {
                                bundle.putString("card_id", "OL" + this.cardId);
                                bundle.putString("code", bindCode);
                                bindIntent.putExtras(bundle);
                                startActivity(bindIntent);
                                return;
                            }
                            AppUtils.showAlert(this, "Invalid Card");
                            return;
                        }
                        // Any other scan is encoded twice and passed to the page as the first
                        // argument of processQRCodeResult. For example, a space becomes "%20" and
                        // then "%2520".
                        String encoded = Uri.encode(Uri.encode(result, "UTF-8"), "UTF-8");
                        this.webView.loadUrl("javascript:processQRCodeResult(\"" + encoded + "\", 1);");
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // A file chooser result with no pending callback is dropped.
        if (requestCode != 100 || (valueCallback = this.filePathCallback) == null) {
            return;
        }
        valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        this.filePathCallback = null;
    }

    @Override
    public final void onBackPressed() {
        WebView webView = this.webView;
        if (webView != null && this.uriMatcher.match(Uri.parse(webView.getUrl())) == 100) {
            super.onBackPressed();
            return;
        }
        WebView webView2 = this.webView;
        if (webView2 == null || !webView2.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    /**
     * The matcher rule and instance are set before super.onCreate. On a fresh start the intent
     * extras define the page, and a missing "extra.id" finishes at once. When recreated,
     * onRestoreInstanceState and WebView.restoreState supply the state instead of a new load.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.self = this;
        this.uriMatcher.addURI("*", "/card/#", 100);
        instance = this;
        super.onCreate(savedInstanceState);
        this.analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_web);
        View rootView = findViewById(android.R.id.content);
        // Each inset pass resets the padding from the current system bar sizes rather than adding
        // to it.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            // The content keeps clear of the status and navigation bars.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            rootView.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        this.coordinatorLayout = findViewById(R.id.coordinatorlayout);
        this.toolbar = (Toolbar) findViewById(R.id.mToolbar);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbarlayout);
        this.webView = (WebView) findViewById(R.id.webview);
        int sdkInt = Build.VERSION.SDK_INT;
        this.contentResolver = getContentResolver();
        if (savedInstanceState == null) {
            this.cardId = getIntent().getStringExtra("extra.id");
            if (this.cardId == null) {
                finish();
                return;
            }
            this.detailId = getIntent().getStringExtra("extra.detail_id");
            this.qrCode = getIntent().getStringExtra("extra.qr");
            this.viewType = getIntent().getIntExtra("extra.view", 0);
            // The prefix is removed before queryPin and buildUrl, since both rely on the bare id.
            this.cardId = this.cardId.replace("OL", "");
            this.pinState = queryPin();
            this.currentUrl = buildUrl();
            this.isCardHome = this.viewType == 0;
        }
        this.appBarLayout.setOutlineProvider(null);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Remote debugging of the page is switched on only in debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (AppUtils.isDebugShop(this)) {
            this.drawerHelper = new NavDrawer(this);
            this.drawerHelper.install(LayoutInflater.from(this));
        }
        this.webView.setWebViewClient(new WebViewClient());
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Every @JavascriptInterface method of this class becomes callable from pages loaded here,
        // as window.Android.
        this.webView.addJavascriptInterface(this, "Android");
        this.webView.callOnClick();
        settings.setLightTouchEnabled(false);
        // A fixed text zoom of 100 stops the system font scale from resizing the page text.
        settings.setTextZoom(100);
        this.webView.setOnTouchListener(null);
        settings.setSupportZoom(false);
        // Replaces the plain WebViewClient set above; only this client stays in effect.
        this.webView.setWebViewClient(new ActivityWebViewClient(this, 6));
        this.webView.setWebChromeClient(new ChromeClient(this, 1));
        this.toolbar.getMenu().findItem(android.R.id.home);
        if (savedInstanceState == null) {
            this.webView.loadUrl(this.currentUrl);
        }
        // On API 33 and above, notification permission is requested with code 1245 unless a
        // rationale is due, in which case a settings snackbar is shown instead.
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1245);
            } else {
                View contentRoot = findViewById(com.synera.cards.akiyoshi.R.id.content);
                AppUtils.showSettingsSnackbar(contentRoot, "For show Notification please enable notification permission", this);
            }
        }
    }

    /**
     * The star item is hidden. updatePin(pinState) then sets its icon from the stored pin without
     * writing to the provider, because the value passed equals pinState.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newhomecard, menu);
        MenuItem starItem = menu.findItem(R.id.action_star);
        this.starMenuItem = starItem;
        starItem.setVisible(false);
        updatePin(this.pinState);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the receiver registered in onResume and clears the field, so a later unregister
     * is not attempted.
     */
    @Override
    public final void onDestroy() {
        FirebaseConnectivityReceiver firebaseConnectivityReceiver = this.receiver;
        if (firebaseConnectivityReceiver != null) {
            unregisterReceiver(firebaseConnectivityReceiver);
            this.receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Opens LongRouteActivity with the order, the product list and the position as extras.
     */
    @Override
    public final void onOrderUpdated(Order order, ArrayList productList, int position) {
        Intent intent = new Intent(this, LongRouteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", order);
        bundle.putSerializable("products", productList);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The star toggles the pin between 1 and 0 through updatePin, which writes the provider and
     * broadcasts. Home is handed to the drawer toggle when a drawer exists. Otherwise the activity
     * finishes with the reverse slide animation.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId == R.id.action_star) {
                if (this.pinState == 1) {
                    updatePin(0);
                } else {
                    updatePin(1);
                }
                return true;
            }
        } else {
            NavDrawer navDrawer = this.drawerHelper;
            if (navDrawer != null) {
                if (navDrawer.drawerToggle.onOptionsItemSelected(item)) {
                    return true;
                }
            } else {
                finish();
                overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Syncs the drawer toggle after restore so its indicator matches the drawer's open state.
     */
    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        NavDrawer navDrawer = this.drawerHelper;
        if (navDrawer != null) {
            navDrawer.drawerToggle.syncState();
        }
    }

    /**
     * Requests 1246 and 1247 save the receipt view to the gallery, and 1248 posts WebActivityTask
     * code 3. For all three, a grant proceeds, and a denial still proceeds on Android 10 and
     * above; below that a denial shows a toast. Request 1147 answers the page's location prompt.
     * An empty result array does nothing.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1246) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.captureViewToGallery(this, this.coordinatorLayout, this.contentView, getString(R.string.savereceipt), this.cardId, StringUtils.appendAndBuild(new StringBuilder("Saved an image for transaction "), this.transactionId, "(used coupon)"));
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppUtils.captureViewToGallery(this, this.coordinatorLayout, this.contentView, getString(R.string.savereceipt), this.cardId, StringUtils.appendAndBuild(new StringBuilder("Saved an image for transaction "), this.transactionId, "(used coupon)"));
                        return;
                    }
                    AppUtils.showCustomToast(this, "For save image please enable storage permission");
                    return;
                }
            }
            return;
        }
        if (requestCode == 1247) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.captureViewToGallery(this, this.coordinatorLayout, this.contentView, getString(R.string.savereceipt), this.cardId, StringUtils.appendAndBuild(new StringBuilder("Saved an image for transaction "), this.transactionId, "(used coupon)"));
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppUtils.captureViewToGallery(this, this.coordinatorLayout, this.contentView, getString(R.string.savereceipt), this.cardId, StringUtils.appendAndBuild(new StringBuilder("Saved an image for transaction "), this.transactionId, "(used coupon)"));
                        return;
                    }
                    AppUtils.showCustomToast(this, "For save image please enable storage permission");
                    return;
                }
            }
            return;
        }
        if (requestCode == 1248) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.webView.post(new WebActivityTask(this, 3));
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        this.webView.post(new WebActivityTask(this, 3));
                        return;
                    }
                    AppUtils.showCustomToast(this, "For save image please enable storage permission");
                    return;
                }
            }
            return;
        }
        if (requestCode == 1147 && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Arguments are origin, allow and retain; true and true grant location to origin
                // and keep that answer for later requests.
                this.geolocationCallback.invoke(this.origin, true, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.geolocationCallback.invoke(this.origin, true, true);
            } else {
                AppUtils.showSettingsSnackbar(this.webView, "For your convenion please enable location permission", this);
            }
        }
    }

    /**
     * Restores the WebView history and the ids written by onSaveInstanceState; cardId comes back
     * already without the "OL" prefix. The pin is read again from the provider.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.webView.restoreState(savedInstanceState);
        this.cardId = savedInstanceState.getString("extra.id");
        this.detailId = savedInstanceState.getString("extra.detail_id");
        this.pinState = queryPin();
        this.isCardHome = this.viewType == 0;
    }

    /**
     * Each resume requests a sync and logs app activation. It invalidates the menu so
     * onCreateOptionsMenu runs again, and starts a CardLoadTask for this card marked
     * "autorefresh".
     */
    @Override
    public final void onResume() {
        super.onResume();
        new CardRepository(this, ApiConfig.baseUrl).requestSync();
        getIntent().getStringExtra("extra.id");
        getIntent().getIntExtra("extra.view", 0);
        String logoutAction = getResources().getString(R.string.action_logout);
        AppEventsLogger.activateApp(getApplication());
        supportInvalidateOptionsMenu();
        NavDrawer navDrawer = this.drawerHelper;
        if (navDrawer != null) {
            navDrawer.updateHeader(navDrawer.drawerLayout);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(logoutAction);
        intentFilter.addAction("force_kill");
        intentFilter.addCategory(getString(R.string.account_authority));
        // Any earlier receiver is unregistered first, so at most one is registered at a time.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
        // It listens for the logout action and "force_kill" in the account authority category. On
        // API 33 and above it is registered as not exported, so only this app's broadcasts reach
        // it.
        this.receiver = new FirebaseConnectivityReceiver(this, logoutAction, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.receiver, intentFilter);
        }
        new CardLoadTask(this, "OL" + this.cardId, true, "autorefresh", null).execute(0);
    }

    /**
     * Saves the WebView history and both ids under the same keys the launch intent uses, so
     * onRestoreInstanceState can read them back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.webView.saveState(outState);
        outState.putString("extra.id", this.cardId);
        outState.putString("extra.detail_id", this.detailId);
    }

    /**
     * The card load and progress callbacks here do nothing and leave the screen unchanged.
     */
    @Override
    public final void onCardFailed(String cardId, String title, ResultResponse result) {
    }

    @Override
    public final void onCardLoaded(String cardId, boolean isSubscribed, boolean isOwner, String title, OnlineCard card) {
    }

    @Override
    public final void createProgress() {
    }

    @Override
    public final void dismisProgress() {
    }
}
