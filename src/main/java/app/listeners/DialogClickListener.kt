/*
 * Each index casts target to one screen type, and target must be that type or the click throws
 * ClassCastException. Several branches close the hosting screen with RESULT_OK. One branch
 * confirms a credits spend and starts a task, and another logs out by ending the login session and
 * removing the app's accounts. The fallback offers the camera in PickActivity through the runtime
 * permission flow. Only index 2 looks at which button was pressed; every other index runs the same
 * way for any button.
 */
package app.listeners

import android.Manifest
import android.accounts.AccountManager
import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.facebook.login.LoginManager
import com.google.android.material.snackbar.Snackbar
import com.synera.cards.akiyoshi.R
import com.synera.cards.client.BindPlasticActivity
import com.synera.cards.client.CreditCardActivity
import com.synera.cards.client.CreditsActivity
import com.synera.cards.client.InformationActivity
import com.synera.cards.client.LinePayActivity
import com.synera.imagepickercropper.PickActivity
import app.cards.AppUtils
import app.callback.CardTask2
import app.ui.CheckoutObserver
import app.ui.HomeFragment
import app.ui.ResponseObserver
import app.ui.SettingsFragment
import picker.SettingsClickListener
import picker.SnackbarCallback

// Dialog click handler shared by several screens; index selects the action run on target.
class DialogClickListener(val target: Any, val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (index) {
            0 -> {
                (target as BindPlasticActivity).submitBinding(false)
            }
            1 -> {
                val data = Intent()
                val creditCardActivity = target as CreditCardActivity
                creditCardActivity.mActivity.setResult(Activity.RESULT_OK, data)
                creditCardActivity.mActivity.finish()
            }
            2 -> {
                val creditsActivity = target as CreditsActivity
                // Only the positive and negative buttons change state; a neutral click does
                // nothing here.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    creditsActivity.confirmShowing = false
                    // Compares the balance with the chosen amount; for example, nowAmount 300 with
                    // chosenAmount 500 shows the not-enough-credit alert and starts no task.
                    if (creditsActivity.nowAmount < creditsActivity.chosenAmount) {
                        val message = creditsActivity.getString(R.string.not_enough_credit, creditsActivity.creditName)
                        AppUtils.showAlert(creditsActivity.self, message)
                    } else {
                        val extras = Bundle()
                        extras.putString("code", creditsActivity.confirmPayload)
                        val instance = CreditsActivity.instance
                        val task = CardTask2(instance, instance, 2)
                        // If taskFragment is null, the payload is dropped and no task runs.
                        creditsActivity.taskFragment?.startTask(extras, task)
                    }
                    // pendingCode is cleared on the positive path whether or not a task started,
                    // and it is left as it is on the negative path.
                    creditsActivity.pendingCode = null
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    creditsActivity.confirmShowing = false
                }
            }
            3 -> (target as InformationActivity).dismisProgress()
            4 -> (target as LinePayActivity).openMarket("market://details?id=jp.naver.line.android")
            5 -> {
                val data = Intent()
                val observer = target as ResponseObserver
                observer.fragment.requireActivity().setResult(Activity.RESULT_OK, data)
                observer.fragment.requireActivity().finish()
            }
            6 -> {
                val data = Intent()
                val observer = target as CheckoutObserver
                observer.fragment.requireActivity().setResult(Activity.RESULT_OK, data)
                observer.fragment.requireActivity().finish()
            }
            7 -> {
                val homeFragment = target as HomeFragment
                val intent: Intent = Intent(Intent.ACTION_VIEW, homeFragment.pendingUri)
                // Wrapping the intent in a chooser makes the user pick a viewing app each time.
                homeFragment.startActivity(Intent.createChooser(intent, "View"))
                dialog.dismiss()
            }
            8 -> {
                val settingsFragment = target as SettingsFragment
                // The progress dialog is shown and cancelled within this same call, around the
                // logout and the account removals.
                val progress = ProgressDialog.show(settingsFragment.activity, "",
                        settingsFragment.getString(R.string.logout_progress))
                LoginManager.getInstance().logOut()
                val accountManager = AccountManager.get(settingsFragment.activity)
                val accounts = accountManager.getAccountsByType(settingsFragment.getResources().getString(R.string.account_type))
                for (acc in accounts) {
                    // removeAccount gets no callback or handler, so the loop does not wait for
                    // each removal to finish.
                    accountManager.removeAccount(acc, null, null)
                }
                progress.cancel()
            }
            else -> {
                val pickActivity: PickActivity = target as PickActivity
                // The camera launches when permission is granted; otherwise a snackbar with a
                // settings action is shown if a rationale is due, and if not the permission is
                // requested directly.
                if (pickActivity.checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    pickActivity.launchCamera()
                } else {
                    if (pickActivity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        Snackbar.make(pickActivity.mainView, "Please allow permission", Snackbar.LENGTH_LONG)
                                .setAction("SETTING", SettingsClickListener(pickActivity))
                                .addCallback(SnackbarCallback(pickActivity))
                                .show()
                    } else {
                        pickActivity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 11005)
                    }
                }
                // Dismissed on every camera path, whether it launched, explained or requested.
                dialog.dismiss()
            }
        }
    }
}
