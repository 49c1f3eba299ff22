// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the base
// of the SDK's screens and of the app's card screen, with the intent extra keys they share.
package co.solvilix.android.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SolvilixActivity extends AppCompatActivity {
    public static final String EXTRA_PKEY = "SolvilixActivity.publicKey";
    public static final String EXTRA_AMOUNT = "SolvilixActivity.amount";
    public static final String EXTRA_CURRENCY = "SolvilixActivity.currency";
    public static final String EXTRA_CAPABILITY = "SolvilixActivity.capability";
    public static final String EXTRA_TOKEN = "SolvilixActivity.token";
    public static final String EXTRA_TOKEN_OBJECT = "SolvilixActivity.tokenObject";
}
