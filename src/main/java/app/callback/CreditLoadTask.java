/*
 * Loads either the credit balances of a card or the card's shop orders on an AsyncTask, chosen by
 * a type fixed in the constructor. The constructor taking a CreditsCallback sets type 0, and the
 * one taking an OrderHistoryViewmodel sets type 1. extra holds that receiver, and each lifecycle
 * method casts it by type. doInBackground turns the CardRepository JSON reply into a
 * CreditResponse or Response, and onPostExecute delivers it. Only the credits load shows progress
 * and is cancelled when the dialog is dismissed.
 */
package app.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.models.CartOrder;
import com.synera.cards.client.models.Credit;
import com.synera.cards.client.models.CreditResponse;
import com.synera.cards.client.models.OrderHistoryViewmodel;
import com.synera.cards.client.models.Response;

import app.cards.CardRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiConfig;

// Type 0 loads the credits of a card, any other type loads the shop orders.
public class CreditLoadTask extends AsyncTask implements DialogInterface.OnDismissListener {

    /**
     * 0 for credits, 1 for orders; all fields are final, so each task serves a single request.
     */
    public final int type;

    public final String cardId2;

    public final CardRepository api;

    /**
     * The CreditsCallback for type 0 or the OrderHistoryViewmodel for type 1; onPostExecute casts
     * it by type.
     */
    public final Object extra;

    public CreditLoadTask(String cardId, Context context, OrderHistoryViewmodel orderViewModel) {
        this.type = 1;
        this.extra = orderViewModel;
        this.api = new CardRepository(context, ApiConfig.DEFAULT);
        this.cardId2 = cardId;
    }

    public CreditLoadTask(Context context, String cardId, CreditsCallback creditsCallback) {
        this.type = 0;
        this.cardId2 = cardId;
        this.api = new CardRepository(context, ApiConfig.DEFAULT);
        this.extra = creditsCallback;
    }

    private final void ignoreDismiss(DialogInterface di) {
    }

    @Override
    public void onPreExecute() {
        switch (this.type) {
            // Only the credits load shows a progress indicator, which onPostExecute closes again.
            case 0:
                CreditsCallback callback = (CreditsCallback) this.extra;
                callback.createProgress();
                break;
            default:
                super.onPreExecute();
                break;
        }

    }

    @Override
    public final Object doInBackground(Object[] values) {
        switch (this.type) {
            case 0: {
                String[] cardIdArr = new String[]{this.cardId2};
                CardRepository repository = this.api;
                Context context = repository.context;
                CreditResponse creditResponse = new CreditResponse();
                try {
                    // The card id is the only request parameter, sent with cardIdKeys.
                    JSONObject object = repository.requestJson(CardRepository.cardIdKeys, "/v2_get_credits", cardIdArr);
                    if (object != null) {
                        // code is recorded before the comparison so that onCreditsFailed can
                        // report it.
                        if ((creditResponse.code = object.getInt("code")) == 200) {
                            ArrayList<Credit> creditList = new ArrayList<>();
                            // A 200 reply without data still succeeds, with an empty list.
                            if (object.has("data")) {
                                JSONArray jsonArray = object.getJSONArray("data");
                                int length = jsonArray.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Credit credit = new Credit();
                                    credit.cdid = jsonObject.getString("cdid");
                                    credit.credit_name = jsonObject.getString("credit_name");
                                    credit.credit_unit = jsonObject.getString("credit_unit");
                                    credit.amount = jsonObject.getDouble("amount");
                                    // can_buy counts as true only for the exact string Y.
                                    credit.canBuy = jsonObject.getString("can_buy").contentEquals("Y");
                                    creditList.add(credit);
                                }
                            }
                            creditResponse.data = creditList;
                            creditResponse.status = true;
                        } else {
                            creditResponse.status = false;
                            creditResponse.msg = object.getString("msg");
                        }
                    } else {
                        // A null reply and malformed JSON both give the network-error resource
                        // text.
                        creditResponse.status = false;
                        creditResponse.msg = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    creditResponse.status = false;
                    creditResponse.msg = context.getResources().getString(R.string.MSG_NETWORK_ERROR);
                }
                return creditResponse;
            }
            default: {
                String[] cardIdArr = new String[]{this.cardId2};
                CardRepository repository = this.api;
                Response response = new Response<>();
                try {
                    // Orders use the repository's cardIdKeysStatic and, unlike credits, parse data
                    // even when the code is not 200; msg is required, so a reply without it ends
                    // as No Connection.
                    JSONObject object = repository.requestJson(repository.cardIdKeysStatic, "/v2_shop_getorders", cardIdArr);
                    response.status = object.getInt("code") == 200;
                    response.msg = object.getString("msg");
                    // Without data, an empty list and size 0 are set, so a reply that parses never
                    // leaves data null.
                    if (object.has("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        int length = jsonArray.length();
                        ArrayList orderList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            CartOrder order = new CartOrder();
                            order.id = jsonObject.getString("id");
                            order.update_date = jsonObject.getLong("update_date");
                            order.status = jsonObject.getString("status");
                            order.status_name = jsonObject.getString("status_name");
                            order.image = jsonObject.getString("image");
                            // The price is narrowed from double to float.
                            order.price = (float) jsonObject.getDouble("price");
                            orderList.add(order);
                        }
                        response.data = orderList;
                        response.size = orderList.size();
                    } else {
                        response.data = new ArrayList<>();
                        response.size = 0;
                    }
                } catch (Exception e) {
                    // Any exception, including the first read from a null reply, ends here with
                    // status false and No Connection; data and size are assigned only after the
                    // loop, so they stay as the new Response left them.
                    response.status = false;
                    response.msg = "No Connection";
                    e.printStackTrace();
                }
                return response;
            }
        }
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        switch (this.type) {
            case 0:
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
                CreditResponse creditResponse = (CreditResponse) data;
                CreditsCallback callback = (CreditsCallback) this.extra;
                // The indicator is closed before either callback runs.
                callback.dismisProgress();
                if (creditResponse.status) {
                    ArrayList creditList = creditResponse.data;
                    callback.onCreditsLoaded(creditList);
                    break;
                } else {
                    // Failure passes the stored code and message: the server's msg for a non-200
                    // reply, or the network-error text.
                    callback.onCreditsFailed(creditResponse.code, creditResponse.msg);
                    break;
                }
            default:
                Response response = (Response) data;
                OrderHistoryViewmodel orderListener = (OrderHistoryViewmodel) this.extra;
                // A null view model drops the order result.
                if (orderListener != null) {
                    orderListener.onLoadOrderFinish(response);
                }
                break;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only the credits load is cancelled on dismissal; order loads run to completion and still
        // deliver their result.
        switch (this.type) {
            case 0:
                this.cancel(true);
                break;
            default:
                break;
        }


    }
}
