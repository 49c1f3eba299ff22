/*
 * Routes clicks from a PointFragment's views to one of six behaviours picked by the integer action
 * fixed at construction. Actions 0 and 1 set the fragment's useMode before launching the QR
 * scanner, 2 dismisses its dialog, 3 shows its filter menu, and 4 opens the online card image
 * screen with the card id. Any other value opens the reward screen, and only once the fragment has
 * loaded.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synera.cards.client.OnlineCardImageActivity;
import com.synera.cards.client.RewardActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final PointFragment fragment;
    public final int action;

    @Override
    public final void onClick(View view) {

        switch (action) {
            case 0:
                // The flag is written before the scanner starts, so the scan path sees false here
                // and true for action 1.
                this.fragment.useMode = false;
                PointFragment.launchQrScanner(fragment);
                return;
            case 1:
                fragment.useMode = true;
                PointFragment.launchQrScanner(fragment);
                return;
            case 2:
                fragment.dialog.dismiss();
                return;
            case 3:
                this.fragment.filterMenu.show();
                return;
            case 4: {
                Intent intent = new Intent(fragment.hostActivity, OnlineCardImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cardid", fragment.cardId);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                return;
            }
            default:
                // Clicks that arrive before hasLoaded is set are ignored, so the reward screen is
                // only opened with the card id and point held after loading.
                if (fragment.hasLoaded) {
                    Intent intent = new Intent(fragment.getActivity(), RewardActivity.class);
                    intent.putExtra("item_id", fragment.cardId);
                    intent.putExtra("item_point", fragment.currentPoint);
                    fragment.startActivity(intent);
                }
        }
    }

    public ActionClickListener(PointFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
