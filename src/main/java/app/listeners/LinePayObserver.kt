/*
 * Handles values emitted to a payment screen, with index choosing the type. Index 0 takes a
 * payment response and, on code 200, opens its web or app payment URI. Any other index takes a
 * result bundle, reads order_id from its url, and either opens that order or shows a payment error
 * dialog before resetting authorization.
 */
package app.listeners

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import app.cards.AppUtils
import com.synera.cards.akiyoshi.R
import com.synera.cards.client.LinePayActivity
import com.synera.cards.client.models.LineResponse
import kotlin.jvm.internal.Ref

class LinePayObserver(val activity: LinePayActivity, val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                val response = value as LineResponse
                // Responses with any code other than 200 are ignored and show no message.
                if (response.code == 200) {
                    // sandbox payments are opened through the web URI
                    if (response.payment_app_uri.contains("sandbox", false)) {
                        val url = response.payment_web_uri
                        activity.openPaymentUri(url)

                    } else {
                        val url = response.payment_app_uri
                        activity.openPaymentUri(url)
                    }
                }
            }
            else -> {
                // A null bundle skips the whole branch, including the authorization reset.
                val bundle = value as Bundle?
                if (bundle != null) {
                    val url = bundle.getString("url")
                    val open = bundle.getBoolean("status")
                    val uri = Uri.parse(url)
                    val orderIdRef = Ref.ObjectRef<String?>()
                    // A url with no order_id leaves the element null, so no order detail opens on
                    // either path.
                    orderIdRef.element = uri.getQueryParameter("order_id")
                    if (open) {
                        orderIdRef.element?.let { activity.startOrderDetail(it) }
                    } else {
                        // OK on the error dialog still opens the order, when there is an order id.
                        AppUtils.showDialog(
                            activity.getString(R.string.msg_payment_error), activity,
                            DialogInterface.OnClickListener { _, _ -> orderIdRef.element?.let { activity.startOrderDetail(it) } })
                    }
                    // Runs on both paths, and on the error path it runs before the user answers
                    // the dialog.
                    activity.viewModel.resetAuthorize()
                }
            }
        }
    }
}
