/*
 * Holds the cart and product-list state for one card and exposes it to screens as LiveData. init
 * records the card, loads the saved note and search history, and builds a paged product list from
 * OrderDataFactory; keyword and category changes rebuild that list. Cart edits change the local
 * orders at once, recompute the totals, and send the new absolute quantity in a CartUpdateTask
 * stamped by newTransaction. Server answers return through the listener methods and are applied
 * only if their updated stamp is not older than the latest local transaction. Place-order results,
 * coupon results and errors each go to their own LiveData.
 */
package com.synera.cards.client.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.cards.AppUtils;

import app.callback.CardTask2;
import app.callback.CartShopTask;
import app.callback.CartUpdateListener;
import app.callback.GetCartListener;
import app.callback.CartUpdateTask;
import app.callback.CreditAsyncTask;
import app.callback.OrderListener;
import app.callback.PlaceOrderListener2;
import app.callback.ShopListener;
import app.callback.TaskCallback;

import com.synera.cards.client.datasource.OrderDataFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Every task started here gets this object as its listener, so results land on these methods; they
 * publish with setValue, which LiveData allows only on the main thread.
 */
public class OrderViewmodel extends ViewModel implements TaskCallback,ShopListener, GetCartListener, CartUpdateListener, PlaceOrderListener2 {

    private MutableLiveData<List<Order>> hasOrderDatas = new MutableLiveData<>();
    /**
     * Number of cart lines after lines with zero quantity are dropped.
     */
    private MutableLiveData<Integer> ordersItem = new MutableLiveData<>();
    /**
     * Cart total as a whole number: rounded from the server total, or summed locally from quantity
     * times price.
     */
    private MutableLiveData<Integer> ordersAllPrice = new MutableLiveData<>();
    private MutableLiveData<Bundle> resultcheckout = new MutableLiveData<>();
    private MutableLiveData<CartUpdateResponse> resultPlaceOrder = new MutableLiveData<>();
    private MutableLiveData<List<ShopCategory>> shopCategory = new MutableLiveData<>();
    private Context mContext;
    private CartUpdateResponse currentSuccessResponse;
    private String CardID;
    private LiveData<PagedList<Order>> mOrder;
    private Executor executor;
    private String keyword = null;
    private String category_id = null;
    private MutableLiveData<String[]> suggestData = new MutableLiveData<>();
    private String currency = "";
    /**
     * Errors from placing an order carry id "1" and cart-update errors carry id "0"; resetError
     * publishes code -2.
     */
    private MutableLiveData<ResultResponse> showerror = new MutableLiveData<>();
    /**
     * The view model that most recently ran init, or null before any has.
     */
    public static OrderViewmodel instance;
    /**
     * Stamp in seconds of the newest local cart change or of the last loaded cart; cart responses
     * with an older updated value are ignored.
     */
    private long mTransactionTime;
    private GetCartListener mcartcallback;
    OrderDataFactory mFactory;
    /**
     * Cart note for this card, mirrored in the default SharedPreferences under "Note_" plus the
     * card id.
     */
    private String noteTmp;
    private String CardName;
    @Override
    public void onPostExecute(Object o) {
        // Casts the task result to Bundle before handling it, so the task must deliver a Bundle.
        onPostExecute((Bundle) o);
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onShopFinished(boolean success, String msg, List<ShopCategory> data) {
        // A failed load is ignored and the previous category list stays published.
        if (success){
            shopCategory.setValue(data);
        }
    }

    @Override
    public void onProgressUpdate(Bundle values) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onAllFinished() {

    }

    @Override
    public void onAttatchAgain() {

    }

    @Override
    public void onPlaceorderFinish(CartUpdateResponse cartUpdateResponse) {
        if (cartUpdateResponse.status) {
            resultPlaceOrder.setValue(cartUpdateResponse);
        } else {
            // Code 123 is published as code 203 with a fixed "network problem" message; any other
            // failure keeps the server's code and message.
            if (cartUpdateResponse.code == 123) {
                ResultResponse result = new ResultResponse();
                result.code = 203;
                result.msg = "network problem";
                result.id = "1";
                showerror.setValue(result);
            }else {

                ResultResponse result = new ResultResponse();
                result.code = cartUpdateResponse.code;
                result.msg = cartUpdateResponse.msg;
                result.id = "1";
                showerror.setValue(result);
            }
        }
    }

    /**
     * Recomputes the totals after a quantity was changed in place and drops lines that reached
     * zero. Example: lines at 2 × 150 and 0 × 80 give total 300, a one-line list and count 1. The
     * current list must be non-null.
     */
    public void updateCartStatus() {
        List<Order> tmpOrder = hasOrderDatas.getValue();
        ArrayList<Order> newOrder = new ArrayList<>();
        int totalPrice = 0;
        for (Order item : tmpOrder) {
            totalPrice += item.numorder * item.product_price;
            if (item.numorder > 0) {
                newOrder.add(item);
            }
        }
        hasOrderDatas.setValue(newOrder);
        ordersAllPrice.setValue(totalPrice);
        ordersItem.setValue(newOrder.size());
    }

    public void updateCartStatus(CartUpdateResponse cartUpdateResponse) {
        if (cartUpdateResponse.status) {
            // Rejects a response older than the newest local transaction, so a slow reply cannot
            // undo a later edit; an equal stamp is accepted.
            if (cartUpdateResponse.updated >= mTransactionTime) {
                currentSuccessResponse = cartUpdateResponse;
                ArrayList<Order> newOrder = new ArrayList<>();
                // A null order list is treated as an empty cart.
                if (cartUpdateResponse.orders != null) {
                    for (Order item : cartUpdateResponse.orders) {
                        newOrder.add(item);
                    }
                }
                currency = cartUpdateResponse.currency;
                hasOrderDatas.setValue(newOrder);
                // The double total is rounded to the nearest int, so 12.5 becomes 13.
                ordersAllPrice.setValue((int) Math.round(cartUpdateResponse.total_price));
                ordersItem.setValue(newOrder.size());

            }
        } else {
            ResultResponse result = new ResultResponse();
            result.msg = cartUpdateResponse.msg;
            result.code = cartUpdateResponse.code;
            result.id = "0";
            showerror.setValue(result);
        }
    }

    @Override
    public void onUpdateCartFinish(CartUpdateResponse cartUpdateResponse) {
        Log.d("mymy", "dd");
        updateCartStatus(cartUpdateResponse);
    }


    @Override
    public void onGetCartFinish(CartUpdateResponse cartUpdateResponse) {
        Log.d("mymy", "dd");
        // Adopting the loaded stamp first means this response always passes the age check, and
        // later local edits get stamps above it.
        mTransactionTime = cartUpdateResponse.updated;
        updateCartStatus(cartUpdateResponse);
    }

    private LiveData<PagedList<Order>> createPageList() {
        // A fresh factory is built each time; keyword and category filters are applied only when
        // they have been set.
        mFactory = new OrderDataFactory(mContext, CardID,CardName);
        if (keyword != null)
            mFactory.keyword = keyword;
        if (category_id != null)
            mFactory.catId = category_id;
        // Pages of 10 items with no placeholders, so the list only grows as real items load.
        PagedList.Config config = (new PagedList.Config.Builder())
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .build();

        LiveData<PagedList<Order>> pagedList = (new LivePagedListBuilder(mFactory, config))
                .setFetchExecutor(executor)
                .build();
        return pagedList;
    }

    public static OrderViewmodel getInstance() {
        return instance;
    }

    /**
     * Must run before the list, filter or cart methods, because they use mOrder, CardID and
     * mContext set here.
     */
    public void init(Context context, String id,String name) {
        ordersItem.postValue(0);
        ordersItem.setValue(0);
        ordersAllPrice.setValue(0);
        instance = this;
        CardID = id;
        mContext = context;
        CardName=name;
        mcartcallback = this;
        String key = "Note_" + id;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        noteTmp=sp.getString(key, "");

        suggestData.setValue(AppUtils.getSearchHistory(context, id));

        // A null owner is passed because there are no observers yet to remove.
        reloadOrderList(null);
    }

    public LiveData<List<Order>> getOrdersData() {
        return hasOrderDatas;
    }

    public LiveData<Bundle> getResult() {
        return resultcheckout;
    }

    public LiveData<ResultResponse> getError() {
        return showerror;
    }

    public String getCurrentNote() {
        return noteTmp;
    }
    /**
     * commit() writes synchronously and returns only after the preference has been saved.
     */
    public void setCurrentNote(String note) {
        noteTmp=note;
        String key = "Note_" + CardID;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp.edit().putString(key, note).commit();
    }
    public List<PaymentMethod> getListPaymentmethod() {
        if (currentSuccessResponse != null) {
            return currentSuccessResponse.paymentMethods;
        }
        return null;
    }



    public PaymentMethod getCurrentPaymentmethod() {
        try {
            if (currentSuccessResponse != null) {
                try{
                    // Integer.valueOf throws for a null or non-numeric payment_method, which sends
                    // control to the fallback; a numeric id with no matching method returns null.
                    int method=Integer.valueOf(currentSuccessResponse.payment_method);
                    for (PaymentMethod item : currentSuccessResponse.paymentMethods) {
                        if (item.id==method) {
                            return item;
                        }
                    }
                }catch (Exception ignored){
                    // No valid selected id: fall back to the first active method
                    for (PaymentMethod item : currentSuccessResponse.paymentMethods) {
                        if (item.isActive) {
                            return item;
                        }
                    }
                }
            }
        }catch (Exception ignored){}
        return null;
    }

    public LiveData<CartUpdateResponse> getPlaceOrderResponse() {
        return resultPlaceOrder;
    }

    public LiveData<PagedList<Order>> getOrder() {
        return mOrder;
    }

    public LiveData<List<ShopCategory>> getCategory() {
        return shopCategory;
    }

    public LiveData<Integer> getOrdersNumber() {
        return ordersItem;
    }

    public LiveData<Integer> getOrderAllPrice() {
        return ordersAllPrice;
    }

    // Keeps transaction timestamps (in seconds) strictly increasing
    private long newTransaction() {
        // Stamps are whole seconds. If the last stamp is at or ahead of now it is bumped by one,
        // so edits in the same second still differ: last 1000 and now 1000 give 1001, and a third
        // edit gives 1002; once the clock passes, now is used again, for example 1005.
        long now = System.currentTimeMillis() / 1000;
        if (mTransactionTime >= now) {
            mTransactionTime++;
        } else {
            mTransactionTime = System.currentTimeMillis() / 1000;
        }
        return mTransactionTime;
    }

    /**
     * Adds one to the matching line in place and sends the new absolute quantity; if nothing
     * matches, quantity stays 0 and 0 is sent.
     */
    public void maxItem(String creditProductId) {

        List<Order> tmpOrder = hasOrderDatas.getValue();
        int quantity = 0;
        for (Order item : tmpOrder) {
            if (item.credit_product_id.contentEquals(creditProductId)) {
                item.numorder = item.numorder + 1;
                quantity = item.numorder;
                break;
            }
        }

        updateCartStatus();
        // The local totals update before the request, so the screen shows the change without
        // waiting for the server.
        new CartUpdateTask(CardID, creditProductId, quantity, newTransaction(), mContext, this).execute(0);
    }

    /**
     * Never goes below zero: a line already at 0, or no match, sends quantity 0. A line that
     * reaches zero is removed by updateCartStatus.
     */
    public void minItem(String creditProductId) {
        int quantity =0;
        List<Order> tmpOrder = hasOrderDatas.getValue();
        for (Order item : tmpOrder) {
            if (item.credit_product_id.contentEquals(creditProductId)) {

                if (item.numorder > 0) {
                    item.numorder = item.numorder - 1;
                    quantity = item.numorder;
                    break;
                }
            }
        }
        updateCartStatus();
        new CartUpdateTask(CardID, creditProductId, quantity, newTransaction(), mContext, this).execute(0);
    }

    /**
     * Zeroes the matching line, sends quantity 0, publishes the copied list, then updateCartStatus
     * drops the zeroed line and recomputes the totals. A null list becomes empty.
     */
    public void deleteItem(String creditProductId) {
        List<Order> tmpOrder = hasOrderDatas.getValue();
        ArrayList<Order> newOrder =new ArrayList<>();
        if (tmpOrder != null) {
            for (Order item : tmpOrder) {
                if (item.credit_product_id.contentEquals(creditProductId)) {
                    item.numorder = 0;
                }
                newOrder.add(item);
            }
        }
        new CartUpdateTask(CardID, creditProductId, 0, newTransaction(), mContext, this).execute(0);
        hasOrderDatas.setValue(newOrder);
        updateCartStatus();
    }

    public void deleteOrder(final Order order) {
        deleteItem(order.credit_product_id);
    }


    /**
     * An existing line is incremented in place and its new count is sent; a new product adds the
     * passed Order itself with quantity 1. The quantity sent is absolute, not a change.
     */
    public void addOrder(Order order) {
        List<Order> tmpOrder = hasOrderDatas.getValue();
        ArrayList<Order> newOrder = new ArrayList<>();
        boolean found = false;
        int quantity = 0;

        if (tmpOrder != null) {
            for (Order item : tmpOrder) {
                if (item.credit_product_id.contentEquals(order.credit_product_id)) {
                    found = true;
                    item.numorder++;
                    quantity = item.numorder;
                }
                newOrder.add(item);
            }
        }

        if (found == false) {
            quantity = 1;
            order.numorder = 1;
            newOrder.add(order);
        }

        new CartUpdateTask(CardID, order.credit_product_id, quantity, newTransaction(), mContext, this).execute(0);
        hasOrderDatas.setValue(newOrder);
        updateCartStatus();
    }


    public void updateCart() {
        new CartShopTask(CardID, mContext, this).execute(0);
    }


    /**
     * Replaces the current error with a result whose code is -2 and whose message is null.
     */
    public void resetError() {

        ResultResponse result = new ResultResponse();
        result.code = -2;

        showerror.setValue(result);
    }

    /**
     * Publishes null, so observers of getResult must accept a null value.
     */
    public void resetResult() {
        resultcheckout.setValue(null);
    }

    public void resetPlaceOrderResponse() {
        resultPlaceOrder.setValue(null);
    }

    public String getUnit() {
        return currency;
    }
    public String getKeyword() {
        return keyword;
    }


    public String getCDID() {
        return "";
    }
    public String getOrderQR() {
        return "";
    }

    public String getCreditName() {
        return "";
    }

    public void onPostExecute(Bundle o) {
        String task = o.getString("task");
        boolean status = o.getBoolean("status");
        // Only results whose task is "UseCoupon" are published; other results are ignored.
        if (task.contentEquals("UseCoupon")) {
            resultcheckout.setValue(o);
        }
    }


    public void updateCategory() {
        new CartShopTask(mContext, this,CardID).execute(0);
    }

    /**
     * Sends getOrderQR's value as "code" to CardTask2 with this object as callback; the Bundle
     * result comes back through onPostExecute.
     */
    public void usecoupon() {
        Bundle bundle = new Bundle();
        bundle.putString("code", getOrderQR());
        new CardTask2(mContext, this, 2).execute(bundle);
    }

    public String getCardID() {
        return CardID;
    }


    /**
     * Rebuilds mOrder only when CardName is set, using the given context, no keyword or category
     * filter, and a new five-thread fetch pool.
     */
    public void updateOrder(Context context) {
        executor = Executors.newFixedThreadPool(5);
        if (CardName != null) {
            mFactory = new OrderDataFactory(context, CardID,CardName);
            PagedList.Config config = (new PagedList.Config.Builder())
                    .setEnablePlaceholders(false)
                    .setInitialLoadSizeHint(10)
                    .setPageSize(10)
                    .build();
            mOrder = (new LivePagedListBuilder(mFactory, config))
                    .setFetchExecutor(executor)
                    .build();
        }
    }

    public void reloadOrderList(@Nullable LifecycleOwner owner) {
        // Each rebuild creates a new five-thread pool for fetching pages.
        executor = Executors.newFixedThreadPool(5);
        if (owner != null)
            mOrder.removeObservers(owner);

        mOrder = createPageList();
    }

    public LiveData<String[]> getSuggestData() {
        return suggestData;
    }

    /**
     * Stores the category and rebuilds the list; the keyword is kept. The owner's observers on the
     * old list are removed, so the caller must observe getOrder again to see the new list.
     */
    public void setShopCategory(@Nullable LifecycleOwner owner, String id) {
        category_id = id;
        mOrder.removeObservers(owner);
        mOrder = createPageList();
    }

    public void testRefresh() {
        // Invalidating the current data source makes the paged list reload; before the first build
        // this does nothing.
        if (mFactory != null)
            mFactory.dataSource.invalidate();
    }

    /**
     * Rebuilds only on a real change: a different word when a keyword is set, or a non-empty word
     * when none is. Example: keyword "tea" followed by "" rebuilds with an empty keyword and
     * records no history; a null word is ignored.
     */
    public void setKeyword(@Nullable LifecycleOwner owner, String word) {


        if ((keyword != null && word != null && !keyword.contentEquals(word))) {
            keyword = word;
            mOrder.removeObservers(owner);
            mOrder = createPageList();
            if (mContext != null) {
                if (!word.isEmpty()) {
                    AppUtils.addSearchHistory(mContext, CardID, word);
                    suggestData.setValue(AppUtils.getSearchHistory(mContext, CardID));
                }
            }
        } else if (keyword == null && word != null&&!word.isEmpty()) {
            keyword = word;
            mOrder.removeObservers(owner);
            mOrder = createPageList();
            AppUtils.addSearchHistory(mContext, CardID, word);
            suggestData.setValue(AppUtils.getSearchHistory(mContext, CardID));
        }
    }

    /**
     * The caller's listener, not this view model, receives the CreditAsyncTask result.
     */
    public void loadTry(Context context, String coupon_id, OrderListener listener) {
        new CreditAsyncTask(context,listener,CardID,coupon_id).execute(0);
    }

}
