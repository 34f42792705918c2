/*
 * Explains a needed permission in a dialog that neither the back key nor an outside touch can
 * cancel, so it closes only through its buttons. The cancel button calls the optional
 * View.OnClickListener and dismisses; the open-now button calls
 * PermissionAlertClickListener.openClick with the flag set by setDenied and leaves the dialog
 * open. onCreate hides the close button.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

/**
 * 权限说明弹窗
 */
public class PermissionAlertDialog extends BaseDialog {
    @BindView(R.id.btn_close)
    public View btnClose;
    public PermissionAlertClickListener clickListener;
    public View.OnClickListener cancelClickListener;
    /**
     * Passed unchanged to openClick; false until setDenied is called.
     */
    public boolean isDenied;

    public PermissionAlertDialog(@NonNull Context context, PermissionAlertClickListener clickListener, View.OnClickListener onClickListener) {
        super(context);
        this.clickListener = clickListener;
        this.cancelClickListener = onClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_alert);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        btnClose.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_open_now,R.id.btn_close})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:{
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
                dismiss();
            }
            break;
            case R.id.btn_open_now: {
                // Does not dismiss, so the caller decides when the dialog closes.
                if (clickListener != null) {
                    clickListener.openClick(isDenied);
                }
            }
            break;

        }
    }

    /**
     * Takes effect only if called before the user taps open-now.
     */
    public void setDenied(boolean denied) {
        isDenied = denied;
    }

    public interface PermissionAlertClickListener {
        /**
         * 打开权限
         *
         * @param isDenied
         */
        public void openClick(boolean isDenied);
    }
}
