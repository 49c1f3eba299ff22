package app.callback;

import android.content.Context;

import com.synera.cards.client.models.OrderHistoryViewmodel;

/**
 * Loads the shop order history of a card (CreditLoadTask type 1) for the order history view model.
 */
public final class OrderHistoryTask extends CreditLoadTask {
    public OrderHistoryTask(String cardId, Context context, OrderHistoryViewmodel viewModel) {
        super(cardId, context, viewModel);
    }
}
