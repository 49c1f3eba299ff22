// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves:
// one payment method a capability offers, by name ("card" here).
package co.solvilix.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentMethod implements Parcelable {
    public final String name;

    public PaymentMethod(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in.readString());
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
