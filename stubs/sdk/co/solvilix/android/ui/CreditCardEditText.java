// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the card
// number field; spaces typed between digit groups are ignored.
package co.solvilix.android.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import co.solvilix.android.models.Token;

public class CreditCardEditText extends SolvilixEditText {
    public CreditCardEditText(Context context) {
        this(context, null);
    }

    public CreditCardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getCardNumber() {
        return text().replaceAll("[^0-9]", "");
    }

    @Override
    public boolean isValid() {
        return Token.isValidCardNumber(getCardNumber());
    }
}
