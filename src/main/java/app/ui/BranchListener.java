package app.ui;

/**
 * Contract of the activity that hosts a card's branch list (OnlineCardListFragment); the fragment
 * checks for it when it is attached.
 */
public interface BranchListener {
}
