package app.ui;

/**
 * Tab 1 of the card home pager: the card's feed under its cover image.
 */
public class FragmentCredit extends CoverFeedFragment {
}
