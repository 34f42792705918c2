/*
 * Shows a non-cancelable, two-button confirmation AlertDialog in the DialogButton style. The short
 * overload supplies the labels "确定" and "取消" and delegates to the full one. Back presses and taps
 * outside cannot close the dialog, so the user must pick a button, and the matching listener then
 * runs.
 */
package com.fm.commons.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fm.commons.R;

/**
 * 简单的确认提示框，屏蔽对话框的细节
 *
 */
public class SimpleConfirm {

    public static void show(Context context, CharSequence message,
                            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        show(context, message, yesListener, noListener, "确定", "取消");
    }

    public static void show(Context context, CharSequence message,
                            DialogInterface.OnClickListener yesListener,
                            DialogInterface.OnClickListener noListener,
                            String yesMessage, String noMessage) {
        new AlertDialog.Builder(context, R.style.DialogButton)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yesMessage, yesListener)
                .setNegativeButton(noMessage, noListener)
                .show();
    }
}
