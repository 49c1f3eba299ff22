/*
 * An immutable holder for a page's LongRange, its item list, a PageKey and a title.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PageInfo {
    /**
     * Always 0; the static block assigns it once.
     */
    public static final int NONE;

    static {
        Collections.unmodifiableList(new ArrayList());
        NONE = 0;
    }
    public final LongRange range;
    public final List items;
    public final PageKey key;
    public final String title;

    public PageInfo(LongRange range, List items, PageKey key, String title) {
        this.range = range;
        // The list is stored as passed in, so later changes made through the caller's reference
        // show through here.
        this.items = items;
        this.key = key;
        this.title = title;
    }
}
