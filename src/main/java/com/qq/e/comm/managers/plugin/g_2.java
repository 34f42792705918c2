/*
 * Pairs a plugin file with an info file and, when a(Context, boolean) is called, reads the info
 * file as "version#####sign", runs the check temp.a.a on the sign and the plugin file, and on
 * success stores the version and sign. The fields c, d and e are filled only by that method, so
 * a(), b() and c() return null or 0 until it has run far enough. e is set as soon as the info file
 * is read, even if a later step returns false. a(File, File, Context) compares each held file with
 * a given one, or passes the pair to h_2.a.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class g_2 {
    public final File a;

    public final File b_3;

    public String c;

    public int d;

    public String e;

    /**
     * 读取信息文件中的“版本#####签名”，并用签名校验插件文件。
     * 在 Android 14 及以上且 targetSdkVersion 不低于 34 时，若 checkRoundVerify 为 true，还会处理插件文件的只读状态。
     *
     * @param context          应用上下文，可能为 null
     * @param checkRoundVerify 是否处理插件文件的只读状态
     * @return 校验是否通过
     */
    public boolean a(Context context, boolean checkRoundVerify) {
        try {
            // Both files must exist; otherwise nothing is read and the method falls through to
            // return false.
            if (b_3.exists() && a.exists()) {
                e = h_2.a(b_3);
                if (TextUtils.isEmpty(e)) {
                    return false;
                }
                // The text must split into exactly two parts: "12#####abc" gives version 12 and
                // sign "abc", while "12#####" splits to one part because trailing empty strings
                // are dropped, so it returns false.
                String[] split = e.split("#####");
                if (split.length == 2) {
                    String sign = split[1];
                    c_2.b temp = null;
                    if (temp.a.a(sign, a)) {
                        this.c = sign;
                        // A non-numeric version such as "v1" is not fatal: d falls back to 0 and
                        // the accepted sign is still kept in c.
                        try {
                            this.d = Integer.parseInt(split[0]);
                        } catch (Throwable ignored) {
                            d = 0;
                        }
                        // All four conditions must hold; on older systems, with a null context or
                        // with checkRoundVerify false, a passed check returns true without
                        // touching file permissions.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                && context != null && context.getApplicationInfo() != null
                                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                                && checkRoundVerify) {
                            // 插件不可写且不可执行时只要求可读，否则尝试设置为只读
                            if (!a.canWrite() && !a.canExecute()) {
                                return a.canRead();
                            }
                            // The result of setReadOnly decides the outcome, so a failed
                            // permission change makes the method return false even though the sign
                            // was accepted.
                            return a.setReadOnly();
                        }
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
            // Any exception from reading, splitting or checking is logged here and turned into a
            // false result rather than thrown to the caller.
            GDTLogger.d("Exception while checking plugin");
        }
        return false;
    }

    public g_2(File pluginFile, File infoFile) {
        this.a = pluginFile;
        this.b_3 = infoFile;
    }

    public String a() {
        return c;
    }

    public boolean a(File pluginFile, File infoFile, Context context) {
        // Each side passes if the given file equals the held one or h_2.a returns true for the
        // pair, with true passed for the plugin file and false for the info file; because &&
        // short-circuits, the info side is not checked when the plugin side fails.
        return (pluginFile.equals(this.a) || h_2.a(this.a, pluginFile, context, true))
                && (infoFile.equals(this.b_3) || h_2.a(this.b_3, infoFile, context, false));
    }

    public int b() {
        return d;
    }

    public String c() {
        return e;
    }
}
