package app.listeners;

import android.accounts.Account;
import android.accounts.AccountManager;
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
    public final Object target;
    public final int type;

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
                view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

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
                Uri parse = Uri.parse(url);
                if (webActivity.uriMatcher.match(parse) == 100) {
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
                    if (webView2 != null && webView2.canGoBack()) {
                        View toolbar2 = webActivity.toolbar;
                        if (toolbar2 != null) {
                            toolbar2.setVisibility(View.GONE);
                        }
                    } else if (webActivity.isCardHome) {
                        MenuItem menuItem2 = webActivity.starMenuItem;
                        if (!(menuItem2 == null || webActivity.toolbar == null)) {
                            menuItem2.setVisible(false);
                            webActivity.toolbar.setVisibility(View.VISIBLE);
                        }
                        AppBarLayout appBarLayout = webActivity.appBarLayout;
                        if (appBarLayout != null) {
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

    @Override
    public final void onLoadResource(WebView view, String str) {
        switch (this.type) {
            case 2:
                LineSandboxActivity lineSandboxActivity = (LineSandboxActivity) this.target;
                if (str.contains("shop-line-complete")) {
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    intent.putExtra("url", str);
                    lineSandboxActivity.setResult(-1, intent);
                    lineSandboxActivity.finish();
                    return;
                }
                super.onLoadResource(view, str);
                return;
            default:
                super.onLoadResource(view, str);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        switch (this.type) {
            case 3:
                OrderDetailActivity orderDetailActivity = (OrderDetailActivity) this.target;
                orderDetailActivity.progressBar.setVisibility(View.GONE);
                orderDetailActivity.swipeRefresh.setRefreshing(false);
                return;
            case 4:
                ((ProfileActivity) this.target).progressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, str);
                return;
            case 6:
                WebActivity webActivity = (WebActivity) this.target;
                String str2 = webActivity.qrCode;
                if (str2 != null) {
                    // Hand a pending scanned QR code to the page.
                    String encode = Uri.encode(Uri.encode(str2, "UTF-8"), "UTF-8");
                    WebView webView2 = webActivity.webView;
                    webView2.loadUrl("javascript:setTimeout(function(){processQRCodeResult(\"" + encode + "\",1);},1000);");
                    webActivity.qrCode = null;
                }
                super.onPageFinished(webView, str);
                return;
            case 7:
                StoreMapFragment storeMapFragment = (StoreMapFragment) this.target;
                storeMapFragment.progressBar.setVisibility(View.GONE);
                if (storeMapFragment.loaded) {
                    storeMapFragment.webView.loadUrl("javascript:moveTo({lon:" + storeMapFragment.longitude + ",lat:" + storeMapFragment.latitude + "})");
                    storeMapFragment.loaded = false;
                    return;
                }
                return;
            default:
                super.onPageFinished(webView, str);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String str, Bitmap bitmap) {
        switch (this.type) {
            case 1:
                FullscreenWebview fullscreenWebview = (FullscreenWebview) this.target;
                if (str.startsWith("synera://card/login")) {
                    fullscreenWebview.logoutOnStop = false;
                    // Remaining path: <account name>/<token>/<uid>
                    String[] split = str.substring(20).split("/");
                    String str2 = split[0];
                    String str3 = split[1];
                    String str4 = split[2];
                    AppUtils.setLoggedIn(fullscreenWebview, true);
                    String string = fullscreenWebview.getString(R.string.account_type);
                    Account account = new Account(str2, string);
                    AccountManager accountManager = AccountManager.get(fullscreenWebview);
                    if (accountManager.addAccountExplicitly(account, "", (Bundle) null)) {
                        fullscreenWebview.startService(new Intent(fullscreenWebview, GcmRegisterService.class));
                    }
                    accountManager.setUserData(account, "token", str3);
                    accountManager.setUserData(account, "uid", str4);
                    Bundle bundle = new Bundle();
                    bundle.putString("authAccount", account.name);
                    bundle.putString("accountType", account.type);
                    bundle.putString("authtoken", str3);
                    fullscreenWebview.authResult = bundle;
                    fullscreenWebview.startService(new Intent(fullscreenWebview, CheckVersionService.class));
                    ContentResolver.setIsSyncable(account, string, 1);
                    ContentResolver.setSyncAutomatically(account, string, true);
                    ContentResolver.addPeriodicSync(account, string, new Bundle(), 300L);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("token", str3);
                    CardTask2 cardTask2 = new CardTask2(fullscreenWebview, fullscreenWebview);
                    TaskFragment taskFragment = fullscreenWebview.taskFragment;
                    if (taskFragment != null) {
                        taskFragment.startTask(bundle2, cardTask2);
                    }
                    view.stopLoading();
                    return;
                }
                return;
            case 3:
                ((OrderDetailActivity) this.target).progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, str, bitmap);
                return;
            case 4:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                if (str.contentEquals("synera://card/login/")) {
                    view.setVisibility(View.GONE);
                    view.stopLoading();
                    LoginManager.getInstance().logOut();
                    AccountManager accountManager2 = AccountManager.get(profileActivity.activityRef);
                    Account[] accountsByType = accountManager2.getAccountsByType(profileActivity.activityRef.getResources().getString(R.string.account_type));
                    for (int i = 0; i < accountsByType.length; i++) {
                        accountManager2.removeAccount(accountsByType[i], null, null);
                    }
                } else if (str.contains("synera://")) {
                    view.setVisibility(View.GONE);
                    view.stopLoading();
                    Intent intent = new Intent();
                    intent.putExtra("result", true);
                    String[] split2 = str.split("/");
                    if (split2.length <= 7) {
                        StringBuilder builder = new StringBuilder(str).append("/");
                        builder.append(split2[4]);
                        str = builder.toString();
                    }
                    intent.putExtra("url", str);
                    profileActivity.setResult(-1, intent);
                    if (profileActivity.getParent() == null) {
                        profileActivity.setResult(-1, intent);
                    } else {
                        profileActivity.getParent().setResult(-1, intent);
                    }
                    profileActivity.startService(new Intent(profileActivity.getApplicationContext(), CheckVersionService.class));
                    profileActivity.selfRef.finish();
                } else {
                    profileActivity.progressBar.setVisibility(View.VISIBLE);
                    super.onPageStarted(view, str, bitmap);
                }
                return;
            case 5:
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                if (str.contains("synera://")) {
                    try {
                        str = URLDecoder.decode(str, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String[] split3 = str.split("/");
                    if (split3.length <= 7) {
                        StringBuilder builder2 = new StringBuilder(str).append("/");
                        builder2.append(split3[4]);
                        split3 = builder2.toString().split("/");
                    }
                    String str5 = split3[7];
                    String str6 = split3[5];
                    String str7 = split3[6];
                    Intent intent2 = new Intent();
                    intent2.putExtra("result", true);
                    intent2.putExtra("user", str5);
                    intent2.putExtra("token", str6);
                    intent2.putExtra("uid", str7);
                    registerActivity.setResult(-1, intent2);
                    if (registerActivity.getParent() == null) {
                        registerActivity.setResult(-1, intent2);
                    } else {
                        registerActivity.getParent().setResult(-1, intent2);
                    }
                    registerActivity.activityRef.finish();
                    return;
                }
                super.onPageStarted(view, str, bitmap);
                return;
            case 7:
                ((StoreMapFragment) this.target).progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, str, bitmap);
                return;
            default:
                super.onPageStarted(view, str, bitmap);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        switch (this.type) {
            case 4:
                ProfileActivity profileActivity = (ProfileActivity) this.target;
                if (!str2.contains("synera://")) {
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
                webView.stopLoading();
                if (!str2.contains("synera://")) {
                    String string2 = registerActivity.getString(R.string.MSG_NETWORK_ERROR);
                    RegisterActivity registerActivity2 = registerActivity.activityRef;
                    AppUtils.showErrorDialog(string2, registerActivity2, registerActivity2);
                }
                webView.loadUrl("file:///android_asset/error.html");
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                return;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        int i = this.type;
        boolean handled = true;
        Object obj = this.target;
        switch (i) {
            case 0:
                ConsentActivity consentActivity = (ConsentActivity) obj;
                Log.d("overid url0", request.toString());
                if (request.getUrl().getPath() == null) {
                    consentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString())));
                    return handled;
                }
                Log.d("overid url1", request.getUrl().getPath());
                if (request.getUrl().getPath().contains("/privateweb/consent/approve")) {
                    AppUtils.setConsentAccepted(consentActivity.getApplicationContext(), Boolean.TRUE);
                    consentActivity.setResult(-1);
                    consentActivity.viewModel.setOK(ConsentActivity.instance);
                    consentActivity.finish();
                } else if (request.getUrl().getPath().contains("/privateweb/consent/close")) {
                    consentActivity.setResult(0);
                    consentActivity.viewModel.setCancel();
                    consentActivity.finish();
                } else {
                    consentActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(request.getUrl().toString())));
                    return handled;
                }
                handled = super.shouldOverrideUrlLoading(view, request);
                return handled;
            case 6:
                WebActivity webActivity = (WebActivity) obj;
                Log.d("overid url0", request.toString());
                try {
                    if (request.getUrl().getPath() == null && !request.getUrl().getScheme().contains("http")) {
                        webActivity.openExternalUri(request.getUrl());
                        return handled;
                    }
                    String path = request.getUrl().getPath();
                    Uri parse = Uri.parse(path);
                    Log.d("overid url1", path);
                    if (request.getUrl().getPath().contains("helpdesk")) {
                        Intent intent = new Intent(webActivity, HelpdeskList.class);
                        intent.putExtra("card_id", "OL" + webActivity.cardId);
                        webActivity.startActivity(intent);
                    } else if (request.getUrl().getPath().contains("scan_qr")) {
                        webActivity.startActivityForResult(new Intent(webActivity, QrScannerActivity.class), 120);
                    } else if (request.getUrl().getPath().contains("info")) {
                        WebActivity.openCardInformation(webActivity);
                    } else {
                        if (request.getUrl().getPath().contains("/close")) {
                            webActivity.finish();
                        } else if (request.getUrl().getPath().contains("/point_receipt")) {
                            webActivity.saveRewardFromUri(request.getUrl());
                        } else if (request.getUrl().getPath().contains("/coupon_receipt")) {
                            Uri url = request.getUrl();
                            String queryParameter = url.getQueryParameter("coupon_id");
                            String queryParameter2 = url.getQueryParameter("at");
                            String queryParameter3 = url.getQueryParameter("coupon_detail");
                            String queryParameter4 = url.getQueryParameter("transaction_id");
                            webActivity.saveCouponSlip(Integer.valueOf(queryParameter2), queryParameter3, queryParameter4, queryParameter);
                        } else if (request.getUrl().getPath().contains("/redirect")) {
                            webActivity.openExternalUri(Uri.parse(request.getUrl().getQueryParameter("src")));
                        } else if (path.contains("/try/")) {
                            String str = webActivity.cardId;
                            String lastPathSegment = parse.getLastPathSegment();
                            new CreditAsyncTask(webActivity, webActivity, str, lastPathSegment).execute(new Integer[]{0});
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

    public ActivityWebViewClient(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
