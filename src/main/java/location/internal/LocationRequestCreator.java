package location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and yields the absolute end position of this object's fields;
        // the loop stops there.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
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
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    clientInfo = (ClientInfo) SafeParcelReader.createParcelable(parcel, readHeader, ClientInfo.CREATOR);
                    break;
                case 3:
                    binder3 = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 4:
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 5:
                    binder2 = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 6:
                    binder = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 8:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    break;
                // Unknown field ids, including 7, are skipped by their declared size so newer
                // writers stay readable.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Fails if reading ran past the end position taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Fields absent from the parcel stay at their defaults: 0 for the int, null for the rest.
        return new LocationRequestInternal(i, clientInfo, binder3, binder2, pendingIntent, binder, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LocationRequestInternal[i];
    }
}
