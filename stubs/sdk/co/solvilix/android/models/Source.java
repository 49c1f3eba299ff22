// Stand-in for the Solvilix payment SDK (co.solvilix.android), which no registry serves:
// a payment source; only its id is carried.
package co.solvilix.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Source implements Parcelable {
    public final String id;

    public Source(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Creator<Source> CREATOR = new Creator<Source>() {
        @Override
        public Source createFromParcel(Parcel in) {
            return new Source(in.readString());
        }

        @Override
        public Source[] newArray(int size) {
            return new Source[size];
        }
    };
}
