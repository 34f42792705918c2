/*
 * Shows toast messages through two static Toast instances that are reused across calls: testToast
 * carries text and viewToast carries a view. Each text call resets duration, gravity (below
 * Android R only) and text before calling show, so every message goes through the same toast
 * object. The resource-id overload renders its string as HTML first. The context-free overload
 * takes its context from ContextHolder.
 */
package com.fm.commons.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ApkResources;

public class SimpleNotice {

    /**
     * Created lazily with the first caller's context and then held statically, shared by showLong
     * and both text show overloads.
     */
    public static Toast testToast;

    public static Toast viewToast;

    public static void show(Context context, int id) {
        String msgStr = ApkResources.getString(id);
        // A null string from ApkResources shows no toast at all.
        if (msgStr == null) {
            return;
        } else {
            Spanned msg = Html.fromHtml(msgStr);
            show(context, msg);
        }
    }

    public static void showImage(Context context, int id) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(id);
        show(context, imageView);
    }

    public static void showLong(Context context, CharSequence message) {
        // testToast is created by whichever of showLong or show runs first. Each call sets its
        // own duration and text.
        if (testToast == null) {
            testToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        }
        testToast.setDuration(Toast.LENGTH_LONG);
        // Android R之后无法再设置Toast的位置，只在此之前的版本设置居中
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            testToast.setGravity(Gravity.CENTER, 0, 0);
        }
        testToast.setText(message);
        testToast.show();
    }


    public static void show(CharSequence message) {
        show(ContextHolder.get(), message);
    }

    public static void show(Context context, CharSequence message) {
        if (testToast == null) {
            testToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        testToast.setDuration(Toast.LENGTH_SHORT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            testToast.setGravity(Gravity.CENTER, 0, 0);
        }
        testToast.setText(message);
        testToast.show();
    }

    public static void show(Context context, View view) {
        if (viewToast == null) {
            // Like testToast, this is built once with the first caller's context; later calls only
            // swap in a new view.
            viewToast = new Toast(context);
        }
        viewToast.setDuration(400);
        viewToast.setGravity(Gravity.CENTER, 0, 0);
        viewToast.setView(view);
        viewToast.show();
    }

}
