/*
 * Reads "purchase_notes.txt" through ApkResources as UTF-8 and shows it in a TextView; either
 * button dismisses the dialog. onCreate sets the layout, calls loadContent and then displays log.
 * If loading fails, log stays null and that null is what gets shown.
 */
package com.welremex.takethatfun.cn.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.util.ApkResources;
import com.welremex.takethatfun.cn.R;

import java.io.InputStream;

/**
 * 购买须知弹窗
 */
public class PurchaseNoteDialog extends BaseDialog {

    @BindView(R.id.purchase_note_content)
    public TextView contextTextView;

    /**
     * Holds the decoded notes; it stays null until loadContent succeeds.
     */
    public String log;

    @SuppressLint("ResourceType")
    public PurchaseNoteDialog(@NonNull Context context) {
        super(context, 3);
    }

    private void loadContent() {
        InputStream is = null;
        try {
            is = ApkResources.getInputStream("purchase_notes.txt");
            // The buffer is sized from available(), and a single read call is used to fill it.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            log = new String(buffer, "utf-8");
        } catch (Exception e) {
            // A failure is only printed; nothing is rethrown, so onCreate carries on with whatever
            // log holds.
            e.printStackTrace();
        } finally {
            // The stream is closed again here in case an exception skipped the close inside the
            // try.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase_note);
        loadContent();
        // Runs after loadContent, so the text is set in the same pass that creates the dialog.
        contextTextView.setText(log);
    }

    @OnClick({R.id.btn_dialog_cancel, R.id.btn_dialog_confirm})
    public void onViewClick(View view) {
        // Cancel and confirm behave the same way: both just dismiss.
        dismiss();
    }
}
