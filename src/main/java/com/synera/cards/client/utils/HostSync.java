/*
 * Talks to the card server and mirrors its replies into the CardProvider tables. Most endpoint
 * methods pass a path, keys and values to queryJson, which builds the body with buildRequestBody,
 * sends it through postRequest and parses the reply. The reply becomes a Bundle or model object,
 * and the sync methods write rows through the resolver, mostly in one batch. getCards reads the
 * lastchanged checkpoint, syncCards saves the new one after its batch succeeds, and the login
 * methods reset it to 0. Several refresh methods first push pending local marks such as deleted
 * feeds, likes and card flags.
 */
package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import com.synera.cards.client.R;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.services.CardSyncAdapterService;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.synera.cards.client.models.CustomerDetail;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.models.ShipmentMethod;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.LineResponse;
import android.content.pm.PackageManager;
import android.annotation.SuppressLint;
import com.synera.cards.client.models.Branch;
import com.synera.cards.client.models.ResultResponse;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import android.database.sqlite.SQLiteDatabase;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.models.CreditResponse;
import com.synera.cards.client.models.CreditTransaction;
import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.models.CreditsPriceResponse;
import com.synera.cards.client.models.CreditsTransactionResponse;
import java.util.concurrent.TimeUnit;
import com.synera.cards.client.models.CartOrder;
import com.synera.cards.client.models.ShopCategory;
import com.synera.cards.client.models.Rewards;
import java.net.SocketTimeoutException;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import app.callback.VerificationListener;




/**
 * One instance is bound to the Context and base URL given to the constructor. The String arrays
 * below are request key lists that buildRequestBody pairs by position with the value arrays the
 * endpoint methods pass, so value i goes out under key i. A shorter value array leaves the
 * trailing keys out, which is how optional parameters are dropped. A value array longer than its
 * key array makes buildRequestBody index past the keys.
 */
public class HostSync {

    /**
     * Set from the same UTIL.getAppID value as deviceId, so the two fields hold the same string.
     */
    public final String appId;
    /**
     * Read once in the constructor; buildRequestBody and postRequest call UTIL.getAppVersion again
     * for each request rather than reading this field.
     */
    public final String appVersion;
    /**
     * Taken from context in the constructor and taken again by updateCard; the constructor also
     * stores the same object in mContentResolver.
     */
    public ContentResolver contentResolver;
    /**
     * Keys for getCards: update carries the sync checkpoint, and lat and lon are only given values
     * when neither stored coordinate is above 900.
     */
    public static final String[] updateKeys = new String[]{
            "update",
            "lat",
            "lon",
    };

    /**
     * Keys for getFeeds: the first page sends two values, card_id and the getTaskType text, so to
     * and from are left out; later pages send all four.
     */
    public static final String[] PARAMS_GET_FEEDS = new String[]{
            "card_id",
            "app",
            "to",
            "from",
    };

    public static final String[] PARAMS_CARD_FILTER_OFFSET = new String[]{
            "card_id",
            "filter",
            "offset",
    };

    /**
     * Keys for getCreditProduct without a search term; its timestamp argument goes under offset,
     * and keyword is only sent when a value for it is given.
     */
    public final String[] PARAMS_CARD_OFFSET_KEYWORD = new String[]{
            "card_id",
            "offset",
            "keyword",
    };

    /**
     * Keys for getProductForyou: card id and page offset.
     */
    public final String[] PARAMS_CARD_OFFSET = new String[]{
            "card_id",
            "offset",
    };

    /**
     * Keys for getCouponDetail.
     */
    public static final String[] PARAMS_CARD_COUPON = new String[]{
            "card_id",
            "coupon_id",
    };

    /**
     * Keys for getAllPost, which passes its from argument first, so from is sent under the to key
     * and to under the from key.
     */
    public static final String[] PARAMS_TO_FROM = new String[]{
            "to",
            "from",
    };

    /**
     * Keys for /v2_update_feed. UpdateFeeds sends only feed_id and action; AddPostComment sends
     * action comment, the text and, when given, a local file path under image, which
     * buildRequestBody uploads as a file because this path selects its multipart branch.
     */
    public static final String[] PARAMS_FEED_ACTION = new String[]{
            "feed_id",
            "action",
            "comment",
            "image",
    };


    /**
     * Keys for getCreditProduct with a search term: the search value goes under category and the
     * optional keyword comes last.
     */
    public final String[] searchKeys = new String[]{
            "card_id",
            "offset",
            "category",
            "keyword",
    };

    /**
     * Keys for getCreditProductTry, which always sends fortry as the text true.
     */
    public final String[] fortryKeys = new String[]{
            "card_id",
            "fortry",
    };

    /**
     * Keys for updateCart; amount and time are sent as decimal text.
     */
    public final String[] purchaseKeys = new String[]{
            "card_id",
            "product_id",
            "amount",
            "time",
    };

    /**
     * Passed by getNews together with null values, which sends buildRequestBody down its
     * base-fields branch, so only token, uuid, locale and version go out.
     */
    public static final String[] PARAMS_EMPTY = new String[]{
    };

    /**
     * Keys for getStore when notown is set and a keyword is given, and for getOnlineCards, which
     * fills only category and offset.
     */
    public static final String[] PARAMS_STORE_KEYWORD_MODE = new String[]{
            "category",
            "offset",
            "keyword",
            "mode",
            "lat",
            "lon",
    };

    /**
     * Keys for getStore with a keyword; without a usable location only the first three are filled.
     */
    public static final String[] PARAMS_STORE_KEYWORD = new String[]{
            "category",
            "offset",
            "keyword",
            "lat",
            "lon",
    };

    /**
     * Keys for getStore without a keyword; the mode slot carries notown, nearby or all, and
     * without a usable location only category and offset are sent.
     */
    public static final String[] PARAMS_STORE_MODE = new String[]{
            "category",
            "offset",
            "mode",
            "lat",
            "lon",
    };

    public static final String[] PARAMS_STORE_KEYWORD_MODE_ALT = new String[]{
            "category",
            "offset",
            "keyword",
            "mode",
            "lat",
            "lon",
    };

    public static final String[] PARAMS_STORE_MODE_LOCATION = new String[]{
            "category",
            "offset",
            "mode",
            "lat",
            "lon",
    };

    /**
     * Keys for getOnlineDescriptionCards.
     */
    public static final String[] PARAMS_CARD_ID = new String[]{
            "card_id",
    };

    /**
     * Keys for subscribeOnlineCard; pass carries md5 of the code and is left out when the code is
     * null.
     */
    public static final String[] PARAMS_CARD_PASS = new String[]{
            "card_id",
            "pass",
    };

    /**
     * Keys for getOrderHistoryById, whose third argument is sent under qr; getCurrentCart passes
     * the text false there.
     */
    public final String qrKeys[] = new String[]{
            "card_id",
            "order_id",
            "qr",
    };

    /**
     * Keys for getOrders.
     */
    public final String cardIdKeys[] = new String[]{
            "card_id",
    };

    public final String cardIdKeys2[] = new String[]{
            "card_id",
    };


    /**
     * Keys for addCardComment; its path selects the multipart branch of buildRequestBody, so image
     * is read as a file from the given path.
     */
    public static final String[] COMMENT_PARAMS = new String[]{
            "card_id",
            "comment",
            "image",
    };

    /**
     * Keys for /v2_update_card, used by updateOnlineCard and by updateCard with the actions pin,
     * unpin, delete, noti, nonoti, hide and unhide.
     */
    public static final String[] PARAMS_CARD_ACTION = new String[]{
            "card_id",
            "action",
    };

    /**
     * Keys for checkVersion; os is always android and custom_id is deviceId.
     */
    public static final String[] PARAMS_VERSION_OS = new String[]{
            "version",
            "os",
            "custom_id",
    };

    /**
     * Keys for registerPush; service is always fcm and custom_id is deviceId.
     */
    public static final String[] PARAMS_SERVICE_PUSH_TOKEN = new String[]{
            "service",
            "push_token",
            "custom_id",
    };


    /**
     * Keys for the third-party login that also sends a user name; the three Phone values fill
     * model, device_name and os_version in the order they appear in its value array.
     */
    public static final String[] PARAMS_REGISTER_DEVICE = new String[]{
            "access_token",
            "user",
            "service",
            "model",
            "device_name",
            "os_version",
            "appid",
    };

    /**
     * Keys for OneLogin: the list above without user.
     */
    public static final String[] PARAMS_REGISTER_DEVICE_NO_USER = new String[]{
            "access_token",
            "service",
            "model",
            "device_name",
            "os_version",
            "appid",
    };

    /**
     * Keys for useCoupon; feed_id is left out when no feed id is given.
     */
    public static final String[] PARAMS_CODE_FEED = new String[]{
            "code",
            "feed_id",
    };

    /**
     * Keys for useCouponNOQR; feed_id is left out when no feed id is given.
     */
    public static final String[] PARAMS_CARD_COUPON_FEED = new String[]{
            "card_id",
            "coupon_id",
            "feed_id",
    };

    /**
     * Keys for getPoint; filter is only sent when it is not empty.
     */
    public static final String[] PARAMS_CARD_FILTER = new String[]{
            "card_id",
            "filter",
    };


    /**
     * Keys for confirmUsePoint.
     */
    public static final String[] CONFIRM_POINT_PARAMS = new String[]{
            "tid",
            "status",
    };

    /**
     * Keys for usePointProduct; thaiid and creditcardid are both left out when thaiid is null or
     * empty.
     */
    public static final String[] PARAMS_PAYMENT_IDS = new String[]{
            "pp_id",
            "card_id",
            "thaiid",
            "creditcardid",
    };

    public static final String[] PARAMS_CARD_TOTP_LEVEL = new String[]{
            "card_id",
            "totp",
            "level",
    };

    /**
     * Keys for SubscribeTicketCard; its uuid argument is sent under card_id, and only serial goes
     * out when that argument is null.
     */
    public static final String[] PARAMS_SERIAL_CARD = new String[]{
            "serial",
            "card_id",
    };


    /**
     * Keys for get_feed_otp.
     */
    public static final String[] PARAMS_FEED_CARD = new String[]{
            "feed_id",
            "card_id",
    };

    /**
     * Keys for getCouponUsage.
     */
    public static final String[] PARAMS_COUPON = new String[]{
            "coupon_id",
    };

    /**
     * Keys for add_point_ticket; the one-argument overload leaves card_id out.
     */
    public static final String[] PARAMS_POINT_TICKET = new String[]{
            "serial",
            "card_id",
    };

    /**
     * Keys for qrVerifyCode.
     */
    public static final String[] PARAMS_CARD = new String[]{
            "card_id",
    };

    /**
     * Keys for get_post_comments: min goes under to and max under from, and either may be left
     * out.
     */
    public static final String[] PARAMS_PID_TO_FROM = new String[]{
            "pid",
            "to",
            "from",
    };

    /**
     * Keys for UpdateComment: comment id and action.
     */
    public static final String[] PARAMS_CID_ACTION = new String[]{
            "cid",
            "action",
    };


    /**
     * Keys for getRewards.
     */
    public static final String[] PARAMS_CARD_ONLY = new String[]{
            "card_id",
    };

    /**
     * Keys for bindReferer.
     */
    public static final String[] PARAMS_CARD_REFERRER = new String[]{
            "card_id",
            "referrer_code",
    };

    /**
     * Keys for bindPlastic; profile is Y or N from its toProfile flag.
     */
    public static final String[] PARAMS_CARD_BARCODE_PROFILE = new String[]{
            "card_id",
            "card_barcode",
            "profile",
    };


    /**
     * Keys for unbindPlastic.
     */
    public static final String[] PARAMS_CARD_BARCODE = new String[]{
            "card_id",
            "card_barcode",
    };

    /**
     * Keys for getCardByCustomId, which sends only custom_id.
     */
    public static final String[] PARAMS_CUSTOM_UPDATED = new String[]{
            "custom_id",
            "updated",
    };
    /**
     * Keys for PlaceOrder; without a token only the first four or five are filled, the fifth being
     * the shipping address.
     */
    public final String[] PARAMS_ORDER_SOLVILIX = new String[]{
            "card_id",
            "note",
            "payment_method",
            "shipping_method",
            "shipping_address",
            "solvilix_token",
    };

    public final String[] PARAMS_ORDER_SHIPPING_URI = new String[]{
            "card_id",
            "note",
            "payment_method",
            "shipping_method",
            "return_uri",
            "shipping_address",
            "order_id",
    };

    /**
     * Keys for LinePlaceOrder with an order id and no address, so order_id follows return_uri
     * directly.
     */
    public final String[] PARAMS_ORDER_RETURN = new String[]{
            "card_id",
            "note",
            "payment_method",
            "shipping_method",
            "return_uri",
            "order_id",
    };

    /**
     * Keys for PlaceOrder with a token and no address, so the token is not sent under
     * shipping_address.
     */
    public final String[] PARAMS_ORDER_SOLVILIX_NO_ADDRESS = new String[]{
            "card_id",
            "note",
            "payment_method",
            "shipping_method",
            "solvilix_token",
    };

    /**
     * Keys for shopReorder.
     */
    public final String[] PARAMS_ORDER_ID = new String[]{
            "card_id",
            "order_id",
    };

    /**
     * Keys for getCredits.
     */
    public static final String[] PARAMS_CARD_ID_SINGLE = new String[]{
            "card_id",
    };


    /**
     * Keys for getCreditsUsage.
     */
    public static final String[] PARAMS_CARD_CDID = new String[]{
            "card_id",
            "cdid",
    };

    /**
     * Keys for getCreditsPrice.
     */
    public static final String[] PARAMS_CARD_CDID_ALT = new String[]{
            "card_id",
            "cdid",
    };

    /**
     * Keys for createOrder.
     */
    public static final String[] ORDER_PARAMS = new String[]{
            "card_id",
            "cdid",
            "cdpid",
    };

    /**
     * Keys for getCreditByPromptpay.
     */
    public static final String[] PARAMS_PROMPTPAY = new String[]{
            "promptpay",
    };

    public static final String JSON_DELETE_PHOTOCARD_IMAGE = "/v2_delete_photocard_image";

    /**
     * Selectors for getFeeds: each picks one local feed table and, through getTaskType, the app
     * text sent to the server; any other number behaves like APPS_DEFAULT.
     */
    public static final int APPS_COMMENT = 1;
    public static final int APPS_COUPON = 2;
    public static final int APPS_DEFAULT = 0;
    /**
     * The Context the instance was built with; resources, preferences, accounts and the resolver
     * all come from it.
     */
    public final Context context;

    /**
     * Lookup used by subscribeOnlineCardPaymentProcess, keyed by whole price. The key is
     * Math.round of the price text, so 48.6 and 49.4 both find key 49.
     */
    public static final SparseArray<String> pMap = new SparseArray<>();

    static {
        pMap.put(10, "501");
        pMap.put(20, "502");
        pMap.put(30, "503");
        pMap.put(49, "504");
        pMap.put(79, "507");
        pMap.put(99, "509");
        pMap.put(149, "514");
    }

    /**
     * Resolves the session token from the token user data of the first account of the configured
     * type and from the value stored through UTIL. With no account token the UTIL value is
     * returned, even when null; with both present and unequal the result is null; otherwise the
     * account token is returned. Account T1 with stored T1 gives T1, account T1 with stored T2
     * gives null, and account T1 with nothing stored gives T1.
     */
    public static String getToken(Context context) {

        String accountToken = null;
        AccountManager manager = AccountManager.get(context);
        String account_type = context.getResources().getString(R.string.account_type);
        Account[] accounts = manager.getAccountsByType(account_type);
        // Only accounts[0] is read when several accounts of the type exist.
        if (accounts.length > 0) {
            accountToken = manager.getUserData(accounts[0], "token");
        }

        String utilToken = UTIL.getToken(context);

        if (accountToken == null) {
            return utilToken;
        }

        // contentEquals compares characters, so equal tokens held in different String objects
        // still match.
        if (utilToken != null && !accountToken.contentEquals(utilToken)) {
            return null;
        }

        return accountToken;
    }

    /**
     * Returns the id cached through UTIL; the first time none is cached, Settings.Secure
     * ANDROID_ID is read and cached, and later calls return that cached value.
     */
    public static String getUUID(Context context) {
        String UUID = UTIL.getUUID(context);
        if (UUID == null) {
            UUID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UTIL.setUUID(context, UUID);
        }
        return UUID;
    }


    /**
     * Sends only the serial, because the two-argument overload leaves card_id out when it is null.
     */
    public Bundle add_point_ticket(String serial) {
        return add_point_ticket(serial, null);
    }

    /**
     * Passes the current getToken() value as the token argument.
     */
    public Bundle getFeeds(String card_id, int apps, long to_feed, long from_feed) {
        return getFeeds(getToken(), card_id, apps, to_feed, from_feed);
    }

    /**
     * Always requests offset 0 with no keyword and with green and notown false, so getStore takes
     * its location-free branch or its all mode.
     */
    public ArrayList<OnlineCard> getStore(int mode, String category) {
        return getStore(0, null, category, false, false);
    }

    /**
     * Redeems a point ticket by serial. The result always has status and msg; on server code 200
     * it also carries card_id, new and now from the data object. A null reply, a JSON error or any
     * other exception all give status false with the network error text.
     */
    public Bundle add_point_ticket(String serial, String card_id) {
        final String PATH = "/v2_add_point_ticket";
        Bundle bundle = new Bundle();
        JSONObject data;
        Resources resources = this.context.getResources();
        try {

            if (card_id != null) {
                data = this.queryJson(PATH, PARAMS_POINT_TICKET, new String[]{serial, card_id});
            } else {
                data = this.queryJson(PATH, PARAMS_POINT_TICKET, new String[]{serial});
            }
            // queryJson returns null when postRequest got no body, for example on a non-2xx reply
            // or a timeout.
            if (data == null) {
                bundle.putBoolean("status", false);
                bundle.putString("msg", resources.getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            }
            // A reply without code throws JSONException here and ends in the network error branch.
            if (data.getInt("code") == 200) {
                bundle.putBoolean("status", true);
                bundle.putString("card_id", data.getJSONObject("data").getString("card_id"));
                bundle.putString("new", data.getJSONObject("data").getString("new"));
                bundle.putString("now", data.getJSONObject("data").getString("now"));
                bundle.putString("msg", data.getString("msg"));
            } else {
                bundle.putString("msg", data.getString("msg"));
                bundle.putBoolean("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("msg", resources.getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status", false);
        } catch (Exception e) {
            bundle.putString("msg", resources.getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status", false);
        }
        return bundle;
    }

    /**
     * Refreshes or pages one card's feeds into the table chosen by apps. The first page (to_feed
     * and from_feed both 0 or less) first pushes pending local deletions and likes, then fetches
     * without bounds; later pages send both bounds. The reply must have msg OK, and code defaults
     * to 200 when absent. Each returned feed becomes an update-then-insert pair in one batch, and
     * the result carries length, to (the oldest created time, for the next page), status, MSG and
     * code.
     */
    public Bundle getFeeds(String token, String card_id, int apps, long to_feed, long from_feed) {

        final String SQL = "card_id like ?";
        final String PATH = "/v2_get_feeds";

        Bundle bundle = new Bundle();

        // debug log line with the value of apps
        Log.d("mymy checktask apps geturi", ";" + apps);

        Uri uriFeeds;
        // APPS_COMMENT and APPS_COUPON use their own feed tables; every other value falls back to
        // the main feed table.
        switch (apps) {
            case APPS_COMMENT:
                uriFeeds = CardProvider.CONTENT_FEEDSCOMMENT_URI;
                break;
            case APPS_COUPON:
                uriFeeds = CardProvider.CONTENT_FEEDSCOUPON_URI;
                break;
            case APPS_DEFAULT:
            default:
                uriFeeds = CardProvider.CONTENT_FEEDS_URI;
                break;
        }
        Uri uriCards = CardProvider.CONTENT_URI;

        Log.d("mymy getFeeds", apps + ";" + card_id);

        JSONObject data;

        try {
            // Only the first page syncs pending local changes, so paging does not send them again.
            if (to_feed <= 0 && from_feed <= 0) {
                // push pending local deletions and likes before refreshing
                try {
                    // Rows with status D are feeds deleted locally; each is sent to the server
                    // through deleteFeeds before the refresh.
                    Cursor cursor = contentResolver.query(uriFeeds, new String[]{"card_id", "feed_id",}, SQL + " and status = 'D'", new String[]{card_id}, "created desc");
                    if (cursor != null) {
                        Log.d("mymy getFeeds has delete", String.valueOf(cursor.getCount()));
                        while (cursor.moveToNext()) {
                            deleteFeeds(cursor.getString(cursor.getColumnIndex("card_id")), cursor.getString(cursor.getColumnIndex("feed_id")));
                        }
                    }
                    // mliked 2 is a pending like and any other positive value a pending unlike;
                    // likedFeeds and unlikeFeeds set mliked back to 0 only when the server accepts
                    // the change.
                    cursor = contentResolver.query(uriFeeds, new String[]{"card_id", "feed_id", "mliked"}, SQL + " and mliked > 0", new String[]{card_id}, "created desc");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            if (cursor.getInt(cursor.getColumnIndex("mliked")) == 2) {
                                likedFeeds(cursor.getString(cursor.getColumnIndex("feed_id")));
                            } else {
                                unlikeFeeds(cursor.getString(cursor.getColumnIndex("feed_id")));
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Failures while pushing local changes are swallowed by the empty catch above, so
                // the refresh request is still sent.
                data = this.queryJson(PATH, PARAMS_GET_FEEDS, new String[]{card_id, getTaskType(apps)});
            } else {
                // Both bounds go out as decimal text under the to and from keys.
                data = this.queryJson(PATH, PARAMS_GET_FEEDS, new String[]{card_id, getTaskType(apps), String.valueOf(to_feed), String.valueOf(from_feed)
                });
            }
        } catch (Exception e) {
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;
        }

        // Null means postRequest produced no body, so no local row is touched.
        if (data == null) {
            bundle.putBoolean("status", false);
            bundle.putString("MSG", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            return bundle;
        }

        try {
            String msg = data.getString("msg");
            int code;
            // A reply without code counts as code 200, so msg alone decides success.
            if (data.has("code")) {
                code = data.getInt("code");
            } else {
                code = 200;
            }

            // msg must be exactly OK; anything else is returned with its code and nothing is
            // written.
            if (!msg.contentEquals("OK")) {
                bundle.putBoolean("status", false);
                bundle.putString("MSG", msg);
                bundle.putInt("code", code);
                return bundle;
            }

            // unread_apps updates the counters on the card's main row: the feed and helpdesk
            // counts are stored separately, and their sum goes to unread_feeds.
            if (data.has("unread_apps")) {
                ContentValues values = new ContentValues();

                JSONObject unread = data.getJSONObject("unread_apps");

                int unread_app = 0;

                try {
                    // A missing or non-numeric count stores 0 and adds nothing to the sum.
                    if (unread.has("feed")) {
                        unread_app += unread.getInt("feed");
                        values.put("unread_app_feeds", unread.getInt("feed"));
                    } else {
                        values.put("unread_app_feeds", 0);
                    }
                } catch (Exception e) {
                    values.put("unread_app_feeds", 0);
                }
                try {
                    if (unread.has("helpdesk")) {
                        unread_app += unread.getInt("helpdesk");
                        values.put("unread_app_helpdesk", unread.getInt("helpdesk"));
                    } else {
                        values.put("unread_app_helpdesk", 0);
                    }
                } catch (Exception e) {
                    values.put("unread_app_helpdesk", 0);
                }

                // For the main feed the feed count and the total are zeroed unless both bounds are
                // exactly 1. A first page with bounds 0 and 0 and counts feed 3, helpdesk 2 stores
                // unread_app_feeds 0, unread_app_helpdesk 2 and unread_feeds 0.
                if (apps == APPS_DEFAULT && (to_feed != 1 || from_feed != 1)) {
                    values.put("unread_app_feeds", 0);

                    unread_app = 0;
                }
                
                values.put("unread_feeds", unread_app);

                try {
                    // Update failures are ignored so the feed list is still written.
                    contentResolver.update(uriCards, values, "card_id like ?", new String[]{card_id});
                } catch (Exception e) {
                }
            }

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            ContentValues values = new ContentValues();
            // A reply without a feeds array throws JSONException and ends in the JSON catch.
            JSONArray list_feeds = data.getJSONArray("feeds");
            int resultCount = list_feeds.length();
            // When to_feed is exactly 0 and at least one feed arrived, all the card's stored feeds
            // in this table are cleared first, so an empty reply keeps what is stored.
            if (to_feed == 0 && resultCount > 0) {                
                contentResolver.delete(uriFeeds, SQL , new String[]{card_id});
            }
            Long _to = null;
            // values is one ContentValues reused for every feed; each pass overwrites the keys it
            // sets.
            for (int i = 0; i < resultCount; i++) {
                JSONObject o = list_feeds.getJSONObject(i);
                values.put("card_id", card_id);
                String feed_id = o.getString("feed_id");
                values.put("feed_id", o.getString("feed_id"));
                values.put("detail", o.getString("detail"));
                // created is read as an int and widened to long before the comparison that tracks
                // the oldest feed.
                long date_created = o.getInt("created");
                if (apps == APPS_DEFAULT) {
                    // pin takes System.nanoTime(), which only grows, so feeds later in the reply
                    // get larger pin values than earlier ones.
                    values.put("pin", System.nanoTime());
                }
                // _to ends as the smallest created value in the reply; for created 500, 300 and
                // 400 it is 300.
                if (_to == null || date_created < _to) {
                    _to = date_created;
                }
                String types = o.getString("type");
                values.put("created", date_created);
                values.put("expired", o.getInt("expired"));

                values.put("link", o.getString("link"));
                values.put("status", o.getString("status"));
                values.put("type", types);
                values.put("readed", o.getString("be_read"));
                values.put("image_url", o.getString("image"));
                values.put("source_id", o.getString("source_id"));

                // Social counters are only stored for post items of the main feed; liked and
                // commented become 1 for any positive count.
                if (apps == APPS_DEFAULT && types.contentEquals("post")) {
                    values.put("liked", o.getInt("liked") > 0 ? 1 : 0);
                    values.put("commented", o.getInt("commented") > 0 ? 1 : 0);

                    values.put("like_count", o.getInt("like_count"));
                    values.put("comment_count", o.getInt("comment_count"));
                }

                // Coupon feeds also store the validity window, usage and weekday mask; usable_day
                // must be an array here, unlike in toCouponContentValues, where a missing or null
                // one gives 255.
                if (apps == APPS_COUPON) {
                    values.put("begin_date", o.getLong("begin_date"));
                    values.put("used", o.getLong("used"));
                    values.put("limit_no", o.getLong("limit_no"));
                    values.put("limited", o.getString("limited").contentEquals(("Y")));
                    values.put("useflag", parseWeekdays(o.getJSONArray("usable_day")));
                }

                // Each feed yields an update matched by feed_id followed by an insert with the
                // same values, both applied in the batch below.
                operations.add(ContentProviderOperation
                        .newUpdate(uriFeeds)
                        .withSelection("feed_id like ?", new String[]{feed_id})
                        .withValues(values)
                        .build());

                operations.add(ContentProviderOperation
                        .newInsert(uriFeeds)
                        .withValues(values)
                        .build());
            }

            // All feed writes go through one applyBatch call on the provider authority; its
            // exceptions are caught below and give status false with No Connection.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
            // notifyChange tells observers of the chosen feed table to reload.
            contentResolver.notifyChange(uriFeeds, null);

            bundle.putInt("length", resultCount);
            // to is 0 when the reply held no feeds.
            bundle.putLong("to", _to == null ? 0 : _to);
            bundle.putBoolean("status", true);
            bundle.putString("MSG", "OK");
            bundle.putInt("code", code);

            return bundle;

        } catch (RemoteException e) {
            // Provider failures also recount unread feeds through
            // CardSyncAdapterService.countUnreadFeed.
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", "No Connection");
            CardSyncAdapterService.countUnreadFeed(context);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", "No Connection");
            CardSyncAdapterService.countUnreadFeed(context);
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
        }

        return bundle;

    }

    public static final String[] PARAMS_LOCATION_UPDATE = {"update", "lat", "lon"};
    /**
     * Keys for getStore in featured mode, which fills only three values, so lat and lon are never
     * sent there.
     */
    public static final String[] PARAMS_STORE_FEATURED = {"category", "offset", "mode", "lat", "lon"};
    public final String[] paramsCardOffset = {"card_id", "offset"};
    public final String[] paramsCardForTry = {"card_id", "fortry"};
    public final String[] paramsCartItem = {"card_id", "product_id", "amount", "time"};
    public final String[] paramsCheckoutShipping = {"card_id", "note", "payment_method", "shipping_method", "shipping_address",
            "solvilix_token"};
    public final String[] paramsCheckoutReturn = {"card_id", "note", "payment_method", "shipping_method", "return_uri", "order_id"};
    public final String[] paramsCheckout = {"card_id", "note", "payment_method", "shipping_method", "solvilix_token"};
    public final String[] paramsCard = {"card_id"};
    public final String[] paramsOrderQr = {"card_id", "order_id", "qr"};
    public final String[] paramsOrder = {"card_id", "order_id"};
    /**
     * uuid is the id from getUUID, baseUrl prefixes every queryJson path, and deviceId from
     * UTIL.getAppID is sent as custom_id and in the User-Agent header.
     */
    public final String uuid, baseUrl, deviceId;

    /**
     * Fetches one page of the online card store and turns it into OnlineCard items. The arguments
     * select one of several request shapes, and the reply list is read from data, else from cards,
     * else taken as empty. It returns null on a null reply or on any exception while parsing, so
     * one bad item discards the whole page, and an empty list when the server sends no cards.
     */
    public ArrayList<OnlineCard> getStore(int offset, String keyword, String category, boolean green, boolean notown) {
        JSONObject json;
        JSONArray cards;
        ArrayList<OnlineCard> ret = new ArrayList<OnlineCard>();
        try {
            String[] keys;
            double lat = UTIL.getLat(context), lon = UTIL.getLon(context);
            Log.d("mymy location", lat+","+lon);
            String[] value;
            // coordinates above 900 are left out of the request
            if(green == true) {
                // Featured mode ignores keyword, notown and location; keyword is not sent at all.
                keys = PARAMS_STORE_FEATURED;
                value = new String [] {category, String.valueOf(offset), "featured"};
            }else if(notown && keyword != null){
                keys = PARAMS_STORE_KEYWORD_MODE;
                if (lat > 900||lon > 900) {
                    value = new String []{ category, String.valueOf(offset), keyword, "notown"};
                }else {
                    value = new String []{ category, String.valueOf(offset), keyword,"notown", String.valueOf(lat), String.valueOf(lon)};
                }

            }else {
                // Without a usable location only category, offset and an optional keyword are
                // sent, and no mode is given, even when notown is set.
                if (lat > 900 || lon > 900) {
                    if (keyword != null) {
                        keys = PARAMS_STORE_KEYWORD;
                        value = new String[]{category, String.valueOf(offset), keyword};
                    } else {
                        keys = PARAMS_STORE_MODE;
                        value = new String[]{category, String.valueOf(offset)};
                    }
                } else {
                    // With a location the first match wins: keyword, then notown, then a negative
                    // offset for nearby, else all. Offset -1 with no keyword sends category, -1,
                    // nearby, lat and lon.
                    if (keyword != null) {
                        keys = PARAMS_STORE_KEYWORD;
                        value = new String[]{category, String.valueOf(offset), keyword, String.valueOf(lat), String.valueOf(lon)};
                    } else if (notown) {
                        keys = PARAMS_STORE_MODE;
                        value = new String[]{category, String.valueOf(offset),"notown", String.valueOf(lat), String.valueOf(lon)};
                    } else if (offset < 0) {
                        keys = PARAMS_STORE_MODE;
                        value = new String[]{category, String.valueOf(offset), "nearby",String.valueOf(lat), String.valueOf(lon)};
                    } else {
                        keys = PARAMS_STORE_MODE;
                        value = new String[]{category, String.valueOf(offset),"all", String.valueOf(lat), String.valueOf(lon)};
                    }
                }
            }
            json = queryJson("/v2_get_online_cards", keys, value);

            // A null reply returns null, which callers must tell apart from an empty page.
            if (json == null)
                return null;
            // The server may send the list under data or cards; with neither the loop below runs
            // zero times.
            if(json.has("data"))
                cards = json.getJSONArray("data");
            else if(json.has("cards"))
                cards = json.getJSONArray("cards");
            else
                cards= new JSONArray("[]");
            Log.d("mymy online len1", cards.toString());
            int len = cards.length();
            Log.d("mymy online len", len+";"+0);
            for (int i = 0; i < len; i++) {
                JSONObject card = cards.getJSONObject(i);
                OnlineCard item = new OnlineCard();
                // self_subscribe, price, subscribed, status and full must all be present; a
                // missing one throws and the method returns null.
                item.selfSubscribe = card.getString("self_subscribe").contentEquals("Y");
                Log.d("mymy online > 0:", ";"+i);
                item.id = card.getString("card_id");
                // order continues across pages: item 2 of the page at offset 20 gets order 22.
                item.order = i+offset;
                item.name = card.getString("name");
                item.description = card.getString("description");
                // price must be integer text; a value such as 9.50 throws NumberFormatException
                // and the method returns null.
                item.price = Integer.valueOf(card.getString("price"));
                item.iconurl = card.getString("image");
                // subscribed Y maps to subscribeStatus 2 and isSubscribed true, W (the value
                // waitingSubscribeOnlineCard stores locally) to 1, and anything else to 0; the W
                // case sets expireStatus 0 without reading expired.
                String tmp = card.getString("subscribed");
                // subscribed is upper-cased first, so y and Y match alike, while status below is
                // compared exactly as sent.
                if(tmp.toUpperCase().contentEquals("Y")){
                    item.expireStatus = card.getInt("expired");
                    item.subscribeStatus = 2;
                    item.isSubscribed = true;
                }else if (tmp.toUpperCase().contentEquals("W")){
                    item.expireStatus = 0;
                    item.subscribeStatus = 1;
                    item.isSubscribed = false;
                }else{
                    item.expireStatus = card.getInt("expired");
                    item.subscribeStatus = 0;
                    item.isSubscribed = false;
                }
                // status NEW, HOT and UNVERIFIED map to onlineStatus 1, 2 and 3; any other text,
                // lower case included, gives 0.
                tmp = card.getString("status");
                if(tmp.contentEquals("NEW")){
                    item.onlineStatus = 1;
                }else if (tmp.contentEquals("HOT")){
                    item.onlineStatus = 2;
                }else if (tmp.contentEquals("UNVERIFIED")){
                    item.onlineStatus = 3;
                }else{item.onlineStatus = 0;}
                // full is compared exactly, so only Y marks the card full.
                item.isFull = card.getString("full").contentEquals("Y");
                ret.add(item);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    /**
     * Instance shortcut for the static getUUID with the bound context.
     */
    public String getUUID() {
        return getUUID(context);
    }

    /**
     * Instance shortcut for the static getToken; buildRequestBody calls it for each request, so
     * every call reads the account manager and UTIL again.
     */
    public String getToken() {
        return getToken(context);
    }

    /**
     * Stores the context and base URL, takes the resolver, and caches uuid, deviceId, appId and
     * appVersion once; mContext and mContentResolver point at the same objects as context and
     * contentResolver.
     */
    public HostSync(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        this.context = context;

        contentResolver = context.getContentResolver();

        // getUUID may write the ANDROID_ID fallback through UTIL on first use.
        uuid = getUUID(context);
        deviceId = UTIL.getAppID(context);
        appId = deviceId;
        appVersion = UTIL.getAppVersion(context);
        mContext = context;
        mContentResolver = contentResolver;
    }


    // one bit per day: MON = 1, TUE = 2, ... SUN = 64
    public static int parseWeekdays(JSONArray jsonArray) throws JSONException {
        // Unknown names are skipped and repeats change nothing because of the OR: MON, WED, SUN,
        // MON gives 1 | 4 | 64 = 69, and an empty array gives 0. Names are matched
        // case-sensitively, and the largest possible result is 127.
        int useflag = 0;
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            String aDay = jsonArray.getString(i);
            if (aDay.contentEquals("MON"))
                useflag |= 1;
            else if (aDay.contentEquals("TUE"))
                useflag |= 2;
            else if (aDay.contentEquals("WED"))
                useflag |= 4;
            else if (aDay.contentEquals("THU"))
                useflag |= 8;
            else if (aDay.contentEquals("FRI"))
                useflag |= 16;
            else if (aDay.contentEquals("SAT"))
                useflag |= 32;
            else if (aDay.contentEquals("SUN"))
                useflag |= 64;
        }
        return useflag;
    }


    /**
     * Chooses the payment method id to show: a real id from the server wins, else the first active
     * method, else the first method. The list comes from parsePaymentMethods, already sorted by
     * weight, so first means lowest weight.
     */
    public static String defaultPaymentMethodId(String id, List<PaymentMethod> paymentMethods) {
        // The text null counts as missing because getString turns a JSON null into that text.
        if (id != null && !id.isEmpty() && !id.contentEquals("null"))
            return id;
        for(PaymentMethod item: paymentMethods) {
            if(item.isActive)
                return String.valueOf(item.id);
        }
        // With no id and no active method the list must not be empty, since get(0) throws on an
        // empty list.
        return String.valueOf(paymentMethods.get(0).id);
    }

    /**
     * Same choice as defaultPaymentMethodId, applied to the weight-sorted shipment methods.
     */
    public static String defaultShipmentMethodId(String id, List<ShipmentMethod> shipmentMethods) {
        if (id != null && !id.isEmpty() && !id.contentEquals("null"))
            return id;
        for (ShipmentMethod i : shipmentMethods) {
            if(i.isActive)
                return String.valueOf(i.id);
        }
        return String.valueOf(shipmentMethods.get(0).id);
    }



    /**
     * Maps an APPS_ constant to the app text sent to /v2_get_feeds: 1 gives comment, 2 coupon,
     * anything else default.
     */
    public static String getTaskType(int id)
    {
        Log.d("mymy checktask apps getappstring", ";" + id);
        switch (id)
        {
            case 1:
                return "comment";
            case 2:
                return "coupon";
            default:
                return "default";
        }
    }

    /**
     * Reads the isnewlogin preference, true until setisNew(false) stores otherwise; getCards calls
     * setisNew(false) after syncCards returns.
     */
    public static boolean getisNew(Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("isnewlogin", true);
    }




    /**
     * Returns the MD5 digest of the UTF-8 bytes as lowercase hex, or null when either checked
     * exception is caught. Login sends the password this way, subscribeOnlineCard the code, and
     * syncCards derives image ids from URLs with it.
     */
    public static String md5(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // message must not be null, since getBytes is called on it.
            byte[] hashInBytes = md.digest(message.getBytes("UTF-8"));
            // 16 digest bytes give 32 hex characters, so the builder is sized exactly.
            StringBuilder sb = new StringBuilder(hashInBytes.length * 2);
            for (byte b : hashInBytes) {
                // b & 0xff turns the signed byte into 0 to 255 so %02x prints two digits; byte -1
                // prints ff rather than a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies seven customer fields from the nested customer object; any missing field throws
     * JSONException to the caller, which then fails its whole cart parse.
     */
    public static CustomerDetail parseCustomerDetail(JSONObject json) throws JSONException {
        CustomerDetail result = new CustomerDetail();
        JSONObject customer = json.getJSONObject("customer");
        result.address = customer.getString("address");
        result.lname = customer.getString("lname");
        result.fname = customer.getString("fname");
        result.mail = customer.getString("mail");
        result.tel = customer.getString("tel");
        result.social = customer.getString("social");
        result.uid = customer.getString("uid");
        return result;
    }

    /**
     * Builds one Order per entry of the detail array; each entry takes the currency of the
     * enclosing object and is marked buyable.
     */
    public static ArrayList<Order> parseOrders(JSONObject result) throws JSONException {
        ArrayList<Order> tmpItems = new ArrayList<Order>();
        JSONArray arr = result.getJSONArray("detail");
        int len = arr.length();
        for(int i = 0; i < len; i++) {
            JSONObject json = arr.getJSONObject(i);
            Order tmpOrder = new Order();
            tmpOrder.numorder = json.getInt("amount");
            tmpOrder.credit_product_id = json.getString("credit_product_id");
            tmpOrder.product_name = json.getString("product_name");
            tmpOrder.product_price = (float) json.getDouble("product_price");

            // price_before_discount is read as text: 120.50 becomes 120.5, and non-numeric text
            // such as null becomes 0. A missing key still throws from getString.
            String product_price_beforediscount = json.getString("price_before_discount");
            float beforediscount = 0f;
            if (product_price_beforediscount != null) {
                try {
                    beforediscount  = Float.valueOf(product_price_beforediscount);
                } catch (Exception ignored) {
                    beforediscount = 0f;
                }
            }

            tmpOrder.product_price_beforediscount = beforediscount;
            tmpOrder.canbuy = true;
            tmpOrder.description =json.getString("description");
            tmpOrder.image =json.getString("image");
            tmpOrder.currency = result.getString("currency");

            tmpItems.add(tmpOrder);
        }

        return tmpItems;
    }

    /**
     * Builds payment methods from available_payment_method and sorts them by weight, lowest first.
     * Collections.sort is stable, so methods of equal weight keep the server's order.
     */
    public static ArrayList<PaymentMethod> parsePaymentMethods(JSONObject result) throws JSONException {
        ArrayList<PaymentMethod> tmpItems = new ArrayList<PaymentMethod>();
        JSONArray arr = result.getJSONArray("available_payment_method");
        int len = arr.length();
        for(int i =0; i < len; i++) {
            JSONObject json = arr.getJSONObject(i);
            PaymentMethod tmp = new PaymentMethod();
            tmp.id = json.getInt("id");
            tmp.name = json.getString("name");
            tmp.type = json.getString("type");
            tmp.remark = json.getString("remark");
            // value must be an array; each element is read as text.
            JSONArray arr_value = json.getJSONArray("value");
            ArrayList<String> value = new ArrayList<String>();
            for (int j = 0; j < arr_value.length(); j++) {
                value.add(arr_value.getString(j));
            }
            tmp.values = value;
            tmp.credit_name = json.getString("credit_name");
            tmp.credit_unit = json.getString("credit_unit");
            tmp.min = json.getInt("min");
            tmp.max = json.getInt("max");
            tmp.weight = json.getInt("weight");
            // A method is active when current is 1 or status is A; either key may be absent.
            tmp.isActive = (json.has("current") && json.getString("current").contentEquals("1")) ||
                    (json.has("status") && json.getString("status").contentEquals("A"));
            tmpItems.add(tmp);
        }
        Comparator<PaymentMethod> comparator = (a, b) -> Integer.compare(a.weight, b.weight);
        if (tmpItems.size() > 0)
            Collections.sort(tmpItems, comparator);
        return tmpItems;
    }

    /**
     * Turns a product list reply into Order objects. Code 200 gives status true, msg ok, size from
     * total when present, and data null when the data array is absent; other codes give status
     * false with the server msg. JSONException is left to the caller, as is the
     * NullPointerException a null reply causes at the first getInt.
     */
    public static Response<ArrayList<Order>> parseResponse(String cardid, String credit_name, boolean isGreen, JSONObject result) throws JSONException {
        Response<ArrayList<Order>> tmpItems = new Response();
        int statusCode = result.getInt("code");
        if(statusCode == 200) {
            tmpItems.status = true;
            tmpItems.msg = "ok";
            if (result.has("total")) {
                tmpItems.size = result.getInt("total");
            }
            if (result.has("data")) {
                JSONArray arr = result.getJSONArray("data");
                ArrayList<Order> datas = new ArrayList<Order>(arr.length());
                for(int i =0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    // canBuy starts from isGreen and is replaced by the item's can_buy flag when
                    // present, so can_buy N overrides isGreen true.
                    boolean have_try = false, canBuy = isGreen;
                    if (item.has("try")) {
                        have_try = item.getString("try").contentEquals("Y")? true:false;
                    }
                    if (item.has("can_buy")) {
                        canBuy = item.getString("can_buy").contentEquals("Y")? true:false;
                    }

                    String try_url = "", have_try_detail = "", have_try_logo = "";
                    // The three try images are required only for items whose try flag is Y; other
                    // items keep empty strings.
                    if (have_try) {
                        try_url = item.getString("image_try");
                        have_try_detail = item.getString("image_guide");
                        have_try_logo = item.getString("image_logo");
                    }
                    ArrayList<String> images = null;
                    // images stays null, not an empty list, when the key is missing or the array
                    // is empty.
                    if (item.has("images")) {
                        JSONArray otherimage = item.getJSONArray("images");
                        if (otherimage != null && otherimage.length() > 0) {
                            images = new ArrayList<String>(otherimage.length());
                            for (int k=0 ; k< otherimage.length(); k++) {
                                images.add(k, otherimage.getString(k));
                            }
                        }
                    }

                    String product_detail = "";
                    if (item.has("detail")) {
                        product_detail = item.getString("detail");
                    }

                    // Parsed as in parseOrders: non-numeric text gives 0 and a missing key throws.
                    String product_price_beforediscount = item.getString("price_before_discount");
                    float beforediscount = 0f;
                    if (product_price_beforediscount != null) {
                        try {
                            beforediscount  = Float.valueOf(product_price_beforediscount);
                        } catch (Exception ignored) {
                            beforediscount = 0f;
                        }
                    }

                    // The second Order argument is the caller's credit_name, and the item's own
                    // credit_name is passed later; product_price must be numeric text or
                    // Float.valueOf throws.
                    Order order = new Order(item.getString("credit_product_id"), credit_name,
                            item.getString("product_name"), item.getString("description"),
                            item.getString("cdid"), item.getString("credit_name"), item.getString("credit_unit"),
                            item.getString("image"), try_url,
                            Float.valueOf(item.getString("product_price")), beforediscount,
                            have_try, have_try_detail, have_try_logo, canBuy, images, product_detail, cardid);
                    order.currency = item.getString("currency");
                    // datas.add(i, order) appends in order because i is always the current size.
                    datas.add(i, order);
                }
                tmpItems.data = datas;
            } else
                tmpItems.data = null;
        }else{
            tmpItems.status = false;
            tmpItems.msg = result.getString("msg");
        }
        return tmpItems;
    }

    /**
     * Builds shipment methods from available_shipping_method, copies the top-level
     * shipping_address into each, and sorts by weight as parsePaymentMethods does.
     */
    public static ArrayList<ShipmentMethod> parseShipmentMethods(JSONObject result) throws JSONException {
        ArrayList<ShipmentMethod> tmpItems = new ArrayList<ShipmentMethod>();
        JSONArray arr = result.getJSONArray("available_shipping_method");

        String address = "";
        if(result.has("shipping_address"))
            address = result.getString("shipping_address");
        int len = arr.length();
        for(int i =0; i < len; i++) {
            JSONObject json = arr.getJSONObject(i);
            ShipmentMethod tmp = new ShipmentMethod();
            tmp.id = json.getInt("id");
            tmp.name = json.getString("name");
            tmp.remark = json.getString("remark");
            // value1 to value3 are optional and keep their defaults when absent, while fee and
            // weight are required.
            if (json.has("value1"))
                tmp.value1 = json.getString("value1");
            if (json.has("value2"))
                tmp.value2 = json.getString("value2");
            if (json.has("value3"))
                tmp.value3 = json.getString("value3");
            tmp.weight = json.getInt("weight");
            // Active follows the same rule as payment methods: current 1 or status A.
            tmp.isActive = (json.has("current") && json.getString("current").contentEquals("1")) ||
                    (json.has("status") && json.getString("status").contentEquals("A"));
            tmp.fee=json.getDouble("fee");
            tmp.address = address;
            tmpItems.add(tmp);
        }
        Comparator<ShipmentMethod> comparator = (a, b) -> Integer.compare(a.weight, b.weight);
        if (tmpItems.size() > 0)
            Collections.sort(tmpItems, comparator);
        return tmpItems;
    }


    /**
     * Maps one coupon object to a row of a coupon feed table. Returns null, after printing the
     * stack trace, when any required field is missing.
     */
    public static ContentValues toCouponContentValues(JSONObject result, String card_id) {
        try {


            ContentValues values = new ContentValues();

            values.put("card_id", card_id);
            // source_id becomes feed_id, which is why getCouponDetail and getCoupons match coupon
            // rows by source_id.
            String coupon_id = result.getString("source_id");
            long received_date = result.getInt("created");
            values.put("feed_id", coupon_id);
            values.put("detail", result.getString("detail"));
            values.put("created", received_date);
            values.put("expired", result.getInt("expired"));
            values.put("status", result.getString("status"));
            values.put("type", "coupon"); // Coupons by default
            values.put("image_url", result.getString("image"));
            values.put("source_id", result.getString("source_id"));
            values.put("begin_date", result.getLong("begin_date"));
            values.put("limit_no", result.getLong("limit_no"));
            values.put("limited", result.getString("limited").contentEquals("Y") ? true : false);
            // isNull is true for a missing key as well as a JSON null, so both store 255, a value
            // parseWeekdays never produces since its maximum is 127.
            if (result.isNull("usable_day")) {
                values.put("useflag", 255);
            } else {
                JSONArray arr = result.getJSONArray("usable_day");
                int useflag = parseWeekdays(arr);
                values.put("useflag", useflag);
            }
            // live_begin decides the shape: when present the six timing fields are all required;
            // when absent they get fixed defaults and received falls back to the created time.
            if (result.has("live_begin")) {
                values.put("duration", result.getLong("duration"));
                values.put("duration_type", result.getString("duration_type"));
                values.put("pass_code", result.getString("pass_code"));
                values.put("use_date", result.getString("use_date"));
                values.put("live_begin", result.getLong("live_begin"));
                values.put("received", result.getLong("received"));
            } else {
                values.put("duration", "0");
                values.put("duration_type", "S");
                values.put("pass_code", "");
                values.put("use_date", "0");
                values.put("live_begin", -1);
                values.put("received", received_date);
            }
            // total_count, available_count and updated are required in both shapes;
            // available_count is stored under the column avaiable as spelled.
            values.put("total", result.getLong("total_count"));
            values.put("avaiable", result.getLong("available_count"));

            values.put("updated", result.getLong("updated"));

            return values;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Posts a comment on a feed through /v2_update_feed with action comment; the multipart branch
     * uploads imgurl as a file when it is not null. On result Success the feed row is marked
     * commented. A null reply or another result leaves status unset, and Bundle.getBoolean reads
     * the missing key as false; only a JSON error sets it false explicitly.
     */
    public Bundle AddPostComment(String feed_id, String comment, String imgurl) {
        JSONObject json;
        Bundle result = new Bundle();
        String[] keys = PARAMS_FEED_ACTION;
        try {
            if (imgurl != null) {
                Log.d("mymy image", imgurl);
                json = queryJson("/v2_update_feed", keys, new String[]{feed_id, "comment", comment, imgurl});
            } else {
                Log.d("mymy image", "null");
                json = queryJson("/v2_update_feed", keys, new String[]{feed_id, "comment", comment});
            }
            if (json != null) {
                // A null reply skips this block, so the Bundle stays empty.
                if (json.getString("result").contentEquals("Success")) {
                    result.putBoolean("status", true);
                    ContentValues values1 = new ContentValues();
                    values1.put("commented", 1);
                    // Only the main feed table is updated, not the comment or coupon tables.
                    contentResolver.update(CardProvider.CONTENT_FEEDS_URI, values1, " feed_id like ?", new String[]{feed_id});
                }
            }
        } catch (JSONException e) {

            result.putBoolean("status", false);
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Keys for SubscribePrivateCard, which passes card id, otp and level, so the otp goes under
     * totp.
     */
    public static final String[] PARAMS_SUBSCRIBE_PRIVATE_CARD = {"card_id", "totp", "level"};

    public final String[] PARAMS_PRODUCT_SEARCH = {"card_id", "offset", "category", "keyword"};
    public final String[] PARAMS_CARD_FORTRY = {"card_id", "fortry"};
    public final String[] PARAMS_CART_ITEM = {"card_id", "product_id", "amount", "time"};
    public final String[] PARAMS_ORDER_QR = {"card_id", "order_id", "qr"};

    /**
     * Signs in with a user name and password and stores the returned token through UTIL. The body
     * is built with the request name login, which makes buildRequestBody skip its own token and
     * uuid, so uuid is sent here in the value list. On OK the result has token, uid, user and
     * status true; otherwise status false and msg. When no reply arrives the network error text is
     * put under token, not msg.
     */
    public Bundle Login(String user, String pass) {
        Bundle res = new Bundle();
        String[] jsonKeys = {"user", "pass", "mode", "uuid", "model", "device_name", "os_version", "custom_id"};
        String device_name = Phone.INSTANCE.getDeviceName();
        String device_user_name = Phone.INSTANCE.getDeviceUserName();
        String device_os = Phone.INSTANCE.getDeviceOS();
        // The password goes out as md5 hex; custom_id carries deviceId and the three Phone values
        // fill model, device_name and os_version in that order.
        String[] jsonParams = {user, md5(pass), "slogin", uuid, device_name, device_user_name, device_os, deviceId};
        // Uses postRequest directly, not queryJson, so an Access Denied reply does not remove
        // accounts here.
        String output = postRequest(baseUrl + "/v2_login", buildRequestBody("login", jsonKeys, jsonParams));
        // parse JSON output
        Context context = this.context;
        if (output != null) {
            try {
                Log.d("mymy output", "response length=" + output.length());
                JSONObject jret = new JSONObject(output);
                String msg = jret.getString("msg");
                Log.d("mymy output2", msg);


                if (msg.contentEquals("OK")) {
                    Log.d("mymy  equal OK", " ok");

                    Log.d("mymy Login", "token received");

                    String token = jret.getString("token");
                    // The token is stored before the remaining fields are read, so a missing uid
                    // or user leaves it stored while status ends false.
                    UTIL.setToken(context, token);
                    String uid = jret.getString("uid");
                    res.putString("token", token);
                    res.putString("uid", uid);
                    res.putString("user", jret.getString("user"));
                    res.putBoolean("status", true);
                    Log.d("mymy  equal OK", " ok before");
                    // Resets the lastchanged checkpoint to 0, then the new-sync mark is set below.
                    this.saveLastChanged(0);

                    // consent is optional; Y in any case marks consent complete and any other text
                    // marks it incomplete.
                    if (jret.has("consent"))
                        UTIL.setConsentComplete(context, jret.getString("consent").equalsIgnoreCase("Y"));
                    UTIL.setMarkNewSync(context, true);
                } else {
                    Log.d("mymy  not equal OK", "no ok");
                    res.putString("msg", msg);
                    res.putBoolean("status", false);
                }
            } // parsing Error
            catch (JSONException e) {

                Log.d("mymy json exception error", e.getMessage());
                e.printStackTrace();
                res.putBoolean("status", false);
                try {
                    // On a parse failure the reply is parsed again only to recover its msg; if
                    // that fails too, the exception message is used.
                    JSONObject jret = new JSONObject(output);
                    res.putString("msg", jret.getString("msg"));
                } catch (JSONException e2) {
                    res.putString("msg", e2.getMessage());
                }

            }

        } else {
            res.putString("token", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        }
        return res;
    }

    // return bundle (status, token, user, msg)
    public Bundle FacebookLogin(String token, String user, String appid) {
        // Third-party login with service fb. The returned token is only placed in the result;
        // unlike Login, nothing here calls UTIL.setToken. A msg other than OK and a null reply
        // both put the network error text under token with status false.
        Context context = this.context;
        Bundle res = new Bundle();
        try {
            // prepare parameters and call third party
            String[] p = {
                    token, // access token
                    user,
                    "fb", // svc
                    Phone.INSTANCE.getDeviceName(),
                    Phone.INSTANCE.getDeviceUserName(),
                    Phone.INSTANCE.getDeviceOS(),
                    appid
            };
            // queryJson adds token and uuid here, because the request name is the path, not login.
            JSONObject jret = queryJson("/v2_login_third_party", PARAMS_REGISTER_DEVICE, p);

            // parse result
            if (jret != null) {
                String msg = jret.getString("msg");
                if (msg != null && msg.contentEquals("OK")) {
                    res.putString("token", jret.getString("token"));
                    res.putString("uid", jret.getString("uid"));
                    res.putString("user", jret.getString("user"));
                    if (jret.has("consent"))
                        UTIL.setConsentComplete(context, jret.getString("consent").equalsIgnoreCase("Y"));
                    res.putBoolean("status", true);
                    // A successful login resets lastchanged to 0 and sets the new-sync mark, as
                    // Login does.
                    this.saveLastChanged(0);
                    UTIL.setMarkNewSync(context, true);
                } else {
                    res.putString("token", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                    res.putBoolean("status", false);
                }
            } else {
                res.putString("token", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                res.putBoolean("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res.putBoolean("status", false);
        }

        return res;
    }


    /**
     * Same flow as the login above with service oneid and Host.oneId as appid; it sends no user
     * and reads no consent flag.
     */
    public Bundle OneLogin(String access_token) {
        Context context = this.context;
        Bundle res = new Bundle();
        try {
            // prepare parameters and call third party
            String[] p = {
                    access_token, // access token
                    "oneid", // svc
                    Phone.INSTANCE.getDeviceName(),
                    Phone.INSTANCE.getDeviceUserName(),
                    Phone.INSTANCE.getDeviceOS(),
                    Host.oneId
            };
            // The four device values fill access_token, service, model, device_name, os_version
            // and appid in order, so the three Phone values land on model, device_name and
            // os_version.
            JSONObject jret = queryJson("/v2_login_third_party", PARAMS_REGISTER_DEVICE_NO_USER, p);

            // parse result
            if (jret != null) {
                String msg = jret.getString("msg");
                if (msg != null && msg.contentEquals("OK")) {
                    res.putString("token", jret.getString("token"));
                    res.putString("uid", jret.getString("uid"));
                    res.putString("user", jret.getString("user"));
                    res.putBoolean("status", true);
                    this.saveLastChanged(0);
                    UTIL.setMarkNewSync(context, true);
                } else {
                    res.putString("token", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                    res.putBoolean("status", false);
                }
            } else {
                res.putString("token", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                res.putBoolean("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res.putBoolean("status", false);
        }

        return res;
    }

    //********* Guest register *************//
    //get guest uid

    public Bundle GetUID() {
        // Asks the server for a guest uid with no parameters; status is true only when the reply
        // holds uid, and both outcomes carry the server msg.
        Bundle res = new Bundle();
        Context context = this.context;

        try {
            // Empty arrays make buildRequestBody send only token, uuid, locale and version.
            JSONObject jret = queryJson("/v2_get_uid", new String[0], new String[0]);

            if (jret == null) {
                res.putBoolean("status", false);
                res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR)); //not sure whether is the network error or server error
                return res;
            }

            if (jret.has("uid")) {
                res.putString("uid", jret.getString("uid"));
                res.putString("msg", jret.getString("msg"));
                res.putBoolean("status", true);
            } else {
                res.putString("msg", jret.getString("msg"));
                res.putBoolean("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        } catch (Exception e) {
            res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        }

        return res;
    }

    /**
     * Subscribes to a private card with an otp and level. Code 200 is success; code 260 returns
     * status false together with the card id and the level and otp that were sent; any other code
     * returns the server msg. A reply without code counts as a network error.
     */
    public Bundle SubscribePrivateCard(String card_id, String level, String otp) {
        Context context = this.context;
        Bundle res = new Bundle();
        try {
            JSONObject jret = queryJson("/v2_subscribe_private_card", PARAMS_SUBSCRIBE_PRIVATE_CARD, new String[]{card_id, otp, level});
            if (jret == null) {
                res.putBoolean("status", false);
                res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR)); //not sure whether is the network error or server error
                return res;
            }
            if (jret.has("code")) {
                int code = jret.getInt("code");
                res.putInt("code", code);
                if (code == 200) {
                    res.putBoolean("status", true);
                    res.putString("msg", jret.getString("msg"));
                } else if (code == 260) {
                    res.putBoolean("status", false);
                    JSONObject jobj = jret.getJSONObject("data");
                    String card_number = jobj.getString("card_id");
                    // replace removes every OL in the id, so OL1234 becomes 1234.
                    res.putString("card_id", card_number.replace("OL", ""));
                    res.putString("level", level);
                    res.putString("otp", otp);
                    res.putString("msg", jret.getString("msg"));
                } else {
                    res.putBoolean("status", false);
                    res.putString("msg", jret.getString("msg"));
                }
            } else { // error
                res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                res.putBoolean("status", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        } catch (Exception e) {
            res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        }

        return res;
    }

    /**
     * Subscribes by ticket code with the same result rules as SubscribePrivateCard; on code 260
     * the code is echoed back under serial.
     */
    public Bundle SubscribeTicketCard(String code, String uuid) {
        Context context = this.context;
        Bundle res = new Bundle();
        JSONObject jret;
        try {
            // Without uuid only serial is sent; with it, uuid goes under card_id.
            if (uuid == null) jret = queryJson("/v2_subscribe_by_ticket", PARAMS_SERIAL_CARD, new String[]{code});
            else
                jret = queryJson("/v2_subscribe_by_ticket", PARAMS_SERIAL_CARD, new String[]{code, uuid});
            if (jret == null) {
                res.putBoolean("status", false);
                res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR)); //not sure whether is the network error or server error
                return res;
            }
            if (jret.has("code")) {
                int resultCode = jret.getInt("code");
                res.putInt("code", resultCode);
                if (resultCode == 200) {
                    res.putBoolean("status", true);
                    res.putString("msg", jret.getString("msg"));
                } else if (resultCode == 260) {
                    res.putBoolean("status", false);
                    JSONObject jobj = jret.getJSONObject("data");
                    String card_number = jobj.getString("card_id");
                    res.putString("card_id", card_number.replace("OL", ""));
                    res.putString("serial", code);
                    res.putString("msg", jret.getString("msg"));
                } else {
                    res.putBoolean("status", false);
                    res.putString("msg", jret.getString("msg"));
                }
            } else { // error
                res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
                res.putBoolean("status", false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        } catch (Exception e) {
            res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            res.putBoolean("status", false);
        }

        return res;
    }

    /**
     * Places a shop order that answers with payment URIs. Four value shapes are chosen by whether
     * orderId and address are non-empty. After the four URIs are read, code is set to 200 whatever
     * the server sent; any exception, including the NullPointerException from a null reply, gives
     * code 500 with the exception message.
     */
    public LineResponse LinePlaceOrder(String card_id, String note, String address, String payment_method, String shipping_method, String orderId) {
        LineResponse res = new LineResponse();
        String[] keys = PARAMS_ORDER_SHIPPING_URI;
        try {

            JSONObject jret;
            if (orderId != null && !orderId.isEmpty()) {
                if (address != null && !address.isEmpty()) {
                    // return_uri is sent empty so that address and orderId line up with
                    // shipping_address and order_id.
                    String[] values = {card_id, note, payment_method, shipping_method, "", address, orderId};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                } else {
                    String[] values = {card_id, note, payment_method, shipping_method, "", orderId};
                    // PARAMS_ORDER_RETURN has no shipping_address, so orderId lines up with
                    // order_id right after the empty return_uri.
                    jret = queryJson("/v2_shop_placeorder", PARAMS_ORDER_RETURN, values);
                }
            } else {
                if (address != null && !address.isEmpty()) {
                    String[] values = {card_id, note, payment_method, shipping_method, "", address};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                } else {
                    String[] values = {card_id, note, payment_method, shipping_method, "market://"};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                }
            }
            //Parameters
            res.code = jret.getInt("code");
            res.msg = jret.getString("msg");

            //Cart Data
            JSONObject jdata = jret.getJSONObject("data");
            res.payment_app_uri = jdata.getString("payment_app_uri");
            res.payment_web_uri = jdata.getString("payment_web_uri");
            res.return_uri = jdata.getString("return_uri");
            res.complete_uri = jdata.getString("complete_uri");
            // Reached only when all four URIs parsed, replacing the server code read above.
            res.code = 200;
        } catch (Exception e) {
            res.code = 500;
            res.msg = e.getLocalizedMessage();
        }

        return res;
    }

    /**
     * Places a shop order and parses the returned cart. Code 200 with a status field fills the
     * whole cart; 200 without it returns status true with null methods and customer; 288 returns
     * status false with authorize_uri and return_uri when given; other codes return status false.
     * A JSON error keeps the code already read, while any other exception, such as a null reply,
     * sets code 123.
     */
    public CartUpdateResponse PlaceOrder(String card_id, String note, String address, String payment_method, String shipping_method, String solvilixToken) {
        CartUpdateResponse res = new CartUpdateResponse();
        String[] keys = PARAMS_ORDER_SOLVILIX;
        try {

            JSONObject jret;
            // A non-empty token selects the keys that carry it; without an address the NO_ADDRESS
            // keys keep it off shipping_address.
            if (solvilixToken != null && !solvilixToken.isEmpty()) {
                if (address != null && !address.isEmpty()) {
                    String[] values = {card_id, note, payment_method, shipping_method, address, solvilixToken};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                } else {
                    String[] values = {card_id, note, payment_method, shipping_method, solvilixToken};
                    jret = queryJson("/v2_shop_placeorder", PARAMS_ORDER_SOLVILIX_NO_ADDRESS, values);
                }
            } else {
                if (address != null && !address.isEmpty()) {
                    String[] values = {card_id, note, payment_method, shipping_method, address};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                } else {
                    // Four values send only card_id, note, payment_method and shipping_method.
                    String[] values = {card_id, note, payment_method, shipping_method};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                }
            }
            //Parameters
            res.code = jret.getInt("code");
            res.msg = jret.getString("msg");

            if (res.code == 200) {
                //Cart Data
                JSONObject jdata = jret.getJSONObject("data");
                if (jdata.has("status")) {
                    res.status_cart = jdata.getString("status");
                    res.status_name = jdata.getString("status_name");
                    res.status_remark = jdata.getString("status_remark");
                    res.total_price = (float) jdata.getDouble("total_price");
                    res.currency = jdata.getString("currency");
                    res.noted = jdata.getString("noted");
                    res.id = jdata.getString("id");
                    res.card_id = jdata.getString("card_id");
                    res.status = true;
                    res.updated = jdata.getLong("updated");
                    // The payment list must be parsed before defaultPaymentMethodId, which chooses
                    // from it.
                    res.paymentMethods = parsePaymentMethods(jdata);//Methods JSON Array
                    res.customerDetail = parseCustomerDetail(jdata);//Customer Detail
                    res.payment_method = defaultPaymentMethodId(jdata.getString("payment_method"), res.paymentMethods); //payment_method
                    // Shipment methods are parsed before defaultShipmentMethodId reads them a few
                    // lines below.
                    res.shipmentMethods = parseShipmentMethods(jdata);
                    res.shipment_address = jdata.getString("shipping_address");
                    res.shipment_fee = jdata.getDouble("shipping_fee");
                    res.shipment_name = jdata.getString("shipping_name");
                    res.shipment_method = defaultShipmentMethodId(jdata.getString("shipping_method"), res.shipmentMethods);
                    // Order list JSON Array
                    res.orders = parseOrders(jdata);
                } else {
                    // A 200 without status in data is still a success, but with no cart details
                    // filled.
                    res.status = true;
                    res.paymentMethods = null;//Methods
                    res.customerDetail = null;//Customer Detail
                }
            } else if (res.code == 288) {
                // 288 returns authorize_uri and return_uri when data has authorize_uri; the order
                // is not complete, so status stays false.
                JSONObject jdata = jret.getJSONObject("data");
                if (jdata.has("authorize_uri")) {
                    res.authorize_uri = jdata.getString("authorize_uri");
                    res.return_uri = jdata.getString("return_uri");
                }
                res.status = false;

            } else {
                res.status = false;
            }
        } catch (JSONException e) {
            res.status = false;
            e.printStackTrace();
        } catch (Exception e) {
            // 123 marks a failure that was not a JSON error, such as the NullPointerException from
            // a null reply.
            res.code = 123;
            res.status = false;
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Sends an action for one post comment; status is set true only on result Success, and a null
     * reply or another result leaves it unset, which getBoolean reads as false.
     */
    public Bundle UpdateComment(String id, String action) {
        Bundle res = new Bundle();
        try {
            String[] p = {id, action};
            JSONObject jret = queryJson("/v2_update_post_comment", PARAMS_CID_ACTION, p);
            if (jret != null && jret.getString("result").contentEquals("Success")) {
                res.putBoolean("status", true);
            }
        } catch (JSONException e) {
            res.putBoolean("status", false);
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sends an action for a feed; deleteFeeds, likedFeeds, unlikeFeeds and shareFeeds all go
     * through here and rely on status being true only on result Success.
     */
    public Bundle UpdateFeeds(String id, String action) {
        Bundle res = new Bundle();
        try {
            String[] p = {id, action};
            // Two values leave comment and image out of the request.
            JSONObject jret = queryJson("/v2_update_feed", PARAMS_FEED_ACTION, p);
            if (jret != null && jret.getString("result").contentEquals("Success")) {
                res.putBoolean("status", true);
            }
        } catch (JSONException e) {
            res.putBoolean("status", false);
            e.printStackTrace();
        }
        return res;
    }

    public static final String[ ] PARAMS_CARD_TOTP = new String[ ]{"card_id","totp","level" };



    /**
     * Applies a list of changed cards to the card table in one batch, then saves the highest
     * changed value as the new checkpoint. Cards are walked from last to first; status A inserts,
     * U updates by card_id, D deletes, and other statuses are skipped. Cards whose id starts with
     * OL get feature flags from their app list; other cards get their image rows replaced. Checked
     * exceptions, JSON errors included, escape unchecked through sneakyThrow.
     */
    public final void syncCards(JSONArray cards, String token,int maxChanged) {
        try {
        Log.d("mymy addcards", "start");
        Uri cardsUri = CardProvider.CONTENT_URI;
        int numC = cards.length();

        // changed starts at the passed checkpoint; maxChanged grows to the largest changed value
        // among A and U cards and is what gets saved.
        int changed = maxChanged;
        boolean online = false;
        String status;
        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        // Walking backwards queues the operations in reverse reply order.
        for (int i = numC-1 ; i >= 0 ; i--) {
            ContentValues values = new ContentValues();
            JSONObject card = cards.getJSONObject(i);
            String cardId = card.getString("card_id");
            online = cardId.startsWith("OL");
            Log.d("mymy addcards", cardId+";"+online);
            values.put("card_id", cardId);
            status = card.getString("status");
            Log.d("mymy addcards0.3", cardId+";"+status);
            // Only A and U rows are written; status is required for every card, deleted ones
            // included.
            if (status.contentEquals("A")||status.contentEquals("U")) {
                String catId = card.getString("cat_id");
            	String categoryName=card.getString("category") ;
				Log.d("mymy addcards0.4", cardId+";"+catId);
				// getString gives the text null for a JSON null, which is why that text is tested.
				if (catId == null || catId.contentEquals("null")) {
					Log.d("mymy addcards0.5", cardId+";"+catId);
					catId = "8";
					categoryName="others";
					// The fallback also turns status into U, so a card with no category is written
					// as an update, never an insert.
					status="U";
				}
                Log.d("mymy addcards1", cardId+";"   );
                values.put("status", status);
                values.put("category", categoryName);

                values.put("cat_id", catId);
                values.put("pin", card.getString("pin"));
                values.put("card_description", card.getString("description"));
                if (card.has("sscreated"))
                	values.put("sscreated", card.getInt("sscreated"));
                values.put("created", card.getInt("created"));
                values.put("expire_date", card.getInt("expire_date"));
            Log.d("mymy addcards2", cardId+";");
                // unique_id is optional; a missing or non-numeric value is printed and the column
                // is left out.
                try{
                    values.put("unique_id", card.getInt("unique_id"));
                }catch(Exception e){
                    e.printStackTrace();
                }

				// changed is required here; a missing value aborts the whole sync before any batch
				// is applied.
				changed = card.getInt("changed");
				values.put("changed", changed);
				if (changed > maxChanged)
					maxChanged = changed;
            Log.d("mymy addcards3", cardId+";");

                String thumb_image = null;
                String full_image = null;
                if (online) {
				    Log.d("mymy  add online", cardId);
                    // Online images come from one images base path with /crop and /full added, so
                    // thumb_image is never shorter than 2 characters and always wins below.
                    thumb_image = card.getString("images")+"/crop";
                    full_image = card.getString("images")+"/full";
               Log.d("mymy card online", thumb_image);
                    // menu is stored as JSON text when present.
                    if (card.has("menu"))	{
                        JSONArray menuArr = card.getJSONArray("menu");

                        values.put("menu_config",menuArr.toString());
                    }
                    JSONArray appName = card.getJSONArray("app");
                    int numApp = appName.length();
                    // typeCoupon depends on order: with_qr then by_merchant gives 2 + 3 = 5, while
                    // by_merchant then with_qr gives 3 and is then overwritten to 2.
                    int typeCoupon = 0;
                    for (int j = 0; j < numApp; j++) {
                        String app = appName.getString(j);
                        Log.d("mymy apps", app);
                        if(app.contentEquals("comment")){
                            values.put("has_comment",1);
                        }
                        else if(app.contentEquals("helpdesk")){
                            values.put("has_helpdesk",1);
                        }
                        else if(app.contentEquals("shop")){
                            values.put("has_shop",1);
                        }
                        else if(app.contentEquals("shop_buy")){
                            values.put("has_shop_buy",1);
                        }
                        else if(app.contentEquals("coupon")){
                            values.put("has_coupon",1);
                        }
                        else if(app.contentEquals("self_redeem_points")){
                            values.put("has_self_redeem",1);
                        }
                        else if(app.contentEquals("enable_referrer")){
                            values.put("has_referer", 1);
                        }
                        else if(app.contentEquals("enable_plastic")){
                            values.put("has_plastic",1);
                            }
                        else if(app.contentEquals("point")){
                            values.put("has_point", 1);
                        }
                        else if(app.contentEquals("credits")){
                            values.put("has_credits",1);
                        }
						else if(app.contentEquals("offlinepoint")){
							values.put("has_offlinepoint",1);
						}
                        else if(app.contentEquals("commentpost")){
                            values.put("has_commentpost",1);
                        }
                        else if(app.contentEquals("use_coupon_no_qr")){
                            typeCoupon = 1;
                        }
                        else if(app.contentEquals("use_coupon_with_qr")){
                            typeCoupon = 2;
                        }
                        else if(app.contentEquals("use_coupon_by_merchant")){
                            typeCoupon+= 3;
                        }
                        else if(app.contentEquals("use_point_no_qr")){
                            values.put("type_point", 0);
                        }
                        else if(app.contentEquals("use_point_with_qr")){
                            values.put("type_point", 1);
                        }
                        else if(app.contentEquals("use_point_by_merchant")){
                            values.put("type_point", 2);
                        }

                        }
                    // Cards without any coupon app get type_coupon 0; type_point is only set when
                    // a point app is listed, the last one listed winning.
                    values.put("type_coupon", typeCoupon);
                         String noti = card.getString("noti");
                        // noti and hide become 1 only for Y; mnoti and mhide are written as 0,
                        // clearing any change updateCard would otherwise send for this card.
                        int iNoti=(noti.contentEquals("Y"))?1:0;
                        values.put("card_type", dbHelper.CARD_TYPE_ONLINE);
                        values.put("noti", iNoti);
                        values.put("mnoti", 0);
                        int iHide=(card.getString("hide").contentEquals("Y"))?1:0;
                        values.put("hide",iHide );
                        values.put("mhide", 0);
                    // img_updated from the reply is stored under img_update.
                    values.put("img_update", card.getString("img_updated") );
                    // level_id and branch are optional; the text null is stored as an empty
                    // string.
                    if (card.has("level_id")) {
                        String levelId = card.getString("level_id");
                        Log.d("mymy level", levelId);
                        if (levelId==null||levelId.contentEquals("null"))
                            levelId = "";
                        Log.d("mymy level_id", levelId);
                        values.put("level_id", levelId);
                    }
                    if (card.has("branch")) {
                        String branch = card.getString("branch");
                        Log.d("mymy branch", branch);
                        if (branch==null||branch.contentEquals("null"))
                            branch = "";
                        Log.d("mymy branch", branch);
                        values.put("branch", branch);
                    }
               }
                else {
                        // Cards not starting with OL are stored as photo cards and have all their
                        // image rows replaced.
                        Log.d("mymy  add photo", cardId);
                    values.put("card_type", dbHelper.CARD_TYPE_PHOTO);
                    JSONArray cardImages = card.getJSONArray( "images");
                    final int numImages = cardImages.length();
                    int iImage = numImages-1;
                        Log.d("mymy_card photo", iImage+";");
                    thumb_image = card.getString("images_thumb");
                    // Stored images of the card are deleted right away, outside the batch, before
                    // the new inserts are queued.
                    contentResolver.delete(CardProvider.CONTENT_IMAGES_URI,  "card_id like ?", new String[]{card.getString("card_id")});
                    // local_id numbers images from 1 in the order they are walked, so the last
                    // array entry gets 1.
                    int localId=1;
                    boolean hasDefault = false;
                    while (iImage >=0) {
                        JSONObject image = cardImages.getJSONObject(iImage);
                        Log.d("mymy_card photo d", iImage+";"+image.getInt("thumb"));
                        // The image URL embeds the current token and uuid, and its MD5 becomes
                        // image_id, so a new token gives new image ids.
                        String imageUrl = Host.url_no + image.getString("path") + "?token=" + token + "&uuid=" + uuid;
                        String imgId = md5(imageUrl);
                        int imgOrder = image.getInt( "order");
                        String fid =image.getString("fid");
                        int imgThumb = image.getInt( "thumb");
                        ContentValues imageValues = new ContentValues();
                        imageValues.put("card_id", card.getString("card_id"));
                        imageValues.put("img_order",imgOrder);
                        imageValues.put("img_url", imageUrl);
                        imageValues.put("image_id", imgId);
                        imageValues.put("status", "N");
                        imageValues.put("fid", fid);
                        imageValues.put("local_id", localId );
                        localId ++;
                        // hasDefault turns true as soon as any walked image has thumb 1.
                        if(imgThumb == 1) hasDefault = true;
                        // the last image becomes the default when none is marked as thumb
                        if((iImage ==0) && !hasDefault) imgThumb = 1;
                        // defaultOrder stores the thumb flag; with thumbs 0, 0, 0 at indexes 0 to
                        // 2, only index 0 gets 1.
                        imageValues.put("defaultOrder", imgThumb);
                        list.add(ContentProviderOperation.newInsert(CardProvider.CONTENT_IMAGES_URI)
                                .withValues(imageValues)
                                .build());
                        iImage -- ;
                    }
                }
                // thumb_id prefers thumb_image, then full_image, and is left out when neither has
                // more than one character; for photo cards full_image stays null.
                if (thumb_image!=null&& thumb_image.length()>1)
                    values.put("thumb_id", thumb_image);
                else if (full_image!=null&& full_image.length()>1)
                    values.put("thumb_id", full_image);

                values.put("name", card.getString("name"));
					// Insert versus update follows status after the category fallback above.
					if (status.contentEquals("A")){
                        list.add(ContentProviderOperation.newInsert(cardsUri)
                                .withValues(values)
                                .build());
                    }
                     else{
                        list.add(ContentProviderOperation.newUpdate(cardsUri).withValues(values)
                                    .withSelection("card_id like ?", new String[]{cardId}).build()
					    );
                    }

			}
            else if (status.contentEquals("D")){//delete
                // D cards are removed by card_id; no image rows are touched for them.
                list.add(ContentProviderOperation.newDelete(cardsUri).withSelection("card_id like ?", new String[]{cardId})
                        .build()

                );

            }
        }
        Log.d("mymy addcards", "end0");
        try {
            // The whole list is applied in one call. A failure is printed and rethrown, so
            // saveLastChanged does not run and the checkpoint stays where it was.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", list);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw rethrow(e);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            throw rethrow(e);
        }
		// Example: checkpoint 100 with cards changed 105 and 103 saves 105, while a reply holding
		// only D cards saves 100 again.
		saveLastChanged(maxChanged);
        Log.d("mymy addcards", "end1");
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows any Throwable unchanged, so callers see JSONException or a
            // provider exception even though syncCards declares none.
            throw sneakyThrow(undeclared);
        }
    }


    /**
     * Sets the card comment on the server, uploading image as a file when a path is given. On msg
     * Success it stores the comment as the card description, broadcasts action_update_card and
     * returns Success; otherwise it returns the server msg, or the network error text on a null
     * reply or JSON error.
     */
    public String addCardComment(String card_id, String comment, String image)
    {
    	String []values;
	      	if (image!=null) 
	    		values = new String[]{card_id,comment, image};
			else 
		    	values = new String[]{card_id,comment};
	    	
	    	String MSG_NETWORK_ERROR = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
    	try{
    		JSONObject json = queryJson("/v2_add_card_comment", COMMENT_PARAMS, values);
    		if (json==null)	return MSG_NETWORK_ERROR;
        	String msg = json.getString("msg");
        	if (msg.contentEquals("Success")){
	            ContentValues cv = new ContentValues();
	    		cv.put("card_description", comment);
	    		contentResolver.update(CardProvider.CONTENT_URI, cv, "card_id LIKE ?",
	    				new String[] { card_id});
	    		UTIL.broadcastAction(context, UTIL.getString(context, R.string.action_update_card));
    			return "Success";
    		}
			else 
    			return msg;
    	} catch (JSONException e) {
    		return MSG_NETWORK_ERROR;
    	}
    }
    /**
     * Binds a plastic card barcode to a card; toProfile sends profile Y or N. On code 200 msg
     * holds the barcode that was sent, otherwise the server msg, and both outcomes carry code.
     */
    public Bundle bindPlastic(String card_id,String barcode,boolean toProfile)
    {
        Bundle bundle = new Bundle();
        String MSG_NETWORK_ERROR = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
        try{
            JSONObject json;
            if (toProfile)
                json = queryJson("/v2_bind_plastic_card", PARAMS_CARD_BARCODE_PROFILE, new String[]{card_id, barcode,"Y"});
            else
                json = queryJson("/v2_bind_plastic_card", PARAMS_CARD_BARCODE_PROFILE, new String[]{card_id, barcode,"N"});
            if (json==null) {
                bundle.putBoolean("status", false);
                bundle.putString("msg", MSG_NETWORK_ERROR);
                return bundle;
            }

            int code = json.getInt("code");

            if (code == 200) {
                bundle.putBoolean("status", true);
                bundle.putString("msg", barcode);
                bundle.putInt("code", json.getInt("code"));
               return bundle;
            }
            else   {
                bundle.putBoolean("status", false);
                bundle.putInt("code", json.getInt("code"));
                bundle.putString("msg", json.getString("msg"));
                return bundle;
            }
        } catch (JSONException e) {
            bundle.putBoolean("status",false);
            bundle.putString("msg",MSG_NETWORK_ERROR );
            return bundle;
        }
    }

    /**
     * Binds a referrer code; on code 200 msg echoes the code that was sent, otherwise it holds the
     * server msg. Unlike bindPlastic, code is not put in the result.
     */
    public Bundle bindReferer(String card_id,String code)
    {
 		Bundle bundle = new Bundle();
    	String MSG_NETWORK_ERROR = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
    	try{
    		JSONObject json = queryJson("/v2_bind_referrer_code", PARAMS_CARD_REFERRER, new String[]{card_id, code});
    		if (json==null)	{
    			bundle.putBoolean("status",false);
    			bundle.putString("msg",MSG_NETWORK_ERROR );
        		return bundle;
        	}
            int resultCode = json.getInt("code");
            if (resultCode == 200) {
    			bundle.putBoolean("status",true);
                bundle.putString("msg", code);
   		        return bundle;
            }
			else   {
    			bundle.putBoolean("status",false);
				bundle.putString("msg", json.getString("msg"));
    	        return bundle;
    			}
    	} catch (JSONException e) {
            bundle.putBoolean("status",false);
            bundle.putString("msg",MSG_NETWORK_ERROR );
            return bundle;
    	}
    }
    // Returns 16 when the request fails; otherwise a flag set with 1 for a forced upgrade
    // and 0x10 when online features are disabled.
    public int checkVersion(String version_name) {
        // Asks the server for flags for this app version and also applies consent, profile and
        // name updates from the reply.
        final Context context = this.context;
        int flag = 0;
        JSONObject json = null;
        try {
            // A null version_name is replaced by the installed versionName.
            if (version_name== null)
                version_name = context.getPackageManager().getPackageInfo(context.
                        getPackageName(), 0).versionName;
            json = queryJson("/v2_check_version", PARAMS_VERSION_OS,
                    new String[] { version_name, "android",deviceId });
            if (json == null){
                return 16 ;
            }
            String msg= json.getString("msg");
            if (!msg.contentEquals("OK")) {
                return 16 ;
            }
            JSONArray result = json.getJSONArray("result");
            int len = result.length();
            for (int i = 0; i < len; i++) {
                JSONObject f1 = result.getJSONObject(i);
                String name = f1.getString("name");
                String value = f1.getString("value");
                // force_upgrade Y sets 1 and disable_online Y sets 0x10; 0x10 is 16, the same
                // value failures return, and both flags together give 17.
                if (name.contentEquals("force_upgrade") && value.contentEquals("Y"))
                    flag |= 1;
                else if (name.contentEquals("disable_online") && value.contentEquals("Y"))
                    flag |= 0x10;
            }

            // consent and profile_complete are only applied when a token exists; each is followed
            // by its own broadcast action.
            if (json.has("consent") && getToken() != null)
            {
                UTIL.setConsentComplete(context, json.getString(
                        "consent").equalsIgnoreCase("Y"));
                UTIL.broadcastAction(context, "update_consent");
            }
            if(json.has("profile_complete")&& getToken() != null ) {
                UTIL.setProfileComplete(context, json.getBoolean("profile_complete"));
                UTIL.broadcastAction(context, "update_profile");
            }
            // fullname is stored whether or not a token exists.
            if(json.has("fullname")){
                UTIL.setUsername(context, json.getString("fullname"));
                UTIL.broadcastAction(context, "update_fullname");
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name and a JSON error both return 16.
            e.printStackTrace();
            return 16 ;
        } catch (JSONException e) {
            e.printStackTrace();
            return 16 ;
        }
        return flag;
    }

    /**
     * Returns the raw reply or null; the caller reads code and msg itself.
     */
    public JSONObject confirmUsePoint(String refId,String result) throws JSONException {
        JSONObject json = queryJson("/v2_confirm_use_point", CONFIRM_POINT_PARAMS,
                new String[]{refId,result});
        return json;
    }
    /**
     * Recounts online cards per category: each category row gets numonline, and each online card
     * of that category gets the category name copied in. All updates go out in one batch whose
     * failure is only printed.
     */
    public void countOnlineCardInCategory(){
        Uri cataUri =	CardProvider.CONTENT_URI_CATEGORIES;
        Uri onlineUri =	CardProvider.CONTENT_CARDSONLINE_URI;
        Cursor cate = contentResolver.query(cataUri, new String[]{"cat_id,name"}, null,
                null, null);
        ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
        // The loop ends at once when the category query returned null.
        while (cate != null && cate.moveToNext()) {
            String cat_id = cate.getString(0);
            String name = cate.getString(1);
            // A query runs per category; each cursor is closed once counted, and the category
            // cursor after the loop.
            Cursor cursor = contentResolver.query(onlineUri, new String[]{"_id"}, "cat_id LIKE ?",
                    new String[]{cat_id}, null);
            int num = 0;
            if (cursor != null) {
                num = cursor.getCount();
                cursor.close();
            }
            ContentValues cv1 = new ContentValues();
            ContentValues cv2 = new ContentValues();
            cv1.put("numonline",num);
            cv2.put("category",name);
            // Two updates per category: the count into the category table and the name into the
            // online card table.
            cpos.add(ContentProviderOperation.newUpdate(cataUri).withValues(cv1)
                    .withSelection("cat_id LIKE ?", new String[]{cat_id}).build());
            cpos.add(ContentProviderOperation.newUpdate(onlineUri).withValues(cv2)
                    .withSelection("cat_id LIKE ?", new String[]{cat_id}).build());

        }
        if (cate != null) cate.close();
        try
        {
            contentResolver.applyBatch("com.synera.cards.akiyoshi",cpos);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a credits order; on code 200 it returns the web and app values from data, otherwise
     * the server msg, and a null reply or JSON error gives the network error.
     */
    public Bundle createOrder(String card_id,String cdid,String cdpid) {
        Bundle bundle = new Bundle();
        try {
            JSONObject json = queryJson("/v2_create_credits_order", ORDER_PARAMS, new String[]{card_id,cdid,cdpid});
            if (json == null) {
                bundle.putBoolean("status",false);
                bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            }
            if (json.getInt("code") == 200) {
                bundle.putBoolean("status", true);
                JSONObject data = json.getJSONObject("data");
                bundle.putString("web", data.getString( "web"));
                bundle.putString("app", data.getString("app"));
                return bundle;
            } else {
                bundle.putBoolean("status",false);
                bundle.putString("msg", json.getString("msg"));
                return bundle;
            }
        } catch (JSONException e) {
            bundle.putBoolean("status",false);
            bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
            e.printStackTrace();
            return bundle;
        }
    }

    /**
     * Deletes a feed on the server; on success the local row keeps its data but liked and mliked
     * are cleared.
     */
    public Bundle deleteFeeds(String cardid,String feedid){
        Bundle b = UpdateFeeds(feedid, "delete");
        if(b.getBoolean("status")) {
            ContentValues cv = new ContentValues();
            cv.put("liked",0);
            cv.put("mliked",0);
            context.getContentResolver().update(CardProvider.CONTENT_FEEDS_URI,cv,"feed_id like ? ",new String[]{feedid});
        }
        return b;
    }

    /**
     * Sends delete for every comment of the feed marked mdelete=1; it does not remove the rows,
     * which get_post_comments clears when it reloads the first page.
     */
    public final void deleteFeedComments(String feedId) {
        Uri uri = CardProvider.CONTENT_POSTCOMMENT_URI;
        Cursor cursor = contentResolver.query(uri, new String[]{"_id"},
                " feed_id like ? and mdelete=1", new String[]{feedId}, null);
        while (cursor != null && cursor.moveToNext()) {
            // The result of each deletion is not checked; the loop goes on either way.
            UpdateComment(cursor.getString(cursor.getColumnIndex("_id")) ,"delete");
        }
    }



    /**
     * Synchronizes data between the server and the local {@code CardProvider} database.
     */

    /**
     * Build Request body using the given  {@code request} keys and {@code values}
     *
     * @return FormBody for general requests and MultipartBody for files
     */
    public final RequestBody buildRequestBody(String request, String[] keys, String[] values) {

        // Builds the POST body in one of three shapes. With no keys or no values it sends only
        // base fields; for the comment and update-feed paths it builds multipart form data so an
        // image file can be attached; for every other request it builds a url-encoded form. null
        // values are skipped in both keyed shapes. queryString is only used for logging.
        StringBuilder queryString = new StringBuilder("?");
        Log.d("mymy param", request);

        Context context = this.context;
        // An empty value array also lands here, so GetUID and getNews send only token, uuid,
        // locale and version.
        if (keys == null || values == null || values.length <= 0) {
            FormBody.Builder builder = new FormBody.Builder();
            // The token is optional here and skipped when absent, as in the multipart branch.
            if (getToken() != null) builder.add("token", getToken());
            // uuid is always added here, even without a token.
            builder.add("uuid", getUUID());
            builder.add("locale", UTIL.getCurrentLocale(context));
            builder.add("version", UTIL.getAppVersion(context));

            return builder.build();
        }

        int length = values.length;
        RequestBody requestBody;

        // The request argument is the path queryJson received, so contains matches those two
        // paths.
        if (request.contains("/v2_add_card_comment") || request.contains("/v2_update_feed")) {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (int i = 0; i < length; i++) {
                // A null value leaves its key out of the body.
                if (values[i] != null) {

                    // A key named image, in any case, is read as a local file path and uploaded as
                    // image/jpg.
                    if (keys[i].equalsIgnoreCase("image")) {
                        //create RequestBody instance from file
                        builder.addPart(
                                Headers.of("Content-Disposition", "form-data; name=\"image\""),
                                RequestBody.create(MediaType.parse("image/jpg"), new File(values[i])));

                        // The file is attached twice: once as a bare part named image and once as
                        // a form-data part whose filename is the full path.
                        builder.addFormDataPart("image", values[i],
                                RequestBody.create(MediaType.parse("image/jpg"), new File(values[i])));

                    } else {
                        builder.addFormDataPart(keys[i], values[i]);
                    }
                }
            }
            // Base fields follow the keyed values; the token is left out when there is none.
            if (getToken() != null) builder.addFormDataPart("token", getToken());
            builder.addFormDataPart("uuid", getUUID());
            builder.addFormDataPart("locale", UTIL.getCurrentLocale(context));
            builder.addFormDataPart("version", UTIL.getAppVersion(context));

            requestBody = builder.build();

        } else {
            FormBody.Builder builder = new FormBody.Builder();
            // The loop runs over values.length, so trailing keys without values are never sent.
            for (int i = 0; i < length; i++) {
                queryString.append(keys[i]);
                queryString.append("=");
                queryString.append(values[i]);
                queryString.append("&");
                Log.d("mymy param", keys[i] + ";" + values[i]);
                // The logged query string shows null values as the text null, while the form
                // leaves them out.
                if (values[i] != null) {
                    builder.add(keys[i], values[i]);
                }
            }

            // The request name login skips token and uuid here; Login sends uuid itself in its
            // value list.
            if (!request.contentEquals("login")) {
                String token = getToken();
                if (token != null) {
                    builder.add("token", token);
                    queryString.append("token=").append(token).append("&");
                    Log.d("mymy param", "token;" + token);
                }
                builder.add("uuid", getUUID());
                queryString.append("uuid=").append(getUUID()).append("&");
                Log.d("mymy param", "uuid;" + getUUID());
            }
            queryString.append("locale=").append(UTIL.getCurrentLocale(context)).append("&version=").append(UTIL.getAppVersion(context)).append("&");
            Log.d("mymy queryString:", baseUrl + request + queryString);

            builder.add("locale", UTIL.getCurrentLocale(context));
            builder.add("version", UTIL.getAppVersion(context));
            requestBody = builder.build();
        }
        return requestBody;
    }

    /**
     * Get all feeds
     *
     * @param from value sent as {@code to}
     * @param to   value sent as {@code from}
     * @return Bundle with status and MSG, plus length and to on success
     */
    public Bundle getAllPost(long from, long to) {
        // Loads posts across all cards into the main feed table. The first page (from and to both
        // 0 or less) first pushes pending likes, but not pending deletions, then fetches; other
        // pages send both bounds. Card ids from the reply get the OL prefix before storage, and
        // each post is written as an update-then-insert pair in one batch.
        Uri uri = CardProvider.CONTENT_FEEDS_URI;
        Bundle bundle = new Bundle();
        JSONObject job = null;
        String[] PARAMS_FEED = PARAMS_TO_FROM;

        try {
            if (from > 0 || to > 0) {
                job = queryJson("/v2_get_allposts", PARAMS_FEED, new String[]{String.valueOf(from), String.valueOf(to)});
            } else {
                try {
                    // Pending likes are read from every card, since no card filter is given.
                    @SuppressLint("Recycle") Cursor cursor = contentResolver.query(uri, new String[]{"card_id", "feed_id", "mliked"}, " mliked > 0", null, "created desc");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            if (cursor.getInt(cursor.getColumnIndex("mliked")) == 2)
                                likedFeeds(cursor.getString(cursor.getColumnIndex("feed_id")));
                            else unlikeFeeds(cursor.getString(cursor.getColumnIndex("feed_id")));
                        }
                    }
                } catch (Exception ignored) {

                }

                job = queryJson("/v2_get_allposts", PARAMS_FEED, new String[0]);
            }

        } catch (Exception e) {
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;
        }
        if (job == null) {
            bundle.putBoolean("status", false);
            bundle.putString("MSG", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            return bundle;
        }
        String msg;

        try {
            msg = job.getString("msg");
            if (msg.contentEquals("OK")) {
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                ContentValues values = new ContentValues();
                JSONArray feeds = job.getJSONArray("feeds");
                int length = feeds.length();
                JSONObject cur;
                Long oldestCreated = null;
                String type;
                String feedId;
                String where;
                long created;

                // When from is exactly 0 and posts arrived, every stored item of type post is
                // cleared, for all cards.
                if (from == 0 && length > 0) {
                    // remove stored posts before inserting the fresh ones
                    contentResolver.delete(uri, "type like ?", new String[]{"post"});
                }

                for (int i = 0; i < length; i++) {
                    cur = feeds.getJSONObject(i);
                    // Reply card ids come without the OL prefix and stored rows use it, so 42
                    // becomes OL42.
                    values.put("card_id", "OL" + cur.getString("card_id"));
                    feedId = cur.getString("feed_id");
                    values.put("feed_id", cur.getString("feed_id"));
                    values.put("detail", cur.getString("detail"));
                    created = cur.getInt("created");
                    // oldestCreated tracks the oldest created time in the page; it is returned as
                    // "to" so the caller can ask for the next, older page.
                    if (oldestCreated == null || created < oldestCreated) {
                        oldestCreated = created;
                    }
                    type = cur.getString("type");
                    values.put("created", created);
                    values.put("expired", cur.getInt("expired"));
                    values.put("link", cur.getString("link"));
                    values.put("status", cur.getString("status"));
                    values.put("type", type);
                    values.put("readed", cur.getString("be_read"));
                    values.put("image_url", cur.getString("image"));
                    values.put("source_id", cur.getString("source_id"));
                    // Unlike getFeeds, the social counters are stored for every item here.
                    values.put("liked", cur.getInt("liked") > 0 ? 1 : 0);
                    values.put("commented", cur.getInt("commented") > 0 ? 1 : 0);
                    values.put("like_count", cur.getInt("like_count"));
                    values.put("comment_count", cur.getInt("comment_count"));
                    where = "feed_id like ?";
                    operations.add(ContentProviderOperation.newUpdate(uri).withSelection(where, new String[]{feedId}).withValues(values).build());
                    operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                }

                contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
                contentResolver.notifyChange(uri, null);

                bundle.putInt("length", length);
                // Example: created values 900, 700 and 800 return to 700, and an empty page
                // returns 0.
                bundle.putLong("to", (oldestCreated == null) ? 0 : oldestCreated);
                bundle.putBoolean("status", true);
                bundle.putString("MSG", "OK");
                return bundle;
            } else {
                bundle.putBoolean("status", false);
                bundle.putString("MSG", msg);
                return bundle;
            }
        } catch (RemoteException e) {
            // Provider exceptions fall through to status false with No Connection below.
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;
        }

        bundle.putBoolean("status", false);
        bundle.putString("MSG", "No Connection");
        return bundle;
    }

    /**
     * Search branches on the map search service
     *
     * @param offset  Offset of the first result
     * @param locale  Locale of the results
     * @param tag     Tag to search for
     * @param keyword Search keyword (optional)
     * @return List of found branches, empty on error
     */
    public ArrayList<Branch> getBranch(int offset, String locale, String tag, String keyword) {
        // String.format fills locale, tag, keyword and offset in that order, so offset 20 ends the
        // URL with offset=20; values are inserted as given, without URL encoding.
        String url = String.format(Host.search_url + "mapsearch/json/search?locale=%s&tag=%s&span=360&limit=10&keyword=%s&key=YOUR_API_KEY&offset=%d",
                locale, tag, keyword, offset);
        // A null or empty keyword switches to the URL without the keyword parameter.
        if (keyword == null || keyword.isEmpty()) {
            url = String.format(Host.search_url + "mapsearch/json/search?locale=%s&tag=%s&span=360&limit=10&key=YOUR_API_KEY&offset=%d",
                    locale, tag, offset);
        }
        Log.d("mymy getBranch", url);
        ArrayList<Branch> branches = new ArrayList<>();
        try {
            // Uses a default OkHttpClient, not postRequest, so none of the app headers or the long
            // timeouts apply.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            okhttp3.Response response;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
                // A network failure leaves response null, and the method returns the empty list.
                response = null;
            }
            // Any response with a body is parsed, whatever its HTTP status.
            if (response != null && response.body() != null) {
                String body = response.body().string();
                // The reply must be an object with a data array; otherwise JSONException ends
                // parsing.
                JSONArray data = new JSONObject(body).getJSONArray("data");
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    Branch branch = new Branch();
                    JSONObject cur = data.getJSONObject(i);
                    branch.address = cur.getString("address");
                    branch.id = cur.getString("id");
                    branch.name = cur.getString("name");
                    branch.lat = cur.getDouble("lat");
                    branch.lon = cur.getDouble("lon");
                    branch.tel = cur.getString("tel");
                    branches.add(branch);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After a JSON error midway, the branches parsed before it are still returned.
        return branches;
    }

    /**
     * Get coupon details from API
     *
     * @param card_id   : Card (Source/Vendor) Id for coupon
     * @param coupon_id : Coupon Id
     * @return Bundle with status and either data or MSG
     */
    public Bundle getCouponDetail(String card_id, String coupon_id) {
        // Fetches one coupon, writes it to the coupon feed table and returns the list field of
        // data as text. A null reply raises NullPointerException at getInt, caught below with
        // status false.
        Bundle bundle = new Bundle();
        JSONObject job;
        try {
            job = queryJson("/v3_get_coupon_detail", PARAMS_CARD_COUPON, new String[]{card_id, coupon_id});
            if (job.getInt("code") == 200) {
                bundle.putBoolean("status", true);
                String _id = job.getJSONObject("data").getString("source_id");
                // The value is discarded; this call only throws when created is missing or not a
                // number, before anything is written.
                job.getJSONObject("data").getInt("created");
                Uri uri = CardProvider.CONTENT_FEEDSCOUPON_URI;
                ContentValues values = toCouponContentValues(job.getJSONObject("data"), card_id);
                // Update by feed_id, then insert with the same values, as the batch writers do.
                contentResolver.update(uri, values, "feed_id like ?", new String[]{_id});
                contentResolver.insert(uri, values);
                // list is returned as text for the caller to parse.
                bundle.putString("data", job.getJSONObject("data").getString("list"));
                return bundle;
            } else {
                bundle.putBoolean("status", false);
                bundle.putString("MSG", job.getString("msg"));
                return bundle;
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;

        } catch (JSONException e) {
            // job.getString | job.getJSONObject thrown exception
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;
        }
    }

    public String getCouponUsage(String couponId) {
        // Returns the raw reply text, or null when postRequest got none; no JSON parsing or Access
        // Denied handling happens here.
        return postRequest(baseUrl + "/v2_get_coupon_usage", buildRequestBody("/v2_get_coupon_usage", PARAMS_COUPON, new String[]{couponId}));
    }

    /**
     * Get cards changed since the last sync and update the near and unread markers.
     *
     * @return Boolean value represents sync status
     */
    public Boolean getCards() {
        // Pulls changed cards and applies them, then resets and refills the near order and unread
        // counts of all card rows. Returns false when the location, the request or the parsing
        // fails, and true otherwise.
        Uri uri = CardProvider.CONTENT_URI;
        JSONObject job;
        // While the new-sync mark is set, update is sent as 0 instead of the stored lastchanged
        // value.
        boolean isNew = UTIL.getNewSync(context);
        int changed = 0;
        if (!isNew) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            changed = settings.getInt("lastchanged", 0);
        }
        Log.d("mymy getChards changed", changed + ":");

        double lat, lon;
        try {
            lat = UTIL.getLat(context);
            lon = UTIL.getLon(context);

        } catch (Exception ex) {
            // An exception while reading the stored location aborts before any request.
            return false;
        }

        String[] PARAMS = updateKeys;
        try {
            // query to get cards
            if (lat > 900 || lon > 900) {
                // Without a usable location only the checkpoint is sent.
                job = queryJson("/v2_get_cards", PARAMS, new String[]{String.valueOf(changed)});
            } else {
                job = queryJson("/v2_get_cards", PARAMS, new String[]{String.valueOf(changed), String.valueOf(lat), String.valueOf(lon)});
            }

        } catch (Exception ex) {
            return false;
        }

        try {
            if (job != null) {
                JSONArray cards = job.getJSONArray("cards");

                String token = getToken();
                // syncCards writes the cards and saves the new checkpoint; its unchecked
                // exceptions are caught below and return false.
                syncCards(cards, token, changed);
                // isnewlogin is cleared as soon as the cards are written, before near and unread
                // are read.
                setisNew(false);

                // set which cards are near
                JSONObject nearJson = job.getJSONObject("near");
                Iterator<String> iterator = nearJson.keys();
                ContentValues toNear = new ContentValues();
                // All rows are reset to nears 0 first, so cards missing from near lose their
                // previous order.
                toNear.put("nears", 0);
                contentResolver.update(uri, toNear, null, null);
                String cardId;
                // Near cards get increasing values from Integer.MIN_VALUE in the order keys()
                // returns them: the first gets -2147483648 and the second -2147483647, all below
                // the 0 of other cards.
                int i = Integer.MIN_VALUE;
                while (iterator.hasNext()) {
                    cardId = iterator.next();
                    toNear = new ContentValues();
                    toNear.put("nears", i);
                    i++;
                    String[] whereArgs = new String[]{cardId};
                    contentResolver.update(uri, toNear, "card_id like ?", whereArgs);
                }

                // set number for unread feeds of each cards
                JSONObject unread = job.getJSONObject("unread_feeds");
                iterator = unread.keys();
                int n;
                toNear = new ContentValues();
                // Counts are reset to 0 for all cards and then set for the listed ids, so unlisted
                // cards end at 0.
                toNear.put("unread_feeds", 0);
                contentResolver.update(uri, toNear, null, null);
                while (iterator.hasNext()) {
                    cardId = iterator.next();
                    // Each count must be an int; a non-numeric one aborts the rest and returns
                    // false.
                    n = unread.getInt(cardId);
                    toNear = new ContentValues();
                    toNear.put("unread_feeds", n);
                    String[] whereArgs = new String[]{cardId};
                    contentResolver.update(uri, toNear, "card_id like ?", whereArgs);
                }
            }
        } catch (JSONException e) {
            return false;
        } catch (Exception ex) {
            return false;
        }
        // The new-sync mark is cleared only on this path; a null reply still reaches it and
        // returns true.
        if (isNew) UTIL.setMarkNewSync(context, false);
        return true;
    }

    /**
     * Get category ids, refreshing their card counts locally or loading them from the server
     * when none are stored
     */
    public String[] getCategories(String code) {
        // Returns the category ids: when more than one category row is stored their card counts
        // are refreshed from the card table, and otherwise the list is loaded from the server.
        // Returns null on a null reply or a JSON error.
        Uri uri = CardProvider.CONTENT_URI_CATEGORIES;
        Cursor cursor;
        JSONObject job;

        cursor = contentResolver.query(uri, new String[]{"cat_id"}, null, null, null);
        String[] catIds = null;
        // A table with exactly one row is handled like an empty one and reloaded from the server.
        if (cursor != null && cursor.getCount() > 1) {
            int length = cursor.getCount();
            int i = 0;
            String catId;
            catIds = new String[length];
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            Cursor cursorJob;
            String where2 = "cat_id LIKE ?";
            while (cursor.moveToNext()) {
                catId = cursor.getString(0);
                catIds[i++] = catId;
                // numcard counts card rows whose cat_id matches; the same ContentValues is reused
                // and holds only numcard.
                cursorJob = contentResolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "cat_id LIKE ?", new String[]{catId}, null);
                values.put("numcard", cursorJob.getCount());
                cursorJob.close();

                operations.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(where2, new String[]{catId}).build());
            }

            try {
                contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
            cursor.close();

        }

        // Reached when the stored list was empty, had one row, or the query returned null.
        if (catIds == null) {
            try {
                String where2 = "cat_id LIKE ?";
                job = queryJson("/v2_get_store_categories", null, null);
                if (job == null) return null;
                JSONArray categories = job.getJSONArray("categories");
                int length = categories.length();
                // Categories are walked from last to first, but each id is stored at its own
                // index, so catIds keeps the server order.
                int i = length - 1;
                JSONObject cur;
                catIds = new String[categories.length()];
                ContentValues values = new ContentValues();
                Cursor get;
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                String catId;
                while (i >= 0) {
                    cur = categories.getJSONObject(i);
                    catId = cur.getString("cat_id");
                    catIds[i--] = cur.getString("cat_id");
                    values.put("cat_id", cur.getString("cat_id"));
                    values.put("name", cur.getString("name"));
                    values.put("name_th", cur.getString("name_th"));
                    // numcard is counted from the cards already stored for that category.
                    cursor = contentResolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "cat_id LIKE ?", new String[]{cur.getString("cat_id")}, null);
                    if (cursor != null) {
                        values.put("numcard", cursor.getCount());
                        cursor.close();
                    }
                    // A query per category decides between updating the existing row and inserting
                    // a new one.
                    get = contentResolver.query(uri, new String[]{"cat_id"}, where2, new String[]{catId}, null);
                    if (get == null || get.getCount() <= 0) {
                        if (get != null) get.close();
                        operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                    } else {
                        operations.add(ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(where2, new String[]{catId}).build());
                        get.close();
                    }
                }
                contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
            } catch (JSONException e) {
                return null;
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
        return catIds;
    }

    /**
     * Get details of a card from Server
     *
     * @param customId : Custom Id of the card
     * @return {@code ResultResponse}
     */
    public ResultResponse getCardByCustomId(String customId) {
        // Looks up a card by custom id and inserts it as a new card row. Returns code 200 with the
        // card id on success, the server code and msg on other codes, and 403 with the network
        // error text on a null reply or any exception.
        Context context = this.context;
        JSONObject job;
        ResultResponse response = new ResultResponse();
        try {
            job = queryJson("/v2_get_card_by_custom_id", PARAMS_CUSTOM_UPDATED, new String[]{customId});
            if (job == null) {
                response.code = 403;
                response.msg = context.getString(R.string.MSG_NETWORK_ERROR);
                return response;
            }
            if (job.getInt("code") == 200) {
                // insertOnlineCard rethrows parse errors unchecked, which the catch below turns
                // into 403.
                String cardId = insertOnlineCard(job.getJSONObject("data"));
                response.id = cardId;
            } else {
                response.code = job.getInt("code");
                response.msg = job.getString("msg");
                return response;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            response.code = 403;
            response.msg = context.getString(R.string.MSG_NETWORK_ERROR);
            return response;
        }
        response.code = 200;
        response.msg = "ok";

        return response;
    }


    public final String[] PARAMS_CARD_PRODUCT_AMOUNT_TIME = {"card_id", "product_id", "amount", "time"};


    /**
     * Loads one page of coupons for a card into the table chosen by valid and, for valid 1 and 2,
     * also into the main coupon table. The first page (from 0 or less) first pushes pending
     * deletions. The result returns to, the offset for the next page, computed as from plus the
     * number received.
     */
    public Bundle getCoupons(String CCN, String cardId, long from, int valid) {
        final dbHelper h = new dbHelper(context);
        SQLiteDatabase db = h.getWritableDatabase();
        long DBVersion = db.getVersion();
        Bundle result = new Bundle();

        JSONObject json ;
        Uri uri = CardProvider.CONTENT_FEEDSCOUPON_URI;
        String[] selectionArgs;
        String selection;

        int i=0;
        boolean saveToMain = true;

        // valid: 1 = valid coupons, 2 = invalid coupons, anything else = all coupons
        switch (valid)
        {
            case 1:
                uri = CardProvider.CONTENT_FEEDSCOUPON_VALID_URI;
                saveToMain = true;
                break;
            case 2:
                uri = CardProvider.CONTENT_FEEDSCOUPON_INVALID_URI;
                saveToMain = true;
                break;
            default:
                uri = CardProvider.CONTENT_FEEDSCOUPON_URI;
                saveToMain = false;
                break;
        }

        // Rows with status D are coupons deleted locally.
        selection = "card_id like ? and status = 'D'";
        selectionArgs = new String[]{cardId};

        // Pending deletions are only pushed on the first page.
        if (from <= 0L) {

            try {
                Cursor cursor = contentResolver.query(uri, new String[]{"card_id", "feed_id"},
                        selection, selectionArgs, "created desc");

                if (cursor != null) {

                    Log.d("mymy getFeeds has delete", String.valueOf(cursor.getCount()));

                    while (cursor.moveToNext()) {
                        // deleteFeeds clears liked and mliked in the main feed table for each
                        // deletion the server accepts.
                        deleteFeeds(
                                cursor.getString(cursor.getColumnIndex("card_id")),
                                cursor.getString(cursor.getColumnIndex("feed_id"))
                        );

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            switch (valid){
                case 0:
                    json = queryJson("/v3_get_coupons", PARAMS_CARD_FILTER_OFFSET, new String[]{cardId, "", String.valueOf(0)});
                    saveToMain = false;
                    break;

                case 1:
                    json = queryJson("/v3_get_coupons", PARAMS_CARD_FILTER_OFFSET, new String[]{cardId, "V", String.valueOf(0)});
                    saveToMain = true;
                    break;

                case 2:
                    json = queryJson("/v3_get_coupons", PARAMS_CARD_FILTER_OFFSET, new String[]{cardId, "I", String.valueOf(0)});
                    saveToMain = true;
                    break;

                default:
                    // A valid value other than 0, 1 or 2 sends no request and returns the network
                    // error.
                    json = null;
                    break;
            }

        } else {
            switch (valid) {
                case 0:
                    json = queryJson("/v3_get_coupons", PARAMS_CARD_FILTER_OFFSET, new String[]{cardId, "", String.valueOf(from)});
                    saveToMain = false;
                    break;

                case 1:
                    json = queryJson("/v3_get_coupons", PARAMS_CARD_FILTER_OFFSET, new String[]{cardId, "V", String.valueOf(from)});
                    saveToMain = true;
                    break;

                case 2:
                    json = queryJson("/v3_get_coupons", PARAMS_CARD_FILTER_OFFSET, new String[]{cardId, "I", String.valueOf(from)});
                    saveToMain = true;
                    break;

                default:
                    json = null;
                    break;
            }
        }

        if (json == null) {
            result.putBoolean("status", false);
            result.putString("MSG", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            return result;
        }

        try {
            // code defaults to 200 when the reply has none; msg is required.
            int code = 200;
            String msg = json.getString("msg");
            if (json.has("code")) {
                code = json.getInt("code");
            }
            if (code == 200) {
                JSONArray names = null;
                int len = 0;
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();

                ContentValues op = new ContentValues();
                if (json.has("data")) {
                    names = json.getJSONArray("data");
                    len = names.length();
                    // from becomes the next offset: a first page of 10 gives 10, and a page of 10
                    // from offset 10 gives 20.
                    from += len;
                    // from equals len only when the request started at 0, so only a non-empty
                    // first page clears the card's stored coupons in this table.
                    if (from == len) {
                        if (len > 0) {
                            contentResolver.delete(uri, "card_id like ?", new String[]{cardId});
                        }
                    }

                } else {
                    // Without data, a request at offset 0 clears the card's coupons; len stays 0
                    // and nothing is written.
                    if (from == 0){
                        contentResolver.delete(uri, "card_id like ?", new String[]{cardId});
                    }

                }

                for (i = 0; i < len; i++) {

                    String feed_id = names.getJSONObject(i).getString("source_id");
                    JSONObject obj = names.getJSONObject(i);
                    // fails the sync when a coupon has no creation time
                    obj.getInt("created");

                    op.put("card_id", cardId);
                    // op is replaced by the converted coupon for each item.
                    op = toCouponContentValues(names.getJSONObject(i), cardId);

                    // Each coupon becomes an update by feed_id followed by an insert.
                    ops.add(ContentProviderOperation.newUpdate(uri)
                            .withSelection("feed_id like ?", new String[]{feed_id})
                            .withValues(op)
                            .build());

                    ops.add(ContentProviderOperation.newInsert(uri)
                            .withValues(op)
                            .build());

                    // Filtered loads also write the same values to the main coupon table.
                    if (saveToMain){

                        ops.add(ContentProviderOperation.newUpdate(CardProvider.CONTENT_FEEDSCOUPON_URI)
                                .withSelection("feed_id like ?", new String[]{feed_id})
                                .withValues(op)
                                .build());

                        ops.add(ContentProviderOperation.newInsert(CardProvider.CONTENT_FEEDSCOUPON_URI)
                                .withValues(op)
                                .build());
                    }

                }

                contentResolver.applyBatch("com.synera.cards.akiyoshi", ops);

                if (saveToMain){
                    contentResolver.applyBatch("com.synera.cards.akiyoshi", ops);
                }

                // Only the chosen table is notified.
                contentResolver.notifyChange(uri, null);

                result.putInt("length", len);
                result.putLong("to", from);
                result.putBoolean("status", true);
                result.putString("MSG", "OK");
                result.putInt("code", code);

                return result;
            } else {
                result.putBoolean("status", false);
                result.putString("MSG", msg);
                result.putInt("code", code);

                return result;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            result.putBoolean("status", false);
            result.putString("MSG", e.getMessage());
            return result;
        }
        result.putInt("valid", valid);
        result.putBoolean("status", false);
        result.putString("MSG", "No Connection");
        return result;
    }


    /**
     * Finds credits by a promptpay value and returns the first match. Unlike most methods here, a
     * null reply or a JSON error is thrown to the caller.
     */
    public Bundle getCreditByPromptpay(String promptpay) throws JSONException, NullPointerException {

        Bundle b = new Bundle();

        JSONObject json = queryJson("/v2_get_credits_by_promptpay", PARAMS_PROMPTPAY, new String[]{promptpay});

        int code = json.getInt("code");
        String msg = json.getString("msg");

        b.putInt("code", code);
        b.putString("msg", msg);

        // Code 252 returns the same fields as 200 but with status false; data must hold at least
        // one element.
        if (code == 200 || code == 252) {

            JSONArray objects = json.getJSONArray("data");

            JSONObject obj = objects.getJSONObject(0);

            String cdid = obj.getString("cdid");
            String card_id = obj.getString("card_id");
            String credit_name = obj.getString("credit_name");
            String credit_unit = obj.getString("credit_unit");

            b.putString("cdid", cdid);
            b.putString("card_id", card_id);
            b.putString("credit_name", credit_name);
            b.putString("credit_unit", credit_unit);

            b.putBoolean("status", code == 200);

        } else {

            b.putBoolean("status", false);

        }

        return b;
    }

    /**
     * Fetches credit products and parses them with parseResponse, passing promtpay as the default
     * can-buy flag. Without a search term keyword is optional; with one, search goes under
     * category. Any exception, a null reply included, returns status false with the network error
     * text.
     */
    public Response<ArrayList<Order>> getCreditProduct(String cardId, String product_id, boolean promtpay, long timestamp, String keyword, String search) {
        JSONObject json = null;
        Response<ArrayList<Order>> response = new Response<>();
        try {

            if (search == null || search.isEmpty()) {

                if (keyword == null || keyword.isEmpty()) {
                    // Two values leave keyword out; timestamp goes under offset.
                    json = queryJson("/v2_get_credit_products", PARAMS_CARD_OFFSET_KEYWORD, new String[]{cardId, String.valueOf(timestamp)});
                } else {
                    json = queryJson("/v2_get_credit_products", PARAMS_CARD_OFFSET_KEYWORD, new String[]{cardId, String.valueOf(timestamp), keyword});
                }

            } else {

                if (keyword == null || keyword.isEmpty()) {
                    json = queryJson("/v2_get_credit_products", searchKeys, new String[]{cardId, String.valueOf(timestamp), search});
                } else {
                    json = queryJson("/v2_get_credit_products", searchKeys, new String[]{cardId, String.valueOf(timestamp), search, keyword});
                }

            }

            return parseResponse(cardId, product_id, promtpay, json);
        } catch (Exception e) {
            response.status = false;
            response.msg = context.getString(R.string.MSG_NETWORK_ERROR);
            e.printStackTrace();
            return response;
        }

    }

    /**
     * Fetches try products; every item defaults to buyable because isGreen is passed as true. Any
     * failure returns status false with No Connection.
     */
    public Response<ArrayList<Order>> getCreditProductTry(String cardId) {

        JSONObject json;
        try {
            json = queryJson("/v2_get_credit_products", fortryKeys, new String[]{cardId, "true"});
            return parseResponse(cardId, "", true, json);
        } catch (Exception e) {
            e.printStackTrace();
            Response<ArrayList<Order>> r = new Response<>();
            r.status = false;
            r.msg = "No Connection";
            return r;
        }
    }

    /**
     * Reads a card's credit balances. Code 200 returns a list, empty when data is absent; other
     * codes return the server msg; a null reply or a JSON error returns the network error text.
     */
    public CreditResponse getCredits(String cardId) {
        Context c = this.context;
        CreditResponse response = new CreditResponse();
        try {
            JSONObject json = queryJson("/v2_get_credits", PARAMS_CARD_ID_SINGLE, new String[]{cardId});
            if (json != null) {
                int code = json.getInt("code");
                response.code = code;
                if (code == 200) {

                    ArrayList<Credit> credits = new ArrayList<>();

                    if (json.has("data")) {

                        JSONArray data = json.getJSONArray("data");
                        int len = data.length();

                        for (int i = 0; i < len; i++) {

                            JSONObject obj = data.getJSONObject(i);

                            Credit credit = new Credit();
                            credit.cdid = obj.getString("cdid");
                            credit.credit_name = obj.getString("credit_name");
                            credit.credit_unit = obj.getString("credit_unit");
                            credit.amount = obj.getDouble("amount");
                            // can_buy is required and only Y counts as true.
                            credit.canBuy = obj.getString("can_buy").contentEquals("Y");
                            credits.add(credit);
                        }
                    }

                    response.data = credits;
                    response.status = true;
                    return response;
                } else {
                    response.status = false;
                    response.msg = json.getString("msg");
                    return response;
                }
            } else {
                response.status = false;
                response.msg = c.getResources().getString(R.string.MSG_NETWORK_ERROR);
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response.status = false;
            response.msg = c.getResources().getString(R.string.MSG_NETWORK_ERROR);
            return response;
        }
    }

    /**
     * Reads the price options for one credit. Code 200 requires a data array and returns one
     * CreditsPrice per element, an empty list for an empty array; other codes return the server
     * msg.
     */
    public CreditsPriceResponse getCreditsPrice(String cardId, String cdid) {
        Context c = this.context;
        CreditsPriceResponse response = new CreditsPriceResponse();
        try {
            JSONObject json = queryJson("/v2_get_credits_price", PARAMS_CARD_CDID_ALT, new String[]{cardId, cdid});
            if (json != null) {
                int code = json.getInt("code");
                response.code = code;
                if (code == 200) {

                    ArrayList<CreditsPrice> creditsPrices = new ArrayList<>();
                    JSONArray data = json.getJSONArray("data");
                    if (data != null) {
                        if (data.length() > 0) {

                            int len = data.length();
                            for (int i = 0; i < len; i++) {
                                CreditsPrice creditsPrice = new CreditsPrice();
                                JSONObject o = data.getJSONObject(i);
                                creditsPrice.cdpid = o.getString("cdpid");
                                creditsPrice.card_id = o.getString("card_id");
                                creditsPrice.cdid = o.getString("cdid");
                                creditsPrice.name = o.getString("name");
                                creditsPrice.currency = o.getString("currency");

                                creditsPrice.credit_value = o.getDouble("credit_value");


                                // The key here is canbuy, without the underscore used in
                                // getCredits.
                                creditsPrice.canbuy = o.getString("canbuy").contentEquals("Y");

                                // With an explicit gateway list, each flag is set only when its
                                // exact name appears, and matching is case-sensitive. Without the
                                // list, LINE is assumed and Solvilix is off.
                                if (o.has("gateway")) {
                                    JSONArray a = o.getJSONArray("gateway");
                                    creditsPrice.usingline = false;
                                    creditsPrice.usingomise = false;
                                    for (int gatewayIndex = 0, gatewayLength = a.length(); gatewayIndex < gatewayLength; gatewayIndex++) {
                                        String pgname = a.getString(gatewayIndex);
                                        if (pgname.contentEquals("LINE")) {
                                            creditsPrice.usingline = true;
                                        }
                                        if (pgname.contentEquals("Solvilix")) {
                                            creditsPrice.usingomise = true;
                                        }
                                    }
                                } else {
                                    creditsPrice.usingline = true;
                                    creditsPrice.usingomise = false;
                                }

                                // price is read last, so an element missing it is not added and
                                // the whole call returns the network error.
                                creditsPrice.price = o.getDouble("price");

                                creditsPrices.add(creditsPrice);

                            }

                        }
                    }
                    response.status = true;
                    response.data = creditsPrices;
                    return response;
                } else {
                    response.status = false;
                    response.msg = json.getString("msg");
                    return response;
                }
            } else {
                response.status = false;
                response.msg = c.getResources().getString(R.string.MSG_NETWORK_ERROR);
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response.status = false;
            response.msg = c.getResources().getString(R.string.MSG_NETWORK_ERROR);
            return response;
        }
    }

    /**
     * Reads credit history: for code 200, now, expiring and every field of each history entry must
     * be present in data.
     */
    public CreditsTransactionResponse getCreditsUsage(String cardId, String cdid) {
        Context c = this.context;
        CreditsTransactionResponse response = new CreditsTransactionResponse();
        try {
            JSONObject json = queryJson("/v2_get_credits_usage", PARAMS_CARD_CDID, new String[]{cardId, cdid});
            if (json != null) {
                int code = json.getInt("code");
                response.code = code;
                if (code == 200) {

                    ArrayList<CreditTransaction> histories = new ArrayList<>();
                    JSONObject objectData = json.getJSONObject("data");
                    response.now = objectData.getDouble("now");
                    response.expiring = objectData.getInt("expiring");
                    JSONArray data = objectData.getJSONArray("history");
                    int len = data.length();

                    for (int i = 0; i < len; i++) {

                        JSONObject obj = data.getJSONObject(i);

                        CreditTransaction creditTransaction = new CreditTransaction();

                        creditTransaction.transaction_id = obj.getString("transaction_id");
                        creditTransaction.amount = obj.getDouble("amount");
                        creditTransaction.name = obj.getString("name");
                        creditTransaction.at = obj.getLong("at");

                        histories.add(creditTransaction);
                    }

                    response.history = histories;

                    response.status = true;
                    return response;
                } else {
                    response.status = false;
                    response.msg = json.getString("msg");
                    return response;
                }
            } else {
                response.status = false;
                response.msg = c.getResources().getString(R.string.MSG_NETWORK_ERROR);
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            response.status = false;
            response.msg = c.getResources().getString(R.string.MSG_NETWORK_ERROR);
            return response;
        }
    }

    public CartUpdateResponse getCurrentCart(String cardId) {
        // Reuses getOrderHistoryById with order id 0 and qr false.
        return getOrderHistoryById(cardId, "0", "false");
    }

    /**
     * GETs a full URL and parses the body as JSON. The User-Agent carries deviceId and the app
     * version but no token. Returns null on a non-2xx reply, a network error, or a body that is
     * not a JSON object.
     */
    public JSONObject getJsonUrl(String apiName) {

        // A new client with 15-minute timeouts is built on every call, as in postRequest.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.MINUTES)
                .writeTimeout(15, TimeUnit.MINUTES)
                .readTimeout(15, TimeUnit.MINUTES)
                .build();

        Request request = new Request.Builder()
                .url(apiName)
                .header("User-Agent", "Android;" + deviceId + ";" + UTIL.getAppVersion(context) + ";")
                .build();

        try {
            okhttp3.Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String jsonData = response.body().string();
                return new JSONObject(jsonData);
            }
            // Only the unsuccessful response is closed here; string() on a successful body closes
            // it.
            response.close();

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Delegates to a HelpDesk built on Host.url_no rather than on baseUrl.
     */
    public long getMSG(String host, long lastUpadateMS) {
        return new HelpDesk(context, Host.url_no).getMsg(host, lastUpadateMS);
    }

    // Part of the HostSync class: the methods that fetch news, online cards,
    // card details, orders and product categories from the host and store them locally.
    // Members used here but declared elsewhere in the class:
    //   public final JSONObject queryJson(String path, String[] keys, String[] values)
    //   public static String defaultPaymentMethodId(String value, List methods)
    //   public static String defaultShipmentMethodId(String value, List methods)
    //   public static CustomerDetail parseCustomerDetail(JSONObject object)
    //   public static ArrayList parseOrders(JSONObject object)
    //   public static ArrayList parsePaymentMethods(JSONObject object)
    //   public static ArrayList parseShipmentMethods(JSONObject object)
    //   public void countOnlineCardInCategory()
    public final String[] paramsCardFortry = {"card_id", "fortry"};
    public final String[] paramsPurchase = {"card_id", "product_id", "amount", "time"};
    public final String[] paramsCheckoutAddress = {"card_id", "note", "payment_method", "shipping_method", "shipping_address",
            "solvilix_token"};
    /**
     * Keys for getProductCategory.
     */
    public final String[] productCategoryKeys = {"card_id"};

    /**
     * Same Context as context; getNews and getOnlineCards use these two fields.
     */
    public final Context mContext;
    /**
     * Same resolver object as contentResolver when constructed; updateCard later refreshes only
     * contentResolver.
     */
    public ContentResolver mContentResolver;

    /**
     * Replaces the stored news with the server list. The reply must have msg OK; then a non-empty
     * list deletes every stored news row and inserts the new ones in one batch, while an empty
     * list leaves stored news as it is. status is true whenever msg is OK, even if the batch
     * failed.
     */
    public Bundle getNews() {
        Bundle result = new Bundle();

        try {
            JSONObject response = queryJson("/v2_get_news", PARAMS_EMPTY, null);
            // A null reply or a msg other than OK goes to the else branch, which reports the
            // server msg or the network error.
            if (response != null && response.getString("msg").contentEquals("OK")) {
                result.putString("msg", "OK");

                JSONArray list = response.getJSONArray("news");

                Log.d("mymy getnews", list.length() + ";");

                int len = list.length();
                if (len > 0) {
                    JSONObject data;
                    ContentValues values = new ContentValues();

                    ArrayList<ContentProviderOperation> listIns = new ArrayList<>();
                    // Inserts are queued from the last item to the first.
                    for (int i = len - 1; i >= 0; i--) {
                        data = list.getJSONObject(i);

                        values.put("card_id", data.getString("card_id"));
                        values.put("card_name", data.getString("card_name"));
                        // created must be integer text.
                        values.put("created", Integer.valueOf(data.getString("created")));
                        values.put("img_path", data.getString("img_path"));
                        values.put("link", data.getString("link"));
                        values.put("news_id", data.getString("news_id"));
                        values.put("size", data.getString("size"));
                        values.put("type", data.getString("type"));


                        listIns.add(ContentProviderOperation.newInsert(CardProvider.CONTENT_NEWS_URI).withValues(values)
                                .build()
                        );
                    }

                    try {
                        // The delete runs outside the batch, before it is applied.
                        mContentResolver.delete(CardProvider.CONTENT_NEWS_URI, null, null);
                        Log.d("mymy getnews insert", listIns.size() + ";");
                        mContentResolver.applyBatch("com.synera.cards.akiyoshi", listIns);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
                result.putBoolean("status", true);
            } else {
                if (response != null)
                    result.putString("msg", response.getString("msg"));
                else
                    result.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                result.putBoolean("status", false);
            }
        } catch (JSONException e) {
            result.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            result.putBoolean("status", false);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads one page of online cards for a category into the online card table and returns how
     * many the reply held. cid goes under category and offset under offset. Each card is updated
     * when a row with its _id exists and inserted otherwise. Category counts are recomputed
     * afterwards even when the request failed.
     */
    public int getOnlineCards(String cid, int offset) {
        Uri uri = CardProvider.CONTENT_CARDSONLINE_URI;
        int size = 0;
        try {
            // Only two values are given, so keyword, mode, lat and lon are not sent.
            JSONObject response = queryJson("/v2_get_online_cards", PARAMS_STORE_KEYWORD_MODE, new String[]{cid, String.valueOf(offset)});
            // A null reply throws NullPointerException here, caught by the last catch, and size
            // stays 0.
            JSONArray clist = response.getJSONArray("cards");
            int len2 = clist.length();
            size = len2;
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            for (int j = 0; j < len2; ++j) {
                Log.d("mymy online > 0:", ";" + j);
                JSONObject card = clist.getJSONObject(j);
                String card_id = card.getString("card_id");
                // The server card_id is used as the row _id.
                values.put("_id", card_id);
                values.put("name", card.getString("name"));
                values.put("cat_id", card.getString("cat_id"));
                values.put("subscribed", card.getString("subscribed"));
                values.put("description", card.getString("description"));
                values.put("price", card.getString("price"));
                values.put("image", card.getString("image"));
                values.put("merchant", card.getString("merchant"));
                values.put("statusonline", card.getString("status"));
                // Every stored card is marked published and gets has_helpdesk and has_shop 0.
                values.put("publish", "Y");
                values.put("has_helpdesk", 0);
                values.put("has_shop", 0);
                // ordering continues across pages, like order in getStore.
                values.put("ordering", j + offset);
                Cursor chkCursor = mContentResolver.query(uri, new String[]{"_id"}, "_id LIKE ?", new String[]{card_id}, null);
                if (chkCursor != null && chkCursor.getCount() > 0) {
                    ContentProviderOperation op = ContentProviderOperation.newUpdate(uri).withValues(values)
                            .withSelection("_id LIKE ?", new String[]{card_id})
                            .build();
                    list.add(op);
                    chkCursor.close();
                } else {
                    if (chkCursor != null)
                        chkCursor.close();

                    ContentProviderOperation op = ContentProviderOperation.newInsert(uri).withValues(values).build();
                    list.add(op);
                }
            }
            mContentResolver.applyBatch("com.synera.cards.akiyoshi", list);
        } catch (JSONException exception) {
            exception.printStackTrace();
        } catch (RemoteException exception) {
            exception.printStackTrace();
        } catch (OperationApplicationException exception) {
            exception.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        countOnlineCardInCategory();
        return size;
    }

    /**
     * Stores the full description of one online card and returns self, subscribed and status. The
     * row is updated by _id and inserted only when no row was updated. A null reply gives status
     * false; a missing required field gives status false with nothing written.
     */
    public Bundle getOnlineDescriptionCards(String card_id) {
        Bundle result = new Bundle();

        try {
            JSONObject jobj = queryJson("/v2_get_online_card_detail", PARAMS_CARD_ID, new String[]{card_id});
            if (jobj == null) {
                result.putBoolean("status", false);
                return result;
            }

            ContentValues values = new ContentValues();
            values.put("benefits", jobj.getString("benefits"));
            values.put("cat_id", jobj.getString("cat_id"));
            values.put("code", jobj.getString("code"));
            values.put("created", jobj.getString("created"));
            values.put("description", jobj.getString("description"));
            values.put("expired", jobj.getString("expired"));
            values.put("greeting_msg", jobj.getString("greeting_msg"));
            values.put("merchant_name", jobj.getString("merchant_name"));
            values.put("merchant_tel", jobj.getString("merchant_tel"));
            values.put("merchant_url", jobj.getString("merchant_url"));
            values.put("mid", jobj.getString("mid"));
            values.put("name", jobj.getString("name"));
            values.put("need_verify", jobj.getString("need_verify"));
            values.put("period", jobj.getString("period"));
            values.put("image", jobj.getString("image"));
            values.put("price", jobj.getString("price"));
            values.put("status", jobj.getString("status"));
            // subscribed defaults to N when absent, both in the row and in the result.
            if (jobj.has("subscribed"))
                values.put("subscribed", jobj.getString("subscribed"));
            else
                values.put("subscribed", "N");
            values.put("updated", jobj.getString("updated"));
            values.put("ooi_id", jobj.getString("ooi_id"));
            values.put("tags", jobj.getString("tags"));
            values.put("img_updated", jobj.getString("img_updated"));
            values.put("publish", jobj.getString("publish"));
            // self_subscribe Y stores 1 and anything else 0.
            if (jobj.getString("self_subscribe").contentEquals("Y"))
                values.put("self_subscribe", 1);
            else
                values.put("self_subscribe", 0);
            // full is stored under ffull as a boolean, ignoring case.
            if (jobj.has("full")) {
                String sfull = jobj.getString("full");
                values.put("ffull", sfull.equalsIgnoreCase("Y"));
            }
            String str;
            if (jobj.has("level_id")) {
                str = jobj.getString("level_id");
                if (str == null || str.contentEquals("null")) str = "";
                Log.d("mymy level_id", str);
                values.put("level_id", str);
            }
            // For level and branch the texts null and false both become an empty string.
            if (jobj.has("level")) {
                str = jobj.getString("level");
                if (str == null || str.contentEquals("null") || str.contentEquals("false"))
                    str = "";
                Log.d("mymy level", str);
                values.put("level", str);
            }
            if (jobj.has("branch")) {
                str = jobj.getString("branch");
                if (str == null || str.contentEquals("null") || str.contentEquals("false"))
                    str = "";
                Log.d("mymy level", str);
                values.put("branch", str);
            }
            // referrer_code is stored under the column referer_code as spelled.
            if (jobj.has("referrer_code")) {
                str = jobj.getString("referrer_code");
                if (str == null || str.contentEquals("null")) str = "";
                Log.d("mymy refercode", str);
                values.put("referer_code", str);
            }
            if (jobj.has("plastic_card_img")) {
                str = jobj.getString("plastic_card_img");
                if (str == null || str.contentEquals("null")) str = "";
                Log.d("mymy pimage", str);
                values.put("plastic_card_img", str);
            }
            // plastic_back is stored under plastic_card_back_img.
            if (jobj.has("plastic_back")) {
                str = jobj.getString("plastic_back");
                Log.d("mymy url plastic_back", str);
                if (str == null || str.contentEquals("null"))
                    str = "";

                values.put("plastic_card_back_img", str);
            }
            if (jobj.has("plastic_card_no")) {
                str = jobj.getString("plastic_card_no");
                Log.d("mymy refercode", str != null && !str.contentEquals("false") ? str : "");
                // plastic_card_no is stored as sent, even when it is the text false; only the log
                // line hides that value.
                values.put("plastic_code", jobj.getString("plastic_card_no"));
            }
            // The row key is the card_id argument, not a value from the reply.
            values.put("_id", card_id);
            result.putBoolean("self", jobj.getString("self_subscribe").contentEquals("Y"));
            if (jobj.has("verify_code"))
                values.put("verify_code", jobj.getString("verify_code"));
            // An update that matched no row falls back to an insert, so the row exists afterwards.
            if (mContentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, values,
                    " _id like ? ",
                    new String[]{card_id}) < 1) {
                mContentResolver.insert(CardProvider.CONTENT_CARDSONLINE_URI, values);
            }
            if (jobj.has("subscribed"))
                result.putBoolean("subscribed", jobj.getString("subscribed").contentEquals("Y"));
            else
                result.putBoolean("subscribed", false);
            result.putBoolean("status", true);

            mContentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI, null);
        } catch (JSONException e) {
            Log.d("mymy error getonline detail", e.getLocalizedMessage());
            result.putBoolean("status", false);
            e.printStackTrace();
        }

        return result;
    }

    // Get Order
    public CartUpdateResponse getOrderHistoryById(String cid, String oid, String token) {
        // Fetches one order, or the cart when called by getCurrentCart, and parses it like the
        // cart methods. A null reply raises NullPointerException at getInt, reported as No
        // Connection.
        CartUpdateResponse response = new CartUpdateResponse();
        try {
            JSONObject obj = queryJson("/v2_shop_getorderdetail", qrKeys, new String[]{cid, oid, token});
            response.code = obj.getInt("code");
            if (response.code == 200) {
                JSONObject data = obj.getJSONObject("data");
                // Without status in data the response is a success with no cart details.
                if (data.has("status")) {
                    response.status_cart = data.getString("status");
                    response.status_name = data.getString("status_name");
                    response.status_remark = data.getString("status_remark");
                    response.total_price = (float) data.getDouble("total_price");
                    response.currency = data.getString("currency");
                    response.noted = data.getString("noted");
                    response.id = data.getString("id");
                    response.updated = data.getLong("updated");
                    response.card_id = data.getString("card_id");
                    response.status = true;
                    response.paymentMethods = parsePaymentMethods(data);
                    // Both method lists are parsed before the default ids are chosen from them.
                    response.payment_method = defaultPaymentMethodId(data.getString("payment_method"), response.paymentMethods);
                    response.shipmentMethods = parseShipmentMethods(data);
                    response.shipment_address = data.getString("shipping_address");
                    response.shipment_fee = data.getDouble("shipping_fee");
                    response.shipment_name = data.getString("shipping_name");
                    // tracking_number and tracking_url are required here and read by no other cart
                    // parser.
                    response.tracking_number = data.getString("tracking_number");
                    response.tracking_url = data.getString("tracking_url");
                    response.shipment_method = defaultShipmentMethodId(data.getString("shipping_method"), response.shipmentMethods);
                    response.customerDetail = parseCustomerDetail(data);
                    response.orders = parseOrders(data);
                } else {
                    response.status = true;
                    response.paymentMethods = null;
                    response.customerDetail = null;
                }
            } else {
                response.status = false;
                response.msg = obj.getString("msg");
            }
        } catch (JSONException e) {
            response.status = false;
            response.msg = "No Connection";
            e.printStackTrace();
        } catch (NullPointerException e) {
            response.status = false;
            response.msg = "No Connection";
            e.printStackTrace();
        }
        return response;
    }

    // Get Orders
    public Response<List<CartOrder>> getOrders(String cid) {
        // Lists a card's orders. status follows code 200, but data is parsed whenever present;
        // size is the number of orders read, and a missing data key gives an empty list.
        Response<List<CartOrder>> response = new Response<>();
        try {
            JSONObject obj = queryJson("/v2_shop_getorders", cardIdKeys, new String[]{cid});
            response.status = obj.getInt("code") == 200;
            response.msg = obj.getString("msg");
            if (obj.has("data")) {
                JSONArray data = obj.getJSONArray("data");
                int length = data.length();
                List<CartOrder> orders = new ArrayList<>();
                JSONObject json;
                CartOrder order;
                for (int i = 0; i < length; i++) {
                    json = data.getJSONObject(i);
                    order = new CartOrder();
                    order.id = json.getString("id");
                    order.update_date = json.getLong("update_date");
                    order.status = json.getString("status");
                    order.status_name = json.getString("status_name");
                    order.image = json.getString("image");
                    order.price = (float) json.getDouble("price");
                    orders.add(order);
                }
                response.data = orders;
                response.size = orders.size();
            } else {
                response.data = new ArrayList<>();
                response.size = 0;
            }
        } catch (JSONException e) {
            response.status = false;
            response.msg = "No Connection";
            e.printStackTrace();
        } catch (Exception e) {
            response.status = false;
            response.msg = "No Connection";
            e.printStackTrace();
        }
        return response;
    }

    public JSONObject getPoint(String cardId, String filter) throws JSONException {
        // Returns the raw reply; a null or empty filter sends card_id alone.
        return filter == null || filter.isEmpty() ? queryJson("/v2_get_point", PARAMS_CARD_FILTER, new String[]{cardId}) : queryJson("/v2_get_point", PARAMS_CARD_FILTER, new String[]{cardId, filter});
    }

    /**
     * Lists shop categories. Code 200 sets status true and fills data only when the reply has it,
     * so data may stay unset. Any exception, a null reply included, gives No Connection.
     */
    public Response<List<ShopCategory>> getProductCategory(String cardId) {
        Response<List<ShopCategory>> result = new Response<>();
        try {
            JSONObject obj = queryJson("/v2_shop_productcategory", productCategoryKeys, new String[]{cardId});
            int code = obj.getInt("code");
            ShopCategory category;
            if (code == 200) {
                result.status = true;
                result.msg = obj.getString("msg");
                if (obj.has("data")) {
                    JSONArray data = obj.getJSONArray("data");
                    List<ShopCategory> categories = new ArrayList<>(data.length());
                    JSONObject json;
                    for (int i = 0; i < data.length(); i++) {
                        json = data.getJSONObject(i);
                        category = new ShopCategory();
                        category.id = json.getString("id");
                        category.name = json.getString("name");
                        category.product_count = json.getString("product_count");
                        category.thumbnail = json.getString("thumbnail");
                        categories.add(category);
                    }
                    result.data = categories;
                }
            } else {
                result.status = false;
                result.msg = obj.getString("msg");
            }
        } catch (Exception e) {
            result.status = false;
            result.msg = "No Connection";
        }
        return result;
    }


    public Response<ArrayList<Order>> getProductForyou(String card_id, int offset) {
        try {
            JSONObject json = queryJson("/v2_get_products_foryou", PARAMS_CARD_OFFSET, new String[] { card_id, String.valueOf(offset)});
            // Items default to buyable because isGreen is passed as true.
            return parseResponse(card_id, "", true, json);
        } catch (Exception e) {
            e.printStackTrace();
            Response<ArrayList<Order>> response = new Response<ArrayList<Order>>();
            response.status = false;
            response.msg = "No Connection";
            return response;
        }
    }


    /**
     * Lists a card's rewards and tags each with the card's stored name. Returns null on a null
     * reply, a code other than 200 or a JSON error, and an empty list when data is absent.
     */
    public ArrayList<Rewards> getRewards(String card_id) {
        String card_name = "";

        String whereClause = "_id like ?";
        String[] selectionArgs = new String[]{card_id};
        Cursor c = contentResolver.query(CardProvider.CONTENT_CARDSONLINE_URI,
                new String[]{"name"
                },
                whereClause,
                selectionArgs, null);
        // The name comes from the first online card row with that _id; with none, card_name stays
        // empty.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            card_name = c.getString(0);
        }
        try {
            JSONObject jsonObj = queryJson("/v2_get_rewards", PARAMS_CARD_ONLY, new String[]{card_id});
            if (jsonObj == null) {
                return null;
            }
            boolean result = jsonObj.getInt("code") == 200;
            if (result) {
                JSONArray jsonArr;
                ArrayList<Rewards> rewards = new ArrayList<>();
                if (jsonObj.has("data")) {
                    jsonArr = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JSONObject jData = jsonArr.getJSONObject(i);
                        Rewards reward = new Rewards();
                        reward.card_id = jData.getString("card_id");
                        reward.display_amount = jData.getString("display_amount");
                        reward.start_date = jData.getLong("start_date");
                        reward.expire_date = jData.getLong("expire_date");
                        reward.image_path = jData.getString("image_path");
                        reward.name = jData.getString("name");
                        reward.priority = jData.getInt("priority");
                        // point_amount is stored as use_point.
                        reward.use_point = jData.getInt("point_amount");
                        reward.remark = jData.getString("remark");
                        reward.reward_id = jData.getString("reward_id");
                        reward.card_name = card_name;
                        rewards.add(reward);
                    }
                }

                return rewards;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Requests a coupon code for a feed and card; on code 200 the code field of data is returned
     * as otp, otherwise the server msg; a null reply or any exception gives the network error.
     */
    public Bundle get_feed_otp(String feed, String card) {
        Context mContext = this.context;
        Bundle bundle = new Bundle();
        boolean status = true;
        try {
            JSONObject jsonObj = queryJson("/v2_get_coupon_code", PARAMS_FEED_CARD, new String[]{feed, card});

            if (jsonObj == null) {
                status = false;
                bundle.putBoolean("status", status);
                bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            } else {
                {
                    int result = jsonObj.getInt("code");
                    if (result == 200) {
                        status = true;
                        bundle.putBoolean("status", status);
                        JSONObject data = jsonObj.getJSONObject("data");
                        bundle.putString("otp", data.getString("code"));
                        bundle.putString("msg", jsonObj.getString("msg"));
                        return bundle;

                    } else {
                        bundle.putString("msg", jsonObj.getString("msg"));
                        status = false;
                        bundle.putBoolean("status", status);
                        return bundle;

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            status = false;
            bundle.putBoolean("status", status);
        } catch (Exception u) {
            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            status = false;
            bundle.putBoolean("status", status);
        }
        return bundle;


    }

    /**
     * Loads a page of a post's comments into the comment table and returns the oldest and newest
     * created times seen as min and max. With both bounds positive it asks for that range; with
     * only min positive it pages from min; otherwise it pushes pending comment deletions and loads
     * the first page. On msg OK the post's like and comment counts are also updated in the feed
     * table.
     */
    public Bundle get_post_comments(String feed_id, long max, long min) {
        Bundle bundle = new Bundle();

        Context mContext = this.context;

        JSONObject jsonObj = null;
        boolean status = false;
        try {
            if (max > 0 && min > 0) {
                // min goes under to and max under from, as PARAMS_PID_TO_FROM orders them.
                jsonObj = queryJson("/v2_get_post_comments", PARAMS_PID_TO_FROM, new String[]{feed_id, String.valueOf(min), String.valueOf(max)});

            } else if (min > 0) {
                jsonObj = queryJson("/v2_get_post_comments", PARAMS_PID_TO_FROM, new String[]{feed_id, String.valueOf(min)});

            } else {
                // A positive max with min 0 or less also takes this first-page path.
                deleteFeedComments(feed_id);
                jsonObj = queryJson("/v2_get_post_comments", PARAMS_PID_TO_FROM, new String[]{feed_id});
            }
            if (jsonObj == null) {
                status = false;
                bundle.putBoolean("status", status);
                bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            } else {
                {
                    String msg = jsonObj.getString("msg");
                    Log.d("mymy msg getpostcomment", msg);
                    if (msg.contentEquals("OK")) {
                        // A first page clears every stored comment of the post before the new ones
                        // are written.
                        if (min <= 0) {
                            String whereClause;

                            whereClause = " feed_id like ?";
                            String[] selectionArgs = new String[]{feed_id};
                            contentResolver.delete(CardProvider.CONTENT_POSTCOMMENT_URI, whereClause, selectionArgs);

                        }

                        status = true;
                        bundle.putBoolean("status", status);
                        bundle.putString("msg", msg);

                        //Get the Json
                        JSONArray allPcomments = jsonObj.getJSONArray("comments");
                        //Get the size
                        int size = allPcomments.length();
                        // comment_count and like_count are required, even when comments is empty.
                        int comment_count = jsonObj.getInt("comment_count");
                        int like_count = jsonObj.getInt("like_count");
                        String where = " feed_id like ?";

                        ContentValues cardValues = new ContentValues();
                        cardValues.put("like_count", like_count);
                        cardValues.put("comment_count", comment_count);
                        this.contentResolver.update(CardProvider.CONTENT_FEEDS_URI,
                                cardValues,
                                where,
                                new String[]{feed_id});

                        //Basic for loop to get the object in the array
                        long recent_comment = -1;
                        // Both start at -1, which is what an empty page returns.
                        long deep_comment = -1;
                        for (int i = 0; i < size; i++) {

                            JSONObject jObj = allPcomments.getJSONObject(i);
                            ContentValues pcommentsValues = new ContentValues();

                            // created is sent as text and must parse as a long.
                            Long now = Long.valueOf(jObj.getString("created"));
                            // Example: created 100, 300 and 200 give min 100 and max 300.
                            if ((recent_comment < 0) || (recent_comment > now)) {
                                recent_comment = now;
                            }
                            if ((deep_comment < 0) || (deep_comment < now)) {
                                deep_comment = now;

                            }

                            // cid becomes the row _id and must be integer text.
                            pcommentsValues.put("_id", Integer.valueOf(jObj.getString("cid")));
                            pcommentsValues.put("comment", jObj.getString("comment"));
                            pcommentsValues.put("name", jObj.getString("name"));
                            pcommentsValues.put("created", now);
                            pcommentsValues.put("image", jObj.getString("image"));
                            pcommentsValues.put("feed_id", feed_id);
                            pcommentsValues.put("uid", jObj.getString("uid"));

                            String whereClause = " _id like ?";
                            String[] selectionArgs = new String[]{jObj.getString("cid")};

                            // Update by _id, and insert only when no row changed, so each comment
                            // is stored once.
                            int updated = contentResolver.update(CardProvider.CONTENT_POSTCOMMENT_URI,
                                    pcommentsValues,
                                    whereClause,
                                    selectionArgs);

                            Log.d("mymy data", ";" + updated);
                            if (updated < 1) {
                                contentResolver.insert(CardProvider.CONTENT_POSTCOMMENT_URI, pcommentsValues);

                            }

                        }
                        bundle.putLong("min", recent_comment);
                        bundle.putLong("max", deep_comment);
                        return bundle;
                    } else {
                        status = false;
                        bundle.putBoolean("status", status);
                        bundle.putString("msg", msg);
                        return bundle;

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            status = false;
            bundle.putBoolean("status", status);
        } catch (Exception u) {
            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            status = false;
            bundle.putBoolean("status", status);
        }
        return bundle;
    }

    /**
     * Registers a push token with service fcm and the deviceId; returns true only for msg OK.
     */
    public boolean registerPush(String push_token) {
        JSONObject jsonObj = null;
        try {
            jsonObj = queryJson("/v2_register_push", PARAMS_SERVICE_PUSH_TOKEN, new String[]{"fcm", push_token, this.deviceId});
            if (jsonObj == null) {
                return false;
            }
            String msg = jsonObj.getString("msg");
            if (msg.contentEquals("OK")) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Sends link under baseUrl with the body from buildRequestBody and returns the parsed reply,
     * or null when no body came back. The link doubles as buildRequestBody's request name, so the
     * path decides between form and multipart. A body that is not JSON makes the JSONObject
     * constructor throw, and rethrow passes that JSONException to the caller unchanged.
     */
    public final JSONObject queryJson(String link, String[] keys, String[] values) {
        try {
            Context mContext = this.context;
            long start = System.currentTimeMillis();

            final String url = baseUrl + link;
            Log.d("jsonQuery:", url);
            JSONObject jsonObject = null;
            // buildRequestBody calls getToken and getUUID, so each request reads the account
            // manager and UTIL again.
            String rawJson = postRequest(url,
                    buildRequestBody(link, keys, values));
            Log.d("jsonQuery2:", url);
            Log.d("mymy rawjson", ";" + rawJson);
            // An empty body is treated like no reply and gives null.
            if (rawJson != null && !rawJson.isEmpty()) {
                jsonObject = new JSONObject(rawJson);
                try {
                    // A reply without msg only prints the JSONException; the object is still
                    // returned.
                    String msg = jsonObject.getString("msg");
                    // the server rejected the session: drop the local accounts
                    if (msg != null && msg.equalsIgnoreCase("Access Denied")) {
                        // An Access Denied msg, in any case, removes every account of the
                        // configured type, and the reply is still returned for the caller to read.
                        AccountManager am = AccountManager.get(mContext);
                        Account[] arr = am.getAccountsByType(mContext.getResources().getString(
                                R.string.account_type));
                        for (int i = 0; i < arr.length; i++) {
                            am.removeAccount(arr[i], null, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            long complete = System.currentTimeMillis();
            Log.d("jsonQuerytime:", url + ";" + (complete - start));
            return jsonObject;
        } catch (Throwable thrown) {
            // rethrow keeps checked exceptions out of the signature while still throwing them
            // unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Marks the online card row as not subscribed locally, without any request.
     */
    public void ignoreSubscribeOnlineCard(String card_id) {
        updateSubscribed(card_id, "N");
    }

    /**
     * Builds a card row from a card object with the same category fallback and app flags as the
     * online branch of syncCards, inserts it into the card table and returns its card_id. Parse
     * errors are rethrown unchecked.
     */
    public final String insertOnlineCard(JSONObject cardObj) {
        try {
            ContentValues values = new ContentValues();
            String cardId = cardObj.getString("card_id");
            values.put("card_id", cardId);
            String catId = cardObj.getString("cat_id");
            String category = cardObj.getString("category");
            String status = cardObj.getString("status");
            // cards without a category fall back to "others"
            if (catId == null || catId.contentEquals("null")) {
                catId = "8";
                category = "others";
                status = "U";
            }
            values.put("status", status);
            values.put("category", category);
            values.put("cat_id", catId);
            values.put("pin", cardObj.getString("pin"));
            values.put("card_description", cardObj.getString("description"));
            values.put("created", cardObj.getInt("created"));
            values.put("expire_date", cardObj.getInt("expire_date"));
            // unique_id is optional; its errors are ignored.
            try {
                values.put("unique_id", cardObj.getInt("unique_id"));
            } catch (Exception e) {
            }
            // changed must be present and numeric, but it is not stored.
            cardObj.getInt("changed");
            // With /crop added, thumb is never shorter than 2 characters, so thumb_id is always
            // the crop path.
            String thumb = cardObj.getString("images") + "/crop";
            String fullImage = cardObj.getString("images") + "/full";
            Log.d("mymy card online", thumb);
            if (cardObj.has("menu")) {
                JSONArray menu = cardObj.getJSONArray("menu");
                values.put("menu_config", menu.toString());
            }
            JSONArray apps = cardObj.getJSONArray("app");
            int length = apps.length();
            int couponType = 0;
            for (int i = 0; i < length; i++) {
                String app = apps.getString(i);
                Log.d("mymy apps", app);
                if (app.contentEquals("comment")) {
                    values.put("has_comment", 1);
                } else if (app.contentEquals("helpdesk")) {
                    values.put("has_helpdesk", 1);
                } else if (app.contentEquals("shop")) {
                    values.put("has_shop", 1);
                } else if (app.contentEquals("shop_buy")) {
                    values.put("has_shop_buy", 1);
                } else if (app.contentEquals("coupon")) {
                    values.put("has_coupon", 1);
                } else if (app.contentEquals("self_redeem_points")) {
                    values.put("has_self_redeem", 1);
                } else if (app.contentEquals("enable_referrer")) {
                    values.put("has_referer", 1);
                } else if (app.contentEquals("enable_plastic")) {
                    values.put("has_plastic", 1);
                } else if (app.contentEquals("point")) {
                    values.put("has_point", 1);
                } else if (app.contentEquals("credits")) {
                    values.put("has_credits", 1);
                } else if (app.contentEquals("offlinepoint")) {
                    values.put("has_offlinepoint", 1);
                } else if (app.contentEquals("commentpost")) {
                    values.put("has_commentpost", 1);
                } else if (app.contentEquals("use_coupon_no_qr")) {
                    couponType = 1;
                } else if (app.contentEquals("use_coupon_with_qr")) {
                    couponType = 2;
                } else if (app.contentEquals("use_coupon_by_merchant")) {
                    // by_merchant adds 3 to whatever the earlier apps set, as in syncCards.
                    couponType += 3;
                } else if (app.contentEquals("use_point_no_qr")) {
                    values.put("type_point", 0);
                } else if (app.contentEquals("use_point_with_qr")) {
                    values.put("type_point", 1);
                } else if (app.contentEquals("use_point_by_merchant")) {
                    values.put("type_point", 2);
                }
            }
            values.put("type_coupon", couponType);
            int noti = cardObj.getString("noti").contentEquals("Y") ? 1 : 0;
            values.put("card_type", Integer.valueOf(dbHelper.CARD_TYPE_ONLINE));
            values.put("noti", noti);
            values.put("mnoti", 0);
            values.put("hide", cardObj.getString("hide").contentEquals("Y") ? 1 : 0);
            values.put("mhide", 0);
            if (thumb != null && thumb.length() > 1) {
                values.put("thumb_id", thumb);
            } else if (fullImage != null && fullImage.length() > 1) {
                values.put("thumb_id", fullImage);
            }
            values.put("name", cardObj.getString("name"));
            // Always an insert with no update step, unlike syncCards and
            // getOnlineDescriptionCards.
            contentResolver.insert(CardProvider.CONTENT_URI, values);
            return cardId;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Likes a feed on the server; on success the row is marked liked and its pending mark cleared,
     * and on failure mliked stays, so the next first-page getFeeds sends it again.
     */
    public Bundle likedFeeds(String feed_id) {
        Bundle bundle = UpdateFeeds(feed_id, "like");
        if (bundle.getBoolean("status")) {
            ContentValues values = new ContentValues();
            values.put("liked", 1);
            values.put("mliked", 0);
            context.getContentResolver().update(CardProvider.CONTENT_FEEDS_URI, values, "feed_id like ? ", new String[]{feed_id});
        }
        return bundle;
    }

    /**
     * Sends a GET when body is null and a POST otherwise, and returns the body text of a 2xx reply
     * or null. The POST User-Agent ends with the UTIL token, empty when none, while the GET
     * User-Agent has no token. Timeouts, network errors, non-2xx replies and IllegalStateException
     * all give null; other runtime exceptions reach the caller.
     */
    public final String postRequest(String url, RequestBody body) {
        Log.d("mymy url", url);
        String result = null;
        // Connect, write and read timeouts are 15 minutes each, on a client built for each call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.MINUTES);
        builder.writeTimeout(15, TimeUnit.MINUTES);
        builder.readTimeout(15, TimeUnit.MINUTES);

        Request request;
        try {
            OkHttpClient client = builder.build();

            String uID = this.deviceId;
            Context c = context;
            // Of the callers here, only the two map search methods pass a null body, which makes
            // the call a GET.
            if (body == null) {
                request = new Request.Builder().url(url).
                        header("User-Agent", "Android;" + uID + ";" + UTIL.getAppVersion(c)).build();

            } else {
                // Token
                String token = UTIL.getToken(context);
                // The header uses UTIL.getToken directly, not the account-checked getToken, so the
                // two values may differ.
                if (token == null)
                    token = "";
                // Set request
                request = new Request.Builder().url(url).
                        header("User-Agent", "Android;" + uID + ";" + UTIL.getAppVersion(c) + ";" + token).
                        post(body).build();
            }


            try {
                okhttp3.Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    result = response.body().string();
                } else {
                    // Non-2xx replies are closed and give null, so callers cannot tell them from a
                    // network error.
                    response.close();
                }
            } catch (SocketTimeoutException s) {
                // SocketTimeoutException is itself an IOException; it is caught here first and
                // returns null without printing.
                result = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        }
        return result;


    }

    /**
     * Logs out on the server; true only when result and msg are both Success. Accounts and stored
     * tokens are not touched here.
     */
    public boolean logout() {
        Log.d("mmaccount", "remove3");

        try {
            // null keys and values send only the base fields, including the current token.
            JSONObject jsonObj = queryJson("/v2_logout", null, null);
            Log.d("mmaccount", "remove4" + jsonObj);
            if (jsonObj != null) {
                String result = jsonObj.getString("result");
                if (result.contentEquals("Success")) {
                    String msg = jsonObj.getString("msg");
                    if (msg.contentEquals("Success")) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (
                JSONException e) {
            Log.d("mmaccount", "remove5");
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Marks the online card row as subscribed locally, without any request.
     */
    public void mockSubscribeOnlineCard(String card_id) {
        updateSubscribed(card_id, "Y");
    }


    /**
     * Delegates to a HelpDesk built on Host.url_no.
     */
    public boolean postMSG(String title, String message, String contact) {


        HelpDesk h = new HelpDesk(context, Host.url_no);
        return h.postMSG(title, message, contact);
    }


    /**
     * Requests QR verification codes for a card; on code 200 data supplies code as otp plus
     * verifycode and displaycode, otherwise the server msg is returned.
     */
    public Bundle qrVerifyCode(String card) {
        Context mContext = this.context;
        Bundle bundle = new Bundle();
        boolean status = true;
        try {
            JSONObject jsonObj = queryJson("/v2_get_qr_verify_code", PARAMS_CARD, new String[]{card});

            if (jsonObj == null) {
                status = false;
                bundle.putBoolean("status", status);
                bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            } else {
                {
                    int result = jsonObj.getInt("code");
                    if (result == 200) {
                        status = true;
                        bundle.putBoolean("status", status);
                        JSONObject data = jsonObj.getJSONObject("data");
                        bundle.putString("otp", data.getString("code"));
                        bundle.putString("verifycode", data.getString("verifycode"));
                        bundle.putString("displaycode", data.getString("displaycode"));
                        bundle.putString("msg", jsonObj.getString("msg"));
                        return bundle;

                    } else {
                        bundle.putString("msg", jsonObj.getString("msg"));
                        status = false;
                        bundle.putBoolean("status", status);
                        return bundle;

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            status = false;
            bundle.putBoolean("status", status);
        } catch (Exception u) {
            bundle.putString("msg", mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            status = false;
            bundle.putBoolean("status", status);
        }
        return bundle;


    }


    /**
     * Stores the card sync checkpoint that getCards reads as lastchanged.
     */
    public final void saveLastChanged(final int maxApp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastchanged", maxApp);
        // commit writes synchronously, so the value is saved before syncCards returns.
        editor.commit();

    }

    /**
     * Removes every account whose type equals the configured account type; each removal is
     * requested without waiting for its result.
     */
    public void removeAll() {
        Context mContext = this.context;
        Account[] accounts = AccountManager.get(mContext).getAccounts();
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i].type.intern().contentEquals(mContext.getString(R.string.account_type))) {
                AccountManager.get(mContext).removeAccount(accounts[i], null, null);
            }
        }
    }

    public final String[] PARAMS_CARD_OFFSET_CATEGORY_KEYWORD = new String[]{"card_id", "offset", "category", "keyword"};

    public final String[] PARAMS_CARD_KEY = new String[]{"card_id"};




    /**
     * Writes isnewlogin, which getisNew reads back with a default of true.
     */
    public void setisNew(boolean isNew){
        SharedPreferences shP = PreferenceManager.getDefaultSharedPreferences(this.context);
        Log.d("mymy recieve","setisnew:"+isNew);
        SharedPreferences.Editor edit = shP.edit();
        edit.putBoolean("isnewlogin",isNew);
        edit.commit();
    }

    /**
     * Asks the system for an expedited, manual sync for the first account of the configured type
     * on the configured authority; without such an account nothing happens.
     */
    public void requestSync(){

        Log.d("onPerformSync:Yo yo0:","requestSync");
        String authority = null;
        Account newAccount = null;
        // Get an instance of the Android account manager
        AccountManager accountManager =
                (AccountManager) context.getSystemService(
                        Context.ACCOUNT_SERVICE);

        Account[] accounts = accountManager.getAccountsByType(
                context.getResources().getString(R.string.account_type));
        if (accounts.length > 0){
            Bundle settingsBundle = new Bundle();
            settingsBundle.putBoolean(
                    ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            settingsBundle.putBoolean(
                    ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            newAccount = accounts[0];
            authority = context.getResources().getString(R.string.account_authority);

            ContentResolver.requestSync(newAccount, authority, settingsBundle);

        }

    }



    /**
     * Deletes every stored coupon of the card, from the main coupon table only.
     */
    public void resetCoupon(String card_id){
        Uri uriResetCoupon = CardProvider.CONTENT_FEEDSCOUPON_URI;
        contentResolver.delete(uriResetCoupon, "card_id like ?",new String[] {card_id});
    }


    /**
     * Subscribes to an online card. It first refreshes the card description and pushes pending
     * card flags, then sends the request, with md5 of code as pass when code is given. msg Success
     * marks the row subscribed and returns Success; Request payment returns sms followed by the
     * reply code, such as sms30 for code 30; other msgs are returned as they are; any exception
     * returns null.
     */
    public String subscribeOnlineCard(String card_id, String msisdn, String code){
        // Makes the online card row exist and be current before subscribed is changed below.
        getOnlineDescriptionCards(card_id);
    	// updateCard sends every pending pin, delete, noti and hide change for all cards, not only
    	// this one.
    	updateCard();
        String[] keys = PARAMS_CARD_PASS;
        try {
            JSONObject queryJson;
            if (code != null)
            {
                queryJson = queryJson(
                        "/v2_subscribe_online_card", keys, new String[] {
                                card_id, md5(code)
                        });
            }
            else
            {
                queryJson = queryJson(
                        "/v2_subscribe_online_card", keys, new String[] {
                                card_id
                        });
            }

            String msg = queryJson.getString("msg");
            if(msg.contentEquals("Success"))
            {
                subscribeOnlineCardFreeProcess(card_id);
            }else if(msg.contentEquals("Request payment"))
            {
                return "sms"+queryJson.getString("code");
            }
            return queryJson.getString("msg");

        } catch (JSONException e) {
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Marks the online card row subscribed Y and notifies observers; the same effect as
     * updateSubscribed with Y, plus a log of the row count.
     */
    public void subscribeOnlineCardFreeProcess(String card_id){
            ContentValues newCardOnline = new ContentValues();
            newCardOnline.put("subscribed", "Y");
            int i = contentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, newCardOnline, "_id LIKE ?",
                    new String[] {card_id });
            Log.d("mymy update subscriptiononlineCard", "num=" + i);
            contentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI,null);

    }


    /**
     * W is the same value getStore maps to subscribeStatus 1 when the server sends it.
     */
    public void waitingSubscribeOnlineCard(String card_id){

        updateSubscribed(card_id,"W");

    }
    /**
     * Sets the subscribed text of the online card row with that _id and notifies observers of the
     * online card table.
     */
    public final void updateSubscribed(String card_id,String val){
        ContentValues newCardOnline = new ContentValues();
        newCardOnline.put("subscribed", val);

        contentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, newCardOnline, "_id LIKE ?",
                new String[] {card_id });
        contentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI,null);
    }

    /**
     * Pays for a card subscription by SMS. It builds sent and delivered broadcast intents carrying
     * the price and code, sends a text built from the code to a number chosen by the rounded
     * price, marks the card as waiting, tells the listener and returns the code. cardPrice must be
     * numeric text, or parseFloat throws to the caller.
     */
    public String subscribeOnlineCardPaymentProcess(final VerificationListener brc, String card_id,String msisdn,String code, final String cardPrice) {

            Context con = context;
            String SENT = con.getString(R.string.action_sms_send);
            String DELIVERED = con.getString(R.string.action_sms_deliver);

            Intent intent1 = new Intent(SENT);
            intent1.putExtra("cardprice",cardPrice);
            // The code goes under confirmcode in the sent intent and under code in the delivered
            // intent.
            intent1.putExtra("confirmcode",code);

            // The two PendingIntents share request code 0 but use different actions, so they stay
            // distinct.
            PendingIntent sentPI = PendingIntent.getBroadcast(con, 0,
                    intent1, PendingIntent.FLAG_IMMUTABLE);

            Intent intent2 = new Intent(DELIVERED);
            intent2.putExtra("cardprice",cardPrice);
            intent2.putExtra("code",code);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(con, 0,
                    intent2, PendingIntent.FLAG_IMMUTABLE);

            // Math.round of the float price selects the map entry: 48.6 and 49.4 both give 49.
            int index = Math.round(Float.parseFloat(cardPrice));
            String tno = "4210"+pMap.get(index);

            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(tno, null, "7011"+code, sentPI,
                    deliveredPI);

            // The card is marked W as soon as the message is handed to SmsManager, before any sent
            // or delivered broadcast arrives.
            waitingSubscribeOnlineCard(card_id);
            brc.watingSMS(card_id, msisdn, code);

        return code;
    }

    /**
     * Sends an action for a card; on msg Success it marks the online row not subscribed, and for
     * delete it also lowers the category count, broadcasts action_update_category and deletes the
     * card row. Returns the server msg, or null on any exception, a null reply included.
     */
    public String updateOnlineCard(String item_id, String action){

        Log.d("mymy updateOnlineCard",item_id+";"+action);

        try{
            JSONObject queryJson = queryJson("/v2_update_card", PARAMS_CARD_ACTION, new String[] { item_id, action});
            if (queryJson.getString("msg").contentEquals("Success")){
                ContentValues newCardOnline = new ContentValues();
                // Every successful action, not only delete, sets subscribed to N.
                newCardOnline.put("subscribed",
                        "N");
                int i = contentResolver.update(CardProvider.CONTENT_CARDSONLINE_URI, newCardOnline, "_id LIKE ?",
                        new String[] {item_id });
                Log.d("mymy update onlineCard", "num=" + i);
                contentResolver.notifyChange(CardProvider.CONTENT_CARDSONLINE_URI,null);

                if (action.contentEquals("delete")){
                    Cursor c = contentResolver.query(
                            CardProvider.CONTENT_URI, new String[]{"category"},
                            "card_id LIKE ? ",new String[]{item_id},null);

                    if (c.moveToNext()){
                        // The category is matched by name, not by cat_id.
                        String category =  UTIL.cString(c,"category");

                        // lower the card count of the card's category
                        Cursor c1 = contentResolver.query(
                                CardProvider.CONTENT_URI_CATEGORIES,
                                new String[] { "numcard" },
                                "name LIKE ?",
                                new String[] { category }, null);
                                            int num = 0;
                        // With several matching category rows, the last one's numcard is used.
                        while (c1.moveToNext()){
                            num = UTIL.cInt(c1,"numcard");
                        }
                        // The count is lowered by one and kept at 0 or above: 3 becomes 2, and 0
                        // stays 0.
                        num--;
                        if (num < 0){
                            num = 0;
                        }
                        ContentValues cValues = new ContentValues();

                        cValues.put("numcard" , num);
                        contentResolver.update(CardProvider.CONTENT_URI_CATEGORIES,
                                cValues, "name LIKE ?",
                                new String[] { category });
                        contentResolver.notifyChange(CardProvider.CONTENT_URI_CATEGORIES,null);



                        UTIL.broadcastAction(
                                context, UTIL.getString(
                                        context, R.string.action_update_category));
                    }
                    // The card row is deleted even when its category was not found above.
                    contentResolver.delete(CardProvider.CONTENT_URI, "card_id LIKE ?", new String[] {item_id });
                    contentResolver.notifyChange(CardProvider.CONTENT_URI,null);
                }
            }
            return queryJson.getString("msg");
        }catch (Exception e){

        }

        return null;
    }

    /**
     * Pushes pending local card changes to the server: flag U, P or D sends unpin, pin or delete;
     * mnoti 1 or 2 sends nonoti or noti; mhide 1 or 2 sends unhide or hide. It does not clear
     * these columns itself; a failed request is printed and the loop moves on.
     */
    public void updateCard(){
        Log.d("mymy updateCard", "yoyo updatecard");
		// contentResolver is taken from context again here.
		contentResolver = context.getContentResolver();
		Cursor cursorUpdate = contentResolver.query(CardProvider.CONTENT_URI, new String[] {
                "card_id", "flag", "mnoti", "mhide"
        }, "flag is not null and flag != '' ", null, null);
		String action = null;
        String[] keys = PARAMS_CARD_ACTION;
		if (cursorUpdate != null) {
			while (cursorUpdate.moveToNext()) {
				String flag = cursorUpdate.getString(cursorUpdate.getColumnIndex("flag"));
				String id = cursorUpdate.getString(cursorUpdate.getColumnIndex("card_id"));
                Log.d("mymy update card before" , id+";"+flag);



                // The query's not null and not empty condition means flag is always set here;
                // letters other than U, P and D are skipped.
                if (flag.contentEquals("U")){
					action = "unpin";
				}else if (flag.contentEquals("P")){
					action = "pin";
				}else if (flag.contentEquals("D")){
					action = "delete";
				}else{
                    action = null;
                }
                if (action == null){
                    continue;
                }
				try {
                    Log.d("mymy update card action" , id+";"+action);
                    queryJson("/v2_update_card", keys, new String[] {
							id, action
					});


				} catch (Exception e) {
					e.printStackTrace();
				}


			}
		}
        // pending notification changes
        Cursor cursorSub = contentResolver.query(
                CardProvider.CONTENT_URI,
                new String[] { "card_id", "mnoti" },
                "mnoti != 0", null, null);
        if (cursorSub != null) {
            while (cursorSub.moveToNext()){
                String id = cursorSub.getString(cursorSub.getColumnIndex("card_id"));
                int noti = cursorSub.getInt(cursorSub.getColumnIndex("mnoti"));
                try {
                    Log.d("mymy update card action" , id+";noti;"+noti);
                    // Other mnoti values send nothing.
                    if (noti == 1){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "nonoti"
                        });
                    }else if (noti == 2){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "noti"
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // pending hide changes
        cursorSub = contentResolver.query(
                CardProvider.CONTENT_URI,
                new String[] { "card_id", "mhide"},
                "mhide != 0", null, null);
        if (cursorSub != null) {
            while (cursorSub.moveToNext()){
                String id = cursorSub.getString(cursorSub.getColumnIndex("card_id"));
                int hide = cursorSub.getInt(cursorSub.getColumnIndex("mhide"));
                try {
                    // Other mhide values send nothing.
                    if (hide == 1){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "unhide"
                        });
                    }else if (hide == 2){
                        queryJson("/v2_update_card", keys, new String[] {
                                id, "hide"
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Sends action share for the feed; no local row changes.
     */
    public Bundle shareFeeds(String feedId)
    {

        Bundle result = UpdateFeeds(feedId, "share");

        return result;
    }

    /**
     * Reorders a past order and parses the returned cart like PlaceOrder; code 200 without status
     * in data is a success without cart details. A null reply is reported as No Connection.
     */
    public CartUpdateResponse shopReorder(String card_id, String order_id){
        CartUpdateResponse result = new CartUpdateResponse();

        try {
            JSONObject re = queryJson("/v2_shop_reorder", PARAMS_ORDER_ID, new String[] { card_id , order_id });

            result.code = re.getInt("code");
            if(result.code == 200){

                JSONObject data = re.getJSONObject("data");
                if (data.has("status")){
                    result.status_cart = data.getString("status");
                    result.status_name = data.getString("status_name");
                    result.status_remark = data.getString("status_remark");
                    result.total_price = (float) data.getDouble("total_price");
                    result.currency = data.getString("currency");
                    result.noted = data.getString("noted");
                    result.id = data.getString("id");
                    result.updated = data.getLong("updated");
                    result.card_id = data.getString("card_id");
                    result.status = true;
                    result.paymentMethods = parsePaymentMethods(data);
                    result.payment_method = defaultPaymentMethodId(data.getString("payment_method"),result.paymentMethods);
                    result.shipmentMethods = parseShipmentMethods(data);
                    result.shipment_address = data.getString("shipping_address");
                    result.shipment_fee = data.getDouble("shipping_fee");
                    result.shipment_name = data.getString("shipping_name");
                    result.shipment_method = defaultShipmentMethodId(data.getString("shipping_method"), result.shipmentMethods);
                    result.customerDetail = parseCustomerDetail(data);
                    result.orders = parseOrders(data);
                    return result;
                }
                result.status = true;
                result.paymentMethods = null;
                result.customerDetail = null;
                return result;
            }

            result.status = false;
            result.msg = re.getString("msg");
            return result;

        } catch (JSONException e){
            result.status = false;
            result.msg = "No Connection";
            e.printStackTrace();
        } catch (NullPointerException e){
            result.status = false;
            result.msg = "No Connection";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Redeems a code, optionally for a feed. result Success returns status true, code 200 (0 only
     * when code is present but empty) and transaction_id from the code field; other results return
     * status false with code 404. Any exception, a null reply included, returns the network error.
     */
    public Bundle useCoupon(String code,String feedId){


        Bundle bundle = new Bundle();
        String[] keys = PARAMS_CODE_FEED;
        try {

            JSONObject re = null;
            if (feedId == null){

                re = queryJson("/v2_use_code", keys, new String[] { code});
            }else{
                re = queryJson("/v2_use_code", keys, new String[] { code,feedId});
            }

            String msg = re.getString("msg");
            String result = re.getString("result");
            String codeText = "200";
            if (re.has("code")){
                codeText = re.getString("code");
            }
            if (result.contentEquals("Success")){

                bundle.putString("msg", msg);
                bundle.putBoolean("status", true);
                // codeText is 200 when the reply has no code, so code is 200 in that case too.
                if (codeText == null || codeText.isEmpty()){
                    bundle.putInt("code",0);
                }else{

                    bundle.putInt("code",200);
                }
                // When "code" is absent, transaction_id is an empty string.
                bundle.putString("transaction_id", re.optString("code"));
                return bundle;
            }else{
                bundle.putString("msg", msg);
                bundle.putBoolean("status", false);
                // 404 is set here, not read from the reply.
                bundle.putInt("code", 404);

            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status", false);
        }
        return bundle;
    }

    /**
     * Uses a coupon without QR. The server code is always copied; on 200 data must give
     * transaction_id, time and feed_id, otherwise the server msg is returned.
     */
    public Bundle useCouponNOQR(String card_id, String coupon_id, String feedId){

        Bundle bundle = new Bundle();
        String[] keys = PARAMS_CARD_COUPON_FEED;
        try {

            JSONObject re = null;
            if (feedId == null){
                re = queryJson("/v2_use_coupon", keys, new String[] { card_id, coupon_id});
            }else{
                re = queryJson("/v2_use_coupon", keys, new String[] { card_id, coupon_id, feedId});
            }

            String msg = re.getString("msg");
            int code = re.getInt("code");
            bundle.putInt("code", code);
            if (code == 200){
                bundle.putString("msg", msg);
                bundle.putBoolean("status", true);
                JSONObject data = re.getJSONObject("data");
                bundle.putString("transaction_id", data.getString("transaction_id"));
                bundle.putLong("time", data.getLong("time"));
                bundle.putString("feed_id", data.getString("feed_id"));
                return bundle;
            }else{
                bundle.putString("msg", msg);
                bundle.putBoolean("status", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bundle.putString("msg", context.getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status", false);
        }
        return bundle;
    }

    /**
     * Redeems a point product, optionally with identity and card ids. Code 200 returns the new
     * balances and transaction details; 312 returns status false with addin true; other codes
     * return the server msg. addin is false in every other outcome except an exception thrown by
     * the request itself, which leaves it missing.
     */
    public Bundle usePointProduct(String pp_id,String id,String thaiid,String creditcardid){
        Bundle bundle = new Bundle();

        Context mContext = this.context;
        String[] keys = PARAMS_PAYMENT_IDS;
        try {

            JSONObject re = null;
            // Without thaiid only pp_id and card_id are sent, so creditcardid is dropped as well.
            if (thaiid == null || thaiid.isEmpty()){
                re = queryJson("/v2_use_point_product", keys, new String[] { pp_id,id});
            }else{
                re = queryJson("/v2_use_point_product", keys, new String[] { pp_id,id,thaiid,creditcardid});
            }

            bundle.putBoolean("addin" ,false);
            if (re == null){
                bundle.putBoolean("status",false);
                bundle.putString("msg",mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            }
            int code = re.getInt("code");

            if (code == 200){
                bundle.putBoolean("status",true);
                bundle.putString("card_id",re.getJSONObject("data").getString("card_id"));
                bundle.putString("new",re.getJSONObject("data").getString("new"));
                bundle.putString("now",re.getJSONObject("data").getString("now"));
                bundle.putString("id",re.getJSONObject("data").getString("transaction_id"));
                bundle.putString("remark",re.getJSONObject("data").getString("remark"));
                bundle.putString("msg",re.getString("msg"));
                return bundle;
            }else if (code == 312){
                bundle.putString("msg",re.getString("msg"));
                bundle.putBoolean("status",false);
                bundle.putBoolean("addin",true);
                return bundle;
            }else{
                bundle.putString("msg",re.getString("msg"));
                bundle.putBoolean("status",false);
                return bundle;
            }

        } catch (JSONException e) {

            e.printStackTrace();
            bundle.putString("msg",mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status",false);
            return bundle;
        }catch (Exception e){
            bundle.putString("msg",mContext.getResources().getString(R.string.MSG_NETWORK_ERROR));
            bundle.putBoolean("status",false);
            return bundle;
        }
    }

    /**
     * Searches the map service for one result by keyword and returns the raw reply text.
     * Coordinates are added only when both are below 300, and %f prints six decimals, so 13.75
     * becomes 13.750000. The request is a GET because postRequest receives a null body.
     */
    public String searchOoiByOOI(String keyword, double cardNumberLat,
                                 double cardNumberLon) {
        String format = null;
        if (cardNumberLat<300 && cardNumberLon<300){
            format = Host.search_url + "mapsearch/json/search?locale=th&lat=%f&lon=%f&keyword=%s&span=360&limit=1&key=YOUR_API_KEY&version=2";
            format = String.format(format, cardNumberLat,cardNumberLon,keyword);
        }else{
             // Without coordinates the keyword is concatenated into the URL as given.
             format = Host.search_url + "mapsearch/json/search?locale=th&keyword="+keyword+"&span=360&limit=1&key=YOUR_API_KEY&version=2";

        }
        Log.d("mymy search ooi url", format);
        return postRequest(format, null);
    }

    /**
     * Same request as searchOoiByOOI, but the keyword is sent as tag.
     */
    public String searchOoiByTag(String keyword, double cardNumberLat,
                                 double cardNumberLon) {

        String format = null;
        if (cardNumberLat<300 && cardNumberLon<300){
            format = Host.search_url + "mapsearch/json/search?locale=th&lat=%f&lon=%f&tag=%s&span=360&limit=1&key=YOUR_API_KEY&version=2";
            format = String.format(format, cardNumberLat,cardNumberLon,keyword);
        }else{
            format = Host.search_url + "mapsearch/json/search?locale=th&tag="+keyword+"&span=360&limit=1&key=YOUR_API_KEY&version=2";

        }

        Log.d("mymy search ooi url", format);

        return postRequest(format, null);
    }

    /**
     * Unlikes a feed on the server; on success liked and mliked are both cleared.
     */
    public Bundle unlikeFeeds(String feedId){
        Bundle result = UpdateFeeds(feedId, "unlike");
        if (result.getBoolean("status")){
            ContentValues values = new ContentValues();
            values.put("liked",0);
            values.put("mliked",0);
            context.getContentResolver().update(CardProvider.CONTENT_FEEDS_URI, values, "feed_id like ? ", new String[]{feedId});
        }
        return result;
    }



    /**
     * Removes a plastic card barcode; on code 200 msg echoes the barcode, otherwise it holds the
     * server msg, and a null reply or JSON error gives the network error.
     */
    public Bundle unbindPlastic(String card_id, String card_barcode){

        Context con = this.context;
        Bundle result = new Bundle();
        try {
            JSONObject re = queryJson("/v2_unbind_plastic_card", PARAMS_CARD_BARCODE, new String[] { card_id , card_barcode});
            if(re == null){
                result.putBoolean("status", false);
                result.putString("msg", con.getResources().getString(R.string.MSG_NETWORK_ERROR));
                return result;
            }

            int code = re.getInt("code");
            if(code == 200)
            {
                result.putBoolean("status", true);
                result.putString("msg", card_barcode);
                return result;

            }else{

                result.putBoolean("status",false);
                result.putString("msg",re.getString("msg"));
                return result;
            }

        } catch (JSONException e) {
            result.putBoolean("status", false);
            result.putString("msg", con.getResources().getString(R.string.MSG_NETWORK_ERROR));
            return result;
        }
    }

	/**
	 * Sets a product amount in the cart and parses the whole returned cart. Non-200 codes return
	 * the server msg; any exception, a null reply or a missing field included, gives No Connection
	 * while keeping any code already read.
	 */
	public CartUpdateResponse updateCart(String card_id, String product_id, int amount, long time){
        CartUpdateResponse result = new CartUpdateResponse();

        try {
            JSONObject re = queryJson("/v2_shop_updatecart", purchaseKeys, new String[] { card_id , product_id, String.valueOf(amount), String.valueOf(time) });

            result.code = re.getInt("code");
            if(result.code != 200){

                result.status = false;
                result.msg = re.getString("msg");
                return result;
            }else{

                JSONObject data = re.getJSONObject("data");
                result.status_cart = data.getString("status");
                result.status_name = data.getString("status_name");
                result.status_remark = data.getString("status_remark");
                result.currency = data.getString("currency");
                result.total_price = (float) data.getDouble("total_price");
                result.noted = data.getString("noted");
                result.id = data.getString("id");
                result.card_id = data.getString("card_id");
                result.updated = data.getLong("updated");
                result.status = true;
                result.paymentMethods = parsePaymentMethods(data);
                result.shipmentMethods = parseShipmentMethods(data);
                result.shipment_address = data.getString("shipping_address");
                result.shipment_fee = data.getDouble("shipping_fee");
                result.shipment_name = data.getString("shipping_name");
                // Default ids are chosen after both method lists are parsed.
                result.payment_method = defaultPaymentMethodId(data.getString("payment_method"),result.paymentMethods);
                result.shipment_method = defaultShipmentMethodId(data.getString("shipping_method"), result.shipmentMethods);

                result.customerDetail = parseCustomerDetail(data);
                result.orders = parseOrders(data);
                return result;
            }

        } catch (Exception e){

            e.printStackTrace();
            result.status = false;
            result.msg = "No Connection";
            return result;
        }
    }




    /** Throws t unchanged, checked or not, for the callers that declare no checked exception. */
    public static RuntimeException rethrow(Throwable t) {
        // Declared to return RuntimeException so callers can write throw rethrow(e) and satisfy
        // the compiler; sneakyThrow always throws, so nothing is returned.
        return HostSync.<RuntimeException>sneakyThrow(t);
    }

    /**
     * The cast to T is unchecked and erased at run time, so t is thrown as its own type, checked
     * or not; T is inferred as RuntimeException at the call site, which spares callers a throws
     * clause.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
