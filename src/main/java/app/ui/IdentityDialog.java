/*
 * Starts two image loads for a point product and runs a loader that uses the product, then shows
 * the result dialog once both the product image and a successful loader result are in, in
 * whichever order they arrive. The constructor reads the card row to build a thumbnail URL, sends
 * the thumbnail to a BitmapTarget and the product image to this object. onLoadFinished and
 * onResourceReady share succeeded, loadedId, statusOk and bitmapDrawable, so whichever of the two
 * runs second shows the dialog. Other loader outcomes show a code-entry dialog or an alert
 * message.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.synera.cards.client.newhome.PointList;
import com.synera.cards.client.providers.CardProvider;
import com.synera.cards.client.view.RoundedCornersTransformation;

import app.cards.AppUtils;
import app.core.ApiConfig;
import app.listeners.DismissClickListener;
import app.loader.UsePointLoader;

public final class IdentityDialog extends CustomTarget<Bitmap> implements LoaderManager.LoaderCallbacks {
    public final PointFragment owner;
    public final int index;
    public final String pathSegment;
    public final String productId;
    public final String label;
    public final String detail;
    public final String subtitle;
    public final Context context;
    public BitmapDrawable bitmapDrawable;
    /**
     * Set when the loader reports success; onResourceReady shows the dialog only after that.
     */
    public boolean succeeded = false;
    /**
     * Hold the loader's status and id when it succeeds before the image has arrived, for
     * onResourceReady to pass on to the dialog.
     */
    public boolean statusOk = true;
    public String loadedId = "";
    public AlertDialog dialog = null;
    /**
     * Passed to UsePointLoader only when both filters are non-empty; cleared after a successful
     * load.
     */
    public String nameFilter;
    public String tagFilter;

    public IdentityDialog(PointFragment fragment, int index, String pathSegment, String pid, Context context, String label, String subtitle, String msg) {
        super();
        this.owner = fragment;
        this.pathSegment = pathSegment;
        this.productId = pid;
        this.index = index;
        this.context = context;
        this.label = label;
        this.detail = msg;
        this.subtitle = subtitle;
        // Product image URL: for pid "p1" and pathSegment "s" it is the base URL followed by
        // client/getappimg/p1/pointproduct/s/.
        StringBuilder builder = new StringBuilder();
        builder.append(ApiConfig.baseUrl);
        builder.append("client/getappimg/");
        builder.append(pid);
        builder.append("/pointproduct/");
        builder.append(pathSegment);
        builder.append("/");
        String imageUrl = builder.toString();
        long imageVersion = FirebaseRemoteConfig.getInstance().getLong("image_version");
        // The image version is added to the image request options so a new value fetches a fresh
        // image instead of a cached one.
        RequestOptions options = new RequestOptions().signature(new ObjectKey(imageVersion))
                .transform(new RoundedCornersTransformation(fragment.hostActivity));
        RequestBuilder<Bitmap> request = Glide.with(fragment.hostActivity).asBitmap().apply(options);
        float density = fragment.getResources().getDisplayMetrics().density;
        // Only level_id, thumb_id and img_update from the first matching row are used below.
        Cursor cursor = fragment.getContext().getContentResolver().query(CardProvider.cardsUri,
                new String[]{"level_id", "img_update", "name", "status", "card_type", "thumb_id", "unread_feeds",
                        "card_id", "card_description", "pin", "created", "expire_date", "nears"}, "card_id like ?",
                new String[]{fragment.cardId}, null);
        cursor.moveToFirst();
        String levelId = cursor.getString(cursor.getColumnIndex("level_id"));
        String thumbId = cursor.getString(cursor.getColumnIndex("thumb_id"));
        String imageUpdate = cursor.getString(cursor.getColumnIndex("img_update"));
        StringBuilder thumbBuilder = new StringBuilder();
        thumbBuilder.append(ApiConfig.baseUrl);
        thumbBuilder.append(thumbId);
        thumbBuilder.append("/");
        // The density is truncated, so 2.625 becomes 2 in the thumbnail path.
        thumbBuilder.append((int) density);
        thumbBuilder.append("/");
        thumbBuilder.append(imageUpdate);
        String thumbUrl = thumbBuilder.toString();
        // The level query is added only for a non-empty level other than "0"; level 3, for
        // example, appends ?level=3.
        if (levelId != null && !levelId.isEmpty() && !levelId.contentEquals("0")) {
            thumbUrl = thumbUrl + "?level=" + levelId;
        }

        RequestBuilder<Bitmap> thumbRequest = request.load(thumbUrl);
        // Only the thumbnail request carries the signature and rounded-corner options; the product
        // image below is requested without them and arrives in onResourceReady.
        thumbRequest.into(new BitmapTarget(fragment));
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        RequestBuilder<Bitmap> imageRequest = Glide.with(fragment.hostActivity).asBitmap().load(imageUrl);
        imageRequest.into(this);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        PointFragment fragment = this.owner;
        this.bitmapDrawable = new BitmapDrawable(fragment.getResources(), bitmap);
        if (this.succeeded) {
            PointList activity = fragment.pointListActivity;
            if (activity != null) {
                activity.dismisProgress();
            }

            PointFragment.showUseResultDialog(fragment, this.index, this.statusOk, this.loadedId, this.bitmapDrawable, this.label, this.subtitle, this.detail);
            fragment.restartPointLoader();
        }

    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {


        // With nameFilter "a" and tagFilter "", for example, the loader gets null for both
        // filters.
        return (this.nameFilter != null && !this.nameFilter.isEmpty() && this.tagFilter != null && !this.tagFilter.isEmpty()) ? new UsePointLoader(this.context, this.pathSegment, this.productId, this.nameFilter, this.tagFilter) : new UsePointLoader(this.context, this.pathSegment, this.productId, null, null);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Bundle resultBundle = (Bundle) data;
        PointFragment fragment = this.owner;
        // Loader 3 is destroyed on every result so the next use starts a new load.
        fragment.getLoaderManager().destroyLoader(3);
        PointList activity = fragment.pointListActivity;
        if (activity != null) {
            activity.dismisProgress();

        }

        // On success the filters are cleared; if the image is not ready yet, the result is stored
        // for onResourceReady to show.
        if (resultBundle != null && resultBundle.getBoolean("status")) {
            succeeded = true;
            this.nameFilter = null;
            this.tagFilter = null;
            if (this.bitmapDrawable != null) {
                boolean status = resultBundle.getBoolean("status");
                String id = resultBundle.getString("id");
                PointFragment.showUseResultDialog(fragment, this.index, status, id, this.bitmapDrawable, this.label, this.subtitle, this.detail);
                fragment.restartPointLoader();
                return;
            }
            loadedId = resultBundle.getString("id");

            statusOk = resultBundle.getBoolean("status");

        } else if (resultBundle != null && resultBundle.getBoolean("addin")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            // A view can have only one parent, so the shared code view is detached from any
            // earlier dialog before being set here.
            if (fragment.codeDialogView.getParent() != null)
                ((ViewGroup) fragment.codeDialogView.getParent()).removeView(fragment.codeDialogView);
            builder.setView(fragment.codeDialogView);

            dialog = builder.setPositiveButton("OK", new DismissClickListener(10))
                    .setNegativeButton("Cancel", null)
                    .show();
            // Replacing the positive button's listener after show keeps the dialog open when OK is
            // tapped, leaving that handling to SubmitClickListener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new SubmitClickListener(this));
            return;
        } else {
            // A null result bundle reaches this branch and shows nothing.
            if (resultBundle != null) {
                String msg = resultBundle.getString("msg");
                AppUtils.showAlert(fragment.getActivity(), msg);
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }
}
