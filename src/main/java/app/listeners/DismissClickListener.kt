/*
 * Dialog click listener whose only possible effect is dismissing the dialog.
 */
package app.listeners

import android.content.DialogInterface

// Dialog click handler; index decides whether the click dismisses the dialog.
class DismissClickListener(val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Indexes 4, 5, 6, 7, 9 and 10 do nothing; every other index dismisses, including unlisted
        // values such as 12 or -1.
        when (index) {
            0 -> dialog.dismiss()
            4 -> {}
            1 -> dialog.dismiss()
            11 -> dialog.dismiss()
            8 -> dialog.dismiss()
            5 -> {}
            2 -> dialog.dismiss()
            6 -> {}
            7 -> {}
            3 -> dialog.dismiss()
            9 -> {}
            10 -> {}
            else -> dialog.dismiss()
        }
    }
}
