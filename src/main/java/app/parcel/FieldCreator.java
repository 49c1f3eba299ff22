package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;

import app.metrics.ParcelHelper;

public final class FieldCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field8String = null;
        zaa converter = null;
        boolean field5Flag = false;

        boolean field3Flag = false;
        String field6String = null;
        int field7Int = 0;

        int field1Int = 0;
        int field2Int = 0;
        int field4Int = 0;
        int end = ParcelHelper.beginHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {

                case '\u0001':
                    field1Int = ParcelHelper.readInt(parcel, header);


                    break;
                case '\u0002':

                    field2Int = ParcelHelper.readInt(parcel, header);
                    break;
                case '\u0003':

                    field3Flag = ParcelHelper.readBoolean(parcel, header);
                    break;
                case '\u0004':

                    field4Int = ParcelHelper.readInt(parcel, header);
                    break;
                case '\u0005':

                    field5Flag = ParcelHelper.readBoolean(parcel, header);
                    break;
                case '\u0006':

                    field6String = ParcelHelper.readString(parcel, header);
                    break;
                case '\u0007':

                    field7Int = ParcelHelper.readInt(parcel, header);
                    break;
                case '\b':

                    field8String = ParcelHelper.readString(parcel, header);
                    break;
                case '\t':


                    zaa readConverter = (zaa) ParcelHelper.readParcelable(parcel, header, zaa.CREATOR);

                    converter = readConverter;
                    break;
                default:
                    ParcelHelper.skipField(parcel, header);
                    break;
            }
        }

        ParcelHelper.finishHeader(parcel, end);

        return new FastJsonResponse$Field(field1Int, field2Int, field3Flag, field4Int, field5Flag, field6String, field7Int, field8String, converter);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FastJsonResponse$Field[size];
    }
}
