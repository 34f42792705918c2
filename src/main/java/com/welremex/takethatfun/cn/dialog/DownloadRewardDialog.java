/*
 * Shows a full-screen dialog with an OK button that closes it and a reward button that opens
 * RewardViewActivity; ButterKnife.bind wires both clicks through the matching view-binding class.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.RewardViewActivity;

public class DownloadRewardDialog extends Dialog {
    public DownloadRewardDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_reward);
        ButterKnife.bind(this);
        // With back press and outside taps disabled, the OK button is this class's only way to
        // close the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @OnClick({R.id.btn_ok})
    public void okOnClick() {
        this.dismiss();
    }

    @OnClick({R.id.btn_reward})
    public void rewardOnClick() {
        getContext().startActivity(new Intent(getContext(), RewardViewActivity.class));
    }
}
