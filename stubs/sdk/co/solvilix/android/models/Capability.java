// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves: what the
// account can take. Without a gateway the only method offered is a card.
package co.solvilix.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.solvilix.android.api.Request;

import java.util.ArrayList;

public class Capability implements Parcelable {
    public final ArrayList<PaymentMethod> paymentMethods;

    public Capability(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public static class GetCapabilitiesRequestBuilder {
        public Request<Capability> build() {
            return new Request<Capability>() {
                @Override
                protected Capability execute(String publicKey) {
                    ArrayList<PaymentMethod> methods = new ArrayList<>();
                    methods.add(new PaymentMethod("card"));
                    return new Capability(methods);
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
        dest.writeTypedList(paymentMethods);
    }

    public static final Creator<Capability> CREATOR = new Creator<Capability>() {
        @Override
        public Capability createFromParcel(Parcel in) {
            return new Capability(in.createTypedArrayList(PaymentMethod.CREATOR));
        }

        @Override
        public Capability[] newArray(int size) {
            return new Capability[size];
        }
    };
}
