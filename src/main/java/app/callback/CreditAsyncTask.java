/*
 * Runs one of several card and credit jobs on an AsyncTask, picked by the type fixed at
 * construction. The jobs are deleting a card both locally and on the server, or fetching credit
 * prices, credit usage or credit products through CardRepository.requestJson. Each constructor or
 * setter stores the card id, the repository and two untyped slots, target and extra, whose meaning
 * depends on the type, and every lifecycle method casts them to match. onPreExecute shows a
 * loading state, doInBackground builds a response object or status code, and onPostExecute hands
 * it to the fragment, ProgressView or OrderListener. Dismissing the dialog the task listens to
 * cancels it.
 */
package app.callback;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CreditsActivity;
import com.synera.cards.client.models.CreditTransaction;
import com.synera.cards.client.models.CreditsPrice;
import com.synera.cards.client.models.CreditsPriceResponse;
import com.synera.cards.client.models.CreditsTransactionResponse;
import com.synera.cards.client.models.Order;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.providers.CardProvider;

import app.cards.ui.CreditHistoryAdapter;
import app.cards.ui.CreditsPriceAdapter;
import app.cards.AppUtils;
import app.cards.CardRepository;
import app.core.ApiConfig;
import app.ui.CreditsFragment;
import app.ui.CreditsHistoryFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The type selects the work: 0 deletes a card, 1 loads credit prices,
// 2 loads credit usage, any other type loads credit products.
public final class CreditAsyncTask extends AsyncTask implements DialogInterface.OnDismissListener {
     /**
      * Chosen once per instance; onPreExecute, doInBackground, onProgressUpdate and onPostExecute
      * all switch on it, so whatever is stored in target and extra must match the casts of that
      * type's branches.
      */
     public final int type;
     /**
      * Makes the HTTP requests and carries the Context and ContentResolver that the delete branch
      * reads directly for its local provider updates and broadcasts.
      */
     public CardRepository api;
     public String cardId;
     /**
      * Per-type payload: the ProgressView for deletes, the credit id sent as the second request
      * parameter for prices and usage, and the OrderListener for product loads.
      */
     public Object extra;
     /**
      * Per-type receiver: the Context for deletes, the CreditsFragment or CreditsHistoryFragment
      * for prices or usage, and the order id matched against the loaded products otherwise.
      */
     public Object target;

     /**
      * Sets only the type; api, cardId, target and extra stay null until the setters fill them,
      * and onPreExecute casts target at once, so the setters must run before execute.
      */
     public CreditAsyncTask(int type) {
          this.type = type;
     }

     /**
      * Setters for the one-argument constructor: the card and its repository, the fragment that
      * receives the result (target) and the credit id sent with the card id (extra).
      */
     public final void setTask(Context context, String cardId) {
          this.cardId = cardId;
          // Builds a fresh repository from the context with the default API configuration, whereas
          // setCardId takes one supplied by the caller.
          this.api = new CardRepository(context, ApiConfig.DEFAULT);
     }

     public final void setTarget(Object target) {
          this.target = target;
     }

     public final void setExtra(String extra) {
          this.extra = extra;
     }

     /**
      * Overwrites all four fields in one call, for callers that already hold a repository instead
      * of building one through setTask.
      */
     public final void setCardId(String cardId, CardRepository api, Object target, String extra) {
          this.cardId = cardId;
          this.api = api;
          this.target = target;
          this.extra = extra;
     }

     /**
      * Product lookup: type 3 matches no explicit case, so every switch takes its default branch.
      * The order id goes to target for the match in onPostExecute, and the listener goes to extra.
      */
     public CreditAsyncTask(Context mContext, OrderListener orderListener, String id, String orderId) {
          this.type = 3;
          this.cardId = id;
          this.target = orderId;
          this.api = new CardRepository(mContext, ApiConfig.DEFAULT);
          this.extra = orderListener;
     }

     /**
      * Delete constructor: the context serves both as target, for the ContentResolver and the
      * broadcast, and as the ProgressView stored in extra.
      */
     public CreditAsyncTask(Context context, String card_id) {
          this.type = 0;
          this.target = context;
          this.cardId = card_id;
          ContentResolver resolver = context.getContentResolver();

          try {
               // A context that is not a ProgressView fails here, at construction, instead of
               // later inside onPreExecute; the rethrown exception carries the context's
               // description.
               this.extra = (ProgressView)context;
          } catch (ClassCastException e) {
               throw new ClassCastException(context.toString() + " must implement OnDeleteListener");
          }

          this.api = new CardRepository(context, ApiConfig.DEFAULT);
     }

     @Override
     public void onPreExecute() {
          // Types 1 and 2 expect target to hold the matching fragment, set through setTarget or
          // setCardId before execute.
          switch (this.type) {
               // Shows the progress indicator on the ProgressView in extra; the matching
               // dismisProgress runs in onPostExecute.
               case 0:
                    ((ProgressView)this.extra).createProgress();
                    break;
               case 1:
                    CreditsFragment fragment = (CreditsFragment) this.target;
                    fragment.showReloadState();
                    break;

               case 2:
                    CreditsHistoryFragment historyFragment = (CreditsHistoryFragment) this.target;
                    historyFragment.showLoading();
                    break;
               default:
                    // Product loads show no loading state.
                    super.onPreExecute();
                    break;
          }

     }

     @Override
     public final Object doInBackground(Object[] params) {
          switch (this.type) {
               case 0: {
                    // Soft-deletes the local card first, with flag D and a changed stamp in whole
                    // seconds (5500 ms becomes 5), so the row is marked even if the server call
                    // below fails.
                    ContentValues contentValues = new ContentValues();
                    int changedTime = (int)(System.currentTimeMillis() / 1000L);
                    contentValues.put("flag", "D");
                    contentValues.put("changed", changedTime);
                    // The Context saved by the delete constructor; it is used again for the
                    // broadcast after the try block.
                    Context context = (Context)this.target;
                    ContentResolver contentResolver = context.getContentResolver();
                    contentResolver.update(CardProvider.cardsUri, contentValues, "card_id like ?", new String[]{this.cardId});
                    CardRepository api = this.api;
                    String cardId = this.cardId;
                    String reply;

                    // Any failure while unsubscribing the online card leaves the status unknown (null).
                    try {
                         // Asks the server to delete the card, sending the card id and the action
                         // word as the two request parameters.
                         String[] param = new String[]{cardId, "delete"};
                         Log.d("mymy updateOnlineCard", cardId + ";" + "delete");
                         JSONObject onlineCardObj = api.requestJson(CardRepository.cardActionKeys, "/v2_update_card", param);
                         String msg = onlineCardObj.getString("msg");
                         // Only an exact Success reply runs the local cleanup below; any other
                         // message skips it but is still kept as the reply.
                         if(msg.contentEquals ("Success")  )
                         {
                              ContentValues onlineValues = new ContentValues();

                              // Marks the matching online card as no longer subscribed and
                              // notifies observers of that URI.
                              onlineValues.put("subscribed","N");
                              int  updatedRows = api.contentResolver.update(CardProvider.cardsOnlineUri,onlineValues,"_id LIKE ?",new String[]{ cardId }) ;
                              Log.d("mymy update onlineCard","num=" + updatedRows);
                              api.contentResolver.notifyChange(CardProvider.cardsOnlineUri, null);
                              // Reads the card's category before the card row is deleted, because
                              // the category's card count must be lowered and that column
                              // disappears with the row.
                              Cursor cardCursor = api.contentResolver.query(CardProvider.cardsUri, new String[]{"category"},"card_id LIKE ? ", new String[]{cardId}, null);

                              // With no local card row the category count is left alone and only
                              // the delete below runs.
                              if (cardCursor.moveToNext()) {
                                   String category = cardCursor.getString(cardCursor.getColumnIndex("category"));
                                   Cursor categoryCursor = api.contentResolver.query(CardProvider.categoriesUri, new String[]{"numcard"},"name LIKE ?", new String[]{category}, null);

                                   // If several category rows match, the loop keeps the last
                                   // numcard; with none it stays 0.
                                   int numCard = 0;
                                   while (categoryCursor.moveToNext()) {
                                        numCard = categoryCursor.getInt(categoryCursor.getColumnIndex("numcard"));
                                   }

                                   // Decrements and clamps at zero: 3 becomes 2, while 0 would
                                   // become -1 and is reset to 0.
                                   if(--numCard < 0) {
                                        numCard = 0;
                                   }

                                   ContentValues categoryValues = new ContentValues();
                                   categoryValues.put("numcard", numCard);
                                   api.contentResolver.update(CardProvider.categoriesUri, categoryValues, "name LIKE ?", new String[]{category});
                                   api.contentResolver.notifyChange(CardProvider.categoriesUri, null);
                                   Context repositoryContext = api.context;
                                   // Sends the category-update action once the provider has been
                                   // updated and notified.
                                   AppUtils.sendAction(repositoryContext, AppUtils.getStringResource(repositoryContext, R.string.action_update_category));
                              }

                              // The local card row goes only now, after the category lookup that
                              // needed its category column.
                              api.contentResolver.delete(CardProvider.cardsUri, "card_id LIKE ?", new String[]{cardId});
                              api.contentResolver.notifyChange(CardProvider.cardsUri, null);

                         }
                         // Reached only if nothing above threw, so reply holds the server's msg.
                         reply = onlineCardObj.getString("msg");
                    } catch (Exception e) {
                         reply = null;
                    }

                    Log.d("mymy delete", "delete" + reply + cardId);
                    // A null reply (any failure above) is treated like Success, so the card-update
                    // broadcast with status d is sent in both cases; any other server message
                    // sends nothing and leaves only the local D flag.
                    if (reply == null || reply.contentEquals("Success")) {
                         Log.d("mymy delete", "delete" + cardId);
                         Intent intent = new Intent();
                         intent.putExtra("id", cardId);
                         intent.putExtra("status", "d");
                         intent.setAction(context.getString(R.string.action_update_card));
                         intent.addCategory(context.getString(R.string.account_authority));
                         context.sendBroadcast(intent);
                    }

                    // Always 0, which onPostExecute treats as the case that shows the message, so
                    // every completed delete shows it whatever the server replied.
                    return 0;
               }
               case 1: {
                    CardRepository repository = this.api;
                    // The card id and the credit id from extra are the two request parameters;
                    // extra must be a String or the cast throws.
                    String[] priceParams = new String[]{this.cardId, (String)this.extra};
                    Context priceContext = repository.context;
                    CreditsPriceResponse priceResponse = new CreditsPriceResponse();

                    try {
                         JSONObject obj = repository.requestJson(CardRepository.cardCdidAltKeys, "/v2_get_credits_price", priceParams);
                         if (obj != null) {
                              // code is stored on the response before the comparison, so both
                              // success and server-error results carry it.
                              if ((priceResponse.code = obj.getInt("code")) == 200) {
                                   ArrayList<CreditsPrice> priceList = new ArrayList<>();
                                   JSONArray arr = obj.getJSONArray("data");
                                   // An empty array still yields status true with an empty list; a
                                   // missing data key makes getJSONArray throw, and the catch
                                   // below reports that as the network error.
                                   if (arr != null && arr.length() > 0) {
                                        int length = arr.length();

                                        for(int i = 0; i < length; ++i) {
                                             CreditsPrice price = new CreditsPrice();
                                             JSONObject item = arr.getJSONObject(i);
                                             price.cdpid = item.getString("cdpid");
                                             price.card_id = item.getString("card_id");
                                             price.cdid = item.getString("cdid");
                                             price.name = item.getString("name");
                                             price.currency = item.getString("currency");
                                             price.credit_value = item.getDouble("credit_value");
                                             // Only the exact string Y counts as buyable.
                                             price.canbuy = item.getString("canbuy").contentEquals("Y");
                                             // With a gateway list each flag starts false and is
                                             // set when its name appears, e.g. [LINE] gives
                                             // usingline true and usingomise false; without a list
                                             // usingline is assumed.
                                             if (item.has("gateway")) {
                                                  JSONArray gateways = item.getJSONArray("gateway");
                                                  price.usingline = false;
                                                  price.usingomise = false;
                                                  int gatewayCount = gateways.length();

                                                  for(int j = 0; j < gatewayCount; ++j) {
                                                       String gateway = gateways.getString(j);
                                                       if (gateway.contentEquals("LINE")) {
                                                            price.usingline = true;
                                                       }
                                                       if (gateway.contentEquals("Solvilix")) {
                                                            price.usingomise = true;
                                                       }
                                                  }
                                             } else {
                                                  price.usingline = true;
                                                  price.usingomise = false;
                                             }
                                             price.price = item.getDouble("price");
                                             priceList.add(price);
                                        }
                                   }

                                   priceResponse.status = true;
                                   priceResponse.data = priceList;
                              } else {
                                   priceResponse.status = false;
                                   priceResponse.msg = obj.getString("msg");
                              }
                         } else {
                              // A null reply from requestJson gets the same network-error resource
                              // text as malformed JSON in the catch below.
                              priceResponse.status = false;
                              priceResponse.msg = priceContext.getResources().getString(R.string.MSG_NETWORK_ERROR);
                         }
                    } catch (JSONException e) {
                         e.printStackTrace();
                         priceResponse.status = false;
                         priceResponse.msg = priceContext.getResources().getString(R.string.MSG_NETWORK_ERROR);
                    }

                    return priceResponse;
               }
               case 2: {
                    CardRepository repository = this.api;
                    // Same parameter pair as the price request, but sent with cardCdidKeys instead
                    // of cardCdidAltKeys.
                    String[] usageParams = new String[]{this.cardId, (String)this.extra};
                    Context usageContext = repository.context;
                    CreditsTransactionResponse result = new CreditsTransactionResponse();

                    try {
                         JSONObject obj = repository.requestJson(CardRepository.cardCdidKeys, "/v2_get_credits_usage", usageParams);
                         if (obj != null) {
                              int respCode = obj.getInt("code");
                              result.code = respCode;
                              if (respCode == 200) {
                                   ArrayList<CreditTransaction> transactionList = new ArrayList<>();
                                   // Success needs a data object with now, expiring and history;
                                   // if any is missing, the JSONException path turns the whole
                                   // result into the network-error message.
                                   JSONObject dataObj = obj.getJSONObject("data");
                                   result.now = dataObj.getDouble("now");
                                   result.expiring = dataObj.getInt("expiring");
                                   JSONArray arr = dataObj.getJSONArray("history");
                                   int length = arr.length();

                                   for(int i = 0; i < length; ++i) {
                                        JSONObject item = arr.getJSONObject(i);
                                        CreditTransaction tx = new CreditTransaction();
                                        tx.transaction_id = item.getString("transaction_id");
                                        tx.amount = item.getDouble("amount");
                                        tx.name = item.getString("name");
                                        tx.at = item.getLong("at");
                                        transactionList.add(tx);
                                   }

                                   // The list and status are set only after every entry parsed, so
                                   // one bad entry discards the partial list.
                                   result.history = transactionList;
                                   result.status = true;
                              } else {
                                   result.status = false;
                                   result.msg = obj.getString("msg");
                              }
                         } else {
                              result.status = false;
                              result.msg = usageContext.getResources().getString(R.string.MSG_NETWORK_ERROR);
                         }
                    } catch (JSONException e) {
                         e.printStackTrace();
                         result.status = false;
                         result.msg = usageContext.getResources().getString(R.string.MSG_NETWORK_ERROR);
                    }

                    return result;
               }
               // Type 3 and any other unlisted type load credit products; the second parameter is
               // the literal true, and parsing is left to CardRepository.parseCreditProducts.
               default: {
                    CardRepository repository = this.api;
                    String productCardId = this.cardId;
                    String[] productParams = new String[]{productCardId, "true"};
                    Response data;
                    try {
                         data = CardRepository.parseCreditProducts(productCardId, "", true, repository.requestJson(repository.tryKeys, "/v2_get_credit_products", productParams));
                    } catch (Exception e) {
                         e.printStackTrace();
                         data = new Response<>();
                         data.status = false;
                         data.msg = "No Connection";
                    }
                    return data;
               }
          }
     }

     @Override
     public void onProgressUpdate(Object[] values) {
          // Types 0 to 2 ignore progress values; other types defer to AsyncTask.
          switch (this.type) {
               case 0:
                    break;
               case 1:
                    break;
               case 2:
                    break;
               default:
                    super.onProgressUpdate(values);
                    break;
          }

     }

     @Override
     public final void onPostExecute(Object data) {
          switch (this.type) {
               case 0:
                    // doInBackground returns 0 for every delete, so showMessage runs on each
                    // completed delete before the indicator is dismissed.
                    Integer respCode = (Integer)data;
                    ProgressView progressView = (ProgressView)this.extra;
                    if (respCode == 0) {
                         progressView.showMessage(this.cardId);
                    }

                    progressView.dismisProgress();
                    break;
               case 1:
                    CreditsPriceResponse response = (CreditsPriceResponse)data;
                    CreditsFragment fragment = (CreditsFragment) this.target;
                    // A detached fragment has no activity; the result is then dropped so that no
                    // views of a destroyed screen are touched.
                    if (fragment.getActivity() == null) {
                         break;
                    }
                    // Any result first swaps the reload panel for the list; the failure branch
                    // reverses that.
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    fragment.reloadLayout.setVisibility(View.GONE);
                    if (response.status) {
                         ArrayList result = response.data;
                         Log.d(fragment.logTag, "getCreditsSuccess: " + result.size());
                         fragment.refreshLayout.setRefreshing(false);
                         // The first success builds the adapter and attaches it with a vertical
                         // LinearLayoutManager; later refreshes only replace its price list and
                         // notify it.
                         if (fragment.adapter == null) {
                              Context ctx = fragment.getContext();
                              String label = fragment.unit;
                              CreditsPriceAdapter creditsPriceAdapter = new CreditsPriceAdapter();
                              creditsPriceAdapter.prices = result;
                              creditsPriceAdapter.context = ctx;
                              // The fragment itself receives price selections.
                              creditsPriceAdapter.priceSelectListener = fragment;
                              creditsPriceAdapter.currencyLabel = label;
                              creditsPriceAdapter.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                              fragment.adapter = creditsPriceAdapter;
                              fragment.recyclerView.setVisibility(View.VISIBLE);
                              fragment.reloadLayout.setVisibility(View.GONE);
                              fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
                              fragment.recyclerView.setAdapter(fragment.adapter);
                         } else {
                              fragment.adapter.prices = result;
                              fragment.adapter.notifyDataSetChanged();
                         }
                    } else {
                         // Failure hides the list and shows the server or network message with the
                         // reconnect button, stopping both the progress bar and pull-to-refresh.
                         String errorMsg = response.msg;
                         fragment.recyclerView.setVisibility(View.GONE);
                         fragment.reloadLayout.setVisibility(View.VISIBLE);
                         fragment.reconnectButton.setVisibility(View.VISIBLE);
                         fragment.reloadMessageView.setVisibility(View.VISIBLE);
                         fragment.reloadMessageView.setText(errorMsg);
                         fragment.progressBar.setVisibility(View.GONE);
                         fragment.refreshLayout.setRefreshing(false);
                    }
                    break;
               case 2:
                    CreditsTransactionResponse txResponse = (CreditsTransactionResponse)data;
                    CreditsHistoryFragment historyFragment = (CreditsHistoryFragment) this.target;
                    // Same detached-fragment guard as the price branch.
                    if (historyFragment.getActivity() == null) {
                         break;
                    }
                    // Closes the loading indicator from onPreExecute before either outcome is
                    // shown.
                    historyFragment.dismisProgress();
                    if (txResponse.status) {
                         ArrayList txList = txResponse.history;
                         double balance = txResponse.now;
                         Double balanceD = Double.valueOf(balance);
                         Log.d(historyFragment.logTag, "getCreditsSuccess: " + txList.size());
                         historyFragment.swipeRefresh.setRefreshing(false);
                         Locale locale = AppUtils.getLocale(historyFragment.getContext());
                         // Formats the balance in the app locale with at most two decimals, e.g.
                         // 1234.567 shows as 1,234.57 under an English locale and 5.0 shows as 5;
                         // the text is kept on the fragment for the adapter.
                         NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
                         numberFormat.setMaximumFractionDigits(2);
                         historyFragment.amountText = numberFormat.format(balanceD);
                         // The host activity must be a CreditsActivity; it receives the raw and
                         // formatted balance, the fragment's credit name and unit, and its own
                         // canBuy flag.
                         boolean canBuy = ((CreditsActivity)historyFragment.getActivity()).canBuy;
                         ((CreditsActivity)historyFragment.getActivity()).applyCreditInfo(balance, historyFragment.amountText, historyFragment.creditName, historyFragment.creditUnit, canBuy);
                         // As with prices, the adapter is built once with the card id, unit,
                         // locale and formatted balance; later loads replace only the transactions
                         // and the balance text.
                         if (historyFragment.adapter == null) {
                              Context historyContext = historyFragment.getContext();
                              String pointsText = historyFragment.amountText;
                              String unitText = historyFragment.creditUnit;
                              String historyCardId = historyFragment.cardId;
                              CreditHistoryAdapter historyAdapter = new CreditHistoryAdapter();
                              historyAdapter.transactions = txList;
                              LayoutInflater inflater = (LayoutInflater)historyContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                              historyAdapter.inflater = inflater;
                              historyAdapter.pointsText = pointsText;
                              historyAdapter.unitText = unitText;
                              historyAdapter.cardId = historyCardId;
                              historyAdapter.locale = AppUtils.getCurrentLocale(historyContext);
                              historyFragment.adapter = historyAdapter;
                              historyFragment.historyList.setVisibility(View.VISIBLE);
                              historyFragment.reloadLayout.setVisibility(View.GONE);
                              historyFragment.historyList.setLayoutManager(new LinearLayoutManager(historyFragment.getContext()));
                              historyFragment.historyList.setAdapter(historyFragment.adapter);
                         } else {
                              String amountValue = historyFragment.amountText;
                              historyFragment.adapter.transactions = txList;
                              historyFragment.adapter.pointsText = amountValue;
                              historyFragment.adapter.notifyDataSetChanged();
                         }
                    } else {
                         // Same failure layout as the price branch, using this fragment's reload
                         // views.
                         String errorMsg = txResponse.msg;
                         historyFragment.historyList.setVisibility(View.GONE);
                         historyFragment.reloadLayout.setVisibility(View.VISIBLE);
                         historyFragment.reloadButton.setVisibility(View.VISIBLE);
                         historyFragment.reloadMessage.setVisibility(View.VISIBLE);
                         historyFragment.reloadMessage.setText(errorMsg);
                         historyFragment.progressBar.setVisibility(View.GONE);
                         historyFragment.swipeRefresh.setRefreshing(false);
                    }
                    break;
               default:
                    Response orderResponse = (Response)data;
                    // orderResponse.data is read as a list of Orders even when status is false, so the
                    // listener may receive null data.
                    if ((OrderListener)this.extra != null) {
                         // Defaults when nothing matches: a null order and index 0, which the
                         // listener also receives when status is false.
                         Order selectedOrder = null;
                         int selectedIndex = 0;
                         if (orderResponse.status) {
                              int orderIdx = 0;
                              // Scans for the first order whose credit_product_id equals the order
                              // id in target; e.g. ids [a, b, c] with target b give index 1 and
                              // that order.
                              Iterator orderIter = ((ArrayList)orderResponse.data).iterator();

                              while (orderIter.hasNext()) {
                                   Order order = (Order)orderIter.next();
                                   if (order.credit_product_id.contentEquals((String)this.target)) {
                                        selectedIndex = orderIdx;
                                        selectedOrder = order;
                                        break;
                                   }

                                   ++orderIdx;
                              }
                         }

                         ((OrderListener)this.extra).onOrderUpdated(selectedOrder, (ArrayList)orderResponse.data, selectedIndex);
                    }
                    break;
          }

     }

     @Override
     public final void onDismiss(DialogInterface dialog) {
          // Every type cancels with interruption allowed, so dismissing the dialog stops any job;
          // AsyncTask then calls onCancelled instead of onPostExecute.
          switch (this.type) {
               case 0:
                    this.cancel(true);
                    break;
               case 1:
                    this.cancel(true);
                    break;
               case 2:
                    this.cancel(true);
                    break;
               default:
                    this.cancel(true);
                    break;
          }

     }
}
