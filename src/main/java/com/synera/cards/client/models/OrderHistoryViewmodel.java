/*
 * Loads a card's order history, single order details and reorder results and exposes them as
 * LiveData, along with an error stream. init stores the card id and starts the history task; the
 * other loads reuse that id, so init must come first. Each task runs on the AsyncTask thread pool.
 * onLoadOrderFinish, onGetOrderFinish and onReorderFinish take the results and publish the data on
 * success, or a ResultResponse with code 123 and the response msg on failure.
 */
package com.synera.cards.client.models;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.callback.OrderDetailTask;
import app.callback.OrderHistoryTask;
import app.callback.ReorderTask;

import app.cards.CardRepository;

import app.core.ApiConfig;

public class OrderHistoryViewmodel extends ViewModel {

    /**
     * Set in init, so getInstance returns null until a view model has been initialised, and after
     * that the latest one.
     */
    private static OrderHistoryViewmodel instance;
    private String CardID;
    private MutableLiveData<List<CartOrder>> orderlist = new MutableLiveData<>();
    private MutableLiveData<CartUpdateResponse> orderdetails = new MutableLiveData<>();
    private MutableLiveData<ResultResponse> showerror = new MutableLiveData<>();
    private MutableLiveData<CartUpdateResponse> reorder = new MutableLiveData<>();

    public String OrderID = null;

    public LiveData<List<CartOrder>> getOrderHistory() {
        return orderlist;
    }

    public LiveData<CartUpdateResponse> getOrderDetails() {
        return orderdetails;
    }

    public LiveData<ResultResponse> getError() {
        return showerror;
    }

    public LiveData<CartUpdateResponse> getReorder() {
        return reorder;
    }

    /**
     * Replaces the held error with a code of -2 and no message, so a new observer receives this
     * value instead of the last failure.
     */
    public void resetError() {
        ResultResponse res = new ResultResponse();
        res.code = -2;
        showerror.setValue(res);
    }

    /**
     * Likewise replaces the held reorder result with one whose status is false.
     */
    public void resetReorder() {
        CartUpdateResponse res = new CartUpdateResponse();
        res.status = false;
        reorder.setValue(res);
    }

    public static OrderHistoryViewmodel getInstance() {
        return instance;
    }

    public void init(Context context, String CardID) {
        this.CardID = CardID;
        instance = this;
        // THREAD_POOL_EXECUTOR lets this task run alongside the others instead of queuing on the
        // serial executor.
        new OrderHistoryTask(CardID, context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

    }

    public void refresh(Context context) {
        new OrderHistoryTask(CardID, context, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

    }

    public void reorder(Context context,String orderId) {
        new ReorderTask(context,orderId,CardID,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,0);
    }


    /**
     * Must run on the main thread, since it uses setValue. response must not be null.
     */
    public void onReorderFinish(CartUpdateResponse response) {
        if (response.status) {

            reorder.setValue(response);

        } else {
            ResultResponse res = new ResultResponse();
            res.msg = response.msg;
            res.code = 123;
            showerror.setValue(res);
        }
    }

    /**
     * Does nothing when context is null. Otherwise it reloads the order last chosen by
     * LoadOrderWithId, because it reads the OrderID field, and passes orderNo to the task.
     */
    public void reloadOrder(Context context,String orderNo) {
           if(context!=null) {
               OrderDetailTask task = new OrderDetailTask();
               task.orderNo = "false";
               task.viewModel = this;
               task.repository = new CardRepository(context, ApiConfig.primary);
               task.cardId = CardID;
               task.orderId = OrderID;
               task.orderNo = orderNo;
               task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
           }
    }

    public void LoadOrderWithId(String orderId, Context context) {
        // Stored first so that reloadOrder can load the same order again later.
        OrderID = orderId;
        OrderDetailTask task = new OrderDetailTask();
        task.orderNo = "false";
        task.viewModel = this;
        task.repository = new CardRepository(context, ApiConfig.primary);
        task.cardId = CardID;
        task.orderId = orderId;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    public void onLoadOrderFinish(Response<List<CartOrder>> response) {
        if (response.status) {

            orderlist.setValue(response.data);

        } else {
            ResultResponse res = new ResultResponse();
            res.msg = response.msg;
            res.code = 123;
            showerror.setValue(res);
        }
    }

    public void onGetOrderFinish(CartUpdateResponse response) {
        if (response.status) {
        orderdetails.setValue(response);

        } else {
            ResultResponse res = new ResultResponse();
            res.msg = response.msg;
            res.code = 123;
            showerror.setValue(res);
        }
    }

    public String getCardID() {
        return CardID;
    }

    public void reloadOrderHistory(Context context) {
        new OrderHistoryTask(CardID,context,this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,0);

    }
}
