/*
 * Loads the shop categories for one card and publishes them as LiveData. init stores the card id
 * and context, records itself as the static instance and calls update. update runs a CartShopTask
 * on AsyncTask's shared thread pool, so it can run alongside other tasks instead of queueing
 * behind them. A successful result replaces the list in onShopFinished; a failure leaves it
 * unchanged.
 */
package com.synera.cards.client.models;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.synera.cards.client.datasource.OrderDataFactory;

import java.util.List;

import app.callback.CartShopTask;
import app.callback.ShopListener;

public class ShopCategoryViewmodel extends ViewModel implements ShopListener {

    private MutableLiveData<List<ShopCategory>> shopCategory = new MutableLiveData<>();
    private Context mContext;
    private CartUpdateResponse currentSuccessResponse;
    private String CardID;
    private MutableLiveData<ResultResponse> showerror = new MutableLiveData<>();
    public static ShopCategoryViewmodel instance;
    OrderDataFactory mFactory;
    public void init(Context context, String id) {

        instance = this;
        CardID = id;
        mContext = context;

        update();
    }

    @Override
    public void onShopFinished(boolean success, String msg, List<ShopCategory> data) {
        // A failed load keeps the previously published categories.
        if (success){
            shopCategory.setValue(data);
        }
    }

    public LiveData<List<ShopCategory>> getCategory() {
        return shopCategory;
    }

    public LiveData<ResultResponse> getError() {
        return showerror;
    }

    public List<PaymentMethod> getListPaymentmethod() {
        if (currentSuccessResponse != null) {
            return currentSuccessResponse.paymentMethods;
        }
        return null;
    }



    public void update() {
        new CartShopTask(mContext, this,CardID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,0);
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
     * Returns the view model that last ran init, or null before any has.
     */
    public static ShopCategoryViewmodel getInstance() {
        return instance;
    }

}
