package com.synera.cards.client.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import com.synera.cards.client.R;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.models.CreditResponse;
import com.synera.cards.client.models.CreditTransaction;
import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.models.CreditsPriceResponse;
import com.synera.cards.client.models.CreditsTransactionResponse;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.providers.CardProvider;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client-side calls to the host API; each method builds a request, reads the JSON reply and turns
 * it into a Bundle or response object.
 */
public class HostSync {

    public final Context context;

    public ContentResolver contentResolver;

    public final String deviceId;

    public static final String[] PARAMS_CARD_FILTER_OFFSET = {"card_id", "filter", "offset"};
    public static final String[] PARAMS_CARD_TOTP_LEVEL = {"card_id", "totp", "level"};

    /** {card_id} */
    public static final String[] PARAMS_CARD_ID_SINGLE = {"card_id"};
    public final String[] cardIdKeys = {"card_id"};

    /** {card_id, cdid} */
    public static final String[] PARAMS_CARD_CDID = {"card_id", "cdid"};
    /** {card_id, cdid} */
    public static final String[] PARAMS_CARD_CDID_ALT = {"card_id", "cdid"};

    /** {promptpay} */
    public static final String[] PARAMS_PROMPTPAY = {"promptpay"};


    public final String[] PARAMS_ORDER_ID = {"card_id","order_id"};
    public final String[] PARAMS_CARD_PRODUCT_AMOUNT_TIME = {"card_id", "product_id", "amount", "time"};


    /**
     * Syncs one page of coupons for a card into the provider. from is the paging offset; a value
     * of 0 or less starts over from the first page. The returned Bundle holds "to", the offset for
     * the next page.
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

        selection = "card_id like ? and status = 'D'";
        selectionArgs = new String[]{cardId};

        // A first-page fetch first removes rows whose status is 'D' through deleteFeeds, so
        // deleted coupons are gone before fresh data arrives.
        if (from <= 0L) {

            try {
                Cursor cursor = contentResolver.query(uri, new String[]{"card_id", "feed_id"},
                        selection, selectionArgs, "created desc");

                if (cursor != null) {

                    Log.d("mymy getFeeds has delete", String.valueOf(cursor.getCount()));

                    while (cursor.moveToNext()) {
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
                    // from becomes the offset of the next page. On a first page from was 0, so
                    // after this line from equals len. For example, 0 + 20 = 20, which is how the
                    // check below tells that this is the first page.
                    from += len;
                    // Only a first page that holds data clears the card's cached coupons, so an
                    // empty first page leaves existing rows in place.
                    if (from == len) {
                        if (len > 0) {
                            contentResolver.delete(uri, "card_id like ?", new String[]{cardId});
                        }
                    }

                } else {
                    // When "data" is absent, only a first page with from exactly 0 clears the
                    // cache; a negative from does not match here.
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
                    // This assignment replaces the ContentValues the previous line wrote into, so
                    // card_id in the stored row comes from toCouponContentValues.
                    op = toCouponContentValues(names.getJSONObject(i), cardId);

                    // Each coupon is queued as an update matched on feed_id followed by an insert
                    // with the same values. The batch therefore runs both for every coupon.
                    ops.add(ContentProviderOperation.newUpdate(uri)
                            .withSelection("feed_id like ?", new String[]{feed_id})
                            .withValues(op)
                            .build());

                    ops.add(ContentProviderOperation.newInsert(uri)
                            .withValues(op)
                            .build());

                    // Filtered views (valid or invalid) also write the coupon into the main coupon
                    // table, so the unfiltered list stays in step.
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
                    // With saveToMain the same batch is applied a second time.
                    contentResolver.applyBatch("com.synera.cards.akiyoshi", ops);
                }

                // Observers of the filtered URI are notified. The main coupon URI gets no explicit
                // notification here.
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
        // This is reached only after a RemoteException or an OperationApplicationException from
        // applyBatch. Rows that were already applied are not rolled back.
        result.putInt("valid", valid);
        result.putBoolean("status", false);
        result.putString("MSG", "No Connection");
        return result;
    }


    /**
     * Looks up a credit by its promptpay id. A null reply from queryJson surfaces as a
     * NullPointerException to the caller. Codes 200 and 252 both carry data, but only 200 sets
     * status true.
     */
    public Bundle getCreditByPromptpay(String promptpay) throws JSONException, NullPointerException {

        Bundle b = new Bundle();

        JSONObject j = queryJson("/v2_get_credits_by_promptpay", PARAMS_PROMPTPAY, new String[]{promptpay});

        int code = j.getInt("code");
        String msg = j.getString("msg");

        b.putInt("code", code);
        b.putString("msg", msg);

        if (code == 200 || code == 252) {

            JSONArray objects = j.getJSONArray("data");

            // Only the first entry of "data" is read. An empty array throws JSONException to the
            // caller.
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
     * Lists credit products for a card, paged by timestamp, which is sent as "offset". search is
     * sent as "category". Key arrays longer than the value array leave the trailing keys without
     * values.
     */
    public Response<ArrayList<Order>> getCreditProduct(String cardId, String product_id, boolean promtpay, long timestamp, String keyword, String search) {
        JSONObject json = null;
        Response<ArrayList<Order>> response = new Response<>();
        try {

            // The branch picks the key set. Without a keyword only card_id and offset are sent;
            // with a search value, searchKeys is used.
            if (search == null || search.isEmpty()) {

                if (keyword == null || keyword.isEmpty()) {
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

            // Any exception, including a null reply, becomes a failed response carrying the
            // network error message.
            return parseResponse(cardId, product_id, promtpay, json);
        } catch (Exception e) {
            response.status = false;
            response.msg = context.getString(R.string.MSG_NETWORK_ERROR);
            e.printStackTrace();
            return response;
        }

    }

    public final String[] PARAMS_CARD_OFFSET_KEYWORD = {"card_id", "offset", "keyword"};
    public final String[] searchKeys = {"card_id", "offset", "category", "keyword"};

    /**
     * Fetches products with fortry set to "true", using an empty product id and promtpay true when
     * parsing.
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

    public final String[] fortryKeys = {
            "card_id",
            "fortry"
    };

    /**
     * Loads the card's credit balances. A missing "data" with code 200 still succeeds with an
     * empty list.
     */
    public CreditResponse getCredits(String cardId) {
        Context c = this.context;
        CreditResponse response = new CreditResponse();
        try {
            JSONObject j = queryJson("/v2_get_credits", PARAMS_CARD_ID_SINGLE, new String[]{cardId});
            if (j != null) {
                int code = j.getInt("code");
                response.code = code;
                if (code == 200) {

                    ArrayList<Credit> credits = new ArrayList<>();

                    if (j.has("data")) {

                        JSONArray data = j.getJSONArray("data");
                        int len = data.length();

                        for (int i = 0; i < len; i++) {

                            JSONObject obj = data.getJSONObject(i);

                            Credit credit = new Credit();
                            credit.cdid = obj.getString("cdid");
                            credit.credit_name = obj.getString("credit_name");
                            credit.credit_unit = obj.getString("credit_unit");
                            credit.amount = obj.getDouble("amount");
                            // Only the exact string "Y" counts as buyable.
                            credit.canBuy = obj.getString("can_buy").contentEquals("Y");
                            credits.add(credit);
                        }
                    }

                    response.data = credits;
                    response.status = true;
                    return response;
                } else {
                    response.status = false;
                    response.msg = j.getString("msg");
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
     * Loads price options for one credit. A missing "data" with code 200 throws and is reported as
     * a network error.
     */
    public CreditsPriceResponse getCreditsPrice(String cardId, String cdid) {
        Context c = this.context;
        CreditsPriceResponse response = new CreditsPriceResponse();
        try {
            JSONObject j = queryJson("/v2_get_credits_price", PARAMS_CARD_CDID_ALT, new String[]{cardId, cdid});
            if (j != null) {
                int code = j.getInt("code");
                response.code = code;
                if (code == 200) {

                    ArrayList<CreditsPrice> creditsPrices = new ArrayList<>();
                    JSONArray data = j.getJSONArray("data");
                    // getJSONArray never returns null, so only the length check matters.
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


                                creditsPrice.canbuy = o.getString("canbuy").contentEquals("Y");

                                // With an explicit gateway list, each flag is set only when its
                                // exact name appears, and matching is case-sensitive. Without the
                                // list, LINE is assumed and Solvilix is off.
                                if (o.has("gateway")) {
                                    JSONArray a = o.getJSONArray("gateway");
                                    creditsPrice.usingline = false;
                                    creditsPrice.usingomise = false;
                                    for (int j2 = 0, gatewayLength = a.length(); j2 < gatewayLength; j2++) {
                                        String pgname = a.getString(j2);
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
                    response.msg = j.getString("msg");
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
     * Loads the credit history. "data" must be an object holding "now", "expiring" and "history";
     * any missing field fails the whole call.
     */
    public CreditsTransactionResponse getCreditsUsage(String cardId, String cdid) {
        Context c = this.context;
        CreditsTransactionResponse response = new CreditsTransactionResponse();
        try {
            JSONObject j = queryJson("/v2_get_credits_usage", PARAMS_CARD_CDID, new String[]{cardId, cdid});
            if (j != null) {
                int code = j.getInt("code");
                response.code = code;
                if (code == 200) {

                    ArrayList<CreditTransaction> histories = new ArrayList<>();
                    JSONObject objectData = j.getJSONObject("data");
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
                    response.msg = j.getString("msg");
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
     * The current cart is order history with order id "0" and the flag "false".
     */
    public CartUpdateResponse getCurrentCart(String cardId) {
        return getOrderHistoryById(cardId, "0", "false");
    }

    /**
     * Runs a blocking GET, so it must not run on the main thread. Timeouts of 15 minutes apply to
     * connect, write and read. Returns null on a non-2xx status, an I/O failure or a body that is
     * not a JSON object.
     */
    public JSONObject getJsonUrl(String apiName) {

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
                // The body is read only once, because string() consumes it.
                String jsonData = response.body().string();
                return new JSONObject(jsonData);
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Uses a HelpDesk built with Host.url_no and returns its result for messages after
     * lastUpadateMS.
     */
    public long getMSG(String host, long lastUpadateMS) {
        return new HelpDesk(context, Host.url_no).getMsg(host, lastUpadateMS);
    }
}
