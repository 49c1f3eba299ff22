package app.listeners;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import app.cards.AppUtils;
import app.cards.CardRepository;
import app.cards.ui.CardCategoryAdapter;
import app.cards.ui.CardSpinnerAdapter;
import app.cards.ui.ItemsTinyAdapter;
import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.BaseAppActivity;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.PhotoCardEdit;
import com.synera.cards.client.RewardActivity;
import com.synera.cards.client.fragments.CardlistFragment;
import com.synera.cards.client.providers.CardProvider;

/**
 * action 0 filters the cards list by category, 1 recategorises the edited card, any other value
 * toggles the reward filter.
 */
public final class SpinnerItemSelectedListener  implements AdapterView.OnItemSelectedListener {


    public SpinnerItemSelectedListener(BaseAppActivity c, int action) {
        this.action = action;
        this.activity = c;
    }

    private final void ignoreFirst(AdapterView parent) {

    }

    private final void ignoreSecond(AdapterView parent) {

    }

    private final void ignoreThird(AdapterView parent) {

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    @Override
    public void onItemSelected(AdapterView parent, View itemView, int position, long id) {

        switch (action) {

            case 0: {

                BaseAppActivity act = this.activity;

                MycardsActivity actClass = (MycardsActivity)act;
                actClass.spinnerPosition = position;

                CardCategoryAdapter c = actClass.categoryAdapter;

                int pos = position;

                String value;

                // the first three entries are fixed filters, the rest come from the category cursor
                if (pos == 0) {

                    value = "all";

                } else if (pos == 1) {

                    value = "online";

                } else if (pos == 2) {

                    value = "hide";

                } else {

                    // Category row index is position minus 3; e.g. position 5 reads cursor row 2.
                    Cursor cursor2 = c.cursor;

                    int itemPos = pos - 3;

                    cursor2.moveToPosition(itemPos);

                    Cursor cursor = c.cursor;

                    String colName = "cat_id";

                    int i = cursor.getColumnIndex(colName);

                    value = cursor.getString(i);
                }

                CardCategoryAdapter adapter = actClass.categoryAdapter;

                adapter.selectedPosition = position;

                adapter.notifyDataSetChanged();

                FragmentManager fm = actClass.fragmentManager;
                actClass.categoryPosition = position;

                CardlistFragment clf = (CardlistFragment)fm.findFragmentById(R.id.headlines_fragment);

                // Skips reloading when the category is unchanged; null matches only null.
                if (value == null ){

                    String id2 = clf.categoryId;

                    if (id2 == value) {
                        return;
                    }

                } else {

                    String id2 = clf.categoryId;

                    if (id2 != null && id2.contentEquals(value)) {
                        return;
                    }

                }

                clf.categoryId = value;

                clf.adapter.applyFilter(value, null);

                // With both views present the list is reloaded, and the empty message is shown
                // unless this is a new login, whose first sync is still running.
                if (clf.emptyText != null && clf.progressBar != null) {

                    Activity act2 = clf.activity;
                    Context context = act2;

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                    String cardSyncKeys[] = CardRepository.cardSyncKeys;

                    String key = "isnewlogin";
                    boolean init = prefs.getBoolean(key, true);

                    if (init) {

                        return;

                    }

                    int id3 = R.string.emptycards;

                    clf.emptyText.setText(id3);

                    // 8 is View.GONE.
                    clf.progressBar.setVisibility(8);
                    return;

                }

                // Reached only when the fragment's empty text or progress bar is not set yet.
                clf.loginReceived = true;

                break;
            }
            case 1: {

                BaseAppActivity act = this.activity;

                PhotoCardEdit actClass2 = (PhotoCardEdit)act;

                String selectedItem = (String)actClass2.spinnerAdapter.getItem(position);

                CardSpinnerAdapter icsp = actClass2.spinnerAdapter;

                // Spinner position equals cursor row here, with no fixed leading entries.
                icsp.cursor.moveToPosition(position);

                Cursor cursor2 = icsp.cursor;
                String colName = "cat_id";
                int index = cursor2.getColumnIndex(colName);

                String categoryId = cursor2.getString(index);

                ContentResolver contentResolver = actClass2.getContentResolver();
                ContentValues cv = new ContentValues();

                String keyCategory = "category";

                cv.put(keyCategory, selectedItem);
                cv.put("cat_id", categoryId);

                String keyStatus = "status";
                // Status U marks the card as changed locally so it is sent on the next sync.
                String statusDirty = "U";

                cv.put(keyStatus, statusDirty);

                Uri cardsUri = CardProvider.cardsUri;

                String sqlArgs[] = new String[1];
                String cardId = actClass2.cardId;

                sqlArgs[0] = cardId;

                // LIKE with cardId as the pattern; a card id holding % or _ could match more rows.
                String where = "card_id like ?";

                contentResolver.update(cardsUri, cv, where, sqlArgs);
                contentResolver.notifyChange(cardsUri, null);

                // Broadcasts the update-card action after the row is written and observers
                // notified.
                AppUtils.sendAction(actClass2.activity, AppUtils.getStringResource(actClass2.activity, R.string.action_update_card));

                break;
            }
            default: {

                BaseAppActivity act = this.activity;

                RewardActivity rewardActivity = (RewardActivity)act;

                // Position 0 shows all rewards, any other position the filtered set; the empty
                // state follows the resulting count.
                if (position == 0) {

                    ItemsTinyAdapter adapter = rewardActivity.rewardAdapter;

                    if (adapter != null) {

                        adapter.filtered = false;
                        adapter.notifyDataSetChanged();

                        int count = rewardActivity.rewardAdapter.getCount();
                        if (count == 0) {

                            rewardActivity.showEmptyState();

                        } else {

                            rewardActivity.showList();

                        }

                    }

                } else {

                    ItemsTinyAdapter adapter = rewardActivity.rewardAdapter;

                    if (adapter != null) {

                        adapter.filtered = true;
                        adapter.notifyDataSetChanged();

                        int count = rewardActivity.rewardAdapter.getCount();
                        if (count == 0) {

                            rewardActivity.showEmptyState();

                        } else {

                            rewardActivity.showList();

                        }

                    }

                }

            }
        }

    }

    public final int action;
    public final BaseAppActivity activity;
}
