// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// payment chooser. Without a gateway the one method is a card, so it shows the card form at once;
// on success it returns RESULT_OK with the token id (EXTRA_TOKEN) and the Token (EXTRA_TOKEN_OBJECT).
package co.solvilix.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.solvilix.android.api.Client;
import co.solvilix.android.api.RequestListener;
import co.solvilix.android.models.Token;

public class PaymentCreatorActivity extends SolvilixActivity {
    private CardNameEditText name;
    private CreditCardEditText number;
    private ExpiryDateEditText expiry;
    private SecurityCodeEditText securityCode;
    private TextView error;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(pad, pad, pad, pad);
        name = new CardNameEditText(this);
        name.setHint("Name on card");
        number = new CreditCardEditText(this);
        number.setHint("Card number");
        expiry = new ExpiryDateEditText(this);
        expiry.setHint("MM/YY");
        securityCode = new SecurityCodeEditText(this);
        securityCode.setHint("Security code");
        error = new TextView(this);
        submit = new Button(this);
        submit.setText("Pay");
        form.addView(name);
        form.addView(number);
        form.addView(expiry);
        form.addView(securityCode);
        form.addView(error);
        form.addView(submit);
        setContentView(form);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createToken();
            }
        });
    }

    private void createToken() {
        if (!(name.isValid() && number.isValid() && expiry.isValid() && securityCode.isValid())) {
            error.setText("Please check the card details.");
            return;
        }
        error.setText("");
        submit.setEnabled(false);
        Client client = new Client(getIntent().getStringExtra(EXTRA_PKEY));
        client.send(new Token.CreateTokenRequestBuilder(name.getCardName(), number.getCardNumber(),
                expiry.getExpiryMonth(), expiry.getExpiryYear(), securityCode.getSecurityCode()).build(),
                new RequestListener<Token>() {
                    @Override
                    public void onRequestSucceed(Token token) {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_TOKEN, token.id);
                        data.putExtra(EXTRA_TOKEN_OBJECT, token);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onRequestFailed(Throwable throwable) {
                        submit.setEnabled(true);
                        error.setText(throwable.getMessage());
                    }
                });
    }
}
