package com.welremex.takethatfun.cn.activities.vedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Test media for the video2 jobs: files made by ffmpeg, a MediaStore holding them, ffprobe of results. */
public final class Video2Support {

    /** In-memory MediaStore ("media" authority): rows per table (video/audio/images), "col = ?" selections. */
    public static class FakeMediaStore extends ContentProvider {
        static final Map<String, List<ContentValues>> TABLES = new LinkedHashMap<>();

        static String table(Uri uri) {
            String p = uri.getPath();
            return p.contains("/video/") ? "video" : p.contains("/audio/") ? "audio" : p.contains("/images/") ? "images" : "files";
        }

        @Override public boolean onCreate() { TABLES.clear(); return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<ContentValues> rows = TABLES.getOrDefault(table(uri), new ArrayList<>());
            Set<String> cols = new LinkedHashSet<>();
            if (projection != null) for (String c : projection) cols.add(c);
            else for (ContentValues v : rows) cols.addAll(v.keySet());
            MatrixCursor cursor = new MatrixCursor(cols.toArray(new String[0]));
            for (ContentValues v : rows) {
                if (selection != null && selection.matches("\\s*\\w+\\s*=\\s*\\?\\s*")
                        && !String.valueOf(v.get(selection.split("=")[0].trim())).equals(args[0])) continue;
                List<Object> row = new ArrayList<>();
                for (String c : cols) row.add(v.get(c));
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = TABLES.computeIfAbsent(table(uri), k -> new ArrayList<>());
            values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    public static void setUpMediaStore() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Runs ffmpeg; fails the test when it fails. */
    public static File ffmpeg(File out, String... args) throws Exception {
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-nostdin", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(out.getAbsolutePath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    /** A test video (testsrc) of the given size and seconds, with a sine track unless silent; listed in the MediaStore. */
    public static File video(File dir, String name, int w, int h, int secs, boolean withAudio) throws Exception {
        File f = withAudio
                ? ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=15:duration=" + secs,
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + secs, "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest")
                : ffmpeg(new File(dir, name), "-f", "lavfi", "-i", "testsrc=size=" + w + "x" + h + ":rate=15:duration=" + secs,
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Video.Media.DATE_TAKEN, String.valueOf(System.currentTimeMillis()));
        v.put(MediaStore.Video.Media.DURATION, secs * 1000L);
        v.put(MediaStore.Video.Media.SIZE, f.length());
        FakeMediaStore.TABLES.computeIfAbsent("video", k -> new ArrayList<>()).add(v);
        playable(f, secs * 1000);
        return f;
    }

    /** Lets Robolectric's MediaPlayer "play" the file. */
    public static void playable(File f, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** ffprobe -show_entries ... of a file, e.g. "stream=codec_type,width" -> lines of values. */
    public static String probe(File f, String entries) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1", f.getAbsolutePath())
                .redirectErrorStream(true).start();
        String out;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            StringBuilder sb = new StringBuilder();
            for (String l; (l = r.readLine()) != null; ) sb.append(l).append('\n');
            out = sb.toString();
        }
        p.waitFor();
        return out;
    }

    /** Idles the main looper until done holds (ffmpeg runs in other threads). */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Video2Support() {
    }
}
