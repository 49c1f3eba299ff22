/*
 * An observer that calls loadSubscribeSuccess for its product, with an empty second argument,
 * whenever the observed Integer becomes 1.
 */
package app.cards;

import androidx.lifecycle.Observer;

import com.synera.cards.client.utils.PaymentProcess;

public final class SubscribeObserver implements Observer {
    public final PaymentProcess process;
    public final String productId;

    public SubscribeObserver(PaymentProcess process, String productId) {
        this.process = process;
        this.productId = productId;
    }

    @Override
    public final void onChanged(Object obj) {
        Integer param = (Integer) obj;
        // Null and every value other than 1 are ignored.
        if (param != null && param == 1)
            process.loadSubscribeSuccess(productId, "");
    }
}
