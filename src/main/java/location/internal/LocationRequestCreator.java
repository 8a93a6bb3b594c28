/*
 * Rebuilds a LocationRequestInternal from a safe-parcel. It reads field headers up to the object's
 * end position, stores each known field by its id and skips unknown ids. It then checks that
 * reading stopped exactly where the header said. Fields the parcel omits keep their defaults of 0
 * or null.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LocationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // validateObjectHeader returns the end position of this object's data, which bounds the
        // read loop.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int operation = 0;
        IBinder resultCallback = null;
        IBinder callback = null;
        PendingIntent pendingIntent = null;
        IBinder listener = null;
        String tag = null;
        ClientInfo clientInfo = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // Field ids are 1 operation, 2 ClientInfo, 3 listener binder, 4 PendingIntent, 5
            // callback binder, 6 result callback binder and 8 tag. Id 7 is not read and falls
            // through to the skip branch.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    operation = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    clientInfo = (ClientInfo) SafeParcelReader.createParcelable(parcel, readHeader, ClientInfo.CREATOR);
                    break;
                case 3:
                    listener = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 4:
                    pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 5:
                    callback = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 6:
                    resultCallback = SafeParcelReader.readIBinder(parcel, readHeader);
                    break;
                case 8:
                    tag = SafeParcelReader.createString(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // The constructor's argument order differs from field-id order: callback (id 5) comes
        // before pendingIntent (id 4).
        return new LocationRequestInternal(operation, clientInfo, listener, callback, pendingIntent, resultCallback, tag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LocationRequestInternal[size];
    }
}
