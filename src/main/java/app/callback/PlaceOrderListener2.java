/*
 * Receives the CartUpdateResponse when placing an order finishes.
 */
package app.callback;

import com.synera.cards.client.models.CartUpdateResponse;

public interface PlaceOrderListener2 {
	void onPlaceorderFinish(CartUpdateResponse response);
}
