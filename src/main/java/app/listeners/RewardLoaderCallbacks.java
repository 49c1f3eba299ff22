/*
 * Runs a point redemption through a UsePointLoader and, on success, loads the card thumbnail with
 * Glide into this same object. onCreateLoader passes the stored credentials, and onLoadFinished
 * clears them. On success it keeps the result bundle and starts the image load. onResourceReady
 * then reads that bundle, renders a receipt view for saving to the gallery and shows a result
 * dialog. A failed result opens the activity's confirmation dialog when addin is set, or else
 * shows the server message. Dialogs, the receipt view and the bitmap live in public fields of
 * RewardActivity.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.RewardActivity;
import com.synera.cards.client.view.ClickDispatcher;
import com.synera.cards.client.view.RoundedCornersTransformation;

import app.cards.AppUtils;
import app.core.AccountUtils;
import app.loader.UsePointLoader;
import startup.AppInitializer;

public final class RewardLoaderCallbacks extends CustomTarget<Bitmap> implements LoaderManager.LoaderCallbacks {

    /**
     * Optional credentials that onCreateLoader reads once and onLoadFinished clears; they must be
     * set again before each load that needs them.
     */
    public String accountId;
    public String accountSecret;
    public final Context context;
    public final RewardActivity activity;
    public final String cardId;
    public final String rewardId;
    public final String rewardName;
    public final String cardName;
    public final Drawable rewardImage;
    public final String description;
    public final int points;
    /**
     * Loader result kept from onLoadFinished until onResourceReady, which reads status and id from
     * it.
     */
    public Bundle resultBundle;

    public RewardLoaderCallbacks(RewardActivity rewardActivity, int points, String cardId, String rewardId, RewardActivity context, String rewardName, String cardName, Drawable rewardImage, String description) {
        this.activity = rewardActivity;
        this.cardId = cardId;
        this.rewardId = rewardId;
        this.points = points;
        this.context = context;
        this.rewardName = rewardName;
        this.cardName = cardName;
        this.rewardImage = rewardImage;
        this.description = description;
    }

    // Called with the loaded card image once the point redemption succeeded; builds the receipt and result dialog.
    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        RewardActivity rewardActivity = this.activity;
        // Stored on the activity first because the receipt below reads the bitmap back from there.
        rewardActivity.receiptBitmap = bitmap;
        Dialog dialog = rewardActivity.progressDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception unused) {
            }
        }
        boolean success = this.resultBundle.getBoolean("status");
        String transactionId = this.resultBundle.getString("id");
        // Current time in whole epoch seconds, e.g. 1700000123456 ms gives 1700000123; formatted
        // as the receipt date.
        int nowSeconds = (int) (System.currentTimeMillis() / 1000);
        if (success) {
            rewardActivity.getResources().getString(R.string.activity_coupon_alert_use_point_successful_title);
            String successMessage = rewardActivity.getResources().getString(R.string.activity_coupon_alert_use_point_successful_msg);
            AppUtils.sendAction(rewardActivity, "updatepoint");
            final View receiptView = LayoutInflater.from(rewardActivity).inflate(R.layout.reward_used, null);
            ((ImageView) receiptView.findViewById(R.id.img_reward)).setImageDrawable(this.rewardImage);
            ImageView cardImageView = (ImageView) receiptView.findViewById(R.id.img_card);
            TextView rewardNameText = (TextView) receiptView.findViewById(R.id.reward_name);
            TextView successText = (TextView) receiptView.findViewById(R.id.tv_use_coupon_success);
            TextView cardNameText = (TextView) receiptView.findViewById(R.id.card_name);
            TextView codeText = (TextView) receiptView.findViewById(R.id.reward_code);
            TextView usernameText = (TextView) receiptView.findViewById(R.id.reward_username);
            TextView dateText = (TextView) receiptView.findViewById(R.id.coupon_date);
            ((TextView) receiptView.findViewById(R.id.tv_description_detail)).setText(this.description);
            successText.setText(String.format(rewardActivity.getString(R.string.used_reward_successfully), Integer.valueOf(this.points)));
            ((ImageView) receiptView.findViewById(R.id.img_qrcode)).setImageBitmap(AccountUtils.createQrCode(800, "" + transactionId));
            Bitmap cardBitmap = rewardActivity.receiptBitmap;
            if (cardBitmap != null) {
                cardImageView.setImageBitmap(cardBitmap);
                Log.d("cardimage ", cardImageView.getWidth() + ";" + cardImageView.getHeight());
            }
            rewardNameText.setText(this.rewardName);
            cardNameText.setText(this.cardName);
            codeText.setText(transactionId);
            usernameText.setText(AppUtils.getAccountUsername(rewardActivity));
            dateText.setText(AppUtils.formatDate(nowSeconds, rewardActivity.getResources().getConfiguration().locale));
            // Saving the receipt depends on storage permission: if granted it is saved now, if a
            // rationale is due a settings snackbar is shown, and otherwise the permission is
            // requested.
            if (rewardActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                AppUtils.captureViewToGallery(rewardActivity, rewardActivity.findViewById(R.id.content), receiptView, rewardActivity.getString(R.string.savereceipt), rewardActivity.cardId, "Saved an image for transaction " + transactionId + "(used points)");
            } else if (rewardActivity.shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")) {
                AppUtils.showSettingsSnackbar(rewardActivity.findViewById(R.id.content), "For save image please enable storage permission", rewardActivity);
            } else {
                // Keep the receipt so it can be saved once the permission is granted.
                rewardActivity.receiptView = receiptView;
                rewardActivity.transactionId = transactionId;
                // 1247 is the request code that comes back with the permission result.
                rewardActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1247);
            }
            if (transactionId != null) {
                String.format(successMessage, "<br>\n<p><b>Code: </b><b>" + transactionId + "<b></p>");
            } else {
                String.format(successMessage, " ");
            }
            rewardActivity.getResources().getString(R.string.done);
        } else {
            rewardActivity.getResources().getString(R.string.activity_coupon_alert_use_coupon_fail_title);
            rewardActivity.getResources().getString(R.string.activity_coupon_alert_use_coupon_fail_msg);
            rewardActivity.getResources().getString(R.string.cancel);
        }
        // Built for success and failure alike; setCancelable(false) keeps back presses and outside
        // touches from dismissing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(rewardActivity);
        builder.setCancelable(false);
        View alertLayout = ((LayoutInflater) rewardActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_custom_alert_layout, null);
        ImageView alertQrImage = (ImageView) alertLayout.findViewById(R.id.image_alert_qrcode);
        builder.setView(alertLayout);
        if (transactionId != null) {
            alertQrImage.setImageBitmap(AccountUtils.createQrCode(800, transactionId));
        }
        rewardActivity.alertDialog = builder.create();
        // Transparent window background so only the custom layout's own shape shows.
        rewardActivity.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardActivity.alertDialog.show();
        ((TextView) rewardActivity.alertDialog.findViewById(R.id.tv_were_success)).setText(String.format(rewardActivity.getText(R.string.used_point_successfully).toString(), Integer.valueOf(this.points)));
        ((TextView) rewardActivity.alertDialog.findViewById(R.id.tv_coupon_code_use)).setText("Code: " + transactionId);
        ((Button) rewardActivity.alertDialog.findViewById(R.id.bt_done)).setOnClickListener(new ClickDispatcher(rewardActivity, 6));
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // If either credential is null or empty, both go as null, e.g. an id with an empty secret
        // loads without credentials.
        if (this.accountId == null || this.accountId.isEmpty() || this.accountSecret == null || this.accountSecret.isEmpty()) {
            return new UsePointLoader(this.context, this.cardId, this.rewardId, null, null);
        }
        return new UsePointLoader(this.context, this.cardId, this.rewardId, this.accountId, this.accountSecret);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Bundle bundle = (Bundle) data;
        RewardActivity rewardActivity = this.activity;
        // Destroying loader id 3 makes the next redemption create a fresh loader instead of
        // receiving this result again.
        rewardActivity.getSupportLoaderManager().destroyLoader(3);
        Dialog dialog = rewardActivity.progressDialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception unused) {
            }
        }
        // Cleared so a later load without newly set values runs without credentials.
        this.accountId = null;
        this.accountSecret = null;
        if (bundle != null && bundle.getBoolean("status")) {
            RewardActivity.buildThumbnailUrl(rewardActivity);
            Context context = this.context;
            long cacheVersion = AppInitializer.getInstance().getCacheVersion();
            // The cache-version signature makes Glide treat the image as new whenever
            // AppInitializer's version changes; the transformation rounds the corners.
            RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(cacheVersion)).transform(new RoundedCornersTransformation(context));
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().apply(requestOptions).load(RewardActivity.buildThumbnailUrl(rewardActivity));
            // Must be set before into(this), since onResourceReady reads it as soon as the bitmap
            // arrives.
            this.resultBundle = bundle;
            requestBuilder.into(this);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        } else if (bundle == null || !bundle.getBoolean("addin")) {
            if (bundle != null) {
                AppUtils.showCustomToast(this.context, bundle.getString("msg"));
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(rewardActivity);
            // dialogView is reused between dialogs, so it is first detached from any previous
            // parent; adding a view that still has a parent throws IllegalStateException.
            ViewGroup viewGroup = (ViewGroup) rewardActivity.dialogView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rewardActivity.dialogView);
            }
            builder.setView(rewardActivity.dialogView);
            // The OK button's own click listener is replaced below by RewardSubmitClickListener, so the
            // dialog listener does nothing and the dialog stays open until the submit closes it.
            rewardActivity.confirmDialog = builder.setPositiveButton("OK", (dialogInterface, which) -> {
            }).setNegativeButton("Cancel", null).show();
            // getButton returns the button only after show(), which is why the listener is
            // attached here.
            rewardActivity.confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RewardSubmitClickListener(rewardActivity));
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    /**
     * Nothing to release, because the bitmap is held on the activity rather than in a view owned
     * by this target.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
