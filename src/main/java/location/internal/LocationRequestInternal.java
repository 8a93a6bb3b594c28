/*
 * Immutable holder for one location request operation that writes itself in SafeParcel format. It
 * holds an operation code, the ClientInfo, listener and callback binders, a PendingIntent, a
 * result callback binder and a tag. writeToParcel wraps the fields in an object header so a reader
 * can skip ids it does not know.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A location request update, written with the field ids LocationRequestCreator reads.
 */
public final class LocationRequestInternal extends AbstractSafeParcelable {
    final int operation;
    final ClientInfo request;
    final IBinder listener;
    final IBinder callback;
    final PendingIntent pendingIntent;
    final IBinder resultCallback;
    final String tag;

    LocationRequestInternal(int operation, ClientInfo request, IBinder listener, IBinder callback, PendingIntent pendingIntent, IBinder resultCallback, String tag) {
        this.operation = operation;
        this.request = request;
        this.listener = listener;
        this.callback = callback;
        this.pendingIntent = pendingIntent;
        this.resultCallback = resultCallback;
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves the length slot and finishObjectHeader fills it in, so every
        // field write must sit between these two calls.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, operation);
        // A false last argument means a null value is left out of the parcel instead of being
        // written as an explicit null.
        SafeParcelWriter.writeParcelable(parcel, 2, request, flags, false);
        SafeParcelWriter.writeIBinder(parcel, 3, listener, false);
        // Field ids do not follow declaration order: the PendingIntent is id 4 and callback is id
        // 5, and id 7 is skipped. These numbers have to match the reader's ids, not the field
        // list.
        SafeParcelWriter.writeParcelable(parcel, 4, pendingIntent, flags, false);
        SafeParcelWriter.writeIBinder(parcel, 5, callback, false);
        SafeParcelWriter.writeIBinder(parcel, 6, resultCallback, false);
        SafeParcelWriter.writeString(parcel, 8, tag, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
