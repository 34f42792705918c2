/*
 * Non-cancelable two-choice dialog. Confirm runs okClick. Cancel and close both run cancelClick.
 * Each path then dismisses the dialog.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

public class AccountHandleConfirmDialog extends BaseDialog {

    /**
     * Either listener may be null. A null listener only skips the callback, and the dialog still
     * closes.
     */
    public View.OnClickListener okClick,cancelClick;

    public AccountHandleConfirmDialog(@NonNull Context context, View.OnClickListener okClick,View.OnClickListener cancelClick) {
        super(context, R.style.dialog_full);
        this.okClick = okClick;
        this.cancelClick = cancelClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_handle_confirm);
        // With back and outside touches disabled, the dialog closes only through the three
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.btn_confirm,R.id.btn_cancel,R.id.btn_close})
    public void onButtonClick(View view){
        switch (view.getId()){
            case R.id.btn_confirm:
                // The callback runs before dismiss() while the dialog is still showing.
                if (okClick != null) okClick.onClick(view);
                dismiss();
                break;
            case R.id.btn_cancel:
            case R.id.btn_close:
                if (cancelClick != null) cancelClick.onClick(view);
                dismiss();
                break;
        }
    }

}
