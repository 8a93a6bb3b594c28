/*
 * IStatusCallback binder stub whose onResult takes no action. The LocationClient constructor
 * argument is not kept.
 */
package location.internal;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

final class StatusResultCallback extends IStatusCallback.Stub {

  StatusResultCallback(LocationClient client) {
  }

  @Override
  public final void onResult(Status status) {

  }
}
