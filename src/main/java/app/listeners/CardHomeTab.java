package app.listeners;

/**
 * One tab of the card home: its tab id (0 home through 10 QR), icon and title.
 */
public final class CardHomeTab {
    public int id;
    public int icon;
    public String title;
}
