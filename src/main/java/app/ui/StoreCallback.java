package app.ui;

/**
 * Contract of the activity that hosts the card store list (OnlineCardFragment); the fragment checks
 * for it when it is attached.
 */
public interface StoreCallback {
}
