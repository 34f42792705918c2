/*
 * A WebView built in code is the whole screen, with JavaScript and DOM storage turned on so
 * script-driven pages work.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.welremex.takethatfun.cn.base.BaseViewActivity;

/**
 * Feedback page: shows the web page of extra "url" under the title of extra "title".
 */
public class FeedBackViewActivity extends BaseViewActivity {
    public WebView contentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new WebView(this);
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes links open inside this WebView rather than in a separate
        // browser app.
        contentView.setWebViewClient(new WebViewClient());
        setContentView(contentView);
        setTitle(getIntent().getStringExtra("title"));
        contentView.loadUrl(getIntent().getStringExtra("url"));
    }
}
