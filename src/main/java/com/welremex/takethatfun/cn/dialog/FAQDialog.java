/*
 * Shows the text of a file fetched through ApkResources under the name faqFile; both buttons just
 * close the dialog.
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

public class FAQDialog extends BaseDialog {

    @BindView(R.id.faq_content)
    public TextView contextTextView;

    /**
     * Name passed to ApkResources.getInputStream; set once in the constructor.
     */
    public String faqFile;

    /**
     * Holds the decoded file text; it stays null if reading fails, and the text view then shows
     * nothing.
     */
    public String log;

    @SuppressLint("ResourceType")
    public FAQDialog(@NonNull Context context,String faqFile) {
        super(context, 3);
        this.faqFile = faqFile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_faq);

        loadContent();
        contextTextView.setText(log);
    }

    private void loadContent() {
        InputStream in = null;
        try {
            in = ApkResources.getInputStream(faqFile);
            // Sizes the buffer from available(), reads once, then decodes the bytes as UTF-8.
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            log = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes again in finally so the stream is released even when reading or decoding
            // throws.
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @OnClick({R.id.btn_dialog_confirm, R.id.btn_dialog_cancel})
    public void onViewClick(View view){
        dismiss();
    }
}
