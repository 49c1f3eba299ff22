/*
 * Turns LiveData values into MycardsActivity actions; the int type fixed at construction decides
 * whether a value is read as a refresh result, a progress flag or a subscribe result.
 */
package app.listeners;

import androidx.lifecycle.Observer;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.fragments.CardlistFragment;

import app.cards.AppUtils;

public final class MycardsObserver implements Observer {
    public final MycardsActivity activity;
    public final int type;

    public MycardsObserver(MycardsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        MycardsActivity mycardsActivity = this.activity;
        switch (this.type) {
            // Value 1 refreshes the card list fragment if it is attached; any non-null value then
            // removes every observer the activity holds on viewModel.getResponse(), so this branch
            // reacts once.
            case 0:
                Integer num = (Integer) value;
                if (num != null) {
                    if (num.intValue() == 1) {
                        CardlistFragment cardlistFragment = (CardlistFragment) mycardsActivity.getSupportFragmentManager().findFragmentById(R.id.headlines_fragment);
                        if (cardlistFragment != null) {
                            cardlistFragment.onRefresh();
                        }
                    }
                    mycardsActivity.viewModel.getResponse().removeObservers(mycardsActivity);
                    return;
                }
                return;
            case 1:
                Boolean show = (Boolean) value;
                if (show != null) {
                    // true opens the progress indicator and false dismisses it; null is ignored.
                    if (show.booleanValue()) {
                        mycardsActivity.createProgress();
                        return;
                    } else {
                        mycardsActivity.dismisProgress();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                Integer num2 = (Integer) value;
                if (num2 != null && num2.intValue() == 1) {
                    AppUtils.showToast(mycardsActivity.context, "Subscribe success");
                    mycardsActivity.reloadCards();
                    return;
                }
                return;
            // Same as type 2: only the value 1 shows the success toast and reloads the cards, and
            // null or other values do nothing.
            default:
                Integer num3 = (Integer) value;
                if (num3 != null && num3.intValue() == 1) {
                    AppUtils.showToast(mycardsActivity.context, "Subscribe success");
                    mycardsActivity.reloadCards();
                    return;
                }
                return;
        }
    }
}
