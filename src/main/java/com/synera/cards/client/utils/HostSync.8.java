package com.synera.cards.client.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import com.synera.cards.client.R;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.models.Rewards;
import com.synera.cards.client.providers.CardProvider;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostSync {
    public final Context context;
    public ContentResolver contentResolver;
    public final String deviceId;
    public final String baseUrl;

    /**
     * Any failure, including a parse error inside parseResponse, becomes status false with "No
     * Connection".
     */
    public Response<ArrayList<Order>> getProductForyou(String card_id, int offset) {
        try {
            JSONObject json = queryJson("/v2_get_products_foryou", PARAMS_CARD_OFFSET, new String[] { card_id, String.valueOf(offset)});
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
     * The card name is read from the local online-cards table and stays empty if the card is not
     * stored. The method returns null for no reply, a code other than 200, or bad JSON. It returns
     * an empty list when the reply has no data.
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
                        // Every listed field is required. One reward missing a field makes the
                        // whole call return null, not a partial list.
                        reward.card_id = jData.getString("card_id");
                        reward.display_amount = jData.getString("display_amount");
                        reward.start_date = jData.getLong("start_date");
                        reward.expire_date = jData.getLong("expire_date");
                        reward.image_path = jData.getString("image_path");
                        reward.name = jData.getString("name");
                        reward.priority = jData.getInt("priority");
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
     * The result bundle always holds "status" and "msg". "otp" is added only on code 200. A
     * missing reply or any parse failure gives the network-error message instead of the server's.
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
                        // A code-200 reply without data.code throws and falls through to the
                        // network-error bundle.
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

    public Bundle get_post_comments(String feed_id, long max, long min) {
        Bundle bundle = new Bundle();

        Context mContext = this.context;

        JSONObject jsonObj = null;
        boolean status = false;
        try {
            // Values map onto PARAMS_PID_TO_FROM by position, so a shorter values array leaves out
            // the later keys. With max and min both set, min goes as "to" and max as "from". With
            // only min set, only pid and to are sent. With neither set, this is a full reload and
            // only pid is sent.
            if (max > 0 && min > 0) {
                jsonObj = queryJson("/v2_get_post_comments", PARAMS_PID_TO_FROM, new String[]{feed_id, String.valueOf(min), String.valueOf(max)});

            } else if (min > 0) {
                jsonObj = queryJson("/v2_get_post_comments", PARAMS_PID_TO_FROM, new String[]{feed_id, String.valueOf(min)});

            } else {
                // A full reload clears the stored comments for this feed before the request. The
                // same rows are deleted again after an OK reply, so comments are empty locally if
                // the request fails.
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
                        // On a full reload the feed's comments are deleted once more before the
                        // new page is written. Only the rows from this reply are left.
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
                        // The feed row's like and comment counts are overwritten from the server
                        // totals. They are not worked out from the comments in this page.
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
                        long deep_comment = -1;
                        for (int i = 0; i < size; i++) {

                            JSONObject jObj = allPcomments.getJSONObject(i);
                            ContentValues pcommentsValues = new ContentValues();

                            // created arrives as a string. A value that is not numeric throws
                            // NumberFormatException, which ends in the generic network-error
                            // bundle.
                            Long now = Long.valueOf(jObj.getString("created"));
                            // recent_comment keeps the smallest created value and deep_comment the
                            // largest. For created values 300, 100 and 200, min becomes 100 and
                            // max becomes 300.
                            if ((recent_comment < 0) || (recent_comment > now)) {
                                recent_comment = now;
                            }
                            if ((deep_comment < 0) || (deep_comment < now)) {
                                deep_comment = now;

                            }

                            pcommentsValues.put("_id", Integer.valueOf(jObj.getString("cid")));
                            pcommentsValues.put("comment", jObj.getString("comment"));
                            pcommentsValues.put("name", jObj.getString("name"));
                            pcommentsValues.put("created", now);
                            pcommentsValues.put("image", jObj.getString("image"));
                            pcommentsValues.put("feed_id", feed_id);
                            pcommentsValues.put("uid", jObj.getString("uid"));

                            String whereClause = " _id like ?";
                            String[] selectionArgs = new String[]{jObj.getString("cid")};

                            // Upsert keyed on cid: update first, and insert only when no row
                            // matched. Repeated pages therefore do not duplicate comments.
                            int updated = contentResolver.update(CardProvider.CONTENT_POSTCOMMENT_URI,
                                    pcommentsValues,
                                    whereClause,
                                    selectionArgs);

                            Log.d("mymy data", ";" + updated);
                            if (updated < 1) {
                                contentResolver.insert(CardProvider.CONTENT_POSTCOMMENT_URI, pcommentsValues);

                            }

                        }
                        // The caller passes these back as min and max to fetch the next or
                        // previous page.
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


    public final static String[] PARAMS_SERVICE_PUSH_TOKEN = new String[]{"service", "push_token", "custom_id"};

    /**
     * Registers an FCM token with this device's id sent as custom_id. Returns true only when msg
     * is exactly "OK".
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
     * Posts to baseUrl + link and parses the reply. Returns null when there is no reply or an
     * empty body. A body that is not valid JSON is rethrown through rethrow instead of returning
     * null, so callers that only check for null can still see an exception.
     */
    public final JSONObject queryJson(String link, String[] keys, String[] values) {
        try {
            Context mContext = this.context;
            long start = System.currentTimeMillis();

            final String url1 = baseUrl + link;
            Log.d("jsonQuery:", url1);
            final String url = url1;
            JSONObject jsonObject = null;
            String rawJson = postRequest(url,
                    buildRequestBody(link, keys, values));
            Log.d("jsonQuery2:", url1);
            Log.d("mymy rawjson", ";" + rawJson);
            if (rawJson != null && !rawJson.isEmpty()) {
                jsonObject = new JSONObject(rawJson);
                try {
                    String msg = jsonObject.getString("msg");
                    // the server rejected the session: drop the local accounts
                    if (msg != null && msg.equalsIgnoreCase("Access Denied")) {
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
            Log.d("jsonQuerytime:", url1 + ";" + (complete - start));
            return jsonObject;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void ignoreSubscribeOnlineCard(String card_id) {
        subscribeOnlineCard(card_id, "N");
    }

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
            // unique_id is optional. When it is missing or not an integer, the column is simply
            // left out of the insert.
            try {
                values.put("unique_id", cardObj.getInt("unique_id"));
            } catch (Exception e) {
            }
            // The value is discarded, but the call still throws when "changed" is missing or not
            // an integer, which aborts the whole insert.
            cardObj.getInt("changed");
            String thumb = cardObj.getString("images") + "/crop";
            String fullImage = cardObj.getString("images") + "/full";
            Log.d("mymy card online", thumb);
            if (cardObj.has("menu")) {
                JSONArray menu = cardObj.getJSONArray("menu");
                values.put("menu_config", menu.toString());
            }
            // "app" is required. Flags are set only for the names listed below, and names not
            // listed are ignored.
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
                    // This adds to whatever an earlier entry set, so the result depends on order.
                    // For example, use_coupon_with_qr followed by use_coupon_by_merchant gives 5.
                    // The reverse order gives 2, because the assignment overwrites the 3.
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
            // Only the exact value "Y" counts as on. Any other text, including "y", stores 0.
            int noti = cardObj.getString("noti").contentEquals("Y") ? 1 : 0;
            values.put("card_type", Integer.valueOf(dbHelper.CARD_TYPE_ONLINE));
            values.put("noti", noti);
            values.put("mnoti", 0);
            values.put("hide", cardObj.getString("hide").contentEquals("Y") ? 1 : 0);
            values.put("mhide", 0);
            // thumb always ends in "/crop", so it is never null or shorter than two characters.
            // thumb_id therefore always gets the crop path.
            if (thumb != null && thumb.length() > 1) {
                values.put("thumb_id", thumb);
            } else if (fullImage != null && fullImage.length() > 1) {
                values.put("thumb_id", fullImage);
            }
            values.put("name", cardObj.getString("name"));
            // This is a plain insert. Whether a second insert of the same card_id replaces or
            // fails depends on the provider.
            contentResolver.insert(CardProvider.CONTENT_URI, values);
            return cardId;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Local liked flags are written only after the server reports success. mliked is reset to 0 so
     * the change is not treated as a pending local edit.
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
     * Returns the body text only for a 2xx reply. Any other status, a timeout or an I/O error
     * returns null, which callers report as a network error.
     */
    public final String postRequest(String url, RequestBody body) {
        Log.d("mymy url", url);
        String result = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The connect, write and read limits are 15 minutes each, so a stalled server can block
        // the calling thread for a long time. This must not run on the main thread.
        builder.connectTimeout(15, TimeUnit.MINUTES);
        builder.writeTimeout(15, TimeUnit.MINUTES);
        builder.readTimeout(15, TimeUnit.MINUTES);

        Request request;
        if (!url.contains("v2_login_get_cards") && !url.contains("/v2_login_third_party")) {
            url.contains("v2_login");
        }
        try {
            OkHttpClient client = builder.build();

            String uID = this.deviceId;
            Context c = context;
            // With no body this is a GET, and the token is left out of the User-Agent. With a body
            // it is a POST, and the token is appended as the last ';' field.
            if (body == null) {
                request = new Request.Builder().url(url).
                        header("User-Agent", "Android;" + uID + ";" + UTIL.getAppVersion(c)).build();

            } else {
                // Token
                String token = UTIL.getToken(context);
                // A missing token is sent as an empty field, so the User-Agent keeps the same
                // number of fields either way.
                if (token == null)
                    token = "";
                // Set request
                request = new Request.Builder().url(url).
                        header("User-Agent", "Android;" + uID + ";" + UTIL.getAppVersion(c) + ";" + token).
                        post(body).build();
            }


            try {
                okhttp3.Response response1 = client.newCall(request).execute();
                if (response1.isSuccessful()) {
                    response1.cacheResponse();
                    result = response1.body().string();
                }
            } catch (SocketTimeoutException s) {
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
     * Returns true only when both result and msg are exactly "Success". Local accounts are not
     * removed here.
     */
    public boolean logout() {
        Log.d("mmaccount", "remove3");

        try {
            // Null keys and values are passed to buildRequestBody for an endpoint that takes no
            // parameters.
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

    public void mockSubscribeOnlineCard(String card_id) {
        subscribeOnlineCard(card_id, "Y");
    }


    public boolean postMSG(String title, String message, String contact) {


        HelpDesk h = new HelpDesk(context, Host.url_no);
        return h.postMSG(title, message, contact);
    }

    public final static String[] PARAMS_CARD_ONLY = new String[]{"card_id"};


    /**
     * Same contract as get_feed_otp. On success it also adds "verifycode" and "displaycode", and
     * each of them must be present or the whole call reports a network error.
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
     * commit writes synchronously and blocks until the preference is stored.
     */
    public final void saveLastChanged(final int maxApp) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastchanged", maxApp);
        editor.commit();

    }

    /**
     * Removes only the accounts of this app's account type. Accounts of other types are left
     * alone.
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


    public final static String[] PARAMS_CARD = new String[]{"card_id"};

    public final static String[] PARAMS_FEED_CARD = new String[]{"feed_id", "card_id"};

    public final static String[] PARAMS_PID_TO_FROM = new String[]{"pid", "to", "from"};
    public final String[] PARAMS_CARD_OFFSET = new String[]{"card_id", "offset"};

    public final String[] PARAMS_CARD_OFFSET_CATEGORY_KEYWORD = new String[]{"card_id", "offset", "category", "keyword"};

    public final String[] PARAMS_CARD_FORTRY = new String[]{"card_id", "fortry"};

    public final String[] PARAMS_CARD_PRODUCT_AMOUNT_TIME = new String[]{"card_id", "product_id", "amount", "time"};


    public final String[] PARAMS_ORDER_SHIPPING_URI = new String[]{"card_id", "note", "payment_method", "shipping_method",
            "return_uri", "shipping_address", "order_id"};

    public final String[] PARAMS_CARD_ID = new String[]{"card_id"};

    public final String[] PARAMS_CARD_KEY = new String[]{"card_id"};

    /**
     * Keys are matched to values by position when a request is built, so their order here is part
     * of the request format.
     */
    public final static String[] updateKeys = new String[]{"update", "lat", "lon"};


}
