/*
 * Loads pages of Order items for one card into a paged list through HostSync server calls. The
 * constructor reads the card's has_shop_buy flag from CardProvider once. loadInitial fetches from
 * offset 0 and loadRange fetches from the requested start position; both post LOADING to
 * networkState, then LOADED or an error. The keyword "#foryou" switches both loads to the for-you
 * query, which takes no sort, shop flag, keyword or category. Keyword and category only affect
 * loads that start after they are set.
 */
package com.synera.cards.client.datasource;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import com.synera.cards.client.models.NetworkState;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.utils.Host;
import com.synera.cards.client.utils.HostSync;

import java.util.List;

public class OrderDataSource extends PositionalDataSource<Order> {
  public final HostSync host;
  /**
   * Observers watch this LiveData for loading and error states.
   */
  public MutableLiveData networkState = new MutableLiveData();
  public String keyword;
  public String catId = "-1";
  public final String sortType;
  public final String cardId;
  public final boolean hasShopBuy;

  public OrderDataSource(Context ctx, String cardId, String sortType) {
    host = new HostSync(ctx, Host.url);

    // At most one row is read; if no card matches, hasShopBuy stays false.
    Cursor cursor = ctx.getContentResolver().query(CardProvider.CONTENT_URI,
            new String[]{"has_shop_buy"},
            "card_id LIKE ?",
            new String[]{cardId},
            "card_id asc limit 1");

    int hasShopBuyInt =0;
    if(cursor.moveToNext()){
      hasShopBuyInt=cursor.getInt(0);
    }
    cursor.close();
    // Only the exact value 1 counts as true; 0 or a missing row gives false.
    this.hasShopBuy= hasShopBuyInt==1;

    this.sortType = sortType;
    this.cardId = cardId;
  }

  public MutableLiveData<NetworkState> getNetworkState() {
    return networkState;
  }

  @Override
  public void loadInitial(@NonNull PositionalDataSource.LoadInitialParams params, @NonNull PositionalDataSource.LoadInitialCallback<Order> callback) {
    // postValue hands the state to the main thread, whichever thread the paging library runs this
    // load on.
    networkState.postValue(NetworkState.LOADING);
    Response response;

    // contentEquals needs the exact text, so "#ForYou" or "#foryou " goes to the normal product
    // query.
    if (this.keyword != null && this.keyword.contentEquals("#foryou")) {
      response = this.host.getProductForyou(this.cardId, 0);
    } else {
      response = host.getCreditProduct(cardId, sortType, hasShopBuy, 0L, this.keyword , this.catId );
    }

    if (response.status) {
      if (response.data != null) {
        networkState.postValue(NetworkState.LOADED);
        // Passes position 0 and the server's total size, so the list is sized to that total and
        // loadRange fetches the positions after the first page.
        callback.onResult((List) response.data, 0, response.size);
      }
    } else {
      networkState.postValue(NetworkState.error(response.msg));
    }
  }

  @Override
  public void loadRange(@NonNull PositionalDataSource.LoadRangeParams params, @NonNull PositionalDataSource.LoadRangeCallback<Order> callback) {
    networkState.postValue(NetworkState.LOADING);
    Response response;
    if (this.keyword != null && this.keyword.contentEquals("#foryou")) {
      response = this.host.getProductForyou(this.cardId, params.startPosition);
    } else {
      // The offset is the list index of the first item wanted, for example 20 once items 0 to 19
      // are loaded.
      response = this.host.getCreditProduct(this.cardId, sortType, hasShopBuy, (long) params.startPosition , this.keyword , this.catId );
    }
    if (response.status) {
      if (response.data != null) {
        networkState.postValue(NetworkState.LOADED);
        // A range result gives only items; the total count set in loadInitial stays in force.
        callback.onResult((List) response.data);
      }
    } else {
      networkState.postValue(NetworkState.error(response.msg));
    }
  }

  /**
   * Null is ignored, so a category or keyword, once set, stays on this source; a new source starts
   * with no keyword and category "-1".
   */
  public void setCatId(String catId) {
    if (catId != null) this.catId = catId;
  }

  public void setKeyword(String keyword) {
    if (keyword != null) this.keyword = keyword;
  }
}
