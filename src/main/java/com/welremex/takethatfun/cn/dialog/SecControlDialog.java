/*
 * Bottom-anchored action sheet with unbind, change-bind and cancel items. onCreate sets the layout
 * and binds the item clicks through Butter Knife. Each click runs the matching callback if one is
 * set, then dismisses. The callbacks are plain fields set through the two setters, so they can be
 * replaced at any time before a click.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

public class SecControlDialog extends Dialog {

    public interface ChangedBindClickListener{
        void changeBind();
    }

    public interface UnBindClickListener{
        void unBind();
    }

    public ChangedBindClickListener changedBindClickListener;
    public UnBindClickListener unBindClickListener;

    public SecControlDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
    }

    @OnClick(value = {
            R.id.text_unbind,
            R.id.text_change_bind,
            R.id.text_cancel,
    })
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.text_change_bind:
                if (changedBindClickListener != null) {
                    changedBindClickListener.changeBind();
                }
                break;
            // With no break, this case falls through into the cancel case, which only breaks, so
            // unbind also ends at dismiss.
            case R.id.text_unbind:
                if (unBindClickListener != null) {
                    unBindClickListener.unBind();
                }
            case R.id.text_cancel:
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_soc_control);
        // Binding must follow setContentView, since the generated binder looks up the item views
        // in the window's decor view.
        ButterKnife.bind(this);
        setCancelable(false);

        Window window = getWindow();
        // Pins the dialog to the bottom of the screen and applies the dialog_animation style to
        // its window transitions.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
    }

    public void setChangedBindClickListener(ChangedBindClickListener changedBindClickListener) {
        this.changedBindClickListener = changedBindClickListener;
    }

    public void setUnBindClickListener(UnBindClickListener unBindClickListener) {
        this.unBindClickListener = unBindClickListener;
    }
}
