package app.interfaces;

import android.os.Bundle;

/**
 * What the card home screen tells its tab fragments about the open card.
 */
public interface CardInfoListener {

    String getCardName();

    /**
     * The card's icon URL, shown beside each feed row.
     */
    String getIconUrl();

    /**
     * Removes the feed row id from the list the task taskName keeps.
     */
    void remove(String taskName, String id);

    /**
     * A point use waiting for confirmation ("point", "remark", "tid"), or null.
     */
    Bundle getPointBundle();

    /**
     * The remark a scanned use-point QR must carry, or null.
     */
    String getRemark();
}
