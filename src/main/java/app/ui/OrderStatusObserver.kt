/*
 * Turns LiveData values for an order detail screen into changes on the owning
 * OrderDetailFragment's views and fields. The `type` given at construction picks the branch. Type
 * 0 shows an error result in a retry snackbar. Type 1 reacts to a reorder result by opening
 * checkout. Any other type rebuilds the whole order view from a CartUpdateResponse: status, item
 * rows, tracking, payment, shipment, totals, notes and an open QR payment dialog. Values are cast
 * without checks, so each instance must observe data of the type its branch expects.
 */
package app.ui

import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import app.cards.AppUtils
import com.bumptech.glide.Glide
import com.synera.cards.akiyoshi.R
import com.synera.cards.client.CheckoutActivity
import com.synera.cards.client.models.CartUpdateResponse
import com.synera.cards.client.models.PaymentMethod
import com.synera.cards.client.models.ResultResponse
import com.synera.cards.client.models.ShipmentMethod
import com.synera.cards.client.view.ClickDispatcher

/**
 * `owner` is exposed as a plain JVM field and is written to heavily; `type` is fixed for the
 * observer's life and selects the branch of onChanged on every emission.
 */
class OrderStatusObserver(@JvmField val owner: OrderDetailFragment, val type:Int) : Observer<Any?> {


    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // The nullable cast lets a null emission through; null is then ignored by the
                // check below, as is a result whose code is -2.
                val resultResponse = value as ResultResponse?
                if (resultResponse != null && resultResponse.code != -2) {
                    AppUtils.showRetrySnackbar(
                        owner.rootView,
                        resultResponse.msg,
                        ClickDispatcher(this, 12)
                    )
                    // Requires owner.controller to be set by this point; the `!!` throws
                    // NullPointerException otherwise.
                    owner.controller!!.resetError()
                }
            }
            1 -> {
                // Non-null cast: a null value or a different type throws here, so this branch
                // needs a CartUpdateResponse on every emission.
                val response = value as CartUpdateResponse
                // A false status does nothing: no reset and no navigation.
                if (response.status) {
                    owner.controller!!.resetReorder()
                    val intent =
                        Intent(owner.context, CheckoutActivity::class.java)
                    // The card ID comes from the controller, and the card name is passed as an
                    // empty string.
                    intent.putExtra("cardid", owner.controller!!.getCardID())
                    intent.putExtra("cardname", "" )
                    owner.startActivityForResult(intent, 3478)
                    // The hosting activity is finished right after checkout is started, so this
                    // screen does not stay in the back stack.
                    owner.activity!!.finish()
                }
            }
            else -> {
                val response = value as CartUpdateResponse
                Log.d("mymy", ";" + response.code)
                // Assigned from the shipment method below and possibly overridden by
                // response.shipment_fee before it is used in the totals.
                var fee: Float
                // Only a true status updates the screen; on false, every view, including the
                // progress view, keeps its previous state.
                if (response.status) {
                    owner.progressView.visibility = View.GONE
                    owner.statusRemarkView.text = response.status_remark
                    owner.statusNameView.text = response.status_name
                    val status = response.status_cart
                    // The single-letter status code picks the status text color; any code not
                    // listed, including an empty one, falls back to the accent color resource.
                    when (status) {
                        "P" -> {
                            owner.statusNameView.setTextColor(Color.parseColor("#63a2eb"))
                        }
                        "N" -> {
                            owner.statusNameView.setTextColor(Color.parseColor("#fb4a4a"))
                        }
                        "C" -> {
                            owner.statusNameView.setTextColor(Color.parseColor("#42b88e"))
                        }
                        "R" -> {
                            owner.statusNameView.setTextColor(Color.parseColor("#F5a623"))
                        }
                        "I" -> {
                            owner.statusNameView.setTextColor(Color.parseColor("#9b9b9b"))
                        }
                        else -> {
                            owner.statusNameView.setTextColor(
                                ResourcesCompat.getColor(
                                    owner.statusNameView.resources,
                                    R.color.accent,
                                    null
                                )
                            )
                        }
                    }
                    // The order ID is stored on the fragment as well as shown, so other fragment
                    // code can read it.
                    owner.orderId = response.id
                    // Status "C" swaps the remark for the completed view; every other status shows
                    // the remark and hides the completed view.
                    if ((response.status_cart).contentEquals("C")) {
                        owner.statusRemarkView.visibility = View.GONE
                        owner.completedView.visibility = View.VISIBLE
                    } else {
                        owner.statusRemarkView.visibility = View.VISIBLE
                        owner.completedView.visibility = View.GONE
                    }

                    // The label has no space before the ID, so ID 123 shows as "Order ID:123".
                    owner.orderIdView.text = "Order ID:" + (response.id)
                    // `updated` is converted to Int before formatting with the context's locale.
                    owner.dateView.text = AppUtils.formatDateTime(
                        (response.updated).toInt(),
                        AppUtils.getLocale(owner.context)
                    )
                    // Linear scan by ID: if several methods share the ID the last one wins, and if
                    // none match the result stays null and the payment block below is skipped.
                    val paymentMethodId = response.payment_method.toInt()
                    val paymentMethods: List<PaymentMethod> =
                        response.paymentMethods
                    var paymentMethod: PaymentMethod? = null
                    for (payment in paymentMethods) {
                        if (payment.id == paymentMethodId) {
                            paymentMethod = payment
                        }
                    }
                    // Same lookup for shipment; with no match the fee starts at 0 unless the
                    // response carries its own shipment fee.
                    val shipmentMethodId = (response.shipment_method).toInt()
                    val shipmentMethods: List<ShipmentMethod> =
                        response.shipmentMethods
                    var shipmentMethod: ShipmentMethod? = null
                    for (shipment in shipmentMethods) {
                        if (shipment.id == shipmentMethodId) {
                            shipmentMethod = shipment
                        }
                    }
                    // Old rows are removed first, so repeated emissions replace the list instead
                    // of appending to it.
                    owner.orderContainer.removeAllViews()
                    // `i` counts rows only to hide the divider on the first one; `image` keeps the
                    // first row's URL for the header.
                    var i = 0
                    var image: String? = null
                    for (order in response.orders) {
                        // attachToRoot is false, so the row is added explicitly by addView at the
                        // end of each iteration.
                        val thisView: View = owner.inflater.inflate(
                            R.layout.item_order_history,
                            owner.orderContainer,
                            false
                        )
                        val imageView = thisView.findViewById<View>(R.id.imageview) as ImageView
                        val titleView = thisView.findViewById<View>(R.id.title) as TextView
                        val detailView = thisView.findViewById<View>(R.id.detail) as TextView
                        val totalPriceView = thisView.findViewById<View>(R.id.total_price) as TextView
                        val totalNumberView =
                            thisView.findViewById<View>(R.id.total_number) as TextView
                        val lineView = thisView.findViewById<View>(R.id.line)!!
                        titleView.text = order.product_name
                        // The first row has no divider above it; every later row shows one.
                        if (i == 0) {
                            lineView.visibility = View.GONE
                        } else {
                            lineView.visibility = View.VISIBLE
                        }
                        // An empty description hides the detail line instead of leaving a blank
                        // gap.
                        if (order.description.isEmpty()) {
                            detailView.visibility = View.GONE
                        } else {
                            detailView.text = order.description
                            detailView.visibility = View.VISIBLE
                        }
                        // A quantity of 3 renders as "x3".
                        totalNumberView.text = String.format("x%d", order.numorder)
                        totalPriceView.text =
                            AppUtils.formatCurrencySafe(
                                owner.context,
                                order.product_price,
                                order.currency
                            )
                        // The URL comes from the fragment's format string, filled in order with
                        // the item image, the fragment's image key and a null third argument.
                        val thisImage =
                            String.format(owner.imageUrlFormat, *arrayOf(order.image, owner.imageKey, null))
                        // Only the first row's URL is kept, and it is used for the header image
                        // after the loop.
                        if (image == null) image = thisImage
                        Glide.with(owner.context!!).load(thisImage).centerCrop()
                            .into(imageView)
                        owner.orderContainer.addView(thisView)
                        i++
                    }

                    // With no orders `image` is still null, and Glide is handed a null model for
                    // the header.
                    Glide.with(owner.context!!).load(image).centerCrop().into(owner.headerImage)
                    // The tracking row appears only for a non-null, non-empty tracking number;
                    // otherwise both the row and the number are hidden.
                    if (response.tracking_number != null && !response.tracking_number
                            .isEmpty()
                    ) {
                        owner.trackingNumberView.text = response.tracking_number
                        owner.trackingRow.visibility = View.VISIBLE
                        owner.trackingNumberView.visibility = View.VISIBLE
                        if (response.tracking_url != null && !response.tracking_url
                                .isEmpty()
                        ) {
                            // The URL is stored as the view's tag before the click listener is
                            // set.
                            owner.trackingNumberView.setTag(response.tracking_url)
                            owner.trackingNumberView.setOnClickListener(
                                ClickDispatcher(
                                    this,
                                    13
                                )
                            )
                        } else {
                            // Without a URL, any listener from an earlier emission is removed, so
                            // an old link does not remain clickable.
                            owner.trackingNumberView.setOnClickListener(null)
                        }
                    } else {
                        owner.trackingRow.visibility = View.GONE
                        owner.trackingNumberView.visibility = View.GONE
                    }
                    if (paymentMethod != null) {
                        owner.paymentMethodView.text = paymentMethod.name
                        // Transfer details show only when the status is neither "C" nor "P", the
                        // method type is "transfer", and both values[1] and values[2] are
                        // non-empty. For example, status "N" with a transfer method whose
                        // values[1] is empty falls through to the next checks.
                        if (!(response.status_cart).contentEquals("C") && !(response.status_cart).contentEquals(
                                "P"
                            ) && paymentMethod.type
                                .contentEquals("transfer") && !paymentMethod.values[2].isEmpty() && !paymentMethod.values[1].isEmpty()
                        ) {
                            // reloadPending triggers one reload with "true" and a payment-info
                            // refresh, then is cleared so the next emission does not reload again.
                            if (owner.reloadPending) {
                                owner.controller!!.reloadOrder(owner.context,"true")
                                OrderDetailFragment.refreshPaymentInfo(owner)
                                owner.reloadPending = false
                            }
                            owner.paymentInfoLayout.visibility = View.VISIBLE
                            owner.lineNoticeView.visibility = View.GONE
                            owner.accountRow.visibility = View.VISIBLE
                            owner.amountRow.visibility = View.VISIBLE
                            owner.referenceRow.visibility = View.VISIBLE
                        } else if (!(response.status_cart).contentEquals("C") && !(response.status_cart).contentEquals(
                                "P"
                            ) && paymentMethod.type
                                .contentEquals("line")
                        ) {
                            owner.paymentInfoLayout.visibility = View.VISIBLE
                            owner.lineNoticeView.visibility = View.VISIBLE
                            owner.accountRow.visibility = View.GONE
                            owner.amountRow.visibility = View.GONE
                            owner.referenceRow.visibility = View.GONE
                        } else {
                            // Every other case, such as a completed order or another method type,
                            // closes any visible QR dialog, clears reloadPending and hides all
                            // payment-info views.
                            val openDialog = owner.qrPaymentDialog
                            if (openDialog != null && openDialog.isShowing) {
                                openDialog.dismiss()
                            }
                            owner.reloadPending = false
                            owner.lineNoticeView.visibility = View.GONE
                            owner.paymentInfoLayout.visibility = View.GONE
                            owner.accountRow.visibility = View.GONE
                            owner.amountRow.visibility = View.GONE
                            owner.referenceRow.visibility = View.GONE
                        }
                        // A remark that is null, empty or the literal text "null" is shown as "-";
                        // the shipment and note fields below follow the same rule.
                        if (paymentMethod.remark != null && !paymentMethod.remark
                                .isEmpty() && !paymentMethod.remark.contentEquals("null")
                        ) {
                            owner.paymentRemarkView.text = paymentMethod.remark
                        } else {
                            owner.paymentRemarkView.text = "-"
                        }
                    }
                    // The method's fee counts only when its remark is present; otherwise the fee
                    // is 0. A non-null response.shipment_fee then replaces it. Example: method fee
                    // 50 with a remark and shipment_fee 40 gives fee 40, so a total_price of 500
                    // shows a grand total of 540.
                    fee = if (shipmentMethod != null) {
                        owner.shipmentNameView.text = shipmentMethod.name
                        if (shipmentMethod.remark != null && !shipmentMethod.remark
                                .isEmpty() && !shipmentMethod.remark.contentEquals("null")
                        ) {
                            owner.shipmentRemarkView.text = shipmentMethod.remark
                            shipmentMethod.fee.toFloat()
                        } else {
                            owner.shipmentRemarkView.text = "-"
                            0.0f
                        }
                    } else {
                        0.0f
                    }
                    if (response.shipment_fee != null) {
                        fee = response.shipment_fee.toFloat()
                    }
                    owner.grandTotalView.text = AppUtils.formatCurrencySafe(
                        owner.context,
                        response.total_price + fee, response.currency
                    )
                    owner.priceView.visibility = View.VISIBLE
                    owner.feeView.visibility = View.VISIBLE
                    owner.priceLabel.visibility = View.VISIBLE
                    owner.feeLabel.visibility = View.VISIBLE
                    owner.deliveryFeeView.visibility = View.VISIBLE
                    owner.priceView.text = AppUtils.formatCurrencySafe(
                        owner.context,
                        response.total_price, response.currency
                    )
                    owner.feeView.text =
                        AppUtils.formatCurrencySafe(
                            owner.context,
                            fee, response.currency
                        )
                    // This line uses formatCurrency rather than formatCurrencySafe and places the
                    // result in the delivery-fee string resource.
                    owner.deliveryFeeView.text = owner.getString(
                        R.string.delivery_fee_format,
                        AppUtils.formatCurrency(
                            owner.context,
                            fee, response.currency
                        )
                    )
                    // An already visible QR dialog is updated in place with this emission's data.
                    // The `!!` requires a matched payment method whenever the dialog is showing.
                    val dialogQrCode = owner.qrPaymentDialog
                    if (dialogQrCode != null && dialogQrCode.isShowing) {
                        // From the method's values, index 1 is used as the account name, 2 as the
                        // account ID, 3 as the QR code and 4 for the expiry; the stored field is
                        // set first, and the view only if it exists.
                        val name = paymentMethod!!.values[1]
                        dialogQrCode.accountName = name
                        if (dialogQrCode.accountNameView != null) dialogQrCode.accountNameView!!.setText(
                            name
                        )
                        dialogQrCode.setBankQrExpire(paymentMethod.values[4])
                        // The dialog total uses the same sum as the grand total, but it is always
                        // formatted with the fixed currency "THB" rather than response.currency.
                        val totalText = AppUtils.formatCurrencySafe(
                            owner.context,
                            response.total_price + fee,
                            "THB"
                        )
                        dialogQrCode.totalValue = totalText
                        if (dialogQrCode.totalValueView != null) dialogQrCode.totalValueView!!
                            .setText(totalText)
                        val cardId: String = owner.controller!!.getCardID()
                        dialogQrCode.cardId = cardId
                        val accountId = paymentMethod.values[2]
                        dialogQrCode.accountId = accountId
                        dialogQrCode.setQrCode(paymentMethod.values[3])
                        if (dialogQrCode.accountIdView != null) dialogQrCode.accountIdView!!
                            .setText(accountId)
                        // Called after every dialog field is set, so the refresh sees this
                        // emission's values.
                        owner.refreshQrCode()
                    }
                    if (response.noted != null && !response.noted.contentEquals("null") && !response.noted
                            .isEmpty()
                    ) {
                        owner.notedView.text = response.noted
                    } else owner.notedView.text = "-"
                    // The shipment address is assigned as received, with no "-" fallback.
                    owner.shipmentAddressView.text = response.shipment_address
                }
            }
        }
    }


}
