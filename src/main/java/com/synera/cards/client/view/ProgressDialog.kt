/*
 * Wraps an AlertDialog around an inflated progress layout, whose message TextView can be set
 * before or after showing. The layout and builder are made at construction. The dialog itself is
 * created only on the first show, so dismiss, hide and isShowing first check whether it exists
 * yet.
 */
package com.synera.cards.client.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.synera.cards.client.R

class ProgressDialog(val mContext: Context) {

    lateinit var dialog: Dialog
    val inflater: LayoutInflater
    val builder: AlertDialog.Builder
    val mView: View
    val mMsgView: TextView

    init {
        inflater = LayoutInflater.from(mContext)
        mView = inflater.inflate(R.layout.progress_dialog, null)
        mMsgView = mView.findViewById<View>(R.id.msg) as TextView
        builder = AlertDialog.Builder(mContext)
    }

    fun setMessage(message: String) {
        mMsgView.text = message
    }

    fun setMessage(@StringRes msgId: Int) {
        mMsgView.setText(msgId)
    }

    val isShowing: Boolean
        get() = this::dialog.isInitialized && dialog.isShowing

    fun dismiss() {
        if (this::dialog.isInitialized) {
            dialog.dismiss()
        }
    }

    fun hide() {
        if (this::dialog.isInitialized) {
            dialog.hide()
        }
    }

    /**
     * Later calls reuse the same dialog, so setView runs once and the message view stays attached
     * to it.
     */
    fun show() {
        if(!this::dialog.isInitialized) {
            builder.setView(mView)
            dialog = builder.create()
        }
        dialog.show()
    }
}
