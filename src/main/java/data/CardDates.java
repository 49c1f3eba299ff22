package data;

/**
 * A card's validity for the card image screen: start (the last subscription, else creation) and
 * expiry, in seconds.
 */
public final class CardDates {
    public long startDate;
    public long expireDate;
}
