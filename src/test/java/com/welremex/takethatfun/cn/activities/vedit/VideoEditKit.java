package com.welremex.takethatfun.cn.activities.vedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.arthenica.ffmpegkit.FFprobeKit;
import com.arthenica.ffmpegkit.MediaInformation;
import com.arthenica.ffmpegkit.StreamInformation;
import com.welremex.takethatfun.cn.activities.VideoEditGridViewActivity;
import com.welremex.takethatfun.cn.activities.VideoFunctionViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the video tests: ffmpeg-made inputs in a MediaStore, the walk home tile -> grid -> editor, ffprobe of results. */
public final class VideoEditKit {

    /** MediaStore stand-in for the test: rows in memory per table (video/audio/images), "col=?" selections. */
    public static class Store extends ContentProvider {
        public static final Map<String, List<ContentValues>> TABLES = new HashMap<>();

        static List<ContentValues> rows(Uri uri) {
            String p = uri.getPath();
            return TABLES.computeIfAbsent(p.contains("/audio/") ? "audio" : p.contains("/images/") ? "images" : "video", k -> new ArrayList<>());
        }

        static boolean matches(ContentValues v, String sel, String[] args) {
            return sel == null || !sel.matches("\\s*\\w+\\s*=\\s*\\?\\s*") || String.valueOf(v.get(sel.split("=")[0].trim())).equals(args[0]);
        }

        @Override public boolean onCreate() { TABLES.clear(); return true; }

        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
            Set<String> cols = new LinkedHashSet<>(List.of("_id", "_data", "datetaken", "duration", "width", "height"));
            if (proj != null) cols = new LinkedHashSet<>(List.of(proj));
            else for (ContentValues v : rows(uri)) cols.addAll(v.keySet());
            MatrixCursor c = new MatrixCursor(cols.toArray(new String[0]));
            for (ContentValues v : rows(uri)) {
                if (!matches(v, sel, args)) continue;
                List<Object> row = new ArrayList<>();
                for (String col : cols) row.add(v.get(col));
                c.addRow(row);
            }
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            List<ContentValues> rows = rows(uri);
            v.put("_id", rows.size() + 1);
            rows.add(v);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public int delete(Uri uri, String sel, String[] args) {
            List<ContentValues> rows = rows(uri);
            int n = rows.size();
            rows.removeIf(v -> matches(v, sel, args));
            return n - rows.size();
        }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** App state after the privacy consent, storage granted, an empty MediaStore. */
    public static Application setUp() throws Exception {
        // EventBus.getDefault() outlives a test and holds the main looper of the test that made it.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // So do the app's beans and its trial counts file: each test starts as a fresh install.
        com.fm.commons.logic.BeanFactory.beanMap.clear();
        new File(app.guide.ProbationManager.CONFIG_PATH).delete();
        Application a = RuntimeEnvironment.getApplication();
        shadowOf(a).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        app.config.AppInitializer.initBeans();
        return a;
    }

    /** Runs ffmpeg with args then out; fails the test when it fails. */
    public static File ffmpeg(File out, String... args) throws Exception {
        out.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<>(List.of("/usr/bin/ffmpeg", "-nostdin", "-v", "error", "-y"));
        cmd.addAll(List.of(args));
        cmd.add(out.getPath());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        return out;
    }

    /** A MediaStore row for f in the table of uri. */
    public static void store(Uri uri, File f, ContentValues v) {
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
    }

    /** A testsrc video with a sine track (none when hz is 0), listed in the MediaStore as the camera would. */
    public static File video(String name, String size, int secs, int hz) throws Exception {
        String src = "testsrc=size=" + size + ":rate=15:duration=" + secs, enc = "-c:v libx264 -pix_fmt yuv420p -c:a aac -shortest";
        File f = new File(app.config.AppConstants.MOVIES_DIR, name);
        if (hz == 0) ffmpeg(f, "-f", "lavfi", "-i", src, "-c:v", "libx264", "-pix_fmt", "yuv420p");
        else ffmpeg(f, ("-f lavfi -i " + src + " -f lavfi -i sine=frequency=" + hz + ":duration=" + secs + " " + enc).split(" "));
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATE_TAKEN, String.valueOf(f.lastModified()));
        v.put(MediaStore.Video.Media.DURATION, secs * 1000L);
        store(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, f, v);
        playable(f.getPath(), secs * 1000);
        return f;
    }

    /** A sine tune (mp3) listed as music with its title. */
    public static File audio(String title, int secs, int hz) throws Exception {
        File f = ffmpeg(new File(app.config.AppConstants.MOVIES_DIR, "a" + hz + ".mp3"), "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + secs);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.DURATION, secs * 1000);
        store(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, f, v);
        playable(f.getPath(), secs * 1000);
        return f;
    }

    public static void playable(String path, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Idles the main looper until done (ffmpeg and Rx timers run on other threads). */
    public static void waitFor(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Taps the adapter position's view (its child viewId, or the item itself when 0). */
    public static void tap(RecyclerView rv, int pos, int viewId) throws Exception {
        waitFor(() -> rv.getAdapter().getItemCount() > pos, 5000);
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull(h);
        (viewId == 0 ? h.itemView : h.itemView.findViewById(viewId)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of v, through its window's views (a view of no size cannot be hit). */
    public static void touch(View v) {
        assertTrue(v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity a started the last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", it);
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Home's "开始剪辑" screen -> tile `tag` -> grid -> the first video -> its editor. */
    public static <T extends BaseEditViewActivity> T openEditor(int tag, Class<T> cls, File... src) throws Exception {
        VideoFunctionViewActivity home = Robolectric.buildActivity(VideoFunctionViewActivity.class, new Intent()).setup().get();
        waitFor(() -> home.adapter.getItemCount() == 11, 5000);
        int pos = 0;
        while (home.adapter.getItem(pos).tag != tag) pos++;
        tap(home.recyclerView, pos, 0);
        android.app.AlertDialog tip = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (tip != null && tip.isShowing()) tip.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); // a first-visit tip
        shadowOf(Looper.getMainLooper()).idle();
        VideoEditGridViewActivity grid = next(home, VideoEditGridViewActivity.class);
        if (src.length > 0) pick(grid, src[0]);
        else tap(grid.videoRecyclerView, 0, com.welremex.takethatfun.cn.R.id.item_root);
        return next(grid, cls);
    }

    /** Taps the grid's video at path. */
    public static void pick(VideoEditGridViewActivity grid, File f) throws Exception {
        waitFor(() -> grid.editGridAdapter.getItemCount() > 0, 5000);
        int pos = 0;
        while (!f.getPath().equals(grid.editGridAdapter.getItem(pos).getFilePath())) pos++;
        tap(grid.videoRecyclerView, pos, com.welremex.takethatfun.cn.R.id.item_root);
    }

    /** Picks the export bitrate in the dialog the apply button opens (index 2 = 720P). */
    public static void applyWithBitrate(BaseEditViewActivity e, int index) {
        e.btnEditApply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        e.bitrateSetDialog.bitrateListView.performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the edit to end in the preview screen. */
    public static PreViewViewActivity preview(BaseEditViewActivity e) throws Exception {
        waitFor(() -> shadowOf(e).peekNextStartedActivity() != null, 60000);
        PreViewViewActivity p = next(e, PreViewViewActivity.class);
        return p;
    }

    /** Answers the screen a started for a result: builds it, lets pick act on it, hands its result back to a. */
    public static <T extends Activity> T answer(Activity a, Class<T> cls, PickStep<T> pick) throws Exception {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", it);
        assertEquals(cls.getName(), it.getComponent().getClassName());
        T t = Robolectric.buildActivity(cls, it).setup().get();
        pick.on(t);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(a).receiveResult(it, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    public interface PickStep<T> {
        void on(T t) throws Exception;
    }

    /** Taps save on a preview screen and waits for its MediaStore row. */
    public static void save(Activity p, String path) throws Exception {
        p.findViewById(com.welremex.takethatfun.cn.R.id.preview_save).performClick();
        waitFor(() -> Store.TABLES.values().stream().flatMap(List::stream).anyMatch(v -> path.equals(v.get("_data"))), 10000);
    }

    public static MediaInformation probe(String path) {
        MediaInformation info = FFprobeKit.getMediaInformation(path).getMediaInformation();
        assertNotNull(path, info);
        return info;
    }

    public static StreamInformation video(MediaInformation info) {
        for (StreamInformation s : info.getStreams()) if ("video".equals(s.getType())) return s;
        throw new AssertionError("no video stream");
    }

    public static double seconds(String path) {
        return Double.parseDouble(probe(path).getDuration());
    }

    private VideoEditKit() {
    }

    /** Asserts the 8x8 block centred at x,y of the frame at t seconds has colour rgb (each channel within 48, for compression). */
    public static void assertColour(String path, double t, int x, int y, int rgb) throws Exception {
        File f = ffmpeg(new File(path + ".rgb"), "-ss", String.valueOf(t), "-i", path, "-frames:v", "1", "-vf", "crop=8:8:" + (x - 4) + ":" + (y - 4), "-f", "rawvideo", "-pix_fmt", "rgb24");
        byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
        int[] m = new int[3];
        for (int i = 0; i < b.length; i++) m[i % 3] += b[i] & 255;
        for (int c = 0; c < 3; c++) assertEquals(String.format("#%02x%02x%02x", m[0] / 64, m[1] / 64, m[2] / 64), rgb >> (16 - 8 * c) & 255, m[c] / 64, 48);
    }
}
