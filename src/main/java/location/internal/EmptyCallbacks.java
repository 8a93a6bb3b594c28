package location.internal;

import com.google.android.gms.common.api.Api;

/**
 * Implements Api.ApiOptions.NotRequiredOptions with no members of its own.
 */
public final class EmptyCallbacks implements Api.ApiOptions.NotRequiredOptions {
}
