/*
 * Static FAQ screen that only inflates activity_audio_faq, with no bound views or logic beyond
 * what BaseViewActivity provides.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

public class AudioFaqViewActivity extends BaseViewActivity {


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_faq);
    }
}
