/*
 * Shows a fixed notice listing what binding a phone number unlocks, and turns its two buttons into
 * events: 601 to bind now and 600 to bind later.
 */
package com.welremex.takethatfun.cn.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.welremex.takethatfun.cn.R;

/**
 * 历史手机号码绑定提示框
 */
public class SecBindAlertFragment extends BaseFragment {


    @BindView(R.id.sec_bind_alert_content)
    public TextView bindAlertText;

    @SuppressLint("SetTextI18n")
    @Override
    public void initWidget(View root) {
        super.initWidget(root);
        // The text is set in code rather than from resources, which is why the lint check for
        // hard-coded text is suppressed above.
        bindAlertText.setText("以下功能需要绑定手机号:\n" +
                "1、管理云端账号\n" +
                "2、开通VIP特权"
        );
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_sec_his_bind;
    }


    @OnClick({R.id.btn_sec_bind_now, R.id.btn_sec_bind_cancel})
    public void viewOnClick(View view) {
        // Any other id falls through without firing an event.
        switch (view.getId()) {
            case R.id.btn_sec_bind_now:
                //现在绑定
                fire(new ActionEvent(601));
                break;
            case R.id.btn_sec_bind_cancel:
                //稍后绑定
                fire(new ActionEvent(600));
                break;
        }
    }

}
