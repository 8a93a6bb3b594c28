/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR returns a new empty
 * instance without reading the parcel. LocationRequestInternal writes it under field id 2.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The request part of a location request update; carries no fields here.
 */
public final class ClientInfo implements Parcelable {
    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel parcel) {
            return new ClientInfo();
        }

        @Override
        public ClientInfo[] newArray(int size) {
            // Array factory Parcel uses when it reads typed arrays of this class.
            return new ClientInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
