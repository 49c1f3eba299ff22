/*
 * Shows a card's store map page in a WebView and turns a store picked on that page into a share
 * chooser. The page is chosen by the CARDOOI argument, else by the card's ooi_id from the online
 * or local cards provider, else by its tags. onAttach starts a location request, and its
 * onPosition callback reloads the page with lat and lon once the WebView exists. The share menu
 * item runs the page's getStore() and gets the JSON back through onData on the "android"
 * JavaScript interface. The root view and WebView are created once and reused when the view is
 * rebuilt.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.BranchesActivity;
import com.synera.cards.client.providers.CardProvider;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiConfig;
import app.cards.AppUtils;
import app.cards.CoordinateCallback;
import app.listeners.ActivityWebViewClient;
import app.listeners.ChromeClient;
import app.location.BitmapLoader;

public class StoreMapFragment extends BaseFragment implements CoordinateCallback {
    /**
     * newInstance sets this to the most recently created instance.
     */
    public static StoreMapFragment instance;
    public String cardId;
    public String ooi = null;
    public String ooiId;
    public ContentResolver resolver;
    public View rootView;
    public String tags;
    public Activity activity;
    public BitmapLoader locationHelper;
    public WebView webView;
    /**
     * These hold the last position passed to onPosition and stay 0.0 until then.
     */
    public double longitude = 0.0d;
    public double latitude = 0.0d;
    public ProgressBar progressBar;
    public boolean loaded = false;

    /**
     * The arguments carry the card id and an optional ooi, which takes precedence over the stored
     * ooi_id and the tags.
     */
    public static StoreMapFragment newInstance(String cardId, String ooi) {
        instance = new StoreMapFragment();
        Bundle args = new Bundle();
        args.putString("CARDID", cardId);
        args.putString("CARDOOI", ooi);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public final void onPosition(double lat, double lng) {
        // Positions reported before onCreateView sets webView are dropped, not queued.
        if (this.webView != null) {
            String url = "";
            // This uses the same precedence as onCreateView, but lat, lon and locale are appended
            // after the chosen address.
            if (this.ooi != null) {
                url = ApiConfig.baseUrl + "sites/all/modules/longdocard/card_v2/store_map.php?card_id=" + this.cardId + "&ooi=" + this.ooi;
            } else if (this.ooiId != null && this.ooiId.length() > 4 && !this.ooiId.contentEquals("null")) {
                url = ApiConfig.baseUrl + "sites/all/modules/longdocard/card_v2/store_map.php?card_id=" + this.cardId + "&ooi=" + this.ooiId;
            } else if (this.tags != null && this.tags.length() > 2 && !this.tags.contentEquals("null")) {
                url = ApiConfig.baseUrl + "sites/all/modules/longdocard/card_v2/store_map.php?card_id=" + this.cardId + "&tag=" + this.tags;
            }
            this.webView.loadUrl(url + "&lat=" + lat + "&lon=" + lng + "&locale=" + AppUtils.getLanguage2(getContext()));
            this.latitude = lat;
            this.longitude = lng;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        this.activity = activity;
        // The location request starts at attach time, before any view exists, which is why
        // onPosition checks webView.
        this.locationHelper = new BitmapLoader(this.activity, this);
        this.locationHelper.requestLocation();
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.resolver = getActivity().getContentResolver();
        // The cached root view is detached from its old parent so the container can add it again
        // without an IllegalStateException.
        View v = this.rootView;
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_mmap, container, false);
            this.rootView = v;
        } else if (v.getParent() != null) {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        this.cardId = getArguments().getString("CARDID");
        this.ooi = getArguments().getString("CARDOOI");
        // The WebView is set up and loaded only once, and later calls reuse the page already
        // loaded.
        if (this.webView == null) {
            this.webView = (WebView) v.findViewById(R.id.maplayout);
            this.progressBar = (ProgressBar) v.findViewById(R.id.ProgressBarWeb);
            // Remote WebView debugging is on only for builds with the debuggable flag.
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            WebSettings websettings = this.webView.getSettings();
            websettings.setJavaScriptEnabled(true);
            // With no cache, each load fetches the page from the network.
            websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            websettings.setBuiltInZoomControls(false);
            websettings.setUseWideViewPort(false);

            websettings.setSupportZoom(false);
            websettings.setSupportMultipleWindows(false);
            websettings.setDomStorageEnabled(true);
            // This exposes this fragment's @JavascriptInterface methods, here onData, to page
            // scripts as the object android.
            this.webView.addJavascriptInterface(this, "android");
            this.tags = getTags();
            Cursor onlineCursor = this.resolver.query(CardProvider.cardsOnlineUri, new String[]{"ooi_id"}, "_id like ?", new String[]{this.cardId}, null);
            String oid = null;
            // If several rows match, the last one read wins.
            while (onlineCursor.moveToNext()) {
                oid = onlineCursor.getString(0);
            }
            onlineCursor.close();
            // A missing, "null" or empty online value falls back to the local cards table. With no
            // local row, ooiId becomes an empty string.
            if (oid == null || oid.contentEquals("null") || oid.length() < 1) {
                Cursor localCursor = this.resolver.query(CardProvider.cardsUri, new String[]{"ooi_id"}, "card_id like ?", new String[]{this.cardId}, null);
                oid = "";
                while (localCursor.moveToNext()) {
                    oid = localCursor.getString(0);
                }
                localCursor.close();
            }
            this.ooiId = oid;
            String url = "";
            String locale = AppUtils.getLanguage2(getContext());
            // Precedence is an explicit ooi, then an ooiId longer than 4 characters that isn't
            // "null", then tags longer than 2 characters that aren't "null". For example, with no
            // ooi, an ooiId of "1234" fails the length test and the tags are used.
            if (this.ooi != null) {
                url = ApiConfig.baseUrl + "sites/all/modules/longdocard/card_v2/store_map.php?card_id=" + this.cardId + "&ooi=" + this.ooi + "&locale=" + locale;
            } else if (this.ooiId != null && this.ooiId.length() > 4 && !this.ooiId.contentEquals("null")) {
                url = ApiConfig.baseUrl + "sites/all/modules/longdocard/card_v2/store_map.php?card_id=" + this.cardId + "&ooi=" + this.ooiId + "&locale=" + locale;
            } else if (this.tags != null && this.tags.length() > 2 && !this.tags.contentEquals("null")) {
                url = ApiConfig.baseUrl + "sites/all/modules/longdocard/card_v2/store_map.php?card_id=" + this.cardId + "&tag=" + this.tags + "&locale=" + locale;
            }
            Log.d("show map", url);
            // Geolocation data for the page is stored under the app's files directory.
            websettings.setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
            // A fixed user agent string replaces the WebView default.
            websettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.0.3; de-ch; HTC Sensation Build/IML74K) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
            this.webView.loadUrl(url);
            this.webView.setWebChromeClient(new ChromeClient(this, 3));
            this.webView.setWebViewClient(new ActivityWebViewClient(this, 7));
            // The touch listener keeps horizontal map drags in the WebView instead of passing them
            // to the parent.
            this.webView.setOnTouchListener(new MapTouchListener(this));
        }
        return v;
    }

    @JavascriptInterface
    public void onData(String value) {
        if (value != null && !value.isEmpty()) {
            try {
                JSONObject store = new JSONObject(value);
                // With showlevel, the geo URI also gets a zoom of z=showlevel. Both forms carry q
                // set to the encoded name and ooiid set to the store id.
                String uri = store.has("showlevel") ? "geo:" + store.getString("lat") + "," + store.getString("lon") + "?q=" + Uri.encode(store.getString("name")) + "&z=" + store.getString("showlevel") + "&ooiid=" + store.getString("id") : "geo:" + store.getString("lat") + "," + store.getString("lon") + "?q=" + Uri.encode(store.getString("name")) + "&ooiid=" + store.getString("id");
                String url = "https://map.synera.com/p/" + store.getString("id");
                // The English-name form replaces the geo URI only when name_en exists and the app
                // language isn't "th", and that form drops zoom and ooiid.
                Uri gmmIntentUri = Uri.parse((!store.has("name_en") || AppUtils.getLanguage2(getContext()).equalsIgnoreCase("th")) ? uri : "geo:" + store.getString("lat") + "," + store.getString("lon") + "?q=" + Uri.encode(store.getString("name_en")));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                PackageManager pm = getActivity().getPackageManager();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                // Each activity that can view the geo URI becomes an explicit LabeledIntent with
                // its own label and icon, listed in the chooser next to the text share targets.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(mapIntent, 0);
                Intent[] intentArray = new Intent[resInfo.size()];
                for (int i = 0; i < resInfo.size(); i++) {
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    CharSequence loadLabel = ri.loadLabel(pm);
                    intentArray[i] = new LabeledIntent(intent, packageName, loadLabel, ri.icon);
                }
                // The chooser's main intent shares a plain-text link built from the store id, and
                // the map apps are added as initial intents.
                Intent chooser = Intent.createChooser(shareIntent, "Share");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivity(chooser);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent intent = new Intent(getContext(), BranchesActivity.class);
            Bundle args = new Bundle();
            args.putString("tags", getTags());
            args.putString("cardid", this.cardId);
            intent.putExtras(args);
            startActivity(intent);
        } else if (id == R.id.action_share) {
            // Asks the page for its current store, and the result of the page's getStore() comes
            // back through onData.
            this.webView.loadUrl("javascript:android.onData(getStore())");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        this.tags = getTags();
        // Search is hidden when tags are null, "null" or shorter than 2 characters. Tags of
        // exactly 2 characters keep search visible but fail the URL's length test.
        if (this.tags == null || this.tags.length() < 2 || this.tags.contentEquals("null")) {
            item.setVisible(false);
        }
    }

    public final String getTags() {
        // Online tags win when present. A null, "null" or empty value falls back to the local
        // cards table, and an empty string is returned when the local table has no row.
        Cursor onlineCursor = this.resolver.query(CardProvider.cardsOnlineUri, new String[]{"tags"}, "_id like ?", new String[]{this.cardId}, null);
        String onlineTags = "";
        while (onlineCursor.moveToNext()) {
            onlineTags = onlineCursor.getString(0);
        }
        onlineCursor.close();
        if (onlineTags != null && !onlineTags.contentEquals("null") && onlineTags.length() >= 1) {
            return onlineTags;
        }
        Cursor localCursor = this.resolver.query(CardProvider.cardsUri, new String[]{"tags"}, "card_id like ?", new String[]{this.cardId}, null);
        String localTags = "";
        while (localCursor.moveToNext()) {
            localTags = localCursor.getString(0);
        }
        localCursor.close();
        return localTags;
    }
}
