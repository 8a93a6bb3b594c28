package activity.result.contract;

import android.content.Context;
import android.content.Intent;

/**
 * A contract specifying that an activity can be called with an input of type [I]
 * and produce an output of type [O].
 *
 * An abstract class where implementers define how to create an intent, as well as how to parse a
 * result for a given combination of result code and intent.
 *
 * @param I the type of input required to launch
 * @param O the type of output produced from the result
 */
    public abstract class ActivityResultContract<I, O> {

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Returning null means no synchronous result is available, so the caller launches the intent
     * from createIntent; this default never skips the launch.
     */
    public SynchronousResult<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    /**
     * A result that a contract can return from [getSynchronousResult] without launching an intent.
     *
     * @param <T> result type
     */
    public static final class SynchronousResult<T> {
        /**
         * Stored as given; the constructor does not reject null.
         */
        private final T value;

        public SynchronousResult(T value) {

            this.value = value;
        }

        public final T getValue() {
            return value;
        }
    }
}
