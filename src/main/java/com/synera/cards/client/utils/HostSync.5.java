package com.synera.cards.client.utils;
import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import com.synera.cards.client.R;
import com.synera.cards.client.models.Branch;
import com.synera.cards.client.models.ResultResponse;
import com.synera.cards.client.providers.CardProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronizes data between the server and the local {@code CardProvider} database.
 */
public class HostSync {

    public static final String[] PARAMS_CARD_COUPON = new String[]{"card_id", "coupon_id"};
    public static final String[] PARAMS_TO_FROM = new String[]{"to", "from"};
    public static final String[] PARAMS_FEED_ACTION = new String[]{"feed_id", "action", "comment", "image"};
    public static final String[] PARAMS_CARD_TOTP = new String[]{"card_id", "totp", "level"};
    public static final String[] PARAMS_COUPON = new String[]{"coupon_id"};
    public static final String[] PARAMS_CUSTOM_UPDATED = new String[]{"custom_id", "updated"};
    public static final String[] updateKeys = new String[]{"update", "lat", "lon"};
    public final String[] searchKeys = new String[]{"card_id", "offset", "category", "keyword"};
    public final String[] fortryKeys = new String[]{"card_id", "fortry"};
    public final String[] purchaseKeys = new String[]{"card_id", "product_id", "amount", "time"};
    public final String[] PARAMS_ORDER_SHIPPING_URI = new String[]{"card_id", "note", "payment_method", "shipping_method", "return_uri", "shipping_address", "order_id"};
    public final String[] cardIdKeys2 = new String[]{"card_id"};
    public final String[] PARAMS_ORDER_ID = new String[]{"card_id", "order_id"};
    public final Context context;
    public final String baseUrl;
    public ContentResolver contentResolver;

    /**
     * Build Request body using the given  {@code request} keys and {@code values}
     *
     * @return FormBody for general requests and MultipartBody for files
     */
    public final RequestBody buildRequestBody(String request, String[] keys, String[] values) {

        StringBuilder queryString = new StringBuilder("?");
        Log.d("mymy param", request);

        Context context = this.context;
        // With no keys or no values, only the common fields go out; any key list is ignored when
        // the value array is empty, so callers pass new String[0] to get this branch.
        if (keys == null || values == null || values.length <= 0) {
            FormBody.Builder builder = new FormBody.Builder();
            // The token is optional here and skipped when absent; in the multipart branch it is
            // added unconditionally.
            if (getToken() != null) builder.add("token", getToken());
            builder.add("uuid", getUUID());
            builder.add("locale", UTIL.getCurrentLocale(context));
            builder.add("version", UTIL.getAppVersion(context));

            return builder.build();
        }

        // Iteration runs over values, not keys, so a shorter values array sends only the leading
        // keys (e.g. three keys with one value sends only the first key).
        int length = values.length;
        RequestBody requestBody;

        // Only these two endpoints can carry an uploaded file, so they alone get a multipart body.
        if (request.contains("/v2_add_card_comment") || request.contains("/v2_update_feed")) {

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);

            for (int i = 0; i < length; i++) {
                // Null values are skipped entirely rather than sent as empty fields.
                if (values[i] != null) {

                    // An "image" value is a local file path; the file is attached twice, once as a
                    // bare part and once as a named file part.
                    if (keys[i].equalsIgnoreCase("image")) {
                        //create RequestBody instance from file
                        builder.addPart(
                                Headers.of("Content-Disposition", "form-data; name=\"image\""),
                                RequestBody.create(MediaType.parse("image/jpg"), new File(values[i])));

                        builder.addFormDataPart("image", values[i],
                                RequestBody.create(MediaType.parse("image/jpg"), new File(values[i])));

                    } else {
                        builder.addFormDataPart(keys[i], values[i]);
                    }
                }
            }
            builder.addFormDataPart("token", getToken());
            builder.addFormDataPart("uuid", getUUID());
            builder.addFormDataPart("locale", UTIL.getCurrentLocale(context));
            builder.addFormDataPart("version", UTIL.getAppVersion(context));

            requestBody = builder.build();

        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < length; i++) {
                // The query string is built only for logging; the request itself is sent as a form
                // body.
                queryString.append(keys[i]);
                queryString.append("=");
                queryString.append(values[i]);
                queryString.append("&");
                Log.d("mymy param", keys[i] + ";" + values[i]);
                if (values[i] != null) {
                    builder.add(keys[i], values[i]);
                }
            }

            // The "login" request goes without token and uuid, but only when the name is exactly
            // "login"; other endpoint names begin with a slash.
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
        Uri uri = CardProvider.CONTENT_FEEDS_URI;
        Bundle bundle = new Bundle();
        JSONObject job = null;
        String[] PARAMS_FEED = PARAMS_TO_FROM;

        try {
            // Paging is requested only when either bound is positive; a first load (both zero)
            // sends no paging values.
            if (from > 0 || to > 0) {
                job = queryJson("/v2_get_allposts", PARAMS_FEED, new String[]{String.valueOf(from), String.valueOf(to)});
            } else {
                try {
                    // Before a full reload, pending local like changes are pushed: mliked 2 is
                    // sent as a like, any other positive value as an unlike.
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

        } catch (JSONException e) {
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
                Long to2 = null;
                String type;
                String feedId;
                String where;
                long created;

                // Posts are deleted only on a first load (from == 0) that returned at least one
                // feed, so an empty or failed reply keeps the old posts.
                if (from == 0 && length > 0) {
                    // remove stored posts before inserting the fresh ones
                    contentResolver.delete(uri, "type like ?", new String[]{"post"});
                }

                for (int i = 0; i < length; i++) {
                    cur = feeds.getJSONObject(i);
                    // Card ids from this endpoint are stored with an "OL" prefix, e.g. "42"
                    // becomes "OL42".
                    values.put("card_id", "OL" + cur.getString("card_id"));
                    feedId = cur.getString("feed_id");
                    values.put("feed_id", cur.getString("feed_id"));
                    values.put("detail", cur.getString("detail"));
                    created = cur.getInt("created");
                    // to2 tracks the oldest created time in the page; it is returned as "to" so
                    // the caller can ask for the next, older page.
                    if (to2 == null || created < to2) {
                        to2 = created;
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
                    values.put("liked", cur.getInt("liked") > 0 ? 1 : 0);
                    values.put("commented", cur.getInt("commented") > 0 ? 1 : 0);
                    values.put("like_count", cur.getInt("like_count"));
                    values.put("comment_count", cur.getInt("comment_count"));
                    where = "feed_id like ?";
                    // Each feed gets an update followed by an insert, an upsert pattern that
                    // relies on the provider to handle the insert when the row already exists.
                    operations.add(ContentProviderOperation.newUpdate(uri).withSelection(where, new String[]{feedId}).withValues(values).build());
                    operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
                }

                contentResolver.applyBatch("com.synera.cards.akiyoshi", operations);
                contentResolver.notifyChange(uri, null);

                bundle.putInt("length", length);
                // "to" is 0 when the page held no feeds.
                bundle.putLong("to", (to2 == null) ? 0 : to2);
                bundle.putBoolean("status", true);
                bundle.putString("MSG", "OK");
                return bundle;
            } else {
                bundle.putBoolean("status", false);
                bundle.putString("MSG", msg);
                return bundle;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putBoolean("status", false);
            bundle.putString("MSG", e.getMessage());
            return bundle;
        }

        // Reached only after a RemoteException or OperationApplicationException from the batch.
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
        String url = String.format("https://search.mapservice.example/mapsearch/json/search?locale=%s&tag=%s&span=360&limit=10&keyword=%s&key=YOUR_API_KEY&offset=%d",
                locale, tag, keyword, offset);
        // The keyword parameter is left out entirely when empty, rather than sent as "keyword=".
        if (keyword == null || keyword.isEmpty()) {
            url = String.format("https://search.mapservice.example/mapsearch/json/search?locale=%s&tag=%s&span=360&limit=10&key=YOUR_API_KEY&offset=%d",
                    locale, tag, offset);
        }
        Log.d("mymy getBranch", url);
        ArrayList<Branch> branches = new ArrayList<>();
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            okhttp3.Response response;
            try {
                response = client.newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
                response = null;
            }
            // A network failure leaves response null and returns an empty list; a JSON error
            // returns the branches parsed before it.
            if (response != null && response.body() != null) {
                String body = response.body().string();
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
        Bundle bundle = new Bundle();
        JSONObject job;
        try {
            job = queryJson("/v3_get_coupon_detail", PARAMS_CARD_COUPON, new String[]{card_id, coupon_id});
            // A null reply from queryJson surfaces as a NullPointerException, caught below and
            // reported with status false.
            if (job.getInt("code") == 200) {
                bundle.putBoolean("status", true);
                String _id = job.getJSONObject("data").getString("source_id");
                job.getJSONObject("data").getInt("created");
                Uri uri = CardProvider.CONTENT_FEEDSCOUPON_URI;
                ContentValues values = toCouponContentValues(job.getJSONObject("data"), card_id);
                // As with feeds, update then insert stores the coupon whether or not a row with
                // this id already exists.
                contentResolver.update(uri, values, "feed_id like ?", new String[]{_id});
                contentResolver.insert(uri, values);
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
        return postRequest(baseUrl + "/v2_get_coupon_usage", buildRequestBody("/v2_get_coupon_usage", PARAMS_COUPON, new String[]{couponId}));
    }

    /**
     * Get cards changed since the last sync and update the near and unread markers.
     *
     * @return Boolean value represents sync status
     */
    public Boolean getCards() {
        Uri uri = CardProvider.CONTENT_URI;
        JSONObject job;
        // A new sync requests changes since 0, meaning everything; otherwise it resumes from the
        // stored "lastchanged" value.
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
            return false;
        }

        String[] PARAMS = updateKeys;
        try {
            // query to get cards
            if (lat > 900 || lon > 900) {
                job = queryJson("/v2_get_cards", PARAMS, new String[]{String.valueOf(changed)});
            } else {
                job = queryJson("/v2_get_cards", PARAMS, new String[]{String.valueOf(changed), String.valueOf(lat), String.valueOf(lon)});
            }

        } catch (JSONException e) {
            return false;
        } catch (Exception ex) {
            return false;
        }

        try {
            if (job != null) {
                JSONArray cards = job.getJSONArray("cards");

                String token = getToken();
                syncCards(cards, token, changed);
                // The new-sync flag is cleared only after syncCards returned without throwing.
                setisNew(false);

                // set which cards are near
                JSONObject nearJson = job.getJSONObject("near");
                Iterator<String> iterator = nearJson.keys();
                ContentValues toNear = new ContentValues();
                // All cards are reset to 0 first so that cards no longer listed as near lose their
                // marker.
                toNear.put("nears", 0);
                contentResolver.update(uri, toNear, null, null);
                String cardId;
                // Near cards get values counting up from Integer.MIN_VALUE in the order the server
                // lists them, so every near card sorts below the reset value 0 and keeps that
                // order; e.g. the first three get MIN_VALUE, MIN_VALUE+1, MIN_VALUE+2.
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
                // Unread counts are zeroed for all cards before the server's counts are written,
                // so cards missing from the reply read as 0.
                toNear.put("unread_feeds", 0);
                contentResolver.update(uri, toNear, null, null);
                while (iterator.hasNext()) {
                    cardId = iterator.next();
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
        // The new-sync mark is cleared only after a fully successful sync; any failure above
        // returns false and keeps it.
        if (isNew) UTIL.setMarkNewSync(context, false);
        return true;
    }

    /**
     * Get category ids, refreshing their card counts locally or loading them from the server
     * when none are stored
     */
    public String[] getCategories(String code) {
        Uri uri = CardProvider.CONTENT_URI_CATEGORIES;
        Cursor cursor;
        JSONObject job;

        cursor = contentResolver.query(uri, new String[]{"cat_id"}, null, null, null);
        String[] catIds = null;
        // Local categories are used only when more than one row is stored; with zero or one they
        // are reloaded from the server.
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
                cursorJob = contentResolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "cat_id LIKE ?", new String[]{catId}, null);
                // numcard is the number of cards whose cat_id matches this category.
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

        // Reached when categories are missing locally; a null server reply or JSON error returns
        // null.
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
                    cursor = contentResolver.query(CardProvider.CONTENT_URI, new String[]{"card_id"}, "cat_id LIKE ?", new String[]{cur.getString("cat_id")}, null);
                    if (cursor != null) {
                        values.put("numcard", cursor.getCount());
                        cursor.close();
                    }
                    // Inserts a category that is not stored yet and updates one that is, to avoid
                    // duplicate rows.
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
        Context context = this.context;
        JSONObject job;
        ResultResponse response = new ResultResponse();
        try {
            // Only the custom id is sent; "updated" is never given a value, so it is left out of
            // the request.
            job = queryJson("/v2_get_card_by_custom_id", PARAMS_CUSTOM_UPDATED, new String[]{customId});
            if (job == null) {
                response.code = 403;
                response.msg = context.getString(R.string.MSG_NETWORK_ERROR);
                return response;
            }
            if (job.getInt("code") == 200) {
                String cardId = saveOnlineCard(job.getJSONObject("data"));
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

}
