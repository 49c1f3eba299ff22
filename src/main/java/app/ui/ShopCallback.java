package app.ui;

/**
 * Host of the shop search suggestions: a picked history entry is handed back to it.
 */
public interface ShopCallback {
    void onHistorySelected(String keyword);
}
