package app.listeners;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.login.LoginManager;
import com.google.android.material.appbar.AppBarLayout;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.ConsentActivity;
import com.synera.cards.client.FullscreenWebview;
import com.synera.cards.client.LineSandboxActivity;
import com.synera.cards.client.OrderDetailActivity;
import com.synera.cards.client.ProfileActivity;
import com.synera.cards.client.QrScannerActivity;
import com.synera.cards.client.RegisterActivity;
import com.synera.cards.client.WebActivity;
import com.synera.cards.client.newhome.HelpdeskList;
import com.synera.cards.client.services.CheckVersionService;
import com.synera.cards.client.services.GcmRegisterService;

import app.callback.CardTask2;
import app.callback.CreditAsyncTask;
import app.cards.AppUtils;
import app.ui.StoreMapFragment;
import app.ui.TaskFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public final class ActivityWebViewClient extends WebViewClient {
    /**
     * Screen this client serves; each branch casts it to the class its type expects, so a
     * mismatched pair throws ClassCastException at the first callback that uses it.
     */
    public final Object target;
    /**
     * Chooses the branch in every callback; a type with no case in a given callback gets the plain
     * WebViewClient default there.
     */
    public final int type;

    /**
     * Type 7 hands every link to another app through ACTION_VIEW and returns true, so the WebView
     * itself does not navigate; types 0 and 6 only log before keeping the default.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.type) {
            case 0:
                Log.d("overid url2", url);
                return super.shouldOverrideUrlLoading(view, url);
            case 6:
                Log.d("overid url2", url);
                return super.shouldOverrideUrlLoading(view, url);
            case 7:
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Runs after each history change, so WebActivity (type 6) uses it to log a screen view and
     * adjust its toolbar for the current URL.
     */
    @Override
    public final void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        switch (this.type) {
            case 6:
                Log.d("overid url3", url);
                WebActivity webActivity = (WebActivity) this.target;
                if (webActivity.analytics != null) {
                    String path = Uri.parse(url).getPath();
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_class", "WebHome");
                    bundle.putString("screen_name", path);
                    webActivity.analytics.logEvent("screen_view", bundle);
                }
                Uri uri = Uri.parse(url);
                // Match code 100 from the activity's UriMatcher hides the star item and forces the
                // toolbar visible.
                if (webActivity.uriMatcher.match(uri) == 100) {
                    MenuItem menuItem = webActivity.starMenuItem;
                    if (menuItem != null) {
                        menuItem.setVisible(false);
                    }
                    View toolbar = webActivity.toolbar;
                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    WebView webView2 = webActivity.webView;
                    // Any page with back history hides the toolbar; only the first page chooses
                    // between the card-home layout and a hidden toolbar.
                    if (webView2 != null && webView2.canGoBack()) {
                        View toolbar2 = webActivity.toolbar;
                        if (toolbar2 != null) {
                            toolbar2.setVisibility(View.GONE);
                        }
                    } else if (webActivity.isCardHome) {
                        MenuItem menuItem2 = webActivity.starMenuItem;
                        // The star is hidden and the toolbar shown only when both views exist; if
                        // either is missing, both changes are skipped.
                        if (!(menuItem2 == null || webActivity.toolbar == null)) {
                            menuItem2.setVisible(false);
                            webActivity.toolbar.setVisibility(View.VISIBLE);
                        }
                        AppBarLayout appBarLayout = webActivity.appBarLayout;
                        if (appBarLayout != null) {
                            // Expands the app bar with animation so a collapsed bar is shown again
                            // on card home.
                            appBarLayout.setExpanded(true, true);
                        }
                    } else {
                        View toolbar3 = webActivity.toolbar;
                        if (toolbar3 != null) {
                            toolbar3.setVisibility(View.GONE);
                        }
                    }
                }
                super.doUpdateVisitedHistory(webView, url, isReload);
                return;
            default:
                super.doUpdateVisitedHistory(webView, url, isReload);
                return;
        }
    }

    /**
     * For LineSandboxActivity (type 2), any loaded resource whose URL contains shop-line-complete
     * ends the flow, not just a top-level page: loading stops and the activity finishes with
     * result true and that URL.
     */
    @Override
    public final void onLoadResource(WebView view, String url) {
        switch (this.type) {
            case 2:
                LineSandboxActivity lineSandboxActivity = (LineSandboxActivity) this.target;
                if (url.contains("shop-line-complete")) {
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    intent.putExtra("url", url);
                    lineSandboxActivity.setResult(Activity.RESULT_OK, intent);
                    lineSandboxActivity.finish();
                    return;
                }
                super.onLoadResource(view, url);
                return;
            default:
                super.onLoadResource(view, url);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.type) {
            case 3:
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) this.target;
                // Page finished: hide the spinner and end any pull-to-refresh that started the
                // reload.
                orderDetailActivity.progressBar.setVisibility(View.GONE);
                orderDetailActivity.swipeRefresh.setRefreshing(false);
                return;
            case 4:
                ((ProfileActivity) this.target).progressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, url);
                return;
            case 6:
                WebActivity webActivity = (WebActivity) this.target;
                String qrCode = webActivity.qrCode;
                if (qrCode != null) {
                    // Hand a pending scanned QR code to the page.
                    String encoded = Uri.encode(Uri.encode(qrCode, "UTF-8"), "UTF-8");
                    // Calls the page's processQRCodeResult after a 1000 ms delay. Because the code
                    // is percent-encoded twice, quotes in the scan are escaped before they reach
                    // the JavaScript string literal.
                    webActivity.webView.loadUrl("javascript:setTimeout(function(){processQRCodeResult(\"" + encoded + "\",1);},1000);");
                    // Cleared so the code reaches the page once rather than on every later page
                    // finish.
                    webActivity.qrCode = null;
                }
                super.onPageFinished(webView, url);
                return;
            case 7:
                StoreMapFragment storeMapFragment = (StoreMapFragment) this.target;
                storeMapFragment.progressBar.setVisibility(View.GONE);
                // loaded works as a one-shot request: when set, the finished map page is centred
                // with moveTo on the fragment's longitude and latitude, then reset so later
                // finishes do not recentre.
                if (storeMapFragment.loaded) {
                    storeMapFragment.webView.loadUrl("javascript:moveTo({lon:" + storeMapFragment.longitude + ",lat:" + storeMapFragment.latitude + "})");
                    storeMapFragment.loaded = false;
                    return;
                }
                return;
            default:
                super.onPageFinished(webView, url);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (this.type) {
            case 1:
                FullscreenWebview fullscreenWebview = (FullscreenWebview) this.target;
                if (url.startsWith("synera://card/login")) {
                    fullscreenWebview.logoutOnStop = false;
                    // Remaining path: <account name>/<token>/<uid>
                    String[] loginParts = url.substring(20).split("/");
                    String accountName = loginParts[0];
                    String authToken = loginParts[1];
                    String userId = loginParts[2];
                    AppUtils.setLoggedIn(fullscreenWebview, true);
                    String accountType = fullscreenWebview.getString(R.string.account_type);
                    Account account = new Account(accountName, accountType);
                    AccountManager accountManager = AccountManager.get(fullscreenWebview);
                    // addAccountExplicitly returns true only when the account is new, so
                    // GcmRegisterService starts only on the first login for that name; token and
                    // uid below are written either way.
                    if (accountManager.addAccountExplicitly(account, "", null)) {
                        fullscreenWebview.startService(new Intent(fullscreenWebview, GcmRegisterService.class));
                    }
                    accountManager.setUserData(account, "token", authToken);
                    accountManager.setUserData(account, "uid", userId);
                    // Result bundle uses AccountManager's standard keys for account name, account
                    // type and auth token.
                    Bundle bundle = new Bundle();
                    bundle.putString("authAccount", account.name);
                    bundle.putString("accountType", account.type);
                    bundle.putString("authtoken", authToken);
                    fullscreenWebview.authResult = bundle;
                    fullscreenWebview.startService(new Intent(fullscreenWebview, CheckVersionService.class));
                    // Marks the account syncable, turns on automatic sync and adds a periodic sync
                    // every 300 seconds, as addPeriodicSync takes its interval in seconds.
                    ContentResolver.setIsSyncable(account, accountType, 1);
                    ContentResolver.setSyncAutomatically(account, accountType, true);
                    ContentResolver.addPeriodicSync(account, accountType, new Bundle(), 300L);
                    Bundle taskArgs = new Bundle();
                    taskArgs.putString("token", authToken);
                    CardTask2 cardTask2 = new CardTask2(fullscreenWebview, fullscreenWebview);
                    TaskFragment taskFragment = fullscreenWebview.taskFragment;
                    // The card task runs only when the task fragment exists; otherwise the account
                    // is stored but the task is skipped.
                    if (taskFragment != null) {
                        taskFragment.startTask(taskArgs, cardTask2);
                    }
                    view.stopLoading();
                    return;
                }
                // In type 1, pages other than the login URL return without calling super.
                return;
            case 3:
                ((OrderDetailActivity) this.target).progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                return;
            case 4:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                if (url.contentEquals("synera://card/login/")) {
                    view.setVisibility(View.GONE);
                    view.stopLoading();
                    LoginManager.getInstance().logOut();
                    AccountManager accountManager2 = AccountManager.get(profileActivity.activityRef);
                    Account[] accountsByType = accountManager2.getAccountsByType(profileActivity.activityRef.getResources().getString(R.string.account_type));
                    for (int i = 0; i < accountsByType.length; i++) {
                        accountManager2.removeAccount(accountsByType[i], null, null);
                    }
                } else if (url.contains("synera://")) {
                    view.setVisibility(View.GONE);
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    String[] urlParts = url.split("/");
                    if (urlParts.length <= 7) {
                        StringBuilder builder = new StringBuilder(url).append("/");
                        builder.append(urlParts[4]);
                        url = builder.toString();
                    }
                    intent.putExtra("url", url);
                    profileActivity.setResult(Activity.RESULT_OK, intent);
                    if (profileActivity.getParent() == null) {
                        profileActivity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        profileActivity.getParent().setResult(Activity.RESULT_OK, intent);
                    }
                    profileActivity.startService(new Intent(profileActivity.getApplicationContext(), CheckVersionService.class));
                    profileActivity.selfRef.finish();
                } else {
                    // Ordinary pages show the progress bar and load normally.
                    profileActivity.progressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, url, favicon);
                }
                return;
            case 5:
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                if (url.contains("synera://")) {
                    try {
                        // Decoding first turns encoded slashes into real separators before the
                        // split; UTF-8 is a required charset, so the catch does not run in
                        // practice.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String[] registerParts = url.split("/");
                    if (registerParts.length <= 7) {
                        StringBuilder builder2 = new StringBuilder(url).append("/");
                        builder2.append(registerParts[4]);
                        registerParts = builder2.toString().split("/");
                    }
                    String user = registerParts[7];
                    String token = registerParts[5];
                    String uid = registerParts[6];
                    Intent intent2 = new Intent();
                    intent2.putExtra("result", true);
                    intent2.putExtra("user", user);
                    intent2.putExtra("token", token);
                    intent2.putExtra("uid", uid);
                    registerActivity.setResult(Activity.RESULT_OK, intent2);
                    if (registerActivity.getParent() == null) {
                        registerActivity.setResult(Activity.RESULT_OK, intent2);
                    } else {
                        registerActivity.getParent().setResult(Activity.RESULT_OK, intent2);
                    }
                    registerActivity.activityRef.finish();
                    return;
                }
                super.onPageStarted(view, url, favicon);
                return;
            case 7:
                ((StoreMapFragment) this.target).progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
                return;
            default:
                super.onPageStarted(view, url, favicon);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        switch (this.type) {
            case 4:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                if (!failingUrl.contains("synera://")) {
                    webView.stopLoading();
                    webView.loadUrl("file:///android_asset/error.html");
                    String string = profileActivity.getString(R.string.MSG_NETWORK_ERROR);
                    ProfileActivity profileActivity2 = profileActivity.selfRef;
                    AppUtils.showErrorDialog(string, profileActivity2, profileActivity2);
                    return;
                }
                return;
            case 5:
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                // Type 5 always stops and shows the bundled error page; only the dialog is limited
                // to non-synera URLs.
                webView.stopLoading();
                if (!failingUrl.contains("synera://")) {
                    String string2 = registerActivity.getString(R.string.MSG_NETWORK_ERROR);
                    RegisterActivity registerActivity2 = registerActivity.activityRef;
                    AppUtils.showErrorDialog(string2, registerActivity2, registerActivity2);
                }
                webView.loadUrl("file:///android_asset/error.html");
                return;
            default:
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true keeps the WebView from loading the URL; starting at true makes every
        // early return claim the navigation.
        boolean handled = true;
        switch (this.type) {
            case 0:
                ConsentActivity consentActivity = (ConsentActivity) this.target;
                Log.d("overid url0", request.toString());
                // getPath is null for opaque URIs such as mailto: or tel:; those open in another
                // app.
                if (request.getUrl().getPath() == null) {
                    consentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                    return handled;
                }
                Log.d("overid url1", request.getUrl().getPath());
                // approve stores consent, returns RESULT_OK, notifies the view model and finishes;
                // the return value still comes from the default.
                if (request.getUrl().getPath().contains("/privateweb/consent/approve")) {
                    AppUtils.setConsentAccepted(consentActivity.getApplicationContext(), Boolean.TRUE);
                    consentActivity.setResult(Activity.RESULT_OK);
                    consentActivity.viewModel.setOK(ConsentActivity.instance);
                    consentActivity.finish();
                } else if (request.getUrl().getPath().contains("/privateweb/consent/close")) {
                    consentActivity.setResult(Activity.RESULT_CANCELED);
                    consentActivity.viewModel.setCancel();
                    consentActivity.finish();
                } else {
                    consentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
                    return handled;
                }
                handled = super.shouldOverrideUrlLoading(view, request);
                return handled;
            case 6:
                WebActivity webActivity = (WebActivity) this.target;
                Log.d("overid url0", request.toString());
                // Exceptions during handling fall back to the default: for example,
                // Integer.valueOf on a missing or non-numeric at parameter, or Uri.parse(null) for
                // an http URL with no path.
                try {
                    // contains("http") accepts both http and https; path-less URIs with any other
                    // scheme open outside.
                    if (request.getUrl().getPath() == null && !request.getUrl().getScheme().contains("http")) {
                        webActivity.openExternalUri(request.getUrl());
                        return handled;
                    }
                    String path = request.getUrl().getPath();
                    Uri pathUri = Uri.parse(path);
                    Log.d("overid url1", path);
                    // These are substring tests in order, so the first match wins; a path
                    // /info/helpdesk opens the helpdesk list, not card information.
                    if (request.getUrl().getPath().contains("helpdesk")) {
                        Intent intent = new Intent(webActivity, HelpdeskList.class);
                        // Card id gets an OL prefix, e.g. cardId 12 becomes OL12.
                        intent.putExtra("card_id", "OL" + webActivity.cardId);
                        webActivity.startActivity(intent);
                    } else if (request.getUrl().getPath().contains("scan_qr")) {
                        // Request code 120 identifies the scanner's result when it returns to
                        // WebActivity.
                        webActivity.startActivityForResult(new Intent(webActivity, QrScannerActivity.class), 120);
                    } else if (request.getUrl().getPath().contains("info")) {
                        WebActivity.openCardInformation(webActivity);
                    } else {
                        // Each matched branch leaves handled true, so the WebView stays on the
                        // current page.
                        if (request.getUrl().getPath().contains("/close")) {
                            webActivity.finish();
                        } else if (request.getUrl().getPath().contains("/point_receipt")) {
                            webActivity.saveRewardFromUri(request.getUrl());
                        } else if (request.getUrl().getPath().contains("/coupon_receipt")) {
                            Uri url = request.getUrl();
                            String couponId = url.getQueryParameter("coupon_id");
                            String timestamp = url.getQueryParameter("at");
                            String couponDetail = url.getQueryParameter("coupon_detail");
                            String transactionId = url.getQueryParameter("transaction_id");
                            // All four coupon fields come from query parameters, and at must parse
                            // as an integer.
                            webActivity.saveCouponSlip(Integer.valueOf(timestamp), couponDetail, transactionId, couponId);
                        } else if (request.getUrl().getPath().contains("/redirect")) {
                            webActivity.openExternalUri(Uri.parse(request.getUrl().getQueryParameter("src")));
                        } else if (path.contains("/try/")) {
                            // For /try/ paths the last segment goes to CreditAsyncTask with the
                            // card id, e.g. /card/try/abc passes abc.
                            String lastPathSegment = pathUri.getLastPathSegment();
                            new CreditAsyncTask(webActivity, webActivity, webActivity.cardId, lastPathSegment).execute(new Integer[]{0});
                        } else if (!request.getUrl().getScheme().contains("http")) {
                            webActivity.openExternalUri(request.getUrl());
                        } else {
                            handled = super.shouldOverrideUrlLoading(view, request);
                        }
                    }
                } catch (Exception e) {
                    handled = super.shouldOverrideUrlLoading(view, request);
                }
                return handled;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Pairs expected by the branches: 0 ConsentActivity, 1 FullscreenWebview, 2
     * LineSandboxActivity, 3 OrderDetailActivity, 4 ProfileActivity, 5 RegisterActivity, 6
     * WebActivity, 7 StoreMapFragment.
     */
    public ActivityWebViewClient(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
