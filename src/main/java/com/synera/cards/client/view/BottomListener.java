/*
 * Receives the bottom-reached and not-at-bottom reports that BottomItemDecoration sends on each
 * draw.
 */
package com.synera.cards.client.view;

public interface BottomListener {
    void onBottomReached();
    void onNotAtBottom();
}
