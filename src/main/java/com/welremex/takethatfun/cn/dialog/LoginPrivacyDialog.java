/*
 * Shows a full-screen login consent dialog whose text carries two links, and reports agreement
 * only when its checkbox is ticked. onCreate sets the layout and then calls initWidget, so
 * contentText must already be bound by then. initWidget parses HTML into the TextView, then
 * rebuilds the text with each URLSpan replaced by a PrivacyLinkSpan over the same range. Clicking
 * the login button either calls the PrivacyCheckListener with true and dismisses, or, with the box
 * unticked, shows an AlertDialog asking the user to tick it first.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.PrivacyCheckListener;

import f.x.b.a.effects.PrivacyLinkSpan;

/**
 * 登入时的用户协议和隐私政策弹窗
 */
public class LoginPrivacyDialog extends BaseDialog {

    @BindView(R.id.simple_content)
    public TextView contentText;
    @BindView(R.id.btn_check)
    public AppCompatCheckBox btnCheck;
    /**
     * Receives check(true) once agreement is confirmed; when null, the dialog simply dismisses.
     */
    public PrivacyCheckListener privacyCheckListener;

    public LoginPrivacyDialog(@NonNull Context context,PrivacyCheckListener privacyCheckListener) {
        super(context, R.style.dialog_full);
        this.privacyCheckListener = privacyCheckListener;
    }

    private void initWidget() {
        contentText.setText(Html.fromHtml("同意<font color='#792323'><a style=\"text-decoration:none;\" href='privacy'>《隐私政策》</a></font>和" +
                "<font color='#792323'><a style=\"text-decoration:none;\" href='service' >《用户服务协议》</a></font>。"));
        // LinkMovementMethod lets taps on the link spans reach their click handlers; without it
        // the links are inert text.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // Spans are read from this copy so their start and end offsets stay available after the
        // builder below clears its own spans.
        Spannable spannable = new SpannableString(contentText.getText());
        URLSpan[] urlSpans = spannable.getSpans(0, contentText.getText().length(), URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentText.getText());
        // Removes every span copied in from the HTML, the font colour spans included, so how the
        // links look and act from here on comes only from the spans set in the loop.
        spannableStringBuilder.clearSpans();
        for (URLSpan urlSpan : urlSpans) {
            // Each link's href, either privacy or service in the HTML above, is passed along with
            // both keys, so one span class serves both links.
            PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan(getContext(),urlSpan.getURL(),"privacy","service");
            // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its edges.
            spannableStringBuilder.setSpan(privacyLinkSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(spannableStringBuilder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_privacy);
        // Touches outside do not close the dialog, but the back key still can.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initWidget();
    }

    @OnClick(R.id.btn_login)
    public void onViewClick(){
        // With the box unticked the listener is not called, and the dialog stays open behind the
        // alert.
        if (btnCheck.isChecked()){
            if (privacyCheckListener != null) {
                privacyCheckListener.check(true);
            }
            dismiss();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("请先勾选“同意《用户协议》和《隐私政策》”");
            builder.setCancelable(true);
            builder.show();
        }
    }
}
