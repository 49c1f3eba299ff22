/*
 * Long-press handler for the feed list that opens a Remove confirmation; the yes button gets a
 * ConfirmRemoveListener that removes the pressed item, and no just closes the dialog.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.synera.cards.akiyoshi.R;

import app.cards.AppUtils;

public final class FeedLongClickListener implements AdapterView.OnItemLongClickListener {

    public final CardFeedFragment owner;

    public FeedLongClickListener(CardFeedFragment owner){
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The long-pressed position goes to the listener, so the confirmation removes that item.
        new AlertDialog.Builder(owner.activity)
                .setMessage("Remove")
                .setPositiveButton(AppUtils.getStringResource(owner.activity, R.string.yes), new ConfirmRemoveListener(this, position))
                .setNegativeButton(AppUtils.getStringResource(owner.activity, R.string.no), null)
                .show();
        // Returning false reports the press as not consumed, so the AdapterView's own long-press
        // handling may still run.
        return false;
    }
}
