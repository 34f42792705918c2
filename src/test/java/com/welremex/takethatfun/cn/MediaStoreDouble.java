/*
 * A ContentProvider for the media authority, backed by an in-memory SQLite database, so code that
 * reads and writes media rows through a ContentResolver works under Robolectric. install registers
 * it. onCreate creates the video, images and audio tables with one shared column set, and each
 * query, insert, delete or update takes its table from the URI's second path segment. call answers
 * every method with a PendingIntent whose action is the method name.
 */
package com.welremex.takethatfun.cn;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Robolectric;

/** The device's media store (authority "media"): one SQLite table per media kind (video, images, audio). */
public class MediaStoreDouble extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT, _display_name TEXT,"
            + " mime_type TEXT, datetaken TEXT, date_modified INTEGER, date_added INTEGER, _size INTEGER, duration INTEGER,"
            + " width INTEGER, height INTEGER, relative_path TEXT, is_pending INTEGER";
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that is discarded with the provider.
        db = SQLiteDatabase.create(null);
        for (String t : new String[]{"video", "images", "audio"}) db.execSQL("CREATE TABLE " + t + " (" + COLUMNS + ")");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns -1 when the row fails, and that value is appended as the id.
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // More than three segments means the URI ends in a row id, as in external/images/media/7.
        // That id then replaces the selection the caller passed.
        if (uri.getPathSegments().size() > 3) {
            return db.update(table(uri), values, "_id=?", new String[]{uri.getLastPathSegment()});
        }
        return db.update(table(uri), values, selection, args);
    }

    /** MediaStore.createDeleteRequest: the pending intent of the system's confirmation screen (the method's name as its action). */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle b = new Bundle();
        // Flag IMMUTABLE, request code 0; the intent carries only the method name as its action,
        // and arg and extras are ignored.
        b.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
