package com.synera.cards.client.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.measurement.internal.j1_2;
import com.synera.cards.client.models.CustomerDetail;
import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.PaymentMethod;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.models.ShipmentMethod;
import com.synera.cards.client.providers.CardProvider;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostSync {

    public static final String[] PARAMS_LOCATION_UPDATE = {"update", "lat", "lon"};
    public static final String[] PARAMS_FEED_ACTION = {"feed_id", "action", "comment", "image"};
    public static final String[] PARAMS_STORE_KEYWORD = {"category", "offset", "keyword", "lat", "lon"};
    public static final String[] PARAMS_STORE_FEATURED = {"category", "offset", "mode", "lat", "lon"};
    public static final String[] PARAMS_STORE_KEYWORD_MODE = {"category", "offset", "keyword", "mode", "lat", "lon"};
    public static final String[] PARAMS_STORE_MODE = {"category", "offset", "mode", "lat", "lon"};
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

    public ContentResolver contentResolver;
    public final Context context;
    public final String uuid, baseUrl, deviceId;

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
                keys = PARAMS_STORE_FEATURED;
                value = new String [] {category, String.valueOf(offset), "featured"};
            }else if(notown && keyword != null){
                keys = PARAMS_STORE_KEYWORD_MODE;
                // Only the first four keys get values here, so the mode is sent but lat and lon
                // are not.
                if (lat > 900||lon > 900) {
                    value = new String []{ category, String.valueOf(offset), keyword, "notown"};
                }else {
                    value = new String []{ category, String.valueOf(offset), keyword,"notown", String.valueOf(lat), String.valueOf(lon)};
                }

            }else {
                // With no usable location, keyword and mode requests send only category and offset
                // (plus the keyword), so the server gets no mode value.
                if (lat > 900 || lon > 900) {
                    if (keyword != null) {
                        keys = PARAMS_STORE_KEYWORD;
                        value = new String[]{category, String.valueOf(offset), keyword};
                    } else {
                        keys = PARAMS_STORE_MODE;
                        value = new String[]{category, String.valueOf(offset)};
                    }
                } else {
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
            // The keys and values are paired by position; a value array shorter than its key array
            // means the trailing keys are not filled.
            json = callApi("/v2_get_online_cards", keys, value);

            // A null reply and any parse failure both give null rather than an empty list, so
            // callers can tell "no answer" from "no cards".
            if (json == null)
                return null;
            // The card list may come under "data" or "cards"; if neither key is present the result
            // is an empty list, not null.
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
                // getString throws on a missing field, so one incomplete card makes the whole call
                // return null.
                item.selfSubscribe = card.getString("self_subscribe").contentEquals("Y");
                Log.d("mymy online > 0:", ";"+i);
                item.id = card.getString("card_id");
                // Order carries on from the page offset, so with offset 20 the third card of this
                // page gets order 22.
                item.order = i+offset;
                item.name = card.getString("name");
                item.description = card.getString("description");
                // Throws NumberFormatException on a non-integer price such as "9.50"; the general
                // catch then returns null for the whole list.
                item.price = Integer.valueOf(card.getString("price"));
                item.iconurl = card.getString("image");
                String tmp = card.getString("subscribed");
                // "Y" is subscribed (status 2), "W" is waiting (status 1, expired forced to 0),
                // anything else is not subscribed (status 0).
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
                tmp = card.getString("status");
                if(tmp.contentEquals("NEW")){
                    item.onlineStatus = 1;
                }else if (tmp.contentEquals("HOT")){
                    item.onlineStatus = 2;
                }else if (tmp.contentEquals("UNVERIFIED")){
                    item.onlineStatus = 3;
                }else{item.onlineStatus = 0;}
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

    public String getUUID() {
        return getUUID(context);
    }

    public String getToken() {
        return getToken(context);
    }

    public HostSync(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        this.context = context;

        contentResolver = context.getContentResolver();

        // uuid is read once here; later changes to the stored value are seen only through
        // getUUID(), not through this field.
        uuid = getUUID(context);
        deviceId = UTIL.getAppID(context);
    }


    // one bit per day: MON = 1, TUE = 2, ... SUN = 64
    public static int parseWeekdays(JSONArray jsonArray) throws JSONException {
        // Unknown day names are ignored and an empty array gives 0. For example,
        // ["MON","WED","SUN"] gives 1 | 4 | 64 = 69.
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


    public static String defaultPaymentMethodId(String id, List<PaymentMethod> paymentMethods) {
        // A non-empty id is kept unless it is the literal text "null", which is how a JSON null
        // comes back through getString.
        if (id != null && !id.isEmpty() && !id.contentEquals("null"))
            return id;
        // The first active method wins, so list order decides the default.
        for(PaymentMethod item: paymentMethods) {
            if(item.isActive)
                return String.valueOf(item.id);
        }
        // When nothing is active the first entry is used; an empty list throws
        // IndexOutOfBoundsException.
        return String.valueOf(paymentMethods.get(0).id);
    }

    public static String defaultShipmentMethodId(String id, List<ShipmentMethod> shipmentMethods) {
        // Same rule as defaultPaymentMethodId: the literal "null" counts as no id.
        if (id != null && !id.isEmpty() && !id.contentEquals("null"))
            return id;
        for (ShipmentMethod i : shipmentMethods) {
            if(i.isActive)
                return String.valueOf(i.id);
        }
        // An empty list throws IndexOutOfBoundsException here.
        return String.valueOf(shipmentMethods.get(0).id);
    }



    public static String getTaskType(int id)
    {
        androidx.camera.core.impl.e.x(id, ";", "mymy checktask apps getappstring");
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

    public static boolean getisNew(Context c)
    {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
        // With nothing stored yet, the user counts as a new login.
        boolean tmp = p.getBoolean("isnewlogin", true);
        return tmp;
    }




    public static String md5(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 is used so the same text always hashes the same way on every device. A null
            // message throws NullPointerException instead of returning null.
            byte[] hashInBytes = md.digest(message.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(hashInBytes.length * 2);
            for (byte b : hashInBytes) {
                // Masking with 0xff keeps negative bytes as two hex digits, so the result is
                // always 32 lowercase characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 or MD5 is not available; the caller then gets null.
        return null;
    }

    public static CustomerDetail parseCustomerDetail(JSONObject json) throws JSONException {
        CustomerDetail result = new CustomerDetail();
        // Every customer field is required; a missing one throws JSONException to the caller.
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

            // getString throws when the key is missing, so this null check never catches an absent
            // field; only unparsable text falls back to 0.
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
            // Currency comes from the outer result, so all orders in one reply share it.
            tmpOrder.currency = result.getString("currency");

            tmpItems.add(tmpOrder);
        }

        return tmpItems;
    }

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
            // A method counts as active if either "current" is "1" or "status" is "A"; either
            // field may be missing.
            tmp.isActive = (json.has("current") && json.getString("current").contentEquals("1")) ||
                    (json.has("status") && json.getString("status").contentEquals("A"));
            tmpItems.add(tmp);
        }
        // Sorting happens after all entries are read, so defaultPaymentMethodId sees the sorted
        // order.
        Comparator<PaymentMethod> comparator = new j1_2(2);
        if (tmpItems.size() > 0)
            Collections.sort(tmpItems, comparator);
        return tmpItems;
    }

    public static Response<ArrayList<Order>> parseResponse(String cardid, String credit_name, boolean isGreen, JSONObject result) throws JSONException {
        Response<ArrayList<Order>> tmpItems = new Response();
        // Only code 200 fills data; any other code must carry "msg" or this throws.
        int statusCode = result.getInt("code");
        if(statusCode == 200) {
            tmpItems.status = true;
            tmpItems.msg = "ok";
            // size stays at its default when "total" is missing.
            if (result.has("total")) {
                tmpItems.size = result.getInt("total");
            }
            if (result.has("data")) {
                JSONArray arr = result.getJSONArray("data");
                ArrayList<Order> datas = new ArrayList<Order>(arr.length());
                for(int i =0; i < arr.length(); i++) {
                    JSONObject j = arr.getJSONObject(i);
                    // can_buy defaults to isGreen and only a "can_buy" field in the item changes
                    // it.
                    boolean have_try = false, canBuy = isGreen;
                    if (j.has("try")) {
                        have_try = j.getString("try").contentEquals("Y")? true:false;
                    }
                    if (j.has("can_buy")) {
                        canBuy = j.getString("can_buy").contentEquals("Y")? true:false;
                    }

                    String try_url = "", have_try_detail = "", have_try_logo = "";
                    // The three image fields are required only when try is "Y"; otherwise they
                    // stay empty strings.
                    if (have_try) {
                        try_url = j.getString("image_try");
                        have_try_detail = j.getString("image_guide");
                        have_try_logo = j.getString("image_logo");
                    }
                    // images stays null, not empty, when the field is missing or the array is
                    // empty.
                    ArrayList<String> images = null;
                    if (j.has("images")) {
                        JSONArray otherimage = j.getJSONArray("images");
                        if (otherimage != null && otherimage.length() > 0) {
                            images = new ArrayList<String>(otherimage.length());
                            for (int k=0 ; k< otherimage.length(); k++) {
                                // Inserting at index k is the same as appending, since k always
                                // equals the current size.
                                images.add(k, otherimage.getString(k));
                            }
                        }
                    }

                    String product_detail = "";
                    if (j.has("detail")) {
                        product_detail = j.getString("detail");
                    }

                    String product_price_beforediscount = j.getString("price_before_discount");
                    float beforediscount = 0f;
                    if (product_price_beforediscount != null) {
                        try {
                            beforediscount  = Float.valueOf(product_price_beforediscount);
                        } catch (Exception ignored) {
                            beforediscount = 0f;
                        }
                    }

                    Order o = new Order(j.getString("credit_product_id"), credit_name,
                            j.getString("product_name"), j.getString("description"),
                            j.getString("cdid"), j.getString("credit_name"), j.getString("credit_unit"),
                            j.getString("image"), try_url,
                            Float.valueOf(j.getString("product_price")), beforediscount,
                            have_try, have_try_detail, have_try_logo, canBuy, images, product_detail, cardid);
                    o.currency = j.getString("currency");
                    // datas.add(i, o) appends in order because i is always the current size.
                    datas.add(i, o);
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
            if (json.has("value1"))
                tmp.value1 = json.getString("value1");
            if (json.has("value2"))
                tmp.value2 = json.getString("value2");
            if (json.has("value3"))
                tmp.value3 = json.getString("value3");
            tmp.weight = json.getInt("weight");
            tmp.isActive = (json.has("current") && json.getString("current").contentEquals("1")) ||
                    (json.has("status") && json.getString("status").contentEquals("A"));
            // fee is required; a missing fee makes the whole parse throw.
            tmp.fee=json.getDouble("fee");
            tmp.address = address;
            tmpItems.add(tmp);
        }
        // Sorting happens after all entries are read, so defaultShipmentMethodId sees the sorted
        // order.
        Comparator<ShipmentMethod> comparator = new j1_2(1);
        if (tmpItems.size() > 0)
            Collections.sort(tmpItems, comparator);
        return tmpItems;
    }


    public static ContentValues toCouponContentValues(JSONObject result, String card_id) {
        try {


            ContentValues values = new ContentValues();

            values.put("card_id", card_id);
            String coupon_id = result.getString("source_id");
            // getInt truncates values beyond int range before they are widened to long.
            long received_date = result.getInt("created");
            // The coupon's feed_id and source_id are both taken from "source_id".
            values.put("feed_id", coupon_id);
            values.put("detail", result.getString("detail"));
            values.put("created", received_date);
            values.put("expired", result.getInt("expired"));
            result.getString("status");
            values.put("status", result.getString("status"));
            values.put("type", "coupon"); // Coupons by default
            values.put("image_url", result.getString("image"));
            values.put("source_id", result.getString("source_id"));
            values.put("begin_date", result.getLong("begin_date"));
            values.put("limit_no", result.getLong("limit_no"));
            values.put("limited", result.getString("limited").contentEquals("Y") ? true : false);
            // A null or missing usable_day gives 255, all bits set, so every day is allowed.
            if (result.isNull("usable_day")) {
                values.put("useflag", 255);
            } else {
                JSONArray arr = result.getJSONArray("usable_day");
                int useflag = parseWeekdays(arr);
                values.put("useflag", useflag);
            }
            // The presence of "live_begin" decides whether all six timing fields are read; when it
            // is present, every one of them must exist or the whole record is dropped.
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
                // -1 marks a coupon with no live start time, and received falls back to the
                // creation time.
                values.put("live_begin", -1);
                values.put("received", received_date);
            }
            values.put("total", result.getLong("total_count"));
            // The column name "avaiable" is written exactly as the table expects it.
            values.put("avaiable", result.getLong("available_count"));

            values.put("updated", result.getLong("updated"));

            return values;

        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing required field gives null instead of partial values, so the caller must
            // check for null.
            return null;
        }
    }


    public Bundle AddPostComment(String feed_id, String comment, String imgurl) {
        JSONObject json;
        Bundle result = new Bundle();
        String[] keys = PARAMS_FEED_ACTION;
        try {
            // With no image, only three values are sent and the "image" key is left out.
            if (imgurl != null) {
                Log.d("mymy image", imgurl);
                json = callApi("/v2_update_feed", keys, new String[]{feed_id, "comment", comment, imgurl});
            } else {
                Log.d("mymy image", "null");
                json = callApi("/v2_update_feed", keys, new String[]{feed_id, "comment", comment});
            }
            if (json != null) {
                // Only "Success" marks the feed as commented; any other result leaves the bundle
                // without a "status" key.
                if (json.getString("result").contentEquals("Success")) {
                    result.putBoolean("status", true);
                    ContentValues values1 = new ContentValues();
                    values1.put("commented", 1);
                    // "like" with the bare feed_id treats any % or _ in the id as wildcards.
                    contentResolver.update(CardProvider.CONTENT_FEEDS_URI, values1, " feed_id like ?", new String[]{feed_id});
                }
            }
        } catch (JSONException e) {

            // status is false only on a JSON error; a null reply leaves the bundle empty.
            result.putBoolean("status", false);
            e.printStackTrace();
        }
        return result;
    }
}
