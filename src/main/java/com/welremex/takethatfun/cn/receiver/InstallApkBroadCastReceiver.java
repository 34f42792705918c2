/*
 * Forwards each package-added broadcast to the ApkInstallListener given at construction;
 * registering it is up to the caller.
 */
package com.welremex.takethatfun.cn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welremex.takethatfun.cn.impl.ApkInstallListener;

/**
 * Hands the package of each newly installed app to its listener.
 */
public class InstallApkBroadCastReceiver extends BroadcastReceiver {

    public ApkInstallListener listener;

    public InstallApkBroadCastReceiver(ApkInstallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // getDataString returns the whole data uri, such as "package:com.example.app", not the
            // bare package name.
            listener.installCompleted(intent.getDataString());
        }
    }
}
