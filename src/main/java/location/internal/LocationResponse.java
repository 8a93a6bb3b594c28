/*
 * Wraps a Status so it can cross a Parcel. writeToParcel and CREATOR both go through ParcelUtil,
 * so the status is preceded by a presence flag, and a null status comes back as null.
 */
package location.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

/**
 * The status a fused location call answers with.
 */
public final class LocationResponse implements Parcelable {
    public static final Parcelable.Creator<LocationResponse> CREATOR = new Parcelable.Creator<LocationResponse>() {
        @Override
        public LocationResponse createFromParcel(Parcel parcel) {
            // Reads the flag that writeParcelable wrote; a zero flag gives a response whose status
            // is null.
            return new LocationResponse((Status) ParcelUtil.readParcelable(parcel, Status.CREATOR));
        }

        @Override
        public LocationResponse[] newArray(int size) {
            return new LocationResponse[size];
        }
    };
    private final Status status;

    public LocationResponse(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must mirror createFromParcel: the flag and the status fields are written, and nothing
        // else.
        ParcelUtil.writeParcelable(parcel, status);
    }
}
