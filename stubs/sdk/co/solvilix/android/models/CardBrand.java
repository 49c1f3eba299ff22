// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves:
// a card brand, by name.
package co.solvilix.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CardBrand implements Parcelable {
    public final String name;

    public CardBrand(String name) {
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

    public static final Creator<CardBrand> CREATOR = new Creator<CardBrand>() {
        @Override
        public CardBrand createFromParcel(Parcel in) {
            return new CardBrand(in.readString());
        }

        @Override
        public CardBrand[] newArray(int size) {
            return new CardBrand[size];
        }
    };
}
