/*
 * Cancelable dialog that shows a text asset with a title. The asset name passes to the
 * constructor. onCreate sets the layout, binds views, then reads the asset as UTF-8 into log
 * before filling the two text views. The title is the contact text for "help.txt" and the
 * disclaimer text for any other name. Both buttons just dismiss.
 */
package com.welremex.takethatfun.cn.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.commons.util.ApkResources;
import com.welremex.takethatfun.cn.R;

import java.io.InputStream;

public class DeclareDialog extends Dialog{
    /**
     * file holds the asset name, which comes from the constructor argument named log. log holds
     * the loaded text and stays "" until loadContent succeeds.
     */
    public String file, log = "";

    @BindView(R.id.declare_content)
    public TextView contentText;

    @BindView(R.id.declare_title_text)
    public TextView titleText;

    @SuppressLint("ResourceType")
    public DeclareDialog(@NonNull Context context, String log) {
        // Theme id 0 makes Dialog use the context's default dialog theme.
        super(context, 0);
        this.file = log;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_declare);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        initWidget();
    }

    private void initWidget() {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // The content is loaded before init() so init can put log into the view. If loading fails,
        // the content shows "".
        loadContent();
        init();
    }

    private void init() {
        String title = "";
        if (file.equals("help.txt")){
            title = "联系我们";
        }else {
            title = "免责申明";
        }
        titleText.setText(title);
        contentText.setText(log);
    }

    private void loadContent() {
        InputStream inputstream = null;
        try {
            inputstream = ApkResources.getInputStream(file);
            // The buffer size comes from available(), and one read() call fills it.
            byte[] buffer = new byte[inputstream.available()];
            inputstream.read(buffer);
            inputstream.close();
            log = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (inputstream != null){
                try {
                    inputstream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    @OnClick({R.id.btn_declare_confirm,R.id.btn_dialog_cancel})
    public void confirmOnClick(){
        dismiss();
    }
}
