/*
 * Handles a QrPaymentDialog's buttons by type. Type 0 saves the dialog's layout as an image once
 * write-storage permission is held, and any other value dismisses the dialog.
 */
package app.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import app.cards.AppUtils;

import com.synera.cards.akiyoshi.R;

public final class SaveImageClickListener implements View.OnClickListener {
    public final int type;
    public final QrPaymentDialog fragment;

    public SaveImageClickListener(QrPaymentDialog fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QrPaymentDialog qrPaymentDialog = this.fragment;
        switch (type) {
            case 0:
                Context context = qrPaymentDialog.getContext();
                // With no context or no granted permission nothing is saved. If the system says a
                // rationale should be shown, a snackbar points to settings; otherwise permission
                // is requested with code 1247, and the answer arrives in the dialog's
                // onRequestPermissionsResult.
                if (context == null || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (qrPaymentDialog.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AppUtils.showSettingsSnackbar(qrPaymentDialog.rootView, "For save image please enable storage permission", qrPaymentDialog.getContext());
                        return;
                    } else {
                        qrPaymentDialog.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1247);
                        return;
                    }
                }
                // Reached only with permission granted; the image is built from rootView and
                // saveLayout, named with the card id and two string resources.
                AppUtils.captureViewToGallery(qrPaymentDialog.getContext(), qrPaymentDialog.rootView, qrPaymentDialog.saveLayout, qrPaymentDialog.getString(R.string.savereceipt), qrPaymentDialog.cardId, qrPaymentDialog.getString(R.string.save_qr));
                return;
            default:
                qrPaymentDialog.dismiss();
                return;
        }
    }
}
