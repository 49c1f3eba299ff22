package app.ui;

/**
 * Base of the card list, shop suggestion and web page fragments: each resume is logged to Firebase
 * Analytics as a screen view named by the concrete class (see BaseFragment).
 */
public class AnalyticsFragment extends BaseFragment {
}
