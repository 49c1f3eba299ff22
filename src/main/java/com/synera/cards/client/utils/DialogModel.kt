/*
 * Wraps a ProgressDialog that is created once per DialogLoading, with the message "Loading..." set
 * at construction; show and hide delegate to it.
 */
package com.synera.cards.client.utils

import android.content.Context

import com.synera.cards.client.view.ProgressDialog

class DialogModel {

    class DialogLoading(var context: Context) {
            private val progressDialog :ProgressDialog= ProgressDialog(context)
        init{
            progressDialog.setMessage("Loading...")
        }

        @Throws(Exception::class)
        fun hide() {
            progressDialog.hide()
        }


        @Throws(Exception::class)
        fun show() {
            progressDialog.show()
        }


    }
}
