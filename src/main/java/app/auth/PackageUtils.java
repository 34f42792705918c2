/*
 * Starts the system installer for an APK file on disk through a FileProvider content Uri, and
 * reads the package name declared inside an APK without installing it.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installing a downloaded APK and reading its package name.
 */
public class PackageUtils {

    public static void installApk(Context context, String apkPath, String packageName) {
        // getUriForFile throws unless a manifest provider has exactly this authority and the file
        // lies under one of that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, packageName + ".fileProvide", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
