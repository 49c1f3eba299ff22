/*
 * Callback that receives a reorder result, which may be null.
 */
package com.synera.cards.client.task

import com.synera.cards.client.models.CartUpdateResponse

interface OnReorderListener {
    fun onReorderFinish(response: CartUpdateResponse?)
}
