/*
 * Shows the web page of one orderable product, with swipe-to-refresh, an add-order button and an
 * order count in the action bar. onCreate sets up CardRepository, the session and HelpdeskClient
 * before super.onCreate, and reads the Order from saved state or from the "product" intent extra.
 * It then loads BASE_URL + "onlinecard/product/<credit_product_id>" into the WebView and attaches
 * listeners to the shared OrderNGViewmodel, closing the screen if that view model is missing.
 * onRefresh reloads the same URL. A successful result for request 3478 closes this screen with
 * RESULT_OK. onStart and onStop add and remove the scroll listener as a pair.
 */
package com.synera.cards.client;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cards.CardRepository;
import app.cards.HelpdeskClient;
import app.listeners.ActivityWebViewClient;
import app.listeners.ChromeClient;
import app.listeners.OrderClickListener;
import app.listeners.OrderCountUpdater;
import app.listeners.OrderDetailScrollListener;
import app.listeners.ResultObserver;
import app.listeners.ValueObserver;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.OrderNGViewmodel;
import com.synera.cards.client.view.ToolAppActivity;

import app.core.ApiConfig;

public class OrderDetailActivity extends ToolAppActivity implements SwipeRefreshLayout.OnRefreshListener {

    public Order order;
    public ProgressBar progressBar;
    public TextView orderCountView;
    public int orderCount = 0;
    public View successView;
    public View blackView;
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public OrderDetailScrollListener scrollListener;
    public OrderNGViewmodel viewModel;


    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        int size_image = 1;

        if (density > 1) {
            size_image = (int) Math.ceil(density);
        }

        new CardRepository(this, ApiConfig.BASE_URL);
        CardRepository.loadSession(this);
        CardRepository.getClientId(this);

        HelpdeskClient.getInstance(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent must carry an Order under "product", because order is dereferenced right
        // after; onSaveInstanceState stores it under the same key.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("product");
        } else {
            Intent dataIntent = getIntent();
            order = (Order) dataIntent.getExtras().getSerializable("product");
        }

        getSupportActionBar().setTitle(order.product_name);

        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        // Configure the refreshing colors
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.accent));

        progressBar = findViewById(R.id.ProgressBarWeb);
        successView = findViewById(R.id.success_view);
        blackView = findViewById(R.id.black);
        webView = findViewById(R.id.detail_web);

        // Remote WebView debugging is switched on only for builds marked debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // No cache is used, so both the first load and every onRefresh fetch the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(false);
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);

        webSettings.setGeolocationDatabasePath(this.getFilesDir().getPath());

        // Every page request sends this fixed user agent string in place of the WebView default.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.3; de-ch; HTC Sensation Build/IML74K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");

        String productUrl = ApiConfig.BASE_URL + "onlinecard/product/" + order.credit_product_id;
        webView.loadUrl(productUrl);

        webView.setWebChromeClient(new ChromeClient(this, 0));

        webView.setWebViewClient(new ActivityWebViewClient(this, 3));



        // When the product cannot be bought, the button is disabled here and onCreateOptionsMenu
        // hides the matching action.
        if (!order.canbuy) {
            findViewById(R.id.add_order).setEnabled(false);
        }

        findViewById(R.id.add_order).setOnClickListener(new OrderClickListener(this, 1));

        // The shared instance may be null; the activity then finishes before any observer is
        // attached, and onCreateOptionsMenu skips the view model.
        viewModel = OrderNGViewmodel.getInstance();
        if (viewModel == null) {
            finish();
            return;
        }

        viewModel.getOrdersNumber().observe(this, new ResultObserver(this, 2));
        viewModel.getOrderAllPrice().observe(this, new ValueObserver(0));


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_detail, menu);
        View view = menu.findItem(R.id.action_add_order).getActionView();
        if (!order.canbuy)
            menu.findItem(R.id.action_add_order).setVisible(false);
        orderCountView = view.findViewById(R.id.txtCount);
        // The count view is updated once with the current field, then again after the field is
        // reloaded from the view model.
        if(orderCount >= 0)	runOnUiThread(new OrderCountUpdater(this, 0));
        view.setOnClickListener(new OrderClickListener(this, 0));

        if(viewModel != null) {
            orderCount = viewModel.getOrdersNumber().getValue();
            if(orderCount >= 0) {
                runOnUiThread(new OrderCountUpdater(this, 0));
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.left_to_right_re, R.anim.left_to_right);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 3478 is handled: on RESULT_OK this screen passes RESULT_OK back to its
        // caller and closes. Every other code goes straight to super.
        switch (requestCode) {
            case 3478:
                if (resultCode == RESULT_OK) {
                    try {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (Exception e) {
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRefresh() {
        String productUrl = ApiConfig.BASE_URL + "onlinecard/product/" + order.credit_product_id;
        webView.loadUrl(productUrl);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("product", order);
        super.onSaveInstanceState(outState);
    }


    @Override
    public final void onStart() {
        super.onStart();
        // A new listener is created on each start and removed in onStop, so listeners do not pile
        // up across start and stop cycles.
        scrollListener = new OrderDetailScrollListener(this);
        swipeRefresh.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public final void onStop() {
        swipeRefresh.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onStop();
    }

}
