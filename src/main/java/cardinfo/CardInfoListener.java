package cardinfo;

import android.os.Bundle;

/**
 * What a card screen's fragments may ask of their host: the card's title, subtitle or name and
 * description, the state to restore, and reports that an item was picked, the card changed or a
 * message was sent. A host answers the ones its fragments use; the others give nothing.
 */
public interface CardInfoListener {

    default String getCardName() {
        return null;
    }

    default String getCardTitle() {
        return null;
    }

    default String getSubtitle() {
        return null;
    }

    default String getDescription() {
        return null;
    }

    default Bundle getExtras() {
        return null;
    }

    default Bundle getStateBundle() {
        return null;
    }

    default void onItemSelected(String cardId, String cardName) {
    }

    default void onCardChanged(String cardId) {
    }

    default void onMessageSent(String cardId, String count) {
    }
}
