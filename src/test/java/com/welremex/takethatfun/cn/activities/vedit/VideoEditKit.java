package com.welremex.takethatfun.cn.activities.vedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the video tests: ffmpeg-made inputs in a MediaStore, the walk home tile -> grid -> editor, ffprobe of results. */
public final class VideoEditKit {

    /** MediaStore stand-in for the test: rows in memory, "_data=?" selections. */
    public static class Store extends ContentProvider {
        public static final List<ContentValues> ROWS = new ArrayList<>();

        @Override public boolean onCreate() { ROWS.clear(); return true; }

        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String sort) {
            String[] cols = proj != null ? proj : new String[]{"_id", "_data", "datetaken", "duration", "width", "height"};
            MatrixCursor c = new MatrixCursor(cols);
            for (ContentValues v : ROWS) {
                if (sel != null && !String.valueOf(v.get("_data")).equals(args[0])) continue;
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) row[i] = v.get(cols[i]);
                c.addRow(row);
            }
            return c;
        }

        @Override public Uri insert(Uri uri, ContentValues v) {
            v.put("_id", ROWS.size() + 1);
            ROWS.add(v);
            return ContentUris.withAppendedId(uri, ROWS.size());
        }

        @Override public int delete(Uri uri, String sel, String[] args) {
            int n = ROWS.size();
            ROWS.removeIf(v -> String.valueOf(v.get("_data")).equals(args[0]));
            return n - ROWS.size();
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
        com.fm.commons.http.ContextHolder.set(a); // TEMP: AppApplication's first steps, until it compiles
        com.fm.commons.thread.UIThread.init();
        shadowOf(a).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        app.config.AppInitializer.initBeans();
        return a;
    }

    /** A testsrc video with a sine track, listed in the MediaStore as the camera would. */
    public static File video(String name, String size, int secs, int hz) throws Exception {
        File f = new File(app.config.AppConstants.MOVIES_DIR, name);
        f.getParentFile().mkdirs();
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-v", "error", "-y",
                "-f", "lavfi", "-i", "testsrc=size=" + size + ":rate=15:duration=" + secs,
                "-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + secs,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", f.getPath())
                .redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes());
        assertEquals(log, 0, p.waitFor());
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getPath());
        v.put(MediaStore.Video.Media.DATE_TAKEN, String.valueOf(f.lastModified()));
        v.put(MediaStore.Video.Media.DURATION, secs * 1000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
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

    /** The activity a started the last, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", it);
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    /** Home's "开始剪辑" screen -> tile `tag` -> grid -> the first video -> its editor. */
    public static <T extends BaseEditViewActivity> T openEditor(int tag, Class<T> cls) throws Exception {
        VideoFunctionViewActivity home = Robolectric.buildActivity(VideoFunctionViewActivity.class, new Intent()).setup().get();
        waitFor(() -> home.adapter.getItemCount() == 11, 5000);
        int pos = 0;
        while (home.adapter.getItem(pos).tag != tag) pos++;
        tap(home.recyclerView, pos, 0);
        VideoEditGridViewActivity grid = next(home, VideoEditGridViewActivity.class);
        tap(grid.videoRecyclerView, 0, com.welremex.takethatfun.cn.R.id.item_root);
        return next(grid, cls);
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
}
