/*
 * Callback that reports a chosen item by its position and string value.
 */
package app.cards.ui;

public interface OnItemPickListener {
   void onItemPicked(int position, String value);
}
