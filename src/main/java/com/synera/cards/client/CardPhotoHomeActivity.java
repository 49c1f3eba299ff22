package com.synera.cards.client;

/**
 * The home of a photo card (a card made from the member's own photos, "card_id" without the
 * "OL" prefix): CardHomeActivity serves both kinds and gives a photo card its pages (notes) and
 * its own menu (edit, photo viewer); this is the name the card list opens it under.
 */
public class CardPhotoHomeActivity extends CardHomeActivity {
}
