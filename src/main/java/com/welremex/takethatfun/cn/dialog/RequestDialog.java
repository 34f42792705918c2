/*
 * Shows a loading message followed by one, two, then three dots, changing once a second in a loop.
 * onCreate binds the views, allows the back key to cancel but not outside taps, then initWidget
 * starts the ticker through BaseDialog's interval. The current step lives in index, which is
 * shared across ticks.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welremex.takethatfun.cn.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 加载中对话框
 */
public class RequestDialog extends BaseDialog {

    @BindView(R.id.content_text)
    public TextView contentText;

    /**
     * A shared static table; each dialog copies it into pointList in initWidget.
     */
    public static final String[] points = {
            ".",
            "..",
            "..."
    };
    public String contentMsg;

    public List<String> pointList;

    /**
     * Starts at 0 and is not reset in initWidget, so it keeps its position across ticks.
     */
    public int index;

    public RequestDialog(@NonNull Context context, String contentMsg) {
        super(context, R.style.dialog_full);

        this.contentMsg = contentMsg;
    }

    private void initWidget() {
        pointList = new LinkedList<>(Arrays.asList(points));
        contentText.setText(contentMsg);

        // Each tick appends the dots at index, then advances it, wrapping after the last. For
        // example, at index 2 it shows "..." and resets to 0.
        interval(tick -> {
            // contentMsg is read on every tick, so setContentMsg after showing changes the text on
            // the next tick.
            String text = contentMsg + pointList.get(index);
            contentText.setText(text);
            if (index + 1 >= pointList.size()) {
                index = 0;
            } else {
                index++;
            }
        }, 1L, TimeUnit.SECONDS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_request);
        ButterKnife.bind(this);

        // Back may cancel the dialog, but outside taps do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        initWidget();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setContentMsg(String contentMsg) {
        // Does not update the view directly; the new message appears on the next tick, or in
        // onCreate if it has not run yet.
        this.contentMsg = contentMsg;
    }
}
