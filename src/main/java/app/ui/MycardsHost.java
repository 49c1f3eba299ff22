package app.ui;

/**
 * Contract of the activity that hosts the card list; the card list fragment checks for it when it
 * is attached.
 */
public interface MycardsHost {
}
