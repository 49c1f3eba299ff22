package app.ui;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synera.cards.client.view.LoadmoreTextView;

/**
 * Holds the views of the checkout screen in fields.
 */
public final class CheckoutViews {
    public Button noteButton;
    public Button paynowButton;
    public TextView totalText;
    public LoadmoreTextView descriptionView;
    public ImageButton backButton;
    public ImageView couponImage;
    public TextView titleText;
}
