/*
 * A Glide target that runs after the reward image loads: it builds an off-screen receipt for a
 * reward paid with points and saves it as an image through AppUtils. The view carries the reward
 * and card images, the reward and card names, the description, the points inside the localized
 * success message, a QR code and the text of the transaction id, the account username and the
 * formatted time. Saving needs notification permission from Android 13 and storage write
 * permission below it. A first request stores the receipt view and transaction id on the activity.
 */
package app.listeners;

import android.Manifest;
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
import app.core.AccountUtils;

public final class RewardReceiptTask extends CustomTarget<Bitmap> {

    final public WebActivity activity;
    final public String transactionId;
    final public String description;
    final public int timestamp;
    final public String rewardName;
    final public int points;

    public RewardReceiptTask(WebActivity activity, int timestamp, String rewardName, String description, String transactionId, int points) {
        this.activity = activity;
        this.transactionId = transactionId;
        this.description = description;
        this.timestamp = timestamp;
        this.rewardName = rewardName;
        this.points = points;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap rewardBitmap, @Nullable Transition<? super Bitmap> transition) {
        Bitmap cardImage = activity.bitmap;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // No parent is given, so the view stays detached from the screen and the XML root's layout
        // params are dropped; it is built only to be captured.
        View receiptView = inflater.inflate(R.layout.reward_used, null);

        ImageView reward_img = receiptView.findViewById(R.id.img_reward);
        ImageView img_card = receiptView.findViewById(R.id.img_card);
        TextView reward_name = receiptView.findViewById(R.id.reward_name);
        TextView tv_use_coupon_success = receiptView.findViewById(R.id.tv_use_coupon_success);
        TextView card_name = receiptView.findViewById(R.id.card_name);
        TextView reward_code = receiptView.findViewById(R.id.reward_code);
        TextView reward_username = receiptView.findViewById(R.id.reward_username);
        TextView coupon_date = receiptView.findViewById(R.id.coupon_date);
        TextView coupon_detail = receiptView.findViewById(R.id.tv_description_detail);

        coupon_detail.setText(description);
        // The used_reward_successfully string is a format pattern that gets the point count as its
        // single argument.
        tv_use_coupon_success.setText(String.format(activity.getString(R.string.used_reward_successfully), points));
        ImageView rewardQR = receiptView.findViewById(R.id.img_qrcode);
        // Appending an empty string turns a null transaction id into the text "null"; 800 is
        // passed as createQrCode's first argument.
        rewardQR.setImageBitmap(AccountUtils.createQrCode(800, transactionId + ""));

        reward_img.setImageBitmap(rewardBitmap);
        img_card.setImageBitmap(cardImage);
        reward_name.setText(rewardName);
        card_name.setText(activity.getCardName());
        reward_code.setText(transactionId);
        reward_username.setText(AppUtils.getAccountUsername(activity));
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        Locale locale = conf.locale;
        // The date uses the locale of the device's current configuration.
        coupon_date.setText(AppUtils.formatDateTime(timestamp, locale));

        // From Android T the notification permission is checked instead of storage write
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                // Granted: the receipt is captured at once, with the plain card id and a message
                // marking the transaction as used points.
                AppUtils.captureViewToGallery(activity,
                        activity.coordinatorLayout,
                        receiptView,
                        activity.getString(R.string.savereceipt),
                        activity.cardId,
                        "Saved an image for transaction " + transactionId + "(used points)");
            } else if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                // An earlier denial on Android 13 and later still saves the receipt, and a
                // snackbar also points the user to settings for notifications.
                AppUtils.captureViewToGallery(activity,
                        activity.coordinatorLayout,
                        receiptView,
                        activity.getString(R.string.savereceipt),
                        activity.cardId,
                        "Saved an image for transaction " + transactionId + "(used points)");
                AppUtils.showSettingsSnackbar(activity.findViewById(R.id.content),
                        "For show image please enable notification permission",
                        activity);
            } else {
                // First request under code 1246: the view and id are stored on the activity, and
                // no capture happens in this call.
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
                        activity.cardId,
                        "Saved an image for transaction " + transactionId + "(used points)");
            } else if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Below Android 13, an earlier denial only shows the storage snackbar and saves
                // nothing.
                AppUtils.showSettingsSnackbar(activity.findViewById(R.id.content),
                        "For save image please enable storage permission",
                        activity);
            } else {
                activity.contentView = receiptView;
                activity.transactionId = transactionId;
                // The storage request uses code 1247, while the notification request above uses
                // 1246, so the two results carry different codes.
                activity.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1247
                );
            }
        }
    }

    /**
     * This target displays nothing itself, so a cleared load needs no action.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
