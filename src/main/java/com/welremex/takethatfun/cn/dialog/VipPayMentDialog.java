/*
 * Payment method picker with Alipay and WeChat Pay buttons, each forwarding a tap to its own
 * caller-registered DialogInterface.OnClickListener. The dialog does not close itself; the
 * callbacks decide what happens next.
 */
package com.welremex.takethatfun.cn.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;

public class VipPayMentDialog extends BaseDialog {

    /**
     * Both listeners start null, and a tap on a button without a listener does nothing.
     */
    public DialogInterface.OnClickListener aliPayOnClickListener;
    public DialogInterface.OnClickListener wechatPayOnClickListener;

    /**
     * A null argument is ignored, so a registered listener can be swapped but not removed; the
     * same holds for the WeChat method.
     */
    public void addAlipayOnClickListener(DialogInterface.OnClickListener l) {
        if (l == null) return;
        aliPayOnClickListener = l;
    }

    public void addWechatPayOnClickListener(DialogInterface.OnClickListener l) {
        if (l == null) return;
        wechatPayOnClickListener = l;
    }

    public VipPayMentDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
    }

    /**
     * Reached through the bound click listeners on the two button ids.
     */
    @OnClick({R.id.btn_alipay, R.id.btn_wechat_pay})
    public void onViewClick(View view) {
        switch (view.getId()){
            case R.id.btn_wechat_pay:
                if (wechatPayOnClickListener != null) {
                    // The dialog itself is passed as the DialogInterface, with 0 as the which
                    // argument for either button.
                    wechatPayOnClickListener.onClick(this, 0);
                }
                break;
            case R.id.btn_alipay:
                if (aliPayOnClickListener != null) {
                    aliPayOnClickListener.onClick(this, 0);
                }
                break;
        }
    }
}
