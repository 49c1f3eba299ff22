/*
 * Writes a toggle's new state into the card row selected by the fragment's card id, through the
 * card content provider: mode 0 reads the noti column and writes mnoti, and any other mode reads
 * hide and writes mhide. Both modes use the same rule to pick the value written, and nothing is
 * written when no matching row is found.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.widget.CompoundButton;

import com.synera.cards.client.fragments.InformationFragment;
import com.synera.cards.client.providers.CardProvider;

public final class CommentToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final InformationFragment fragment;

    public CommentToggleListener(InformationFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
        switch (this.mode) {
            case 0:
                InformationFragment fragment = this.fragment;
                Cursor cursor = fragment.getActivity().getContentResolver().query(CardProvider.cardsUri, new String[]{"noti"
                }, "card_id like ? ", new String[]{fragment.cardId}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int currentValue = cursor.getInt(0);
                    int value = isSelected ? 2 : 1;
                    ContentValues contentValues = new ContentValues();
                    // The written value depends on the stored value and the new checked state:
                    // stored 1 and unchecked writes 1, stored 1 and checked writes 0, and any
                    // other stored value writes 2 when checked and 0 when unchecked.
                    int newValue = currentValue == 1 != isSelected ? value : 0;
                    contentValues.put("mnoti", Integer.valueOf(newValue));
                    int update = fragment.getActivity().getContentResolver().update(CardProvider.cardsUri, contentValues, "card_id like ? ", new String[]{fragment.cardId
                    });
                    Log.d("mymylo", "no:" + update);
                    return;
                }
                return;
            default:
                InformationFragment fragment2 = this.fragment;
                Cursor cursor2 = fragment2.getActivity().getContentResolver().query(CardProvider.cardsUri, new String[]{
                        "hide"
                }, "card_id like ? ", new String[]{fragment2.cardId}, null);
                if (cursor2 != null && cursor2.moveToFirst()) {
                    int currentValue = cursor2.getInt(0);
                    int value = isSelected ? 2 : 1;
                    ContentValues contentValues = new ContentValues();
                    // Same rule as mode 0, applied to the hide columns.
                    int newValue = currentValue == 1 != isSelected ? value : 0;
                    contentValues.put("mhide", Integer.valueOf(newValue));
                    fragment2.getActivity().getContentResolver().update(CardProvider.cardsUri, contentValues, "card_id like ? ", new String[]{fragment2.cardId
                    });
                    return;
                }
                return;
        }
    }
}
