/*
 * Shows modal, non-cancelable AlertDialogs in the R.style.DialogButton style. The short show
 * overloads chain downward, adding a null listener and then the "确定" label, until the
 * four-argument overload builds a single-button dialog. The seven-argument overload adds a title
 * and a second button, and it skips the title or the message when StringUtils reports it empty.
 */
package com.fm.commons.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fm.commons.R;
import com.fm.commons.util.StringUtils;

/**
 * 简单的提示对话框屏蔽对话框的细节
 *
 */
public class SimpleAlert {

    /**
     * With no listener the button still closes the dialog, because AlertDialog dismisses it on any
     * button click.
     */
    public static void show(Context context, CharSequence message) {
        show(context, message, null);
    }

    public static void show(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        show(context, message, listener, "确定");
    }

    public static void show(Context context, CharSequence message, DialogInterface.OnClickListener listener,
                            String buttonMessage) {
        new AlertDialog.Builder(context, R.style.DialogButton)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(buttonMessage, listener)
                .show();
    }



    public static void show(Context context, CharSequence title, CharSequence message,
                            String positiveMessage, DialogInterface.OnClickListener positiveListener,
                            String negativeMessage, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogButton);
        // An empty title or message is left unset rather than passed to the builder.
        if (!StringUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(positiveMessage, positiveListener);
        builder.setNegativeButton(negativeMessage, negativeListener);
        builder.setCancelable(false);
        builder.show();
    }
}
