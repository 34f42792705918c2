/*
 * Confirmation dialog for deleting an account. The user must type the exact phrase held in
 * CONFIRM_WORD before the request goes through. A text watcher shows the clear button while the
 * field has text. onViewOnClick handles confirm, clear and cancel. A correct confirm reports an
 * event, shows a notice, calls the caller's listener and closes the dialog. A wrong entry turns
 * the hint into a red error.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;

import app.config.EventReporter;

public class AccountDeleteDialog extends BaseDialog {

    /**
     * The input must equal this phrase exactly.
     */
    public final String CONFIRM_WORD = "注销账号";
    /**
     * Caller's callback, run on a successful confirm. It may be null.
     */
    public View.OnClickListener successClick;

    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.tv_input_alert)
    public TextView tvInputAlert;
    @BindView(R.id.confirm_input)
    public EditText confirmInput;
    @BindView(R.id.btn_clean_input)
    public ImageView btnCleanInput;

    public AccountDeleteDialog(@NonNull Context context, View.OnClickListener successClick) {
        super(context, R.style.dialog_full);
        this.successClick = successClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account_delete);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Keeps the clear button in step with the field. It reads the EditText itself rather than
        // the CharSequence argument.
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnCleanInput.setVisibility(StringUtils.isEmpty(confirmInput.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the starting visibility, because the watcher only fires on later changes.
        btnCleanInput.setVisibility(StringUtils.isEmpty(confirmInput.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick({R.id.btn_confirm, R.id.btn_clean_input, R.id.btn_cancel})
    public void onViewOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Plain equals with no trimming, so input with a leading or trailing space, such
                // as " 注销账号", falls to the error branch.
                if (confirmInput.getText().toString().equals(CONFIRM_WORD)) {
                    EventReporter.report(getContext(),"AccountDeleteSuccess",null);
                    showNotice("申请成功,我们将会在15个工作日内帮您处理，期间仍可正常登录");
                    // The listener receives the confirm button view and runs before dismiss().
                    if (successClick != null) successClick.onClick(view);
                    dismiss();
                } else {
                    tvInputAlert.setText("输入有误，请重新输入");
                    // 0xffe80b0b is an opaque ARGB red. The clear branch sets it back to
                    // near-black.
                    tvInputAlert.setTextColor(0xffe80b0b);
                }
                break;
            case R.id.btn_clean_input:
                // setText("") also fires onTextChanged, which hides the clear button. The explicit
                // hide below has the same result.
                confirmInput.setText("");
                tvInputAlert.setTextColor(0xff101010);
                tvInputAlert.setText("（注销账号）");
                btnCleanInput.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
