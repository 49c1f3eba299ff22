/*
 * Shows a payment QR code with account name, account id, total and an optional expiry, and copies
 * each value into a second layout that is never attached, which is what gets captured to the
 * gallery when saving. Callers set the public fields and call setQrCode and setBankQrExpire, which
 * touch views only if they already exist. onCreateView reapplies the stored values, so values set
 * before the view is built still appear. The values and the showing flag go through the
 * saved-state bundle, and retainInstance keeps the fields across configuration changes.
 */
package app.ui

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.cards.AppUtils
import app.core.AccountUtils
import com.synera.cards.akiyoshi.R
import java.util.Locale

class QrPaymentDialog : DialogFragment() {
    private var qrImage: ImageView? = null
    private var promptPayLogo: ImageView? = null
    private var loadingView: View? = null
    @JvmField var accountNameView: TextView? = null
    @JvmField var accountIdView: TextView? = null
    @JvmField var totalValueView: TextView? = null
    private var expireView: TextView? = null
    private var saveQrImage: ImageView? = null
    private var saveAccountNameView: TextView? = null
    private var saveAccountIdView: TextView? = null
    private var saveTotalValueView: TextView? = null
    private var saveExpireView: TextView? = null
    /**
     * Expiry value handed to formatDateTimeSeconds; 0 means no expiry and hides both expiry views.
     */
    private var bankQrExpire: Long = 0
    @JvmField var saveLayout: View? = null
    @JvmField var rootView: View? = null
    /**
     * Set true by show, cleared by onDismiss and carried through saved state; outside code reads
     * it through isShowing.
     */
    private var showing: Boolean = false
    val isShowing: Boolean get() = showing
    private var saveButton: Button? = null
    /**
     * This field, accountId and totalValue are shown only when non-empty; an empty value leaves
     * the layout's own text in place.
     */
    @JvmField var accountName: String = ""
    @JvmField var accountId: String = ""
    private var qrData: String = ""
    @JvmField var totalValue: String = ""
    @JvmField var cardId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object, and so all its fields, across configuration changes;
        // onDestroyView checks this flag before clearing the dismiss message.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // the dialog exists but has no content yet (the fragment library sets it after this view)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_show_qrpayment, container, false).apply {
            this@QrPaymentDialog.rootView = this
            // This layout is never added to the window; it holds copies of every value so the
            // saved image is drawn from it rather than from the on-screen dialog.
            saveLayout = inflater.inflate(R.layout.save_qrpayment,container,false)

            qrImage = findViewById(R.id.qr_image)
            promptPayLogo = findViewById(R.id.qr_promptpay_logo)
            loadingView = findViewById(R.id.qr_progress)
            accountNameView = findViewById(R.id.bank_account_name)
            accountIdView = findViewById(R.id.bank_account_id)
            totalValueView = findViewById(R.id.total_value)
            expireView = findViewById(R.id.bank_qr_expire)
            saveExpireView = saveLayout?.findViewById(R.id.bank_qr_expire)
            saveQrImage  = saveLayout?.findViewById(R.id.qr_image)
            saveAccountNameView  = saveLayout?.findViewById(R.id.bank_account_name)
            saveAccountIdView = saveLayout?.findViewById(R.id.bank_account_id)
            saveTotalValueView = saveLayout?.findViewById(R.id.total_value)
            saveButton = findViewById(R.id.save_qr)
            // Both buttons use the same listener class, told apart by the second argument: 0 for
            // the save button and 1 for the later button.
            saveButton?.setOnClickListener(SaveImageClickListener(this@QrPaymentDialog, 0))
            findViewById<Button>(R.id.later)!!.setOnClickListener(SaveImageClickListener(this@QrPaymentDialog, 1))
            // Restored values replace whatever fields were set before; the keys must match those
            // written in onSaveInstanceState or the value falls back to its default.
            if(savedInstanceState != null){
                accountName = savedInstanceState.getString("AccountName","")
                bankQrExpire = savedInstanceState.getLong("BankQrExpire",0)
                accountId = savedInstanceState.getString("AccountId","")
                qrData = savedInstanceState.getString("QR","")
                totalValue = savedInstanceState.getString("TotalValue","")
                showing = savedInstanceState.getBoolean("mIsShowing",false)
                cardId = savedInstanceState.getString("cardId","")
            }
            // Same expiry rule as setBankQrExpire: 0 hides both expiry views, any other value
            // shows the formatted time in both layouts.
            if(bankQrExpire == (0).toLong()){
                expireView?.visibility = View.GONE
                saveExpireView?.visibility = View.GONE
            }else{
                expireView?.visibility = View.VISIBLE
                expireView?.text = getString(R.string.valid_until, AppUtils.formatDateTimeSeconds(
                        bankQrExpire, Locale.getDefault()))
                saveExpireView?.visibility = View.VISIBLE

                saveExpireView?.text = getString(R.string.valid_until, AppUtils.formatDateTimeSeconds(
                        bankQrExpire, Locale.getDefault()))
            }
            if(accountName.isNotEmpty()) {
                accountNameView?.text = accountName
                saveAccountNameView?.text = accountName
            }

            if(accountId.isNotEmpty()) {
                accountIdView?.text = accountId
                saveAccountIdView?.text = accountId
            }

            // A stored QR string shows the logo, hides the spinner and enables saving; without one
            // the spinner stays until setQrCode supplies a code. Both bitmaps are requested at
            // size 800.
            if(qrData.isNotEmpty()) {
                qrImage?.setImageBitmap(AccountUtils.createQrBitmap(800,qrData))
                promptPayLogo?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
                saveButton?.isEnabled = true
                saveQrImage?.setImageBitmap(AccountUtils.createQrBitmap(800,qrData))
            }else{
                promptPayLogo?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
                saveButton?.isEnabled = false
            }
            if(totalValue.isNotEmpty()) {
                totalValueView?.text = this@QrPaymentDialog.totalValue
                saveTotalValueView?.text = this@QrPaymentDialog.totalValue
            }

        }

        return view
    }

    override fun onDestroyView() {
        // Only while the instance is retained, the dismiss message is cleared before the view goes
        // away, so tearing down the view does not send it.
        dialog?.takeIf { retainInstance }?.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false

    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        // Only results for request code 1247 are handled here, so the permission request has to
        // use the same code; other codes are ignored.
        val REQUEST_CODE = 1247
        if (requestCode == REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, is treated like a denial
            // and shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The off-screen saveLayout is captured, not rootView, and cardId is passed along
                // with the two string resources.
                AppUtils.captureViewToGallery(context, null, saveLayout, getString(R.string.savereceipt),cardId, getString(R.string.save_qr))
            } else {
                AppUtils.showCustomToast(context, "For save image please enable storage permission")
            }
        }
    }

    /**
     * Every key written here is read back in onCreateView; renaming it on one side only makes that
     * value fall back to its default on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("AccountName", accountName)
        outState.putString("cardId", cardId)
        outState.putLong("BankQrExpire", bankQrExpire)
        outState.putString("AccountId", accountId)
        outState.putString("QR", qrData)
        outState.putString("TotalValue", totalValue)
        outState.putBoolean("mIsShowing", showing)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start so the window spans the full screen width and wraps its content
        // height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        showing = true
    }

    internal fun setBankQrExpire(qrExpire: String?) {

        when {
            // Null or empty input resets the expiry to 0 and hides both expiry views.
            qrExpire.isNullOrEmpty() -> {
                bankQrExpire = 0
                expireView?.visibility = View.GONE
                saveExpireView?.visibility = View.GONE
            }
            qrExpire != null -> {
                // The string must parse as a Long: "abc" or "12.5" makes parseLong throw
                // NumberFormatException, and the field keeps its old value.
                bankQrExpire = java.lang.Long.parseLong(qrExpire)
                expireView?.visibility = View.VISIBLE
                expireView?.text = getString(R.string.valid_until,
                        AppUtils.formatDateTimeSeconds(bankQrExpire, Locale.getDefault()))
                saveExpireView?.visibility = View.VISIBLE
                saveExpireView?.text = getString(R.string.valid_until,
                        AppUtils.formatDateTimeSeconds(bankQrExpire, Locale.getDefault()))
            }
        }
    }

    /**
     * qrData is stored on both branches. An empty code hides the image and shows the spinner.
     */
    internal fun setQrCode(qr: String) {
        // The empty branch disables saving and hides the on-screen image, but leaves saveQrImage
        // as it was.
        if (qr.isEmpty()) {
            qrData = qr
            qrImage?.visibility = View.GONE
            promptPayLogo?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
            saveButton?.isEnabled = false
        } else {
            // This draws to both the on-screen image and the save layout image.
            qrImage?.setImageBitmap(AccountUtils.createQrBitmap(800, qr))
            saveQrImage?.setImageBitmap(AccountUtils.createQrBitmap(800, qr))
            qrImage?.visibility = View.VISIBLE
            promptPayLogo?.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE
            saveButton?.isEnabled = true
            qrData = qr
        }
    }



}
