package com.synera.cards.client.datasource;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.synera.cards.client.models.NetworkState;
import com.synera.cards.client.models.Order;

/**
 * Paging factory that hands back the same OrderDataSource until it is invalidated, then a new one
 * that reports to the same network state, updating its filters before each use.
 */
public class OrderDataFactory extends DataSource.Factory<Integer, Order> {
  public OrderDataSource dataSource;
  public final Context context;
  public String keyword = null;
  /**
   * "-1" is the default category passed through to the data source.
   */
  public String catId = "-1";
  public final MutableLiveData liveDataSource = new MutableLiveData<>();

  public OrderDataFactory(Context context, String cardId, String sortType) {
    this.context = context;
    dataSource = new OrderDataSource(context, cardId, sortType);
  }

  @Override
  public DataSource create() {
    // An invalidated source loads nothing more, so a refresh gets a new one.
    if (dataSource.isInvalid()) {
      MutableLiveData networkState = dataSource.networkState;
      dataSource = new OrderDataSource(context, dataSource.cardId, dataSource.sortType);
      dataSource.networkState = networkState;
    }
    // A null keyword is skipped, so the source keeps the keyword it already had (none for a new
    // one); clearing the keyword here has no effect until a refresh.
    if (keyword != null)
      dataSource.setKeyword(keyword);
    if (catId != null)
      dataSource.setCatId(catId);
    // postValue lets create be called off the main thread.
    liveDataSource.postValue(dataSource);
    return dataSource;
  }

  public MutableLiveData<NetworkState> getNetworkState() {
    return dataSource.getNetworkState();
  }

  public void refresh() {
    // Invalidating makes paging call create again, which reapplies the current keyword and
    // category.
    dataSource.invalidate();
  }

  public void setCat(String catId) {
    this.catId = catId;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }
}
