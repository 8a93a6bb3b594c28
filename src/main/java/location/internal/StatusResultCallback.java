package location.internal;

import com.google.android.gms.common.api.Status;

/**
 * Status callback that ignores the status.
 */
final class StatusResultCallback extends g4.e_2.a_2 {

  StatusResultCallback(LocationClient client) {
  }

  @Override
  public final void t0(Status status) {

  }
}
