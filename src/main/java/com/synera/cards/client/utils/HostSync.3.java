package com.synera.cards.client.utils;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.synera.cards.client.R;
import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.LineResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class HostSync {

    public static final String[] PARAMS_REGISTER_DEVICE = {"access_token", "user", "service", "model", "device_name", "os_version", "appid"};
    public static final String[] PARAMS_REGISTER_DEVICE_NO_USER = {"access_token", "service", "model", "device_name", "os_version", "appid"};
    public static final String[] PARAMS_SUBSCRIBE_PRIVATE_CARD = {"card_id", "totp", "level"};
    public static final String[] PARAMS_SERIAL_CARD = {"serial", "card_id"};
    public static final String[] PARAMS_FEED_ACTION = {"feed_id", "action", "comment", "image"};
    public static final String[] PARAMS_CID_ACTION = {"cid", "action"};

    public final String[] PARAMS_PRODUCT_SEARCH = {"card_id", "offset", "category", "keyword"};
    public final String[] PARAMS_CARD_FORTRY = {"card_id", "fortry"};
    public final String[] PARAMS_CART_ITEM = {"card_id", "product_id", "amount", "time"};
    public final String[] PARAMS_ORDER_QR = {"card_id", "order_id", "qr"};
    public final String[] PARAMS_CARD_ID = {"card_id"};

    public final String baseUrl;
    public final String uuid;
    public final String deviceId;
    public final Context context;
    public ContentResolver contentResolver;

    public Bundle Login(String user, String pass) {
        Bundle res = new Bundle();
        String[] jsonKeys = {"user", "pass", "mode", "uuid", "model", "device_name", "os_version", "custom_id"};
        String device_name = Phone.INSTANCE.getDeviceName();
        String device_user_name = Phone.INSTANCE.getDeviceUserName();
        String device_os = Phone.INSTANCE.getDeviceOS();
        String[] jsonParams = {user, md5(pass), "slogin", uuid, device_name, device_user_name, device_os, deviceId};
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
                    UTIL.setToken(context, token);
                    String uid = jret.getString("uid");
                    res.putString("token", token);
                    res.putString("uid", uid);
                    res.putString("user", jret.getString("user"));
                    res.putBoolean("status", true);
                    Log.d("mymy  equal OK", " ok before");
                    this.saveLastChanged(0);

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
        Bundle res = new Bundle();
        Context context = this.context;

        try {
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

    public Bundle SubscribeTicketCard(String code, String uuid) {
        Context context = this.context;
        Bundle res = new Bundle();
        JSONObject jret;
        try {
            if (uuid == null) jret = queryJson("/v2_subscribe_by_ticket", PARAMS_SERIAL_CARD, new String[]{code});
            else
                jret = queryJson("/v2_subscribe_by_ticket", PARAMS_SERIAL_CARD, new String[]{code, uuid});
            if (jret == null) {
                res.putBoolean("status", false);
                res.putString("msg", context.getResources().getString(R.string.MSG_NETWORK_ERROR)); //not sure whether is the network error or server error
                return res;
            }
            if (jret.has("code")) {
                int code2 = jret.getInt("code");
                res.putInt("code", code2);
                if (code2 == 200) {
                    res.putBoolean("status", true);
                    res.putString("msg", jret.getString("msg"));
                } else if (code2 == 260) {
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

    public LineResponse LinePlaceOrder(String card_id, String note, String address, String payment_method, String shipping_method, String orderId) {
        LineResponse res = new LineResponse();
        String[] keys = PARAMS_ORDER_SHIPPING_URI;
        try {

            JSONObject jret;
            if (orderId != null && !orderId.isEmpty()) {
                if (address != null && !address.isEmpty()) {
                    String[] values = {card_id, note, payment_method, shipping_method, "", address, orderId};
                    jret = queryJson("/v2_shop_placeorder", keys, values);
                } else {
                    String[] values = {card_id, note, payment_method, shipping_method, "", orderId};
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
            res.code = 200;
        } catch (Exception e) {
            res.code = 500;
            res.msg = e.getLocalizedMessage();
        }

        return res;
    }

    public final String[] PARAMS_ORDER_SOLVILIX = {"card_id", "note", "payment_method", "shipping_method", "shipping_address", "solvilix_token"};
    public final String[] PARAMS_ORDER_SHIPPING_URI = {"card_id", "note", "payment_method", "shipping_method", "return_uri", "shipping_address", "order_id"};
    public final String[] PARAMS_ORDER_RETURN = {"card_id", "note", "payment_method", "shipping_method", "return_uri", "order_id"};
    public final String[] PARAMS_ORDER_SOLVILIX_NO_ADDRESS = {"card_id", "note", "payment_method", "shipping_method", "solvilix_token"};

    public CartUpdateResponse PlaceOrder(String card_id, String note, String address, String payment_method, String shipping_method, String solvilixToken) {
        CartUpdateResponse res = new CartUpdateResponse();
        String[] keys = PARAMS_ORDER_SOLVILIX;
        try {

            JSONObject jret;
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
                    res.paymentMethods = parsePaymentMethods(jdata);//Methods JSON Array
                    res.customerDetail = parseCustomerDetail(jdata);//Customer Detail
                    res.payment_method = defaultPaymentMethodId(jdata.getString("payment_method"), res.paymentMethods); //payment_method
                    res.shipmentMethods = parseShipmentMethods(jdata);
                    res.shipment_address = jdata.getString("shipping_address");
                    res.shipment_fee = jdata.getDouble("shipping_fee");
                    res.shipment_name = jdata.getString("shipping_name");
                    res.shipment_method = defaultShipmentMethodId(jdata.getString("shipping_method"), res.shipmentMethods);
                    // Order list JSON Array
                    res.orders = parseOrders(jdata);
                } else {
                    res.status = true;
                    res.paymentMethods = null;//Methods
                    res.customerDetail = null;//Customer Detail
                }
            } else if (res.code == 288) {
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
            res.code = 123;
            res.status = false;
            e.printStackTrace();
        }

        return res;
    }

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

    public Bundle UpdateFeeds(String id, String action) {
        Bundle res = new Bundle();
        try {
            String[] p = {id, action};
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
}
