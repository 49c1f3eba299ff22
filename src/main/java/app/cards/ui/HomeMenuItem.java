/*
 * Plain data for one home menu row: a title and icon given either as resource ids or as text and
 * URL, with a detail resource, a badge count and a subtitle.
 */
package app.cards.ui;

public class HomeMenuItem {
    public int iconResId;
    public String iconUrl;
    public String title;
    public int titleResId;
    public int detailResId = 0;
    public int badgeCount = 0;
    public String subtitle = null;

    public HomeMenuItem(int titleResId, int iconResId, int detailResId, int badgeCount) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.detailResId = detailResId;
        this.badgeCount = badgeCount;
    }

    public HomeMenuItem() {
    }
}
