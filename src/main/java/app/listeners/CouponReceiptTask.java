/*
 * A Glide target that runs once the coupon image has loaded: it builds an off-screen coupon
 * receipt view and saves it as an image through AppUtils. The receipt shows the card image and
 * name from the activity, the coupon image, the description, a QR code and the text of the
 * transaction id, the account username and the formatted timestamp. Saving depends on a runtime
 * permission: notifications from Android 13, external storage write below that. When the
 * permission still has to be requested, the receipt view and transaction id are stored on the
 * activity before the request is made.
 */
package app.listeners;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.WebActivity;

import java.util.Locale;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;
import app.core.AccountUtils;

public final class CouponReceiptTask extends CustomTarget<Bitmap> {

    final public WebActivity activity;
    final public String transactionId;
    final public String description;
    final public int timestamp;

    public CouponReceiptTask(WebActivity activity, int timestamp, String description, String transactionId) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.description = description;
        this.timestamp = timestamp;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap couponBitmap, @Nullable Transition<? super Bitmap> transition) {
        Bitmap cardImage = activity.bitmap;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent the view is never attached to the screen, and the XML root's layout
        // params are not applied; it is built only to be captured.
        View receiptView = inflater.inflate(R.layout.coupon_used, null);

        ImageView img_card = receiptView.findViewById(R.id.img_card);
        TextView card_name = receiptView.findViewById(R.id.tv_card_name);
        TextView coupon_date = receiptView.findViewById(R.id.tvDate);
        TextView coupon_detail = receiptView.findViewById(R.id.tv_description_detail);
        TextView customer_name = receiptView.findViewById(R.id.tv_customer_name);
        ImageView coupon_img = receiptView.findViewById(R.id.img_coupon);
        TextView coupon_code = receiptView.findViewById(R.id.tv_coupon_code);
        ImageView coupon_qr = receiptView.findViewById(R.id.img_qrcode);

        // Appending an empty string turns a null transaction id into the text "null" instead of
        // passing null.
        coupon_qr.setImageBitmap(AccountUtils.createQrCode(800, transactionId + ""));
        coupon_detail.setText(description);
        coupon_img.setImageBitmap(couponBitmap);
        HelpdeskClient.getInstance(activity);
        img_card.setImageBitmap(cardImage);
        card_name.setText(activity.getCardName());
        coupon_code.setText(transactionId);

        customer_name.setText(AppUtils.getAccountUsername(activity));
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = conf.locale;
        // The date follows the locale of the device's current configuration.
        coupon_date.setText(AppUtils.formatDateTime(timestamp, locale));

        // From Android T the notification permission is checked instead of storage write
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                // Permission already granted: the receipt is captured at once, with "OL" plus the
                // card id and a message naming the transaction.
                AppUtils.captureViewToGallery(activity,
                        activity.coordinatorLayout,
                        receiptView,
                        activity.getString(R.string.savereceipt),
                        "OL" + activity.cardId,
                        "Saved an image for transaction " + transactionId + "(used coupon)");
            } else if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                // After an earlier denial on Android 13 and later, the receipt is still saved, and
                // a snackbar also points the user to settings to enable notifications.
                AppUtils.captureViewToGallery(activity,
                        activity.coordinatorLayout,
                        receiptView,
                        activity.getString(R.string.savereceipt),
                        "OL" + activity.cardId,
                        "Saved an image for transaction " + transactionId + "(used coupon)");
                AppUtils.showSettingsSnackbar(activity.findViewById(R.id.content),
                        "For show image please enable notification permission",
                        activity);
            } else {
                // First request: the view and id are kept on the activity, because this call saves
                // nothing while the permission dialog is pending. Request code 1246 marks the
                // result.
                activity.contentView = receiptView;
                activity.transactionId = transactionId;
                activity.requestPermissions(
                        new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                        1246
                );
            }
        } else {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                AppUtils.captureViewToGallery(activity,
                        activity.coordinatorLayout,
                        receiptView,
                        activity.getString(R.string.savereceipt),
                        "OL" + activity.cardId,
                        "Saved an image for transaction " + transactionId + "(used coupon)");
            } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Below Android 13, an earlier denial only shows the settings snackbar; nothing is
                // saved.
                AppUtils.showSettingsSnackbar(activity.findViewById(R.id.content),
                        "For save image please enable storage permission",
                        activity);
            } else {
                // The same hand-off as above, here for the storage permission, also under request
                // code 1246.
                activity.contentView = receiptView;
                activity.transactionId = transactionId;
                activity.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1246
                );
            }
        }

    }

    /**
     * This target draws no placeholder, so a cleared load needs no action.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
