/*
 * Loader that sends a point-product request for a card through HostSync, with a product id, coupon
 * id and remark. It keeps the returned Bundle so the request runs once per loader instance.
 */
package com.synera.cards.client.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

public class UsePointProductLoader extends AsyncTaskLoader<Bundle> {

    public final Context context;
    public final String cardId;
    public final String productId;
    public final String remark;
    public final String couponId;

    private Bundle result;
    /**
     * Set before forceLoad. Together with result, it stops a restart from sending the request
     * again, whether the first load is still running or already finished.
     */
    private boolean requested;

    /**
     * couponId comes before remark in this constructor, the same order usePointProduct receives
     * them.
     */
    public UsePointProductLoader(Context context, String cardId, String productId, String couponId, String remark) {
        super(context);
        this.context = context;
        this.cardId = cardId;
        this.productId = productId;
        this.couponId = couponId;
        this.remark = remark;
    }

    @Override
    public void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else if (!requested) {
            requested = true;
            forceLoad();
        }
    }

    @Override
    public void deliverResult(Bundle data) {
        // A null Bundle from the call leaves result null. Because requested stays true, later
        // starts neither redeliver nor retry.
        result = data;
        super.deliverResult(data);
    }

    @Override
    public Bundle loadInBackground() {
        HostSync api = new HostSync(context, Host.url);
        // Runs once per loader; later starts deliver the stored result.
        return api.usePointProduct(cardId, productId, couponId, remark);
    }
}
