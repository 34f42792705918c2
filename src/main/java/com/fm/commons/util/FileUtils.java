/*
 * Path-based file helpers: existence, size, suffix, folder and file creation, deletion, and
 * mapping a URL or content Uri to a file name or path. exists, makeDirs, deleteByPath and
 * getFilePathSize treat a null or empty path as absent.
 */
package com.fm.commons.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * File helpers by path.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return !StringUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The suffix with its dot, e.g. ".mp4"; "" when the name has none.
     */
    public static String getSuffix(String path) {
        if (path == null) return "";
        String name = new File(path).getName();
        // The dot is searched only in the last name segment, so "v1.2/readme" gives "" and
        // ".nomedia" gives the whole name.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static boolean makeDirs(String path) {
        if (StringUtils.isEmpty(path)) return false;
        File dir = new File(path);
        // True when the folder already exists, so repeated calls succeed.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteByPath(String path) {
        return !StringUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * The path with its suffix replaced, e.g. ("a/b.mp4", ".gif") -> "a/b.gif"; the file is not touched.
     */
    public static String copyBySuffix(String path, String suffix) {
        String oldSuffix = getSuffix(path);
        // With no old suffix the new one is appended, e.g. ("a/b", ".gif") -> "a/b.gif".
        return path.substring(0, path.length() - oldSuffix.length()) + suffix;
    }

    public static String getUrlFileName(String url) {
        if (url == null) return null;
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        // Drops the query, then keeps what follows the last slash, e.g. "/a/b.mp4?t=1" -> "b.mp4";
        // with no slash the whole string is kept.
        return name.substring(name.lastIndexOf('/') + 1);
    }

    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        // File Uris, and Uris without a scheme, already hold the path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // Stays null when the provider returns no row or no data column.
                if (index > -1) path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    public static long getFilePathSize(String path) {
        // File.length is 0 for a missing file, so missing and empty files look alike.
        return StringUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) return true;
        try {
            // Parent folders are made first, since createNewFile fails without them.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
