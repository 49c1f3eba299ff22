// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: a card
// token. CreateTokenRequestBuilder checks the card locally (number, expiry, security code, name)
// and issues "tokn_" plus a random id, which the backend stand-in takes as a charge token.
package co.solvilix.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.solvilix.android.SolvilixException;
import co.solvilix.android.api.Request;

import java.util.Calendar;
import java.util.UUID;

public class Token implements Parcelable {
    public final String id;

    public Token(String id) {
        this.id = id;
    }

    // Luhn check over 12 to 19 digits.
    public static boolean isValidCardNumber(String number) {
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // True while the card is valid: through the last day of its expiry month.
    public static boolean isValidExpiry(int month, int year) {
        if (month < 1 || month > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
        return year * 12 + month >= current;
    }

    public static class CreateTokenRequestBuilder {
        private final String name;
        private final String number;
        private final int expirationMonth;
        private final int expirationYear;
        private final String securityCode;

        public CreateTokenRequestBuilder(String name, String number, int expirationMonth, int expirationYear, String securityCode) {
            this.name = name;
            this.number = number;
            this.expirationMonth = expirationMonth;
            this.expirationYear = expirationYear;
            this.securityCode = securityCode;
        }

        public Request<Token> build() {
            return new Request<Token>() {
                @Override
                protected Token execute(String publicKey) throws SolvilixException {
                    if (name == null || name.trim().isEmpty()) {
                        throw new SolvilixException("invalid_card: name is required");
                    }
                    if (!isValidCardNumber(number)) {
                        throw new SolvilixException("invalid_card: number is invalid");
                    }
                    if (!isValidExpiry(expirationMonth, expirationYear)) {
                        throw new SolvilixException("invalid_card: expiration date is invalid");
                    }
                    if (securityCode == null || !securityCode.matches("[0-9]{3,4}")) {
                        throw new SolvilixException("invalid_card: security code is invalid");
                    }
                    return new Token("tokn_" + UUID.randomUUID().toString().replace("-", "").substring(0, 19));
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in.readString());
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
