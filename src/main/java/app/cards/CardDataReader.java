/*
 * Reads data for one card and for the signed-in account. getCardColumn asks the card content
 * provider for a single column of the row matching cardId. getToken reads the token user data of
 * the first account of the app's account type, and getUuid delegates to CardRepository. context,
 * and cardId for column reads, must be set before these calls.
 */
package app.cards;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.synera.cards.client.utils.NGHostSync;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.providers.CardProvider;

public final class CardDataReader {
    public NGHostSync client;
    public Context context;
    public String cardId;
    public String token;

    public final String getCardColumn(String column) {
        // Only the requested column is projected, and the selection matches card_id against cardId
        // with LIKE.
        Cursor cursor = context.getContentResolver()
                .query(CardProvider.cardsUri, new String[]{column}, "card_id LIKE ?", new String[]{cardId}, null);

        String value;
        // Only the first matching row is read; the result is null when the cursor is null, has no
        // rows, or holds a null value.
        if (cursor != null && cursor.moveToNext())
            value = cursor.getString(cursor.getColumnIndex(column));
        else
            value = null;

        // The cursor is closed on both the found and not-found paths before the value is returned.
        if (cursor != null)
            cursor.close();
        return value;
    }

    public final String getToken() {
        AccountManager accountManager = AccountManager.get(this.context);
        Account accounts[] = accountManager.getAccountsByType(this.context.getResources().getString(R.string.account_type));
        String token = null;
        // With several accounts only the first is used; with none, token stays null.
        if (accounts.length > 0)
            token = accountManager.getUserData(accounts[0], "token");
        Log.d("mymy gettoken", token != null ? "found" : "none");
        return token;
    }

    public final String getUuid() {
        Log.d("mymy getuuid", "start");
        String deviceUuid = CardRepository.getDeviceUuid(this.context);
        Log.d("mymy getuuid", "end:" + deviceUuid);
        return deviceUuid;
    }

    public static final String[] CARD_COLUMNS = {"title", "tags", "nid", "fid", "imageId", "order", "defaultOrder", "createDate", "changeDate", "uniqueId", "imagefile[]"};
}
