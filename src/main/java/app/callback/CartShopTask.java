package app.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.lifecycle.ViewModel;

import app.cards.CardRepository;
import app.core.ApiConfig;

import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.Response;
import com.synera.cards.client.models.ShopCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs one of two jobs chosen by mode: 0 fetches the cart order for a GetCartListener, 1 loads
 * product categories for a ShopListener. The listener is stored as ViewModel and cast back to the
 * interface that matches the mode in onPostExecute.
 */
public final class CartShopTask extends AsyncTask implements DialogInterface.OnDismissListener {
    public final String shopId;
    public final ViewModel listener;
    public final CardRepository client;
    public final int mode;

    /**
     * Mode 0 constructor. The listener passed here must also be a ViewModel, or the cast below
     * throws ClassCastException.
     */
    public CartShopTask(String shopId,Context context, GetCartListener listener){
        super();
        mode=0;
        this.listener = (ViewModel) listener;
        client = new CardRepository(context, ApiConfig.CARD_SERVER);
        this.shopId = shopId;

    }

    /**
     * Mode 1 constructor. It takes the same arguments in a different order, which is how the two
     * modes are told apart at the call site.
     */
    public CartShopTask(Context context,ShopListener listener,String shopId){
        super();
        mode=1;
        this.shopId = shopId;
        client = new CardRepository(context, ApiConfig.CARD_SERVER);
        this.listener = (ViewModel) listener;

    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog cancels only the category load. A cart fetch in mode 0 keeps
        // running.
        switch (mode)
        {
            case 0:
                break;
            default:
                cancel(true);
                break;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode)
        {
            case 0:
                // The shop id is passed in the first argument slot of fetchCartOrder, with "0" and
                // "false" as fixed values.
                return client.fetchCartOrder(shopId, "0", "false");
            default:
                String[] args = {shopId};
                Response<List<ShopCategory>> result = new Response<>();
                try
                {
                    JSONObject object = client.requestJson(client.cardIdParamKeys, "/v2_shop_productcategory", args);
                    // Any code other than 200 becomes a failure carrying the server's msg. Data is
                    // left null in that case.
                    if (object.getInt("code") == 200)
                    {
                        result.status = true;
                        result.msg = object.getString("msg");
                        // A 200 reply with no "data" key still reports success, but with null data
                        // rather than an empty list.
                        if (object.has("data"))
                        {
                            JSONArray jsonArray = object.getJSONArray("data");
                            ArrayList<ShopCategory> list = new ArrayList<>(jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ShopCategory category = new ShopCategory();
                                category.id = jsonObject.getString("id");
                                category.name = jsonObject.getString("name");
                                category.product_count = jsonObject.getString("product_count");
                                category.thumbnail = jsonObject.getString("thumbnail");
                                list.add(category);
                            }
                            result.data = list;
                        }
                    }
                    else
                    {
                        result.status = false;
                        result.msg = object.getString("msg");
                    }
                } catch (Exception e)
                {
                    result.status = false;
                    result.msg = "No Connection";
                }
                return result;
        }
    }


    @Override
    public final void onPostExecute(Object response) {
        switch (mode)
        {
            case 0:
                CartUpdateResponse response1 = (CartUpdateResponse)response;
                if (listener != null)
                {
                    ((GetCartListener) listener).onGetCartFinish(response1);
                }
                break;
            default:
                // This unchecked cast holds only because doInBackground returns this type whenever
                // mode is not 0.
                Response<List<ShopCategory>> response2 = (Response<List<ShopCategory>>) response;
                if(listener!=null)
                {
                    ((ShopListener) listener).onShopFinished(response2.status, response2.msg, response2.data);
                }
                break;

        }

    }
}
