/*
 * A Runnable that builds one card's icon URL and loads it with Glide into a NotificationIconTarget
 * holding the notification builder, manager and id. The size bucket comes from screen density. The
 * image path comes from the online-cards provider when the card has a row there. Otherwise an API
 * endpoint keyed by the card id is used. The bitmap is requested at 64 dp square.
 */
package app.cards;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.synera.cards.client.providers.CardProvider;

import app.core.ApiConfig;

import text.StringUtils;

public final class NotificationIconLoader implements Runnable {

    public NotificationIconLoader(Context context, String cardId, int id, NotificationManager manager, NotificationCompat.Builder builder) {
        this.builder = builder;
        this.manager = manager;
        this.id = id;
        this.context = context;
        this.cardId = cardId;
    }

    @Override
    public final void run() {

        // Get card icon.

        Context context = this.context;
        float density = context.getResources().getDisplayMetrics().density;
        String iconUrl, cardId = this.cardId;
        int iconSize = 1;

        // Density above 3 gives bucket 4, above 2 gives 3, above 1 gives 2, otherwise 1; for
        // example 2.75 gives 3.
        if (density > 3.0F) {
            iconSize = 4;

        } else if (density > 2.0F) {
            iconSize = 3;

        } else if (density > 1.0F)
            iconSize = 2;

        ContentResolver contentResolver = context.getContentResolver();
        String[] projection = new String[]{"image", "img_updated", "level", "level_id"};
        Cursor cursor = contentResolver.query(CardProvider.cardsOnlineUri, projection, "_id like ?", new String[]{cardId}, null);

        // A null cursor or no matching row selects the fallback endpoint URL, with OL removed from
        // the card id.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // full or crop in the stored path become icon, then the bucket and img_updated are
            // appended. For example, path a/full/b with bucket 3 and img_updated 17 gives
            // a/icon/b/3/17 after imageBaseUrl.
            iconUrl = ApiConfig.imageBaseUrl + cursor.getString(0).replace("full", "icon").replace("crop", "icon") + "/" + iconSize + "/" + cursor.getString(1);
            String level = cursor.getString(2);
            String levelId = cursor.getString(3);
            // The query string carries levelId but is added only when level is non-empty.
            if (level != null && !level.isEmpty())
                iconUrl = StringUtils.concat(iconUrl, "?level=", levelId);

            cursor.close();

        } else iconUrl = ApiConfig.apiBaseUrl + "client/getcardimg/" + cardId.replace("OL", "") + "/icon/" + iconSize + "/";

        // Get image to proper size.

        density = context.getResources().getDisplayMetrics().density;
        // 64 dp in pixels, rounded; for example density 2.75 gives 176.
        int size = Math.round(density * 64.0F);

        // The application context keeps the load independent of any activity's lifecycle.
        Glide.with(context.getApplicationContext()).asBitmap().load(iconUrl).override(size, size)
                .into(new NotificationIconTarget(builder, manager, id));
    }

    public final NotificationCompat.Builder builder;
    public final NotificationManager manager;
    public final int id;
    public final Context context;
    public final String cardId;
}
