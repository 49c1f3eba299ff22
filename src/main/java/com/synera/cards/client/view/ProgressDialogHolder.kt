package com.synera.cards.client.view

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.synera.cards.akiyoshi.R
import com.synera.cards.client.CreditCardActivity

/**
 * Inflates the progress layout and builder once per holder. The first show() creates the
 * AlertDialog around that view; each show() then shows it.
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
        // Builds the dialog when none has been assigned yet
        if (dialog == null) {
            dialogBuilder.setView(dialogView)
            dialog = dialogBuilder.create()
        }
        dialog!!.show()
    }
}
