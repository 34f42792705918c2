/*
 * Screen that makes the user tick an agreement checkbox before requesting account deletion. The
 * apply button's background follows the checkbox state. Tapping apply while the box is unchecked
 * shows a notice; otherwise a confirmation dialog opens, and its first action opens
 * AccountDeleteDialog. Either dialog path can finish the activity. initWidget uses the bound
 * btnCheck and btnApply, so onCreate calls it after setContentView.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.dialog.AccountDeleteDialog;
import com.welremex.takethatfun.cn.dialog.AccountHandleConfirmDialog;

import app.config.EventReporter;

public class AccountDeleteInfoViewActivity extends BaseViewActivity {

    @BindView(R.id.btn_check)
    public AppCompatCheckBox btnCheck;

    @BindView(R.id.btn_apply)
    public Button btnApply;

    private void initWidget() {
        btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnApply.setBackgroundResource(isChecked ? R.drawable.bg_pink_rect_1 : R.drawable.bg_gray_rect_1);
            }
        });
        // The initial background is set here as well, because the listener fires only on later
        // changes; a box that starts checked therefore still shows the pink background.
        btnApply.setBackgroundResource(btnCheck.isChecked() ? R.drawable.bg_pink_rect_1 : R.drawable.bg_gray_rect_1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_delete_info);
        initWidget();

    }

    @OnClick({R.id.btn_apply})
    public void onViewClick(View view) {
        if (view.getId() == R.id.btn_apply) {
            if (!btnCheck.isChecked()) {
                showNotice("请先阅读注销协议并勾选！");
            } else {
                // The first listener leads to AccountDeleteDialog and the second finishes the
                // activity directly; which dialog button triggers each one is decided inside
                // AccountHandleConfirmDialog.
                new AccountHandleConfirmDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AccountDeleteDialog(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
            }
            // The event is reported on every apply tap, including taps made while the box is
            // unchecked that only show the notice.
            EventReporter.sendEvent(AccountDeleteInfoViewActivity.this, "AccountDeleteRequest", null);
        }
    }


}
