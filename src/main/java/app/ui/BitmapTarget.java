/*
 * Glide target that delivers a loaded Bitmap to one of two fragments, chosen by kind: the
 * InformationFragment constructor sets kind 0 with a fixed size, and the PointFragment constructor
 * sets kind 1.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.synera.cards.client.fragments.InformationFragment;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    public final BaseFragment target;
    public final int kind;

    public BitmapTarget(InformationFragment f, int width, int height) {
        super(width, height);
        kind = 0;
        target = f;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        switch (kind) {
            case 0:
                InformationFragment informationFragment = (InformationFragment) target;
                // Kind 0 shows the bitmap as the left compound drawable of plasticNameView at its
                // intrinsic size.
                informationFragment.plasticNameView.setCompoundDrawablesWithIntrinsicBounds(
                        new BitmapDrawable(informationFragment.getContext().getResources(), bitmap), null, null, null);
                return;
            default:
                ((PointFragment) target).receiptBitmap = bitmap;
                return;
        }
    }

    public BitmapTarget(PointFragment f) {
        // The no-argument CustomTarget constructor requests the image at its original size.
        super();
        kind = 1;
        target = f;
    }

    /**
     * Nothing is done when the load is cleared; whatever was handed over earlier stays where it
     * was set.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
