/*
 * Base for parameter-editing dialogs. Subclasses build their controls in init, which receives the
 * params_group container once the shared layout is set. show applies the dialog_animation window
 * style. onTouchEvent closes the dialog on a finger-up outside the container when outside-cancel
 * has been turned on through setCanceledOnTouchOutSide.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.ParamsEditListener;

public abstract class EditParamsDialog extends BaseDialog{

    @BindView(R.id.params_group)
    public ViewGroup contentGroup;

    public ParamsEditListener editParamsListener;
    /**
     * Defaults to false, so outside taps close nothing until the setter turns it on.
     */
    public boolean isCanceledOnTouchOutSide;

    public EditParamsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_params);
        // contentGroup must already be bound here, because init receives it.
        init(contentGroup);
    }

    public void setCanceledOnTouchOutSide(boolean cancel){
        this.isCanceledOnTouchOutSide = cancel;
    }

    public boolean isCanceledOnTouchOutSide() {
        return isCanceledOnTouchOutSide;
    }

    public void addEditParamsListener(ParamsEditListener listener) {
        // A null listener is ignored, leaving any earlier one in place; a non-null one replaces
        // it, as only one is held.
        if (listener == null) {
            return;
        }
        this.editParamsListener = listener;
    }

    public abstract void init(ViewGroup group);

    @Override
    public void show() {
        Window window = getWindow();
        if (null != window){
            window.setWindowAnimations(R.style.dialog_animation);
        }
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        boolean color = super.onTouchEvent(event);
        float targetX = event.getX();
        float targetY = event.getY();
        // Only the finger-up of a touch is considered, and the super result is returned either
        // way.
        if (event.getAction() == MotionEvent.ACTION_UP && isOutSide(targetX,targetY) && isCanceledOnTouchOutSide){
             dismiss();
        }
        return color;
    }

    /**
     * Compares the touch point with contentGroup's position and size. For example, with x 0 and
     * width 300, a tap at x 310 is outside, while a point exactly on an edge such as 300 counts as
     * inside.
     */
    public boolean isOutSide(float targetX, float targetY) {
        int width = contentGroup.getWidth();
        int height = contentGroup.getHeight();
        float orgX = contentGroup.getX();
        float orgY = contentGroup.getY();
        logInfo(" x : " + orgX + " , y : " + orgY + " , w : " + width + " , h : " + height);
        if (targetX < orgX ||
                targetX > orgX + width) {
            return true;
        }

        if (targetY < orgY ||
                targetY > orgY + height) {
            return true;
        }
        return false;
    }

}
