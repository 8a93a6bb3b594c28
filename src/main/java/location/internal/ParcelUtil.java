/*
 * Encodes values for parcels in one convention. A parcelable is an int flag (0 absent, 1 present)
 * followed by its own fields, a boolean is an int 1 or 0, and an interface goes as its binder.
 */
package location.internal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers: a parcelable goes as a presence flag then its fields.
 */
final class ParcelUtil {
    static Parcelable readParcelable(Parcel parcel, Parcelable.Creator creator) {
        // Any non-zero flag counts as present, and the creator then reads the fields that follow
        // it.
        return parcel.readInt() == 0 ? null : (Parcelable) creator.createFromParcel(parcel);
    }

    static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        // A null interface is written as a null binder rather than skipped, so the reader still
        // finds a slot.
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
