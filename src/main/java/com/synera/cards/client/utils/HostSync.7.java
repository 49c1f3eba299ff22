package com.synera.cards.client.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import com.synera.cards.client.R;
import com.synera.cards.client.models.CartOrder;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.models.ShopCategory;
import com.synera.cards.client.providers.CardProvider;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
public class HostSync {

    public static final String[] PARAMS_EMPTY = {};
    public static final String[] PARAMS_STORE_KEYWORD_MODE = new String[]{"category", "offset", "keyword", "mode", "lat", "lon"};
    public static final String[] PARAMS_CARD_ID = new String[]{"card_id"};
    public static final String[] PARAMS_CARD_FILTER = new String[]{"card_id", "filter"};
    public final String[] paramsCardFortry = {"card_id", "fortry"};
    public final String[] paramsPurchase = {"card_id", "product_id", "amount", "time"};
    public final String[] paramsCheckoutAddress = {"card_id", "note", "payment_method", "shipping_method", "shipping_address",
            "solvilix_token"};
    public final String[] paramsCheckoutReturn = {"card_id", "note", "payment_method", "shipping_method", "return_uri", "order_id"};
    public final String[] paramsCheckout = {"card_id", "note", "payment_method", "shipping_method", "solvilix_token"};
    public final String[] cardIdKeys = {"card_id"};
    public final String[] cardIdKeys2 = {"card_id", "order_id", "qr"};
    public final String[] productCategoryKeys = {"card_id"};

    public final Context mContext;
    public ContentResolver mContentResolver;
    public final String deviceId;

    public Bundle getNews() {
        Bundle result = new Bundle();

        try {
            JSONObject response = queryJson("/v2_get_news", PARAMS_EMPTY, null);
            if (response != null && response.getString("msg").contentEquals("OK")) {
                result.putString("msg", "OK");

                JSONArray list = response.getJSONArray("news");

                Log.d("mymy getnews", list.length() + ";");

                int len = list.length();
                // An empty news list leaves the stored news untouched rather than clearing it,
                // while still reporting success.
                if (len > 0) {
                    JSONObject data;
                    ContentValues values = new ContentValues();

                    ArrayList<ContentProviderOperation> listIns = new ArrayList<>();
                    // Rows are built from the last array element to the first, so the batch
                    // inserts the final news item first; any ordering that relies on insertion
                    // order sees the reversed list.
                    for (int i = len - 1; i >= 0; i--) {
                        data = list.getJSONObject(i);

                        values.put("card_id", data.getString("card_id"));
                        values.put("card_name", data.getString("card_name"));
                        // Integer.valueOf throws NumberFormatException, which is not caught here,
                        // if "created" is not a plain integer string; the date must fit in an int.
                        values.put("created", Integer.valueOf(data.getString("created")));
                        values.put("img_path", data.getString("img_path"));
                        values.put("link", data.getString("link"));
                        values.put("news_id", data.getString("news_id"));
                        values.put("size", data.getString("size"));
                        values.put("type", data.getString("type"));


                        // One ContentValues instance is reused for every row and never cleared, so
                        // a key set on one item stays for the next; all keys here are set each
                        // pass, so nothing leaks, but adding a conditional key would change that.
                        listIns.add(ContentProviderOperation.newInsert(CardProvider.CONTENT_NEWS_URI).withValues(values)
                                .build()
                        );
                    }

                    try {
                        // The old news table is deleted before the batch runs and outside it, so
                        // if applyBatch throws, the table stays empty until the next successful
                        // fetch; status is still reported true in that case.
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

    public int getOnlineCards(String cid, int offset) {
        Uri uri = CardProvider.CONTENT_CARDSONLINE_URI;
        int size = 0;
        try {
            // Only category and offset are sent; the keyword, mode, lat and lon keys get no
            // matching values.
            JSONObject response = queryJson("/v2_get_online_cards", PARAMS_STORE_KEYWORD_MODE, new String[]{cid, String.valueOf(offset)});
            // A null response throws NullPointerException here, which the final catch-all absorbs,
            // so the method returns 0 and still recounts categories.
            JSONArray clist = response.getJSONArray("cards");
            int len2 = clist.length();
            // The count is taken from the response before any row is written, so it is returned
            // even when the batch fails.
            size = len2;
            ContentValues values = new ContentValues();
            ArrayList<ContentProviderOperation> list = new ArrayList<>();
            for (int j = 0; j < len2; ++j) {
                Log.d("mymy online > 0:", ";" + j);
                JSONObject card = clist.getJSONObject(j);
                String card_id = card.getString("card_id");
                // The same ContentValues is reused for every card; every key is written each pass,
                // so no stale value carries over.
                values.put("_id", card_id);
                values.put("name", card.getString("name"));
                values.put("cat_id", card.getString("cat_id"));
                values.put("subscribed", card.getString("subscribed"));
                values.put("description", card.getString("description"));
                values.put("price", card.getString("price"));
                values.put("image", card.getString("image"));
                values.put("merchant", card.getString("merchant"));
                values.put("statusonline", card.getString("status"));
                values.put("publish", "Y");
                values.put("has_helpdesk", 0);
                values.put("has_shop", 0);
                // Ordering continues across pages, e.g. offset 20 gives the first card of this
                // page ordering 20, keeping pages in server order.
                values.put("ordering", j + offset);
                // Each card is looked up one at a time to choose update or insert, one query per
                // card before the batch; LIKE with the id as its own pattern means an id
                // containing % or _ could match other rows.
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
        // Runs even after a failed fetch or batch, so category counts always reflect whatever is
        // stored.
        countOnlineCardInCategory();
        return size;
    }

    public Bundle getOnlineDescriptionCards(String card_id) {
        Bundle result = new Bundle();

        try {
            JSONObject jobj = queryJson("/v2_get_online_card_detail", PARAMS_CARD_ID, new String[]{card_id});
            // A null response stops before any local write, leaving the stored card unchanged.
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
            if (jobj.has("subscribed"))
                values.put("subscribed", jobj.getString("subscribed"));
            else
                values.put("subscribed", "N");
            values.put("updated", jobj.getString("updated"));
            values.put("ooi_id", jobj.getString("ooi_id"));
            values.put("tags", jobj.getString("tags"));
            values.put("img_updated", jobj.getString("img_updated"));
            values.put("publish", jobj.getString("publish"));
            // self_subscribe is required; a missing key throws JSONException and the whole detail
            // is dropped with status false.
            if (jobj.getString("self_subscribe").contentEquals("Y"))
                values.put("self_subscribe", 1);
            else
                values.put("self_subscribe", 0);
            if (jobj.has("full")) {
                String sfull = jobj.getString("full");
                // Stored as a Boolean, not as the "Y"/"N" text the server sends.
                values.put("ffull", sfull.equalsIgnoreCase("Y"));
            }
            String str;
            if (jobj.has("level_id")) {
                str = jobj.getString("level_id");
                // The server may send the literal text "null" (and "false" for some fields); these
                // are stored as an empty string so the UI shows nothing.
                if (str == null || str.contentEquals("null")) str = "";
                Log.d("mymy level_id", str);
                values.put("level_id", str);
            }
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
            if (jobj.has("referrer_code")) {
                str = jobj.getString("referrer_code");
                if (str == null || str.contentEquals("null")) str = "";
                Log.d("mymy refercode", str);
                // The server key is referrer_code but the local column is referer_code.
                values.put("referer_code", str);
            }
            if (jobj.has("plastic_card_img")) {
                str = jobj.getString("plastic_card_img");
                if (str == null || str.contentEquals("null")) str = "";
                Log.d("mymy pimage", str);
                values.put("plastic_card_img", str);
            }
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
                // Unlike the fields above, the value is stored raw, so "null" or "false" text is
                // kept as is.
                values.put("plastic_code", jobj.getString("plastic_card_no"));
            }
            values.put("_id", card_id);
            result.putBoolean("self", jobj.getString("self_subscribe").contentEquals("Y"));
            if (jobj.has("verify_code"))
                values.put("verify_code", jobj.getString("verify_code"));
            // Update first and insert only when no row matched, so the card row is upserted by id
            // without a separate lookup.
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

            // Sent after the write, so observers of the online cards URI reload the new detail.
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
        CartUpdateResponse response = new CartUpdateResponse();
        try {
            JSONObject obj = queryJson("/v2_shop_getorderdetail", cardIdKeys2, new String[]{cid, oid, token});
            // A null response from queryJson throws NullPointerException here, caught below and
            // reported as "No Connection".
            response.code = obj.getInt("code");
            if (response.code == 200) {
                JSONObject data = obj.getJSONObject("data");
                // A 200 reply without a status field counts as success with no order details;
                // callers must handle null payment methods and customer detail.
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
                    // The server's payment method id is resolved against the parsed list, so it
                    // must be parsed first.
                    response.payment_method = defaultPaymentMethodId(data.getString("payment_method"), response.paymentMethods);
                    response.shipmentMethods = parseShipmentMethods(data);
                    response.shipment_address = data.getString("shipping_address");
                    response.shipment_fee = data.getDouble("shipping_fee");
                    response.shipment_name = data.getString("shipping_name");
                    response.tracking_number = data.getString("tracking_number");
                    response.tracking_url = data.getString("tracking_url");
                    // Same rule as payment: shipment methods must be parsed before the default id
                    // is picked.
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
        Response<List<CartOrder>> response = new Response<>();
        try {
            JSONObject obj = queryJson("/v2_shop_getorders", cardIdKeys, new String[]{cid});
            // Status comes from the code, but msg is read for every reply, so a reply without msg
            // fails as "No Connection".
            response.status = obj.getInt("code") == 200;
            response.msg = obj.getString("msg");
            // Missing data yields an empty list, never null, so callers can iterate directly.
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
        // With no filter only the card id is sent; the filter key gets no value.
        return filter == null || filter.isEmpty() ? queryJson("/v2_get_point", PARAMS_CARD_FILTER, new String[]{cardId}) : queryJson("/v2_get_point", PARAMS_CARD_FILTER, new String[]{cardId, filter});
    }

    public Response<List<ShopCategory>> getProductCategory(String cardId) {
        Response<List<ShopCategory>> result = new Response<>();
        try {
            JSONObject obj = queryJson("/v2_shop_productcategory", productCategoryKeys, new String[]{cardId});
            int code = obj.getInt("code");
            ShopCategory category;
            if (code == 200) {
                result.status = true;
                result.msg = obj.getString("msg");
                // On success without data, result.data stays unset, unlike getOrders which sets an
                // empty list.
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

}
