/*
 * Reacts to spinner selections on three screens, chosen by the action code and by casting the
 * stored activity. 0 filters the card list on MycardsActivity by category, and 1 saves a new
 * category for the card edited in PhotoCardEdit through the card content provider. Any other value
 * toggles the reward list filter in RewardActivity. Each branch casts without checking, so the
 * activity passed in must match its action.
 */
package app.listeners;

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

public final class SpinnerItemSelectedListener  implements AdapterView.OnItemSelectedListener {


    public SpinnerItemSelectedListener(BaseAppActivity activity, int action) {
        this.action = action;
        this.activity = activity;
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

                // The position is recorded first, even when the later check finds nothing changed.
                MycardsActivity mycardsActivity = (MycardsActivity)this.activity;
                mycardsActivity.spinnerPosition = position;

                CardCategoryAdapter categoryAdapter = mycardsActivity.categoryAdapter;

                String value;

                // the first three entries are fixed filters, the rest come from the category cursor
                if (position == 0) {

                    value = "all";

                } else if (position == 1) {

                    value = "online";

                } else if (position == 2) {

                    value = "hide";

                } else {

                    Cursor cursor = categoryAdapter.cursor;

                    // Example: position 5 reads row 2 of the category cursor, because entries 0 to
                    // 2 are the fixed filters.
                    int itemPos = position - 3;

                    cursor.moveToPosition(itemPos);

                    value = cursor.getString(cursor.getColumnIndex("cat_id"));
                }

                CardCategoryAdapter adapter = mycardsActivity.categoryAdapter;

                // The adapter's selection and the activity's categoryPosition are updated on every
                // pick, before the early returns below.
                adapter.selectedPosition = position;

                adapter.notifyDataSetChanged();

                FragmentManager fm = mycardsActivity.fragmentManager;
                mycardsActivity.categoryPosition = position;

                CardlistFragment clf = (CardlistFragment)fm.findFragmentById(R.id.headlines_fragment);

                // Picking the category the fragment already shows returns here, so the filter is
                // not reapplied; for a null value only a null current id counts as a match.
                if (value == null ){

                    String currentId = clf.categoryId;

                    if (currentId == value) {
                        return;
                    }

                } else {

                    String currentId = clf.categoryId;

                    if (currentId != null && currentId.contentEquals(value)) {
                        return;
                    }

                }

                // categoryId is stored first, then applyFilter(value, null) filters the fragment's
                // adapter again.
                clf.categoryId = value;

                clf.adapter.applyFilter(value, null);

                // When both views exist this branch always returns, so loginReceived is set only
                // when one of them is missing.
                if (clf.emptyText != null && clf.progressBar != null) {

                    Context context = clf.activity;

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                    String cardSyncKeys[] = CardRepository.cardSyncKeys;

                    // isnewlogin defaults to true, so with no saved value the empty-state text and
                    // the progress bar are left as they are.
                    boolean newLogin = prefs.getBoolean("isnewlogin", true);

                    if (newLogin) {

                        return;

                    }

                    clf.emptyText.setText(R.string.emptycards);

                    clf.progressBar.setVisibility(View.GONE);
                    return;

                }

                clf.loginReceived = true;

                break;
            }
            case 1: {

                PhotoCardEdit photoCardEdit = (PhotoCardEdit)this.activity;

                // The label at this position becomes category and the cursor row at the same
                // position supplies cat_id, so getItem and the cursor must index the same rows.
                String selectedItem = (String)photoCardEdit.spinnerAdapter.getItem(position);

                CardSpinnerAdapter spinnerAdapter = photoCardEdit.spinnerAdapter;

                spinnerAdapter.cursor.moveToPosition(position);

                Cursor cursor = spinnerAdapter.cursor;

                String categoryId = cursor.getString(cursor.getColumnIndex("cat_id"));

                ContentResolver contentResolver = photoCardEdit.getContentResolver();
                ContentValues values = new ContentValues();

                values.put("category", selectedItem);
                values.put("cat_id", categoryId);

                values.put("status", "U");

                Uri cardsUri = CardProvider.cardsUri;

                String sqlArgs[] = new String[1];
                String cardId = photoCardEdit.cardId;

                sqlArgs[0] = cardId;

                // cardId is bound as the LIKE pattern for the single placeholder, so any % or _
                // inside it act as wildcards.
                String where = "card_id like ?";

                contentResolver.update(cardsUri, values, where, sqlArgs);
                // Observers of the cards URI are notified after the update, then the
                // action_update_card string is passed to AppUtils.sendAction.
                contentResolver.notifyChange(cardsUri, null);

                AppUtils.sendAction(photoCardEdit.activity, AppUtils.getStringResource(photoCardEdit.activity, R.string.action_update_card));

                break;
            }
            default: {

                RewardActivity rewardActivity = (RewardActivity)this.activity;

                // Position 0 clears the filter and any other position sets it; both paths then
                // pick the empty state or the list from the adapter's count.
                if (position == 0) {

                    ItemsTinyAdapter adapter = rewardActivity.rewardAdapter;

                    // With no adapter yet the selection is ignored entirely.
                    if (adapter != null) {

                        adapter.filtered = false;
                        adapter.notifyDataSetChanged();

                        // The count is read after the flag changes, so a filter that leaves 0
                        // items switches to the empty state.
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
