/*
 * A Parcelable that writes nothing to the parcel and reports no special contents.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A flush request; carries no fields.
 */
public final class FlushLocationsRequest implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
