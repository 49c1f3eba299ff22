// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: the
// cardholder name field.
package co.solvilix.android.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class CardNameEditText extends SolvilixEditText {
    public CardNameEditText(Context context) {
        this(context, null);
    }

    public CardNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }

    public String getCardName() {
        return text();
    }

    @Override
    public boolean isValid() {
        return !text().isEmpty();
    }
}
