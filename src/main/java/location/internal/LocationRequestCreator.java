package location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and yields the absolute end position of this object's fields;
        // the loop stops there.
        int validateObjectHeader = i4.b_2.y(parcel);
        int i = 0;
        IBinder binder = null;
        IBinder binder2 = null;
        PendingIntent pendingIntent = null;
        IBinder binder3 = null;
        String str = null;
        ClientInfo clientInfo = null;
        // Fields may arrive in any order; each header carries its own field id, so order in the
        // parcel does not matter.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = i4.b_2.q(parcel);
            switch (i4.b_2.i(readHeader)) {
                case 1:
                    i = i4.b_2.s(parcel, readHeader);
                    break;
                case 2:
                    clientInfo = (ClientInfo) i4.b_2.c(parcel, readHeader, ClientInfo.CREATOR);
                    break;
                case 3:
                    binder3 = i4.b_2.r(parcel, readHeader);
                    break;
                case 4:
                    pendingIntent = (PendingIntent) i4.b_2.c(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 5:
                    binder2 = i4.b_2.r(parcel, readHeader);
                    break;
                case 6:
                    binder = i4.b_2.r(parcel, readHeader);
                    break;
                case 8:
                    str = i4.b_2.d(parcel, readHeader);
                    break;
                // Unknown field ids, including 7, are skipped by their declared size so newer
                // writers stay readable.
                default:
                    i4.b_2.x(parcel, readHeader);
                    break;
            }
        }
        // Fails if reading ran past the end position taken from the header.
        i4.b_2.h(parcel, validateObjectHeader);
        // Fields absent from the parcel stay at their defaults: 0 for the int, null for the rest.
        return new LocationRequestInternal(i, clientInfo, binder3, binder2, pendingIntent, binder, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestInternal[i];
    }
}
