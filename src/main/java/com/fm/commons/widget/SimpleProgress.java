/*
 * Builds and shows a spinner ProgressDialog with the given message, non-cancelable unless asked.
 * It returns the dialog so the caller can dismiss it when the work ends.
 */
package com.fm.commons.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 简单的静态的ProgressDialog对话框
 *
 */
public class SimpleProgress {

    public static Dialog show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    public static Dialog show(Context context, CharSequence message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        return progressDialog;
    }
}
