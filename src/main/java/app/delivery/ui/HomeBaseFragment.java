/*
 * Base for fragments hosted by HomeActivity: onCreate casts the host into the protected activity
 * field for subclasses; another host throws ClassCastException.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veldedor.HomeActivity;

public abstract class HomeBaseFragment extends Fragment implements View.OnClickListener {
    protected HomeActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (HomeActivity) getActivity();
    }
}
