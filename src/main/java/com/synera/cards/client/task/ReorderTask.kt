/*
 * Runs a shop reorder off the main thread with AsyncTask and hands the resulting
 * CartUpdateResponse to an OnReorderListener on the main thread.
 */
package com.synera.cards.client.task

import android.content.Context
import android.os.AsyncTask

import com.synera.cards.client.models.CartUpdateResponse
import com.synera.cards.client.utils.Host
import com.synera.cards.client.utils.HostSync

class ReorderTask(context: Context, private val OrderId: String, private val CardId: String,
                  callback: OnReorderListener) : AsyncTask<Int?, Int?, CartUpdateResponse>() {

    val mContext: Context = context

    val hs = HostSync(context, com.synera.cards.client.utils.Host.url)

    val mCallback: OnReorderListener = callback

    override fun doInBackground(vararg params: Int?): CartUpdateResponse {
        // The card id goes first and the order id second, and any Int params passed to execute are
        // ignored.
        return hs.shopReorder(CardId, OrderId)
    }

    override fun onPostExecute(result: CartUpdateResponse?) {
        super.onPostExecute(result)
        mCallback.onReorderFinish(result)

    }
}
