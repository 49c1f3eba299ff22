/*
 * Places a shop order on a background thread and passes the parsed reply to an OrderNGViewmodel.
 * The constructor used fixes the mode: mode 0 calls placeorderNmi and yields a LineResponse of
 * payment URIs, and mode 1 calls placeorder and yields a CartUpdateResponse with cart status,
 * prices, payment and shipment choices. onPostExecute casts the result using the same mode, so the
 * two switches must stay paired. Both paths post to /v2_shop_placeorder with keys and values
 * chosen by whether promoCode and extra are empty.
 */
package app.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.synera.cards.client.models.CartUpdateResponse;
import com.synera.cards.client.models.LineResponse;
import com.synera.cards.client.models.OrderNGViewmodel;

import app.cards.CardRepository;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiConfig;

@SuppressWarnings("rawtypes")
public final class PlaceOrderTask extends AsyncTask implements DialogInterface.OnDismissListener {
	public final int mode;
	public final CardRepository api;
	public final String shopId;
	public final String cardNumber;
	public final String email;
	public final String orderId;
	public final String promoCode;
	public String extra = "";
	public final OrderNGViewmodel order;

	/**
	 * Both constructors take the same parameter types. Only the order of act and extra tells them
	 * apart: act before extra gives mode 0, extra before act gives mode 1.
	 */
	public PlaceOrderTask(String id, String cardNumber, String email,
			String cartId, String promoCode, Activity act, String extra,
			OrderNGViewmodel order) {
		mode = 0;

		this.order = order;
		api = new CardRepository(act, ApiConfig.PLACE_ORDER_URL);
		shopId = id;
		this.cardNumber = cardNumber;
		this.email = email;
		orderId = cartId;
		this.promoCode = promoCode;
		this.extra = extra;
	}
	
	public PlaceOrderTask(String id, String cardNumber, String email,
			String cartId, String promoCode, String extra, Activity act,
			OrderNGViewmodel order) {
		mode = 1;
		this.order = order;
		api = new CardRepository(act, ApiConfig.PLACE_ORDER_URL);
		shopId = id;
		this.cardNumber = cardNumber;
		this.email = email;
		orderId = cartId;
		this.promoCode = promoCode;
		this.extra = extra;
	}

	@Override
	public Object doInBackground(Object[] params) {
		switch (mode) {
		case 0x00:
			return placeorderNmi();
		default:
			return placeorder();
		}

	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		switch (mode) {
		default:
		case 0x00:
			cancelDialog(arg0);
			break;
		case 0x01:
			hideDialog(arg0);
			break;
		}

	}

	private void cancelDialog(DialogInterface arg0) {

	}

	private void hideDialog(DialogInterface arg0) {

	}

	@Override
	public void onPostExecute(Object result) {
		// Each cast matches the type returned by doInBackground for the same mode.
		switch (mode) {
		case 0x00:
			onResult((LineResponse) result);
			break;
		default:
			onResultNmi((CartUpdateResponse) result);
			break;
		}

	}

	private void onResultNmi(CartUpdateResponse result) {
		if (order != null) {
			// With a null order the result is dropped.
			order.onPlaceorderFinish(result);
		}
	}

	private void onResult(LineResponse result) {
		if (order != null) {
			order.onPlaceorderFinish(result);
		}
	}

	private CartUpdateResponse placeorder(Integer... params) {
		String[] keySet = api.orderKeys;
		CartUpdateResponse data = new CartUpdateResponse();
		JSONObject obj;
		try {

			// Null and empty strings both count as absent for extra and promoCode.
			if ((extra == null) || extra.isEmpty()) {
				if ((promoCode == null) || promoCode.isEmpty()) {
					obj = api.requestJson(keySet, "/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId });
				} else {
					obj = api.requestJson(keySet, "/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									promoCode });
				}
			} else {
				if ((promoCode == null) || promoCode.isEmpty()) {
					// Only this branch, with extra but no promo code, uses orderSolvilixKeys; the
					// others keep orderKeys with four, five or six values.
					obj = api.requestJson(api.orderSolvilixKeys,
							"/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									extra });
				} else {
					obj = api.requestJson(keySet, "/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									promoCode, extra });
				}

			}

			// If requestJson returns null, this throws and the generic catch sets code 123.
			int code = obj.getInt("code");
			data.code = code;
			data.msg = obj.getString("msg");
			// A 200 reply with "status" fills the whole cart. A 200 reply without it still reports
			// success, but with null payment methods and customer. A 288 reply keeps the authorize
			// and return URIs with status false, and any other code keeps only code and msg.
			if (code == 200) {
				JSONObject objDetail = obj.getJSONObject("data");
				if (objDetail.has("status")) {
					data.status_cart = objDetail.getString("status");
					data.status_name = objDetail.getString("status_name");
					data.status_remark = objDetail.getString("status_remark");
					data.total_price = (float) objDetail.getDouble("total_price");
					data.currency = objDetail.getString("currency");
					data.noted = objDetail.getString("noted");
					data.id = objDetail.getString("id");
					data.card_id = objDetail.getString("card_id");
					data.status = true;
					data.updated = objDetail.getLong("updated");
					data.paymentMethods = CardRepository
							.parsePaymentMethods(objDetail);
					data.customerDetail = CardRepository.parseCustomer(objDetail);

					String defaultPayment = objDetail
							.getString("payment_method");
					// The server's default method values are mapped against the parsed method
					// lists before they are stored.
					data.payment_method = CardRepository.defaultPaymentId(
							defaultPayment, data.paymentMethods);

					data.shipmentMethods = CardRepository
							.parseShipmentMethods(objDetail);
					data.shipment_address = objDetail
							.getString("shipping_address");
					data.shipment_fee = objDetail
							.getDouble("shipping_fee");
					data.shipment_name = objDetail
							.getString("shipping_name");

					String defaultShipment = objDetail
							.getString("shipping_method");
					data.shipment_method = CardRepository.defaultShipmentId(
							defaultShipment, data.shipmentMethods);

					data.orders = CardRepository.parseOrders(objDetail);

				} else {
					data.status = true;
					data.paymentMethods = null;
					data.customerDetail = null;
				}
			} else if (code == 288) {
				JSONObject objDetail = obj.getJSONObject("data");
				if (objDetail.has("authorize_uri")) {
					data.authorize_uri = objDetail.getString("authorize_uri");
					data.return_uri = objDetail.getString("return_uri");
				}
				data.status = false;
			} else {
				data.status = false;
			}

		} catch (JSONException je) {
			data.status = false;
			je.printStackTrace();

		} catch (Exception fe) {
			data.code = 123;
			data.status = false;
			fe.printStackTrace();
		}
		return data;
	}

	private LineResponse placeorderNmi(Integer... params) {
		String[] keySet = api.orderReturnKeys;
		LineResponse data = new LineResponse();
		JSONObject obj;

		try {
			if ((extra == null) || extra.isEmpty()) {
				if ((promoCode == null) || promoCode.isEmpty()) {
					obj = api.requestJson(keySet, "/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									"market://" });
				} else {
					obj = api.requestJson(keySet, "/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									"", promoCode });
				}
			} else {
				if ((promoCode == null) || promoCode.isEmpty()) {
					obj = api.requestJson(api.orderNoAddressKeys,
							"/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									"", extra });
				} else {
					obj = api.requestJson(keySet, "/v2_shop_placeorder",
							new String[] { shopId, cardNumber, email, orderId,
									"", promoCode, extra });
				}

			}

			data.code = obj.getInt("code");
			data.msg = obj.getString("msg");
			JSONObject objDetail = obj.getJSONObject("data");

			data.payment_app_uri = objDetail.getString("payment_app_uri");
			data.payment_web_uri = objDetail.getString("payment_web_uri");
			data.return_uri = objDetail.getString("return_uri");
			data.complete_uri = objDetail.getString("complete_uri");

			// The server code is replaced with 200 once all four URIs are read. Any exception,
			// including a null reply or a missing URI, gives code 500 and the exception's message.
			data.code = 200;
		} catch (Exception fe) {
			data.code = 500;
			data.msg = fe.getLocalizedMessage();
		}
		return data;
	}
}
