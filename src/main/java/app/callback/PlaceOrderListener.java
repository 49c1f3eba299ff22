/*
 * Callback through which the LineResponse from placing an order reaches its implementer.
 */
package app.callback;

import com.synera.cards.client.models.LineResponse;

public interface PlaceOrderListener {
    void onPlaceorderFinish(LineResponse response);
}
