/*
 * Routes a tap on the card home screen to one of three actions, fixed by kind at construction.
 * Kind 0 shows the overflow menu as a popup anchored to the more button, and kind 1 opens the card
 * image. Any other kind opens the profile screen. The listener keeps no state of its own and reads
 * the host activity's fields only when the click arrives.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import com.synera.cards.client.CardHomeActivity;
import com.synera.cards.client.ProfileActivity;

import app.core.AccountUtils;

/** Click-routing adapter for Card Home actions. */
public final class CardHomeClickListener implements View.OnClickListener {
    public final int kind;
    public final CardHomeActivity activity;

    public CardHomeClickListener(CardHomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {

                // MenuPopupHelper accepts only a MenuBuilder, so the overflow menu's Menu must be
                // one or the cast throws ClassCastException. Forcing icons makes item icons
                // appear, which such a popup otherwise leaves out.
                MenuPopupHelper menuHelper = new MenuPopupHelper(activity.activity,
                        (MenuBuilder) activity.overflowMenu.getMenu(), activity.moreButton);
                menuHelper.setForceShowIcon(true);
                menuHelper.show();

                break;
            }
            case 1: {

                activity.openCardImage();

                break;
            }
            default: {
                Intent in = new Intent(activity.activity, ProfileActivity.class);
                // The uid is the first element of the stored account info; without one the
                // profile opens without a uid.
                String[] info = AccountUtils.getAccountInfo(activity.activity);
                if (info != null && info.length > 0) in.putExtra("uid", info[0]);
                if (activity.activity != null) {
                    // The profile result comes back to the host activity under request code 100.
                    activity.activity.startActivityForResult(in, 100);
                } else {
                    activity.activity.startActivity(in);
                }
            }
            break;
        }
    }
}
