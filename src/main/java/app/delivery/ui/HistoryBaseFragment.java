/*
 * Base for fragments hosted by HistoryActivity: onCreate casts the host into the protected
 * activity field for subclasses; a different host throws ClassCastException.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veldedor.HistoryActivity;

public abstract class HistoryBaseFragment extends Fragment implements View.OnClickListener {
    protected HistoryActivity activity;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =  (HistoryActivity) getActivity();
    }
}
