package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.synera.cards.akiyoshi.R;

import app.cards.AppUtils;

public final class FeedLongClickListener implements AdapterView.OnItemLongClickListener {

    public final CardFeedFragment owner;

    public FeedLongClickListener(CardFeedFragment ownerIn){
        owner = ownerIn;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
                // Captured so the confirmation dialog removes the item that was long-pressed.
                final int posFin = position;
        CardFeedFragment ownerCardFeedFragment = owner;
        new AlertDialog.Builder(owner.activity)
                .setMessage("Remove")
                .setPositiveButton(AppUtils.getStringResource(ownerCardFeedFragment.activity, R.string.yes), new ConfirmRemoveListener(this, posFin))
                .setNegativeButton(AppUtils.getStringResource(ownerCardFeedFragment.activity, R.string.no), null)
                .show();
        // Returning false lets a normal click also fire after the long press.
        return false;
    }
}
