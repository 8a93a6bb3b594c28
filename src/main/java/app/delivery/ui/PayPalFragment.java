/*
 * Holds the PayPal payment screen: it inflates its layout, while the lifecycle and click methods
 * it overrides from PaymentBaseFragment add no behaviour of their own.
 */
package app.delivery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.feres.delivery.R;

public class PayPalFragment extends PaymentBaseFragment{

    private String tag = PayPalFragment.class.getName();

    public PayPalFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pay_pal, container, false);




        return view;
    }




    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Click handling is empty here, so clicks routed to this fragment have no effect.
     */
    @Override
    public void onClick(View v) {

    }

}
