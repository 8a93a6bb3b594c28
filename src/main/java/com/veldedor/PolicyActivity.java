/*
 * Shows the policy layout and does nothing else: it binds no views, sets no listeners and sends no
 * requests.
 */
package com.veldedor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.feres.delivery.R;

public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
