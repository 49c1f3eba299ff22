/*
 * Holds one card's shopping cart for the screens as LiveData, and hands cart edits, order
 * placement and payment steps to background tasks. init must run first: it binds the card id,
 * context and name, zeroes the counters and publishes itself in the static instance; updateOrder
 * then builds the paged order list. Local edits change the cached Order objects, recompute totals
 * with updateCartStatus(), and send a CartUpdateTask stamped by newTransaction. Replies arrive on
 * onUpdateCartFinish or onGetCartFinish and are applied by updateCartStatus(res). The last
 * accepted reply, currentSuccessResponse, supplies the payment and shipment methods, fees and
 * totals. Failures from these paths are published through the single showerror LiveData.
 */
package com.synera.cards.client.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.callback.CardTask;
import app.callback.CartShopTask;
import app.callback.CartUpdateListener;
import app.callback.GetCartListener;
import app.callback.CartUpdateTask;
import app.callback.CreditAsyncTask;
import app.callback.OrderListener;
import app.callback.PlaceOrderListener;
import app.callback.PlaceOrderListener2;
import app.callback.PlaceOrderTask;
import app.callback.ShopListener;
import app.callback.TaskCallback;
import app.cards.AppUtils;

import app.util.BundleFactory;

import co.solvilix.android.api.Client;
import co.solvilix.android.api.Request;
import co.solvilix.android.api.RequestListener;
import co.solvilix.android.models.Capability;
import co.solvilix.android.ui.PaymentCreatorActivity;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CreditCardActivity;
import com.synera.cards.client.LinePayActivity;

import com.synera.cards.client.datasource.OrderDataFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The class implements the generic task callback and several listener interfaces, so the same
 * instance is passed as the listener to every task it starts and receives each task's result on
 * the matching callback.
 */
public class OrderNGViewmodel extends ViewModel implements TaskCallback,
        ShopListener, GetCartListener, CartUpdateListener, PlaceOrderListener2, PlaceOrderListener {
    /**
     * Built by updateOrder, and left null until then or when CardName is null.
     */
    private LiveData<PagedList<Order>> mOrder;
    OrderDataFactory mFactory;
    private Executor executor;
    private String noteTmp;
    /**
     * Stamp, in seconds, of the latest cart change. onGetCartFinish sets it from the server and
     * newTransaction advances it; replies stamped below it are discarded.
     */
    private long mTransactionTime;
    private String CardName;
    /**
     * Last accepted cart reply. The setters below change its payment_method, shipment_method and
     * total_price in place, and the method and fee getters read it.
     */
    private CartUpdateResponse currentSuccessResponse;
    private String CardID;
    private Context mContext;
    private GetCartListener mcartcallback;

    /**
     * Current cart lines. Before the first accepted reply or addOrder it holds null.
     */
    private MutableLiveData<List<Order>> hasOrderDatas = new MutableLiveData<>();
    private MutableLiveData<Integer> ordersItem = new MutableLiveData<>();
    /**
     * ordersAllPrice is the cart total, orderFee the fee in effect (the server's shipment_fee when
     * present), and orderDFee the fee of the selected shipment method.
     */
    private MutableLiveData<Float> ordersAllPrice = new MutableLiveData<>();
    private MutableLiveData<Float> orderFee = new MutableLiveData<>();
    private MutableLiveData<Float> orderDFee = new MutableLiveData<>();
    private MutableLiveData<Bundle> resultcheckout = new MutableLiveData<>();
    private MutableLiveData<Bundle> resultauthorize = new MutableLiveData<>();
    private MutableLiveData<CartUpdateResponse> resultPlaceOrder = new MutableLiveData<>();
    private MutableLiveData<LineResponse> lineResponse = new MutableLiveData<>();
    private MutableLiveData<List<ShopCategory>> shopCategory = new MutableLiveData<>();
    private MutableLiveData<String[]> suggestData = new MutableLiveData<>();
    /**
     * Set by init, so it refers to the most recently initialized viewmodel.
     */
    public static OrderNGViewmodel instance;
    private String mAddress = "";

    private MutableLiveData<ResultResponse> showerror = new MutableLiveData<>();
    /**
     * Currency taken from the last accepted reply and returned by getUnit; it stays empty until
     * then.
     */
    private String currency = "";

    @Override
    public void onPostExecute(Object bundle) {
        // Casts the result and forwards it to the Bundle overload; any other type throws
        // ClassCastException.
        onPostExecute((Bundle) bundle);
    }

    @Override
    public void onPlaceorderFinish(LineResponse res) {
        // Only code 200 publishes the LINE reply; any other code becomes an error with id "1",
        // which marks order placement.
        if (res.code == 200) {
            lineResponse.setValue(res);
        } else {
            ResultResponse result = new ResultResponse();
            result.code = res.code;
            result.msg = res.msg;
            result.id = "1";
            showerror.setValue(result);
        }
    }

    @Override
    public void onPlaceorderFinish(CartUpdateResponse res) {
        if (res.status) {
            resultPlaceOrder.setValue(res);
        } else {
            // Code 288 passes the authorize_uri and return_uri on in the error's data Bundle, so
            // the observer can go on with authorization.
            if (res.code == 288) {
                ResultResponse result = new ResultResponse();
                result.code = res.code;
                result.msg = res.msg;
                result.id = "1";
                Bundle bundle = new Bundle();
                bundle.putString("authorize_uri", res.authorize_uri);
                bundle.putString("return_uri", res.return_uri);
                result.data = bundle;
                showerror.setValue(result);
            } else if (res.code == 123) {
                ResultResponse result = new ResultResponse();
                result.code = 203;
                result.msg = "network problem";
                result.id = "1";
                showerror.setValue(result);
            } else {
                ResultResponse result = new ResultResponse();
                result.code = res.code;
                result.msg = res.msg;
                result.id = "1";
                showerror.setValue(result);
            }
        }
    }

    @Override
    public void onUpdateCartFinish(CartUpdateResponse res) {
        Log.d("mymy", "dd");
        updateCartStatus(res);
    }

    @Override
    public void onGetCartFinish(CartUpdateResponse res) {
        Log.d("mymy", "dd");
        // The server's updated stamp is adopted before the reply is applied, so res.updated >=
        // mTransactionTime holds and the fetched cart is never dropped as stale. Later local edits
        // then stamp above it through newTransaction.
        mTransactionTime = res.updated;
        updateCartStatus(res);
    }

    @Override
    public void onShopFinished(boolean success, String message, List<ShopCategory> categories) {
        if (success) {
            shopCategory.setValue(categories);
        }
    }

    public void updateCartStatus(CartUpdateResponse res) {
        if (res.status) {
            // Ignore responses older than the latest local transaction
            if (res.updated >= mTransactionTime) {
                // Only a reply that is not stale replaces the cache that the getters read.
                currentSuccessResponse = res;
                int total = 0;
                ArrayList<Order> new_list = new ArrayList<>();
                if (res.orders != null)
                    for (Order data : res.orders) {
                        total += data.numorder;
                        new_list.add(data);
                    }
                currency = res.currency;
                hasOrderDatas.setValue(new_list);
                float delivery = 0;
                float shipmentFee = 0;
                // getCurrentShipmentMethod may write a fallback active method's id back into the
                // cache.
                ShipmentMethod shipmentMethod = getCurrentShipmentMethod();
                if (shipmentMethod != null) {
                    delivery = (float) shipmentMethod.fee;
                }
                orderDFee.setValue(delivery);
                // The server's shipment_fee overrides only orderFee. For example, a method fee of
                // 50 with shipment_fee 0 gives orderDFee 50 and orderFee 0.
                if (currentSuccessResponse.shipment_fee != null) {
                    shipmentFee = currentSuccessResponse.shipment_fee.floatValue();
                    delivery = shipmentFee;
                }
                // Here the total is the reply's total_price as sent, while
                // setCurrentShipmentmethod publishes total_price plus the fee in effect.
                ordersAllPrice.setValue(currentSuccessResponse.total_price);
                orderFee.setValue(delivery);
                // Counts distinct cart lines, not units.
                ordersItem.setValue(new_list.size());
            }
        } else {
            // A failed cart reply is published with id "0", which marks cart status, and the
            // cached state is left as it was.
            ResultResponse result = new ResultResponse();
            result.msg = res.msg;
            result.code = res.code;
            result.id = "0";
            showerror.setValue(result);
        }
    }

    /**
     * Returns null until updateOrder has created the factory.
     */
    public MutableLiveData<NetworkState> getNetworkstate() {
        MutableLiveData<NetworkState> networkState = null;
        if (mFactory != null) {
            networkState = mFactory.dataSource.networkState;
        }
        return networkState;
    }

    public String getAddress() {
        return mAddress;
    }

    @Override
    public void onAttatchAgain() {
    }

    public String getCDID() {
        String result = "";
        return result;
    }

    public String getCardID() {
        return CardID;
    }

    public String getCreditName() {
        String result = "";
        return result;
    }

    public static OrderNGViewmodel getInstance() {
        return instance;
    }

    public LiveData<String[]> getSuggestData() {
        return suggestData;
    }

    public LiveData<List<ShopCategory>> getCategory() {
        return shopCategory;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onProgressUpdate(Bundle bundle) {

    }

    public void onPostExecute(Bundle bundle) {
        String task = bundle.getString("task");
        boolean status = bundle.getBoolean("status");
        // The bundle must carry a "task" string. Only "UseCoupon" and "authorizationretuncheck"
        // are routed, to resultcheckout and resultauthorize; other tasks are ignored.
        if (task.contentEquals("UseCoupon")) {
            resultcheckout.setValue(bundle);
        } else if (task.contentEquals("authorizationretuncheck")) {
            resultauthorize.setValue(bundle);
        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onAllFinished() {

    }


    /**
     * Static bridge used from the capability request's callback to open the payment creator on
     * this viewmodel.
     */
    public static void openPaymentCreator(OrderNGViewmodel viewModel, Activity activity, Fragment fragment,
                                          String key, Capability capability) {
        viewModel.showPaymentCreatorActivity(activity, fragment, key, capability);
    }

    /**
     * Fetches the payment capabilities with the given public key and opens the payment creator on
     * success; a failure is only printed and nothing is published.
     */
    private void getSolvilixCapability(final Activity activity, final Fragment fragment, final String publicKey) {
        Request<Capability> req = new Capability.GetCapabilitiesRequestBuilder().build();
        Client client = new Client(publicKey);

        client.send(req, new RequestListener<Capability>() {
            @Override
            public void onRequestSucceed(Capability result) {
                OrderNGViewmodel.openPaymentCreator(OrderNGViewmodel.this, activity, fragment, publicKey, result);
            }

            @Override
            public void onRequestFailed(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    // Returns a strictly increasing transaction stamp in seconds
    private long newTransaction() {
        // Worked example: with mTransactionTime 1000 and now 1000, the call returns 1001, and a
        // second call in that second returns 1002. Once the clock reaches 1003 it returns 1003. A
        // server stamp ahead of the clock is also just incremented.
        long now = System.currentTimeMillis() / 1000;
        if (mTransactionTime >= now)
            mTransactionTime++;
        else
            mTransactionTime = System.currentTimeMillis() / 1000;
        return mTransactionTime;
    }


    private void showCreditCard(Activity activity, Fragment fragment, String publicKey) {
        Intent intent = new Intent(activity, CreditCardActivity.class);
        intent.putExtra("SolvilixActivity.publicKey", publicKey);
        // Started from the fragment with request code 300, so the fragment's onActivityResult
        // receives the card result and must check that code.
        fragment.startActivityForResult(intent, 300);
    }

    private void showLinePay(Activity activity, Fragment fragment) {
        Intent intent = new Intent(activity, LinePayActivity.class);
        int requestCode = LinePayActivity.REQUEST_CODE;
        // The fragment must match request code 2327 in its onActivityResult.
        fragment.startActivityForResult(intent, 2327);
    }

    private void showPaymentCreatorActivity(Activity activity, Fragment fragment, String publicKey, Capability result) {
        Intent intent = new Intent(activity, PaymentCreatorActivity.class);
        intent.putExtra("SolvilixActivity.publicKey", publicKey);
        // Amount and currency are fixed values here, not taken from the cart totals.
        intent.putExtra("SolvilixActivity.amount", 150000L);
        intent.putExtra("SolvilixActivity.currency", "thb");
        intent.putExtra("SolvilixActivity.capability", result);
        fragment.startActivityForResult(intent, 300);
    }


    /**
     * The count is stored only when a line matches and numorder > 0. A missing id or a
     * non-positive count sends 0 to the server and leaves the local line unchanged. Totals are
     * recomputed locally before the request is sent.
     */
    public void addItemNumber(String id, int numorder) {
        List<Order> orderDatas = hasOrderDatas.getValue();
        boolean found = false;
        for (Order item : orderDatas) {
            if (item.credit_product_id.contentEquals(id)) {
                if (numorder > 0) {
                    item.numorder = numorder;
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            numorder = 0;
        }
        updateCartStatus();
        new CartUpdateTask(CardID, id, numorder, newTransaction(), mContext, this).execute(0);

    }

    public void updateOrder(Context context) {
        // Each call creates a new pool of five fetch threads.
        executor = Executors.newFixedThreadPool(5);
        if (CardName != null) {

            mFactory = new OrderDataFactory(context, CardID, CardName);

            // Pages of 10 items with no placeholders, so the list grows only as pages load.
            PagedList.Config config = (new PagedList.Config.Builder())
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(10)
                    .setPageSize(10).build();

            mOrder = (new LivePagedListBuilder<>(mFactory, config))
                    .setFetchExecutor(executor)
                    .build();
        }
    }


    /**
     * setValue needs the main thread, so init must be called there. It also loads this card's
     * saved search history into suggestData.
     */
    public void init(Context context, String id, String name) {
        ordersItem.postValue(0);
        ordersItem.setValue(0);
        ordersAllPrice.setValue(0f);
        orderFee.setValue(0f);
        orderDFee.setValue(0f);
        instance = this;
        this.CardID = id;
        this.mContext = context;
        this.CardName = name;
        mcartcallback = this;
        suggestData.setValue(AppUtils.getSearchHistory(context, id));
    }


    /**
     * Lines that match are zeroed rather than removed here; updateCartStatus() then drops them,
     * and the server receives a count of 0.
     */
    public void deleteItem(String id) {
        List<Order> orderDatas = hasOrderDatas.getValue();
        ArrayList<Order> new_list = new ArrayList<>();
        if (orderDatas != null)
            for (Order item : orderDatas) {
                if (item.credit_product_id.contentEquals(id)) {
                    item.numorder = 0;
                }
                new_list.add(item);
            }
        new CartUpdateTask(CardID, id, 0, newTransaction(), mContext, this).execute(0);
        hasOrderDatas.setValue(new_list);
        updateCartStatus();
    }

    public void deleteOrder(Order order) {
        deleteItem(order.credit_product_id);
    }

    /**
     * Resets only the counters. The cart lines and the cached reply stay as they are.
     */
    public void clearItem() {
        ordersItem.postValue(0);
        ordersItem.setValue(0);
        ordersAllPrice.setValue(0f);
        orderFee.setValue(0f);
        orderDFee.setValue(0f);
    }

    public void authorizeUri(Activity activity, String uid) {
        // The uid is sent under the "CardID" key, and the outcome comes back through
        // onPostExecute(Bundle).
        new CardTask(activity, this, 0).execute(
                BundleFactory.create("CardID", uid));
    }

    /**
     * Limits apply only when min and max are both non-negative. For example, with min 100, max
     * 5000, fee 50 and subtotal 30 the total is 80, which is below 100, so error 203 is published
     * and nothing is started. A null method is reported as a network error.
     */
    public void placeOrder(final Fragment fragment, Activity activity, String address) {
        PaymentMethod method = getCurrentPaymentmethod();

        setAddress(address);
        if (method != null) {
            int max = method.max;
            int min = method.min;
            // Unboxes orderDFee, which init or clearItem set to 0f, so this only holds after one of
            // them has run. The subtotal comes from the cached response, without any delivery fee.
            float fee = orderDFee.getValue();
            float current_price = currentSuccessResponse.total_price;
            float total = fee + current_price;
            if (max >= 0 && min >= 0) {
                if (total < min || total > max) {
                    ResultResponse responseresult = new ResultResponse();
                    responseresult.code = 203;
                    responseresult.msg = activity.getString(R.string.limit_payment, AppUtils.formatCurrency(activity, (float) min, "THB"), AppUtils.formatNumber(activity, max));
                    responseresult.id = "1";
                    showerror.setValue(responseresult);
                    return;
                }
            }
            if (method.type.contentEquals("solvilix")) {
                // For "solvilix" the public key is read from index 1 of the method's values, so that
                // list must hold at least two entries.
                showCreditCard(activity, fragment, method.values.get(1));
            } else if (method.type.contentEquals("line")) {
                showLinePay(activity, fragment);
            } else {
                // Payment and shipment methods are looked up again here. When no shipment method
                // is active, the shipment id is left out of the request.
                new PlaceOrderTask(CardID, noteTmp, String.valueOf(getCurrentPaymentmethod().id), currentShipmentId(), address, null, activity, OrderNGViewmodel.this).execute(0);
            }
        } else {
            ResultResponse responseresult = new ResultResponse();
            responseresult.code = 203;
            responseresult.msg = activity.getString(R.string.MSG_NETWORK_ERROR);
            responseresult.id = "1";
            showerror.setValue(responseresult);
        }
    }

    public void placeOrderSolvilix(Activity activity, String token, String promoCode) {
        // The payment token takes the argument slot that placeOrder fills with the address, and
        // the promo code the next slot.
        new PlaceOrderTask(CardID, noteTmp, String.valueOf(getCurrentPaymentmethod().id), currentShipmentId(), token, promoCode, activity, OrderNGViewmodel.this).execute(0);

    }

    public void placeOrderLine(Activity activity, String deviceId) {
        // This uses a different PlaceOrderTask constructor, with the activity before the promo
        // code. This overload sends an empty promo code.
        new PlaceOrderTask(CardID, noteTmp, String.valueOf(getCurrentPaymentmethod().id), currentShipmentId(), deviceId, activity, "", OrderNGViewmodel.this).execute(0);

    }

    public void placeOrderLine(Activity activity, String deviceId, String promoCode) {
        new PlaceOrderTask(CardID, noteTmp, String.valueOf(getCurrentPaymentmethod().id), currentShipmentId(), deviceId, activity, promoCode, OrderNGViewmodel.this).execute(0);

    }

    public void checkLinePayResult(Activity activity, String return_uri) {
        // The return_uri is also sent under the "CardID" key, and the result arrives through
        // onPostExecute(Bundle).
        new CardTask(activity, this, 0).execute(
                BundleFactory.create("CardID", return_uri));
    }




    public void loadTry(Context context, String keyword, OrderListener orderListener) {
        // Results go to the given listener, not to this viewmodel's LiveData.
        new CreditAsyncTask(context, orderListener, CardID, keyword).execute(0);
    }

    public LiveData<List<Order>> getOrdersData() {
        return hasOrderDatas;
    }

    public LiveData<Integer> getOrdersNumber() {
        return ordersItem;
    }

    public LiveData<Float> getOrderAllPrice() {
        return ordersAllPrice;
    }

    public LiveData<LineResponse> getLineResponse() {
        return lineResponse;
    }

    public LiveData<Float> getOrderFee() {
        return orderFee;
    }

    public LiveData<Float> getOrderDFee() {
        return orderDFee;
    }

    public LiveData<ResultResponse> getError() {
        return showerror;
    }

    public LiveData<Bundle> getResult() {
        return resultcheckout;
    }


    public LiveData<Bundle> getResultAuthorize() {
        return resultauthorize;
    }

    public void resetResult() {
        // Observers then receive null and must skip it, so a re-attached observer does not handle
        // the old result again.
        resultcheckout.setValue(null);
    }

    public void resetAuthorize() {
        resultauthorize.setValue(null);
    }

    public LiveData<CartUpdateResponse> getPlaceOrderResponse() {
        return resultPlaceOrder;
    }

    public void resetPlaceOrderResponse() {
        resultPlaceOrder.setValue(null);
    }


    /**
     * Example: if the chosen method's fee is 40 and shipment_fee is null, orderDFee and orderFee
     * become 40 and the total becomes total_price + 40. If shipment_fee is 0, the fee in effect is
     * 0. An unknown id is replaced by the first active method's id.
     */
    public void setCurrentShipmentmethod(int shipmentmethod) {
        if (currentSuccessResponse != null) {
            currentSuccessResponse.shipment_method = String.valueOf(shipmentmethod);

            ShipmentMethod shipmentMethod = getCurrentShipmentMethod();
            float delivery = 0;
            if (shipmentMethod != null) {
                delivery = (float) shipmentMethod.fee;
            }
            orderDFee.setValue(delivery);
            float effectiveFee = delivery;
            if (currentSuccessResponse.shipment_fee != null) {
                effectiveFee = currentSuccessResponse.shipment_fee.floatValue();
            }

            ordersAllPrice.setValue(currentSuccessResponse.total_price + effectiveFee);
            orderFee.setValue(effectiveFee);
        }
    }

    /**
     * Stored only in the cache, with no request sent; getCurrentPaymentmethod reads it at
     * placement.
     */
    public void setCurrentPaymentmethod(int payment_method) {
        if (currentSuccessResponse != null) {
            currentSuccessResponse.payment_method = String.valueOf(payment_method);
        }
    }


    public void setCurrentSuccessResponse(CartUpdateResponse response) {
        currentSuccessResponse = response;
    }

    public String getCurrentNote() {
        return noteTmp;
    }

    /**
     * Kept in memory for every PlaceOrderTask and saved per card under "Note_" plus the card id;
     * commit writes synchronously.
     */
    public void setCurrentNote(String note) {
        this.noteTmp = note;
        String key = "Note_" + CardID;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, note);
        edit.commit();
    }

    /**
     * Lookup order: the method whose id matches, otherwise the first active one; an unparseable id
     * also falls back to the first active one. Any failure, such as a null method list, ends in
     * null. Unlike the shipment lookup, the fallback is not written back.
     */
    public PaymentMethod getCurrentPaymentmethod() {
        try {
            if (currentSuccessResponse != null) {
                try {
                    int paymentId = Integer.valueOf(currentSuccessResponse.payment_method);
                    for (PaymentMethod method : currentSuccessResponse.paymentMethods) {
                        if (method.id == paymentId) {
                            return method;
                        }
                    }
                    for (PaymentMethod method : currentSuccessResponse.paymentMethods) {
                        if (method.isActive) {

                            return method;
                        }
                    }
                } catch (Exception e) {
                    for (PaymentMethod method : currentSuccessResponse.paymentMethods) {
                        if (method.isActive) {
                            return method;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Same lookup as for payment, except that the fallback's id is stored in the cache, so later
     * lookups and currentShipmentId use it.
     */
    public ShipmentMethod getCurrentShipmentMethod() {
        try {
            if (currentSuccessResponse != null) {
                try {
                    int shipmentId = Integer.valueOf(currentSuccessResponse.shipment_method);
                    for (ShipmentMethod method : currentSuccessResponse.shipmentMethods) {
                        if (method.id == shipmentId) {
                            return method;
                        }
                    }
                    for (ShipmentMethod method : currentSuccessResponse.shipmentMethods) {
                        if (method.isActive) {
                            currentSuccessResponse.shipment_method = String.valueOf(method.id);
                            return method;
                        }
                    }
                } catch (Exception e) {
                    for (ShipmentMethod method : currentSuccessResponse.shipmentMethods) {
                        if (method.isActive) {
                            currentSuccessResponse.shipment_method = String.valueOf(method.id);

                            return method;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /** The current shipment method's id, or null (left out of the request) when none is active. */
    private String currentShipmentId() {
        ShipmentMethod method = getCurrentShipmentMethod();
        return method != null ? String.valueOf(method.id) : null;
    }

    /**
     * Both lists and getCurrency return null until a reply has been accepted.
     */
    public List<PaymentMethod> getListPaymentmethod() {
        if (currentSuccessResponse != null) {
            return currentSuccessResponse.paymentMethods;
        }
        return null;
    }


    public List<ShipmentMethod> getListShipmentmethod() {
        if (currentSuccessResponse != null) {
            return currentSuccessResponse.shipmentMethods;
        }
        return null;
    }

    public String getCurrency() {
        if (currentSuccessResponse != null) {
            return currentSuccessResponse.currency;
        }
        return null;
    }

    public void updateCart() {
        // Fetches the whole cart; the reply goes to onGetCartFinish.
        new CartShopTask(CardID, mContext, this).execute(0);
    }

    public void testRefresh() {
        // Invalidating the data source makes the paged list load again from the start.
        if (mFactory != null)
            mFactory.dataSource.invalidate();
    }

    /**
     * The subtotal is the sum of numorder * product_price, without fees, and it overwrites the
     * cached total_price. Example: 2 × 120 plus 0 × 80 gives 240, keeps one line and sets the item
     * count to 1. hasOrderDatas must already hold a list.
     */
    public void updateCartStatus() {
        List<Order> orders = hasOrderDatas.getValue();
        ArrayList<Order> new_list = new ArrayList<>();
        float sum = 0;
        for (Order data : orders) {
            sum += data.numorder * data.product_price;
            if (data.numorder > 0) {
                new_list.add(data);
            }
        }
        if (currentSuccessResponse != null) {
            currentSuccessResponse.total_price = sum;
        }
        hasOrderDatas.setValue(new_list);
        ordersAllPrice.setValue(sum);
        ordersItem.setValue(new_list.size());

    }

    /**
     * Increments the first line that matches; an id that is not in the list sends a count of 0.
     */
    public void maxItem(String id) {
        List<Order> orderDatas = hasOrderDatas.getValue();
        int numorder = 0;
        for (Order item : orderDatas) {
            if (item.credit_product_id.contentEquals(id)) {
                item.numorder += 1;
                numorder = item.numorder;
                break;
            }
        }
        updateCartStatus();
        new CartUpdateTask(CardID, id, numorder, newTransaction(), mContext, this).execute(0);

    }

    /**
     * Decrements only above zero. For example, a count of 1 becomes 0 and is sent as 0, and
     * updateCartStatus() then drops the line. A missing id or a line already at 0 also sends 0.
     */
    public void minItem(String id) {
        List<Order> orderDatas = hasOrderDatas.getValue();
        int numorder = 0;
        for (Order item : orderDatas) {
            if (!item.credit_product_id.contentEquals(id)) {
                continue;
            }
            if (item.numorder > 0) {
                item.numorder -= 1;
                numorder = item.numorder;
                break;

            }
        }
        updateCartStatus();
        new CartUpdateTask(CardID, id, numorder, newTransaction(), mContext, this).execute(0);
    }

    // addOrder
    public void addOrder(Order orderData) {
        // An existing line is incremented, and a new product is added with a count of 1. The given
        // Order object itself is stored and changed.
        List<Order> orderDatas = hasOrderDatas.getValue();
        boolean has = false;
        int numorder = 0;
        ArrayList<Order> new_list = new ArrayList<>();
        if (orderDatas != null) {
            for (Order item : orderDatas) {
                if (item.credit_product_id.contentEquals(orderData.credit_product_id)) {
                    has = true;
                    item.numorder += 1;
                    numorder = item.numorder;
                }
                new_list.add(item);

            }
        }
        if (!has) {
            orderData.numorder = 1;
            new_list.add(orderData);
            numorder = 1;
        }
        new CartUpdateTask(CardID, orderData.credit_product_id, numorder, newTransaction(), mContext, this).execute(0);
        hasOrderDatas.setValue(new_list);
        updateCartStatus();

    }

    public void resetError() {
        // Replaces the last error with one whose code is -2 and whose msg and id are unset, so a
        // re-attached observer does not see the previous error again.
        ResultResponse responseresult = new ResultResponse();
        responseresult.code = -2;
        showerror.setValue(responseresult);
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getUnit() {
        // Returns the currency from the last accepted reply, or an empty string before one
        // arrives.
        return currency;
    }
}
