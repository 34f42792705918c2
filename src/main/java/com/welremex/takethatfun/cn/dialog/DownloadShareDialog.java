/*
 * Shows a full-screen share dialog that back press and outside touches cannot cancel; its one
 * button shows a success notice and closes it.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.commons.widget.SimpleNotice;
import com.welremex.takethatfun.cn.R;

public class DownloadShareDialog extends Dialog {
    public DownloadShareDialog(@NonNull Context context) {
        super(context, R.style.dialog_full);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_share);
        ButterKnife.bind(this);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @OnClick(R.id.btn_share)
    public void okOnClick() {
        // The notice appears right on click; nothing in this method performs a share before it.
        SimpleNotice.show("分享成功");
        this.dismiss();
    }
}
