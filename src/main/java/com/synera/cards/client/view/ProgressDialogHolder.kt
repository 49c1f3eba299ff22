package com.synera.cards.client.view

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.synera.cards.akiyoshi.R
import com.synera.cards.client.CreditCardActivity

/**
 * Inflates the progress layout and builder once per holder. Each show() creates a new AlertDialog
 * around that same view.
 */
class ProgressDialogHolder(activity: CreditCardActivity) {
    val dialogView: View = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null)
    val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(activity)
    /**
     * Null when the inflated layout has no R.id.msg.
     */
    val messageView: TextView? = dialogView.findViewById(R.id.msg)
    var dialog: AlertDialog? = null

    fun show() {
        // Rebuilds and shows the dialog only once one has been assigned
        if (dialog != null) {
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
            dialog!!.show()
        }
    }
}
