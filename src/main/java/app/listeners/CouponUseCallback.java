/*
 * Runs once Glide has loaded the coupon image and reports the outcome of using a coupon. On
 * success it builds an off-screen receipt from the coupon_used layout and fills it from the
 * activity's card data, the coupon code and a QR image of the code. It then saves the receipt to
 * the gallery or deals with the storage permission first. Either way it shows a non-cancelable
 * dialog with a status line and the code's QR image, kept in the activity's confirmDialog field.
 * The dialog's done button gets a CouponViewClickListener carrying the same success flag.
 */
package app.listeners;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.CouponActivity;

import app.cards.AppUtils;
import app.cards.HelpdeskClient;
import app.core.AccountUtils;

public final class CouponUseCallback extends CustomTarget<Bitmap> {

    public final CouponActivity activity;
    /**
     * Chooses between the receipt-and-save path and the failure message, and is also passed to the
     * done button's listener.
     */
    public final boolean success;
    /**
     * May be null, in which case the dialog's QR image is left unset.
     */
    public final String couponCode;

    public CouponUseCallback(CouponActivity couponActivity, boolean success, String couponCode) {
        this.activity = couponActivity;
        this.success = success;
        this.couponCode = couponCode;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        String currentCode = couponCode;

        View inflatedLayoutOfCoupon;
        // Current time in seconds rather than milliseconds, so it fits the int that formatDateTime
        // takes.
        long time = (System.currentTimeMillis() / 1000);
        String message;
        if (success) {
            message = activity.getResources().getString(R.string.activity_coupon_alert_use_coupon_successful_title);
            // When a code is present, it is inserted as an HTML fragment through the string's
            // format placeholder; otherwise a single space fills the placeholder.
            message = String.format(activity.getResources().getString(R.string.activity_coupon_alert_use_coupon_successful_msg), currentCode != null ? "<br>\n<p><b>CODE : </b><b>" + currentCode + "</b></p>" : " ");

            String finalMessage = activity.getResources().getString(R.string.done);
            LayoutInflater inflater =
                    (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent because the receipt is never added to the screen; it is only
            // captured as an image.
            inflatedLayoutOfCoupon = inflater.inflate(R.layout.coupon_used, null);
            ImageView cardImage = (ImageView) inflatedLayoutOfCoupon.findViewById(R.id.img_card);
            TextView cardName = (TextView) inflatedLayoutOfCoupon.findViewById(R.id.tv_card_name);
            TextView date = (TextView) inflatedLayoutOfCoupon.findViewById(R.id.tvDate);
            TextView description = (TextView) inflatedLayoutOfCoupon.findViewById(R.id.tv_description_detail);
            TextView customer = (TextView) inflatedLayoutOfCoupon.findViewById(R.id.tv_customer_name);
            ImageView couponImageView = (ImageView) inflatedLayoutOfCoupon.findViewById(R.id.img_coupon);
            TextView couponCodeTextView = (TextView) inflatedLayoutOfCoupon.findViewById(R.id.tv_coupon_code);
            ImageView qrCodeImage = (ImageView) inflatedLayoutOfCoupon.findViewById(R.id.img_qrcode);
            qrCodeImage.setImageBitmap(AccountUtils.createQrBitmap(800, "" + currentCode));
            description.setText(activity.detailText.getText());
            couponImageView.setImageBitmap(bitmap);

            HelpdeskClient client = HelpdeskClient.getInstance(activity);
            float density = activity.getResources().getDisplayMetrics().density;

            // Reuses the activity's cached bitmap when there is one; otherwise it loads the
            // thumbnail at 60 × 1.5 dp wide and 56 dp high, for example 180 × 112 px at density 2.
            if (activity.couponBitmap == null) {
                client.loadImageInternal(activity.getThumbUrl(), cardImage
                        , ContextCompat.getDrawable((Context) client.context, R.drawable.card_thumbnail_loading), (int) (60f * 1.5f * density), (int) (density * 56.0F), 2, false);
            } else {
                cardImage.setImageBitmap(activity.couponBitmap);
            }
            cardName.setText(activity.cardName);
            couponCodeTextView.setText(currentCode);
            customer.setText(AppUtils.getAccountUsername(activity));
            date.setText(AppUtils.formatDateTime((int) time, activity.getResources().getConfiguration().locale));
            // Three outcomes: with the permission granted, the receipt is saved now; when a
            // rationale should be shown, a snackbar points the user to settings and nothing is
            // saved; otherwise the receipt view and code are stored on the activity and the
            // permission is requested with request code 1247.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                AppUtils.captureViewToGallery(activity, activity.contentView, inflatedLayoutOfCoupon, activity.getString(R.string.savereceipt), activity.cardId, "Saved an image for transaction " + currentCode + "(used coupon)");
            } else {
                boolean show = activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (show) {
                    AppUtils.showSettingsSnackbar(activity.findViewById(R.id.content), "For save image please enable storage permission", activity);
                } else {
                    activity.saveReceiptView = inflatedLayoutOfCoupon;
                    activity.transactionId = currentCode;
                    activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1247);
                }

            }
        } else {
            message = activity.getResources().getString(R.string.activity_coupon_alert_use_coupon_fail_title);
            message = activity.getResources().getString(R.string.activity_coupon_alert_use_coupon_fail_msg);
            String finalMessage = activity.getResources().getString(R.string.cancel);

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The user can only leave the dialog through its done button.
        builder.setCancelable(false);

        LayoutInflater layoutInflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View alertLayout = layoutInflater.inflate(R.layout.dialog_custom_alert_layout, null);
        ImageView cardImageAlert = (ImageView) alertLayout.findViewById(R.id.image_alert_qrcode);
        builder.setView(alertLayout);
        if (currentCode != null) {
            cardImageAlert.setImageBitmap(AccountUtils.createQrBitmap(800, currentCode));
        }

        activity.confirmDialog = builder.create();
        Window window = activity.confirmDialog.getWindow();
        // A transparent window background means only the custom layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.confirmDialog.show();
        // These lookups come after show(), because a dialog's content views are installed when it
        // is first shown and would not be found earlier.
        TextView tvWereSuccess = (TextView) activity.confirmDialog.findViewById(R.id.tv_were_success);
        // Success shows a fixed string; failure shows the failure message set in the else branch.
        tvWereSuccess.setText(success ? activity.getText(R.string.used_coupon_successfully) : message);
        TextView tvCodeNumber = (TextView) activity.confirmDialog.findViewById(R.id.tv_coupon_code_use);
        tvCodeNumber.setText("Code: " + currentCode);

        final Button doneBtn = (Button) activity.confirmDialog.findViewById(R.id.bt_done);
        doneBtn.setOnClickListener(new CouponViewClickListener(activity, success));

        // Re-reads the detail view from the activity's current layout for later uses of that
        // field.
        activity.detailText = (TextView) activity.findViewById(R.id.item_coupon_detail);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
