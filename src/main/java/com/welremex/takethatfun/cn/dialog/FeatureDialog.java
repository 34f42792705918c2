/*
 * Shows a one-time "what's new" alert for the current app version. The constructor reads the
 * bundled update log text into log before building the title, message and single confirm button
 * from it, so initLog must run before initWidget. show() opens the dialog only when that text is
 * non-empty and the key stored under UPDATE_LOG differs from the current version's key. Confirming
 * writes the current key, so the same version's notes are not shown again.
 */
package com.welremex.takethatfun.cn.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;

import java.io.InputStream;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class FeatureDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final String UPDATE_LOG = "update_log";
    public final String UPDATE_LOG_FILE = "update_log.txt";

    public Logger logger = LoggerFactory.getLogger(FeatureDialog.class);

    public String log = "";
    public LocalStorage localStorage;

    public FeatureDialog(Context context) {
        super(context, R.style.DialogButton);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        initLog();
        initWidget();
    }

    /**
     * The key is "takefun_" followed by the client version name, so a new version name makes the
     * stored key stale and the log appears again.
     */
    private String getFeatureKey() {
        return ("takefun_" + ApkResources.getClientVerName());
    }

    /**
     * 初始化log
     */
    private void initLog() {
        InputStream inputStream = null;
        try {
            inputStream = ApkResources.getInputStream(UPDATE_LOG_FILE);
            // The buffer is sized from the stream's reported available byte count, read once, and
            // then decoded as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            log = new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initWidget() {
        setTitle(ContextHolder.get().getString(
                R.string.update_description));
        setMessage(log);
        // The back key does not close it; the confirm button is the path that records the version.
        setCancelable(false);
        setButton(DialogInterface.BUTTON_NEGATIVE, ContextHolder.get().getString(
                R.string.confirm), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        localStorage.putString(UPDATE_LOG, getFeatureKey());
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView messageText = (TextView) findViewById(android.R.id.message);
        // Adds 5 px of extra spacing and multiplies line height by 1.2 for the release notes.
        messageText.setLineSpacing(5, (float) 1.2);
    }

    @Override
    public void show() {
        String key = localStorage.get(UPDATE_LOG, "");
        logger.info("update_log : " + key);
        if(StringUtils.isEmpty(log)) {
            return;
        }

        if(!StringUtils.isEmpty(key) && key.equals(getFeatureKey())) {
            return;
        }

        super.show();
    }
}
