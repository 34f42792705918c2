/*
 * Shows a document in a WebView configured for reading on a phone. The address is read from the
 * privacy.url system property and falls back to a built-in default.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;

/**
 * Description: HTML协议文本显示
 */

public class PrivacyHtmlViewActivity extends BaseViewActivity {
    public final String SERVICE_JSON = "service.html";
    public final String PRIVACY_JSON = "privacy.html";

    @BindView(R.id.content_view)
    public WebView contentView;

    private void loadContent() {
        // System.getProperty returns the second argument when the property is not set.
        contentView.loadUrl(System.getProperty("privacy.url", "https://rs.example/privacy/privacy.html"));

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_html);
        contentView.setVerticalScrollBarEnabled(false);
        contentView.setHorizontalScrollBarEnabled(false);
        // Wide viewport together with overview mode fits the page to the screen width. Text zoom
        // is fixed at 100 percent. Pinch zoom is allowed, but the on-screen zoom buttons are
        // hidden.
        WebSettings ws = contentView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setTextZoom(100);
        ws.setDisplayZoomControls(false);
        this.loadContent();
    }

}
