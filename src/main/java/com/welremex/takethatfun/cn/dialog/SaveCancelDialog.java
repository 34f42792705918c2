/*
 * Confirmation dialog that only its two buttons can close: cancel just dismisses, while no-save
 * first passes the clicked view to the listener given to the constructor.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

public class SaveCancelDialog extends BaseDialog {

    public View.OnClickListener noSaveClickListener;

    public SaveCancelDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.dialog_full);
        this.noSaveClickListener = onClickListener;
    }

    @OnClick(value = {
            R.id.btn_cancel,
            R.id.btn_no_save,
    })
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_no_save:
                // A null listener is allowed, and the press then only dismisses.
                if (noSaveClickListener != null) {
                    noSaveClickListener.onClick(view);
                }
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_canel);
        // Back key and outside touches are both blocked, so a button press is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
