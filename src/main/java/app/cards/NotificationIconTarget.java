package app.cards;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Posts the notification once the card icon is loaded, with the icon as its large icon; if the
 * icon cannot be loaded the notification is posted without it.
 */
public final class NotificationIconTarget extends CustomTarget<Bitmap> {

    public final NotificationCompat.Builder builder;
    public final NotificationManager manager;
    public final int id;

    public NotificationIconTarget(NotificationCompat.Builder builder, NotificationManager manager, int id) {
        this.builder = builder;
        this.manager = manager;
        this.id = id;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        builder.setLargeIcon(resource);
        manager.notify(id, builder.build());
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        manager.notify(id, builder.build());
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
