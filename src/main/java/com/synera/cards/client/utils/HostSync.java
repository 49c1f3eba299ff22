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

public class HostSync {

    public final String baseUrl;
    public final String appId;
    public final String appVersion;
    public ContentResolver contentResolver;
    public static final String[] updateKeys = new String[]{
            "update",
            "lat",
            "lon",
    };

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

    public final String[] PARAMS_CARD_OFFSET_KEYWORD = new String[]{
            "card_id",
            "offset",
            "keyword",
    };

    public final String[] PARAMS_CARD_OFFSET = new String[]{
            "card_id",
            "offset",
    };

    public static final String[] PARAMS_CARD_COUPON = new String[]{
            "card_id",
            "coupon_id",
    };

    public static final String[] PARAMS_TO_FROM = new String[]{
            "to",
            "from",
    };

    public static final String[] PARAMS_FEED_ACTION = new String[]{
            "feed_id",
            "action",
            "comment",
            "image",
    };


    public final String[] searchKeys = new String[]{
            "card_id",
            "offset",
            "category",
            "keyword",
    };

    public final String[] fortryKeys = new String[]{
            "card_id",
            "fortry",
    };

    public final String[] purchaseKeys = new String[]{
            "card_id",
            "product_id",
            "amount",
            "time",
    };

    public static final String[] PARAMS_EMPTY = new String[]{
    };

    public static final String[] PARAMS_STORE_KEYWORD_MODE = new String[]{
            "category",
            "offset",
            "keyword",
            "mode",
            "lat",
            "lon",
    };

    public static final String[] PARAMS_STORE_KEYWORD = new String[]{
            "category",
            "offset",
            "keyword",
            "lat",
            "lon",
    };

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

    public static final String[] PARAMS_CARD_ID = new String[]{
            "card_id",
    };

    public static final String[] PARAMS_CARD_PASS = new String[]{
            "card_id",
            "pass",
    };

    public final String qrKeys[] = new String[]{
            "card_id",
            "order_id",
            "qr",
    };

    public final String cardIdKeys[] = new String[]{
            "card_id",
    };

    public final String cardIdKeys2[] = new String[]{
            "card_id",
    };


    public static final String[] COMMENT_PARAMS = new String[]{
            "card_id",
            "comment",
            "image",
    };

    public static final String[] PARAMS_CARD_ACTION = new String[]{
            "card_id",
            "action",
    };

    public static final String[] PARAMS_VERSION_OS = new String[]{
            "version",
            "os",
            "custom_id",
    };

    public static final String[] PARAMS_SERVICE_PUSH_TOKEN = new String[]{
            "service",
            "push_token",
            "custom_id",
    };


    public static final String[] PARAMS_REGISTER_DEVICE = new String[]{
            "access_token",
            "user",
            "service",
            "model",
            "device_name",
            "os_version",
            "appid",
    };

    public static final String[] PARAMS_REGISTER_DEVICE_NO_USER = new String[]{
            "access_token",
            "service",
            "model",
            "device_name",
            "os_version",
            "appid",
    };

    public static final String[] PARAMS_CODE_FEED = new String[]{
            "code",
            "feed_id",
    };

    public static final String[] PARAMS_CARD_COUPON_FEED = new String[]{
            "card_id",
            "coupon_id",
            "feed_id",
    };

    public static final String[] PARAMS_CARD_FILTER = new String[]{
            "card_id",
            "filter",
    };


    public static final String[] CONFIRM_POINT_PARAMS = new String[]{
            "tid",
            "status",
    };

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

    public static final String[] PARAMS_SERIAL_CARD = new String[]{
            "serial",
            "card_id",
    };


    public static final String[] PARAMS_FEED_CARD = new String[]{
            "feed_id",
            "card_id",
    };

    public static final String[] PARAMS_COUPON = new String[]{
            "coupon_id",
    };

    public static final String[] PARAMS_POINT_TICKET = new String[]{
            "serial",
            "card_id",
    };

    public static final String[] PARAMS_CARD = new String[]{
            "card_id",
    };

    public static final String[] PARAMS_PID_TO_FROM = new String[]{
            "pid",
            "to",
            "from",
    };

    public static final String[] PARAMS_CID_ACTION = new String[]{
            "cid",
            "action",
    };


    public static final String[] PARAMS_CARD_ONLY = new String[]{
            "card_id",
    };

    public static final String[] PARAMS_CARD_REFERRER = new String[]{
            "card_id",
            "referrer_code",
    };

    public static final String[] PARAMS_CARD_BARCODE_PROFILE = new String[]{
            "card_id",
            "card_barcode",
            "profile",
    };


    public static final String[] PARAMS_CARD_BARCODE = new String[]{
            "card_id",
            "card_barcode",
    };

    public static final String[] PARAMS_CUSTOM_UPDATED = new String[]{
            "custom_id",
            "updated",
    };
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

    public final String[] PARAMS_ORDER_RETURN = new String[]{
            "card_id",
            "note",
            "payment_method",
            "shipping_method",
            "return_uri",
            "order_id",
    };

    public final String[] PARAMS_ORDER_SOLVILIX_NO_ADDRESS = new String[]{
            "card_id",
            "note",
            "payment_method",
            "shipping_method",
            "solvilix_token",
    };

    public final String[] PARAMS_ORDER_ID = new String[]{
            "card_id",
            "order_id",
    };

    public static final String[] PARAMS_CARD_ID_SINGLE = new String[]{
            "card_id",
    };


    public static final String[] PARAMS_CARD_CDID = new String[]{
            "card_id",
            "cdid",
    };

    public static final String[] PARAMS_CARD_CDID_ALT = new String[]{
            "card_id",
            "cdid",
    };

    public static final String[] ORDER_PARAMS = new String[]{
            "card_id",
            "cdid",
            "cdpid",
    };

    public static final String[] PARAMS_PROMPTPAY = new String[]{
            "promptpay",
    };

    public static final String JSON_DELETE_PHOTOCARD_IMAGE = "/v2_delete_photocard_image";

    /**
     * These values select which feed table getFeeds uses. They are also passed to getTaskType for
     * the request's app parameter.
     */
    public static final int APPS_COMMENT = 1;
    public static final int APPS_COUPON = 2;
    public static final int APPS_DEFAULT = 0;
    public final Context context;

    /**
     * This table maps whole numbers to three-digit strings. Lookups with a key that is not listed
     * return null from SparseArray.get.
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
     * This method compares the token stored on the first account of this app's type with the token
     * kept by UTIL. With no account token, the UTIL token is returned, which may be null. If both
     * exist and differ, null is returned, so a mismatch never yields a token. Otherwise the
     * account token is returned.
     */
    public static String getToken(Context context) {

        String token2 = null;
        AccountManager manager = AccountManager.get(context);
        String account_type = context.getResources().getString(R.string.account_type);
        Account[] accounts = manager.getAccountsByType(account_type);
        if (accounts.length > 0) {
            token2 = manager.getUserData(accounts[0], "token");
        }

        String token1 = UTIL.getToken(context);

        if (token2 == null) {
            return token1;
        }

        if (token1 != null && !token2.contentEquals(token1)) {
            return null;
        }

        return token2;
    }

    /**
     * The first call stores ANDROID_ID through UTIL. Later calls return that stored value, even if
     * the system value changes.
     */
    public static String getUUID(Context context) {
        String UUID = UTIL.getUUID(context);
        if (UUID == null) {
            UUID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UTIL.setUUID(context, UUID);
        }
        return UUID;
    }


    public Bundle add_point_ticket(String serial) {
        return add_point_ticket(serial, null);
    }

    /**
     * This overload fetches feeds using the token from the instance's getToken().
     */
    public Bundle getFeeds(String card_id, int apps, long to_feed, long from_feed) {
        return getFeeds(getToken(), card_id, apps, to_feed, from_feed);
    }

    /**
     * The default store query starts at offset "0" with both flags false.
     */
    public ArrayList<OnlineCard> getStore(int mode, String category) {
        return getStore(mode, category, "0", false, false);
    }

    /**
     * Redeems a point ticket serial and returns a Bundle with "status" and "msg". On success it
     * also carries the card_id, new and now values from the response's data object. Any JSON or
     * other exception is reported as a network error.
     */
    public Bundle add_point_ticket(String serial, String card_id) {
        final String PATH = "/v2_add_point_ticket";
        Bundle bundle = new Bundle();
        JSONObject data;
        Resources resources = this.context.getResources();
        try {

            // Without card_id, only the serial is sent. The key list still names card_id as well.
            if (card_id != null) {
                data = this.queryJson(PATH, PARAMS_POINT_TICKET, new String[]{serial, card_id});
            } else {
                data = this.queryJson(PATH, PARAMS_POINT_TICKET, new String[]{serial});
            }
            if (data == null) {
                bundle.putBoolean("status", false);
                bundle.putString("msg", resources.getString(R.string.MSG_NETWORK_ERROR));
                return bundle;
            }
            // Success is decided by code 200 here, not by msg as in getFeeds.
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

    public Bundle getFeeds(String token, String card_id, int apps, long to_feed, long from_feed) {

        final String SQL = "card_id like ?";
        final String PATH = "/v2_get_feeds";

        Bundle bundle = new Bundle();

        // The value of apps is passed in first, ahead of the two strings, to build a debug log
        // line.
        androidx.camera.core.impl.e.x(apps, ";", "mymy checktask apps geturi");

        Uri uriFeeds;
        // Each feed type is kept in its own table. Any unknown apps value falls back to the main
        // feed URI.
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
            // Only a fresh load, with both bounds at zero or below, first replays local changes to
            // the server. Paging requests skip this and send the to and from bounds as well.
            if (to_feed <= 0 && from_feed <= 0) {
                // push pending local deletions and likes before refreshing
                try {
                    // Rows marked status 'D' are feeds deleted locally and not yet sent. Each one
                    // is pushed with deleteFeeds before the list is fetched again. That way the
                    // refreshed list does not bring them back.
                    Cursor cursor = contentResolver.query(uriFeeds, new String[]{"card_id", "feed_id",}, SQL + " and status = 'D'", new String[]{card_id}, "created desc");
                    if (cursor != null) {
                        Log.d("mymy getFeeds has delete", String.valueOf(cursor.getCount()));
                        while (cursor.moveToNext()) {
                            deleteFeeds(cursor.getString(cursor.getColumnIndex("card_id")), cursor.getString(cursor.getColumnIndex("feed_id")));
                        }
                    }
                    // mliked greater than 0 marks a pending like change. The value 2 means like,
                    // and any other positive value means unlike.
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
                data = this.queryJson(PATH, PARAMS_GET_FEEDS, new String[]{card_id, getTaskType(apps)});
            } else {
                data = this.queryJson(PATH, PARAMS_GET_FEEDS, new String[]{card_id, getTaskType(apps), String.valueOf(to_feed), String.valueOf(from_feed)
                });
            }
        } catch (JSONException e) {
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;
        }

        // A null reply from queryJson is reported as a network error. Errors from this method use
        // the key "MSG", while add_point_ticket uses "msg".
        if (data == null) {
            bundle.putBoolean("status", false);
            bundle.putString("MSG", context.getResources().getString(R.string.MSG_NETWORK_ERROR));
            return bundle;
        }

        try {
            String msg = data.getString("msg");
            // A missing code is treated as 200. Success is decided only by msg being exactly "OK".
            // Any other msg is returned with status false along with the code.
            int code;
            if (data.has("code")) {
                code = data.getInt("code");
            } else {
                code = 200;
            }

            if (!msg.contentEquals("OK")) {
                bundle.putBoolean("status", false);
                bundle.putString("MSG", msg);
                bundle.putInt("code", code);
                return bundle;
            }

            if (data.has("unread_apps")) {
                ContentValues values = new ContentValues();

                JSONObject unread = data.getJSONObject("unread_apps");

                int unread_app = 0;

                try {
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

                // On the main feed, the feed unread count is cleared and the card's total is set
                // to 0 unless both to_feed and from_feed are 1. This drops the helpdesk count as
                // well. Only the (1, 1) pair keeps the server's counts. A fresh load (0, 0) and
                // paging calls both reset them.
                if (apps == APPS_DEFAULT && (to_feed != 1 || from_feed != 1)) {
                    values.put("unread_app_feeds", 0);

                    unread_app = 0;
                }
                
                // unread_feeds is the sum of the feed and helpdesk counts when the reset above did
                // not apply. For example, feed 3 and helpdesk 2 store 5. A missing or unreadable
                // key counts as 0.
                values.put("unread_feeds", unread_app);

                try {
                    contentResolver.update(uriCards, values, "card_id like ?", new String[]{card_id});
                } catch (Exception e) {
                }
            }

            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            ContentValues values = new ContentValues();
            JSONArray list_feeds = data.getJSONArray("feeds");
            int resultCount = list_feeds.length();
            // The card's cached feeds are wiped only on a first page that returned at least one
            // feed. An empty response leaves the existing cache in place, so a blank reply does
            // not clear the list.
            if (to_feed == 0 && resultCount > 0) {                
                contentResolver.delete(uriFeeds, SQL , new String[]{card_id});
            }
            // _to tracks the smallest created value in this page. It is returned as "to" for
            // requesting the next, older page. For example, created values 500, 420 and 460 give
            // 420. An empty page returns 0.
            Long _to = null;
            for (int i = 0; i < resultCount; i++) {
                JSONObject o = list_feeds.getJSONObject(i);
                values.put("card_id", card_id);
                String feed_id = o.getString("feed_id");
                values.put("feed_id", o.getString("feed_id"));
                values.put("detail", o.getString("detail"));
                // created is read with getInt and then widened to long. Values above the int range
                // cannot be stored correctly.
                long date_created = o.getInt("created");
                if (apps == APPS_DEFAULT) {
                    // On the main feed, pin takes System.nanoTime() at the moment each row is
                    // built. Later rows in the page therefore get larger values, which keeps the
                    // server's order available for sorting.
                    values.put("pin", System.nanoTime());
                }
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

                // Like and comment fields are written only for posts on the main feed. The
                // server's counts are reduced to 0 or 1 flags for liked and commented.
                if (apps == APPS_DEFAULT && types.contentEquals("post")) {
                    values.put("liked", o.getInt("liked") > 0 ? 1 : 0);
                    values.put("commented", o.getInt("commented") > 0 ? 1 : 0);

                    values.put("like_count", o.getInt("like_count"));
                    values.put("comment_count", o.getInt("comment_count"));
                }

                // Coupon feeds also store usage limits. limited becomes true only for the exact
                // string "Y". useflag holds the usable_day array converted by parseWeekdays.
                if (apps == APPS_COUPON) {
                    values.put("begin_date", o.getLong("begin_date"));
                    values.put("used", o.getLong("used"));
                    values.put("limit_no", o.getLong("limit_no"));
                    values.put("limited", o.getString("limited").contentEquals(("Y")));
                    values.put("useflag", parseWeekdays(o.getJSONArray("usable_day")));
                }

                // Every feed adds an update that matches on feed_id followed by an insert with the
                // same values. Both operations run in a single batch.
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

            // The batch goes to the authority string given here. It has to match the authority
            // that serves uriFeeds, or applyBatch fails with OperationApplicationException.
            contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
            contentResolver.notifyChange(uriFeeds, null);

            bundle.putInt("length", resultCount);
            bundle.putLong("to", _to == null ? 0 : _to);
            bundle.putBoolean("status", true);
            bundle.putString("MSG", "OK");
            bundle.putInt("code", code);

            return bundle;

        } catch (RemoteException e) {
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
}
