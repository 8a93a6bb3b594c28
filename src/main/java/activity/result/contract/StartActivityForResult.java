/*
 * Passes a caller-built intent through unchanged and wraps the returned result code and intent in
 * an ActivityResult, without interpreting either.
 */
package activity.result.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, Intent input) {
        // No extras are added, so the launched intent is exactly the caller's.
        return input;
    }

    @Override
    public ActivityResult parseResult(
        int resultCode,
        Intent intent
    ) {
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        private Companion() {}
    }
}
