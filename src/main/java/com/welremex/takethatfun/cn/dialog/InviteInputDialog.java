/*
 * Prompts for an invite code. onCreate sets the layout, and onViewOnClick handles both buttons:
 * confirm passes the typed text to the listener and cancel closes the dialog.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.InviteCodeListener;

public class InviteInputDialog extends BaseDialog {
    @BindView(R.id.code_input)
    public EditText codeInput;
    /**
     * May be null, in which case confirm does nothing.
     */
    public InviteCodeListener inviteCodeListener;
    /**
     * 对话提示框
     *
     * @param context 上下文
     *
     */
    public InviteInputDialog(@NonNull Context context, InviteCodeListener codeListener){
        super(context, R.style.dialog_full);
        inviteCodeListener = codeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_input);
    }

    @OnClick({R.id.btn_confirm, R.id.btn_cancel})
    public void onViewOnClick(View view){
        switch (view.getId()) {
            // Confirm hands over the raw text, which may be empty, and leaves the dialog open;
            // nothing here dismisses it after input.
            case R.id.btn_confirm:
                if(inviteCodeListener != null){
                    inviteCodeListener.input(codeInput.getText().toString());
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
