/*
 * Shows editing progress as a percentage bar and text while rotating tip messages with a fade.
 * onCreate sets the layout, fixes the bar range at 100, copies the tips into a mutable list and
 * hands interval a 10-second tick. Each tick fades in the tip at index and then advances index.
 * Callers push progress with setProgress and can add a message with addAlertMsg.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.TransitionSet;

import app.transition.TransitionHelper;


import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EditProcessDialog extends BaseDialog implements View.OnClickListener{

    @BindView(R.id.alert_text)
    public TextView alert_content;

    @BindView(R.id.edit_progress_text)
    public TextView editProgressText;

    @BindView(R.id.edit_progress_bar)
    public ProgressBar editProgressBar;

    @BindView(R.id.transition_group)
    public ViewGroup transitionGroup;

    public static final String[] tips = {"正在编辑中...", "使用接招前建议先清理不使用的后台软件,释放系统资源!", "剪辑的视频尽量保持在30秒~1分钟", "剪辑失败的时候检查下是否禁用了存储权限或者内存是否不足", "接招内看不到视频时检查下是否开启了相册权限", "视频分辨率越大,编辑时间会越长!"};
    public List<String> tipsArray;

    public EditProcessDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_process);
        // Back press cannot cancel it; it closes only when code or onClick calls dismiss.
        setCancelable(false);
        initWidget();
    }

    private void initWidget() {
        editProgressBar.setMax(100);
        // Copied into a LinkedList because Arrays.asList is fixed-size and addAlertMsg appends to
        // this list.
        tipsArray = new LinkedList<>(Arrays.asList(tips));
        interval();
    }

    public int index;

    // Cycles through the tips every 10 seconds
    private void interval(){
        interval((tick)->{
            setAlertWithAnim(tipsArray.get(index));
            // With 6 tips, index runs 0 to 5 and then wraps to 0; once addAlertMsg grows the list
            // to 7, it runs 0 to 6.
            if (index+1 >= tipsArray.size())
                index = 0;
            else index++;
        },10L,TimeUnit.SECONDS);
    }

    public void setProgress(int progress) {
        editProgressBar.setProgress(progress);
        // The text shows progress exactly as given, while the bar's max of 100 limits its fill.
        editProgressText.setText(progress + "%");
    }

    public void addAlertMsg(String msg){
        // Appends only while the list holds at most 6 entries: the first call grows it from 6 to
        // 7, and later calls only display msg.
        if (tipsArray.size() <= tips.length)
            tipsArray.add(msg);
        setAlertWithAnim(msg);
    }

    public void setAlertWithAnim(String content){
        updateAlertAnim(false);
        // Waits 500 ms, the fade-out duration, before swapping the text and fading it back in.
        alert_content.postDelayed(()->{
            alert_content.setText(content);
            updateAlertAnim(true);
        },500L);
    }

    private void updateAlertAnim(boolean visible){
        TransitionSet set = new TransitionSet();
        set.addTransition(new Fade().addTarget(alert_content));

        set.setOrdering(0);
        set.setDuration(500L);

        TransitionHelper.beginTransition(transitionGroup, set);

        alert_content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
