/*
 * Callback that receives a CartUpdateResponse, delivered by CartUpdateTask on the main thread.
 */
package app.callback;

import com.synera.cards.client.models.CartUpdateResponse;

public interface CartUpdateListener {
    void onUpdateCartFinish(CartUpdateResponse response);
}
