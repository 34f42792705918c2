/*
 * Shows a consent dialog that the user cannot cancel. Its text carries two links, tagged "privacy"
 * and "service", and the dialog reports show, agree and decline events. onCreate sets the layout,
 * blocks cancelling and calls initWidget. initWidget parses the HTML text and replaces each parsed
 * URLSpan with a PrivacyLinkSpan. Agree runs the caller's agree listener, reports the event and
 * dismisses; decline runs the other listener and reports, but leaves the dialog open.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

import f.x.b.a.effects.PrivacyLinkSpan;
import app.config.EventReporter;

/**
 * 隐私政策确认弹窗
 */
public class PrivacyDialog extends BaseDialog {

    /**
     * Filled in by PrivacyDialog_ViewBinding; it must be bound before onCreate calls initWidget,
     * which reads it.
     */
    @BindView(R.id.simple_content)
    public TextView contentText;

    /**
     * Either listener may be null; onButtonClick checks each one before calling it.
     */
    public View.OnClickListener agreeClickListener;
    public View.OnClickListener unAgreeClickListener;

    public PrivacyDialog(@NonNull Context context, View.OnClickListener unAgreeClickListener,
                         View.OnClickListener agreeClickListener) {
        super(context, R.style.dialog_full);
        this.unAgreeClickListener = unAgreeClickListener;
        this.agreeClickListener = agreeClickListener;
    }

    private void initWidget() {

        // Html.fromHtml turns each <a> into a URLSpan whose URL is the bare href, "privacy" or
        // "service", so those two strings are what the loop below hands on.
        contentText.setText(Html.fromHtml("欢迎使用“接招小视频剪辑”！我们非常重视您的个人信息和隐私保护。在您使用“接招小视频剪辑”服务之前，请仔细阅读" +
                "<font color='#792323'><a style=\"text-decoration:none;\" href='privacy'>《隐私政策》</a></font>和" +
                "<font color='#792323'><a style=\"text-decoration:none;\" href='service' >《用户服务协议》</a></font>。"));
        // Without LinkMovementMethod, taps on the link text would never reach the clickable spans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance()); // 实现文本超链接方法

        // Span offsets are read from this copy because the builder's own spans are cleared before
        // the loop needs them.
        Spannable sp = new SpannableString(contentText.getText());
        URLSpan[] urls = sp.getSpans(0, contentText.getText().length(), URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(contentText.getText());
        // Removes every span from the HTML, colour spans included, so only the PrivacyLinkSpans
        // added below remain.
        style.clearSpans();// should clear old spans
        for (URLSpan url : urls) {
            // Each link gets its own URL plus both tags; what a click does is decided inside
            // PrivacyLinkSpan.
            PrivacyLinkSpan urlSpan = new PrivacyLinkSpan(getContext(), url.getURL(), "privacy", "service");
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing when text is inserted at either
            // edge.
            style.setSpan(urlSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentText.setText(style);
    }

    @OnClick({R.id.btn_agree, R.id.btn_not_agree})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                if (this.agreeClickListener != null) {
                    this.agreeClickListener.onClick(view);
                }
                // The event is reported after the caller's listener has run, and the dialog is
                // dismissed last.
                EventReporter.report(getContext(), "PrivacyDialogClick", null);
                dismiss();
                break;
            case R.id.btn_not_agree:
                if (this.unAgreeClickListener != null) {
                    this.unAgreeClickListener.onClick(view);
                }
                // Decline only reports the event; the dialog stays open, and closing it is left to
                // the caller's listener.
                EventReporter.report(getContext(), "PrivacyDialogCancel", null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps are both ignored, so only the button handlers can lead to
        // a close.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        initWidget();
    }

    @Override
    public void show() {
        super.show();
        // The show event is sent on every call, after the window is up.
        EventReporter.report(getContext(), "PrivacyDialogShow", null);
    }
}
