/*
 * Confirmation dialog shown after feedback is sent. onCreate sets its layout, fills in the fixed
 * four-line thank-you text, and wires the single button to run the caller's optional listener and
 * then close.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;

public class FeedBackResultDialog extends BaseDialog {
    @BindView(R.id.result_content)
    public TextView resultContentText;
    @BindView(R.id.btn_result)
    public Button btnResult;
    public View.OnClickListener okClickListener;
    /**
     * 对话提示框
     *
     * @param context 上下文
     *
     */
    public FeedBackResultDialog(@NonNull Context context, View.OnClickListener onClickListener){
        super(context, R.style.dialog_full);
        okClickListener = onClickListener;
    }

    /**
     * Joins fixed lines with newlines; resultContentText must already be bound, which is why this
     * runs only after setContentView.
     */
    private void initContentText() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("感谢您的反馈").append("\n");
        stringBuffer.append("我们将尽快与您联系").append("\n");
        stringBuffer.append("工作日时间9:00-18:00").append("\n").append("请勿多次提交相同问题的反馈");
        resultContentText.setText(stringBuffer.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_result);
        // The listener may be null; the dialog is dismissed either way, after the callback runs.
        btnResult.setOnClickListener(v -> {
            if (okClickListener != null) {
                okClickListener.onClick(v);
            }
            dismiss();
        });
        initContentText();
    }
}
