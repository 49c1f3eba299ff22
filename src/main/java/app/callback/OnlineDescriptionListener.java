/*
 * Host callbacks through which CardLoadTask shows and hides progress and reports a loaded or
 * failed card.
 */
package app.callback;

import com.synera.cards.client.models.OnlineCard;
import com.synera.cards.client.models.ResultResponse;

public interface OnlineDescriptionListener {
    public void onCardLoaded(String id,boolean isSubscribed,boolean isOwner, String title, OnlineCard card);
    public void onCardFailed(String id, String title,ResultResponse response);
    public void createProgress();
    public void dismisProgress();

}
