/*
 * Dialog click handler whose index picks one of four actions on first, with second carrying the
 * argument. Indexes 0 and 1 open PointList with a card id and no history, index 2 opens an order
 * detail from a reference, and any other index buys credits through a CreditsFragment. The casts
 * are unchecked, so first and second must match the index or the click throws ClassCastException.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import app.ui.CreditsFragment
import com.synera.cards.client.CardHomeActivity
import com.synera.cards.client.CouponActivity
import com.synera.cards.client.CreditCardActivity
import com.synera.cards.client.models.CreditsPrice
import com.synera.cards.client.newhome.PointList
import kotlin.jvm.internal.Ref

class ActionClickListener(
    val index: Int,
    val first: Any,
    val second: Any
) : DialogInterface.OnClickListener {
    /**
     * Builds the index-2 listener, taking its two arguments in the reverse order from the primary
     * constructor.
     */
    constructor(second: Ref.ObjectRef<*>, first: CreditCardActivity) : this(2, first, second)

    // second : {0 : card id, 1 : card id, 2 : Ref.ObjectRef<*> with order id, 3 : CreditsPrice }
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> {
                val homeActivity = first as CardHomeActivity
                val i = Intent(homeActivity.activity, PointList::class.java)
                i.flags = i.flags or Intent.FLAG_ACTIVITY_NO_HISTORY
                i.putExtra("card_id", second as String)
                homeActivity.startActivity(i)
            }
            1 -> {
                val couponActivity = first as CouponActivity
                val intentplastic = Intent(couponActivity.self, PointList::class.java)
                intentplastic.flags = intentplastic.flags or Intent.FLAG_ACTIVITY_NO_HISTORY
                intentplastic.putExtra("card_id", second as String)
                couponActivity.startActivity(intentplastic)
                // Unlike index 0, the coupon screen also finishes itself after starting PointList.
                couponActivity.finish()
            }
            2 -> {
                val ref = second as Ref.ObjectRef<*>
                // The reference is read at click time, so an order id set after construction is
                // used; a null element does nothing.
                ref.element?.let {
                    (first as CreditCardActivity).startOrderDetail(it as String)
                }
            }
            else -> {
                val fragment = first as CreditsFragment
                fragment.purchaseCredits(second as CreditsPrice)
            }
        }
    }
}
