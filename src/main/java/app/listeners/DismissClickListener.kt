package app.listeners

import android.content.DialogInterface

// Dialog click handler; index decides whether the click dismisses the dialog.
class DismissClickListener(val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Indices 4, 5, 6, 7, 9 and 10 leave the dialog open; every other index dismisses it.
        when (index) {
            0 -> di.dismiss()
            4 -> {}
            1 -> di.dismiss()
            11 -> di.dismiss()
            8 -> di.dismiss()
            5 -> {}
            2 -> di.dismiss()
            6 -> {}
            7 -> {}
            3 -> di.dismiss()
            9 -> {}
            10 -> {}
            else -> di.dismiss()
        }
    }
}
