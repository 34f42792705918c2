/*
 * Dialog for picking a start and end point inside a sound of the given duration. Confirm reports
 * startS and endS to the SoundCutListener and dismisses, while cancel only dismisses.
 * SoundCutDialog_ViewBinding attaches the EditTexts and the click handler by looking them up in
 * the decor view, so they exist only once the layout from onCreate is in place and the binding has
 * run.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.SoundCutListener;

public class SoundCutDialog extends BaseDialog {
    @BindView(R.id.start_input)
    public EditText startInput;
    @BindView(R.id.end_input)
    public EditText endInput;

    public float duration;

    /**
     * Cut bounds in seconds. Both start at 0, and confirm sends whatever values they hold at that
     * moment, with no check against duration.
     */
    public float startS = 0;
    public float endS = 0f;
    public SoundCutListener soundCutListener;

    public SoundCutDialog(@NonNull Context context, float duration) {
        super(context);
        this.duration = duration;
    }

    private void initEditInputListener() {
        startInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        endInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sound_cut);
    }

    @OnClick(value = {
            R.id.btn_cancel,
            R.id.btn_confirm
    })
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Without a listener, confirm just closes the dialog.
                if (soundCutListener != null) {
                    soundCutListener.onSetFinish(startS , endS);
                }
                dismiss();
                break;
        }
    }

    public void setSoundCutListener(SoundCutListener soundCutListener) {
        // A null argument is ignored, so an earlier listener stays in place and cannot be cleared
        // through this setter.
        if (soundCutListener == null)return;
        this.soundCutListener = soundCutListener;
    }
}
