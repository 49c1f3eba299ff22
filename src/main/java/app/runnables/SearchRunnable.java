package app.runnables;

import com.synera.cards.client.BranchesActivity;
import com.synera.cards.client.StoreActivity;

import app.ui.OnlineCardListFragment;

/**
 * A search posted with a delay by the query listeners: kind 6 filters the branch list of a
 * BranchesActivity, kind 7 the card store of a StoreActivity, by the typed query.
 */
public final class SearchRunnable implements Runnable {
    public final Object host;
    public final String query;
    public final int kind;
    public final boolean flag;

    public SearchRunnable(Object host, String query, int kind, boolean flag) {
        this.host = host;
        this.query = query;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                BranchesActivity activity = (BranchesActivity) host;
                OnlineCardListFragment fragment = (OnlineCardListFragment) activity.getSupportFragmentManager().findFragmentByTag("storefragment");
                if (fragment != null) {
                    fragment.applyKeyword(query);
                }
                break;
            }
            default: {
                StoreActivity activity = (StoreActivity) host;
                activity.findStoreFragment().setKeyword(query);
                break;
            }
        }
    }
}
