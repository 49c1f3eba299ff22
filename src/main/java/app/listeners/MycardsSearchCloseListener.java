/*
 * Clears the card list fragment's search suggestion when the SearchView on MycardsActivity closes.
 */
package app.listeners;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentManager;

import com.synera.cards.akiyoshi.R;
import com.synera.cards.client.MycardsActivity;
import com.synera.cards.client.fragments.CardlistFragment;

public final class MycardsSearchCloseListener implements SearchView.OnCloseListener {


    public MycardsSearchCloseListener(MycardsActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onClose() {

        MycardsActivity act = this.activity;

        FragmentManager fm = act.getSupportFragmentManager();
        CardlistFragment clf = (CardlistFragment)fm.findFragmentById(R.id.headlines_fragment);

        // searchKeyword on the activity is left as is; the collapse listener clears it.
        clf.setSuggest(null);

        // false keeps the SearchView's default close behaviour.
        return false;

    }

    public final MycardsActivity activity;
}
