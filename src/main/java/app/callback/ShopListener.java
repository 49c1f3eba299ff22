/*
 * Callback reporting shop loading status, a message and the categories.
 */
package app.callback;

import com.synera.cards.client.models.ShopCategory;

import java.util.List;

public interface ShopListener {
    public void onShopFinished(boolean status,String msg,List<ShopCategory> cats);
}
