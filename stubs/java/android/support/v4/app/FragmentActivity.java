/*
 * Stand-in for the old Android support library's FragmentActivity (not served here). Glide 3
 * names it in its overloads and type checks; the app uses AndroidX, so nothing ever creates one.
 */
package android.support.v4.app;

import android.app.Activity;

public abstract class FragmentActivity extends Activity {
}
