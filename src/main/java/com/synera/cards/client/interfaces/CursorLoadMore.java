/*
 * Single-method callback that receives a long cursor value to load more data.
 */
package com.synera.cards.client.interfaces;

public interface CursorLoadMore {
    public void LoadMore(long cursor);
}
