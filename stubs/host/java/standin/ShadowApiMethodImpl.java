/*
 * Stand-in for the device's Google Play services, which are not here: a Robolectric shadow of the
 * calls a GoogleApiClient sends to a connected service, each answered as done (a success status),
 * as Google sign-in's revokeAccess is when the device's services take it.
 */
package standin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.BasePendingResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;

@Implements(BaseImplementation.ApiMethodImpl.class)
public class ShadowApiMethodImpl {
    @RealObject
    private BaseImplementation.ApiMethodImpl<Result, ?> call;

    /**
     * Each call succeeds at once; the real one runs on the client.
     */
    @Implementation
    protected void run(Api.AnyClient client) throws ReflectiveOperationException {
        Method createFailedResult = BasePendingResult.class.getDeclaredMethod("createFailedResult", Status.class);
        createFailedResult.setAccessible(true);
        call.setResult((Result) createFailedResult.invoke(call, Status.RESULT_SUCCESS));
    }
}
