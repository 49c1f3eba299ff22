/*
 * Declares one callback that takes a CartUpdateResponse when a cart load finishes.
 */
package app.callback;

import com.synera.cards.client.models.CartUpdateResponse;

public interface GetCartListener {
	void onGetCartFinish(CartUpdateResponse res);
}
