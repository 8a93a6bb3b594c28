/*
 * Base for fragments hosted by PaymentActivity: onCreate casts the host into the protected
 * activity field for subclasses; a different host throws ClassCastException.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.veldedor.PaymentActivity;

public abstract class PaymentBaseFragment extends Fragment implements View.OnClickListener {
    protected PaymentActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity =  (PaymentActivity) getActivity();
    }
}
