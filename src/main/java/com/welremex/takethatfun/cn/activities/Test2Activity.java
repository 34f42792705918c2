/*
 * Shows the activity_test2 layout and does nothing else; it has no state, listeners or handling of
 * the saved bundle.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welremex.takethatfun.cn.R;

public class Test2Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);

    }

}
