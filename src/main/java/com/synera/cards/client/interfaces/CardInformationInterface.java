/*
 * Contract for a card object. Callers read its data cursor, name, image URLs and option flags, and
 * can toggle its hide flag. They pass a card id and text to undo or remove an item.
 */
package com.synera.cards.client.interfaces;

import android.database.Cursor;
import android.os.Bundle;

public interface CardInformationInterface {
    public Cursor getInformation();

    public String getCardName();

    public String getCardCoverImageUrl();

    public String getCardIconUrl();

    public boolean getHide();

    public void setHide(boolean hide);

    public boolean hasLevel();

    public String Level();

    public Bundle wantConfirm();

    public boolean wantVerify();

    void UndoItem(String cardid, String text);

    void RemoveItem(String cardid, String text);

    public boolean getSelf();

    public boolean canUsePlastic();

    public boolean canUseReferer();

    public String plastic();

    public String referer();
}
