/*
 * Builds lists of VideoGridItem from the Android MediaStore video table. scanVideos reads path,
 * date taken and duration, and drops rows whose file is gone or whose duration cannot be found.
 * getSortedVideos runs scanVideos, may run a rename pass at most once per interval per instance,
 * and then sorts by creation time or filters by path according to sortType. queryAllVideos is a
 * separate query that also returns id, name, size and, from Android Q, the relative path, with no
 * filtering. Durations are stored in whole seconds.
 */
package app.guide;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import app.auth.VideoFileUtils;
import app.config.AppConstants;
import app.video.command.VideoInfo;

import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.domain.VideoGridItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class VideoLoader {

    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
     */
    public final int checkInterval = 1000 * 60 * 60;
    /**
     * Starts at 0, so the first getSortedVideos call on an instance with the setting on runs the
     * rename pass.
     */
    public long lastCheckTime;

    /**
     * Matching is by substring, so "/a" matches "/ab/x.mp4". Include mode keeps an item if any
     * path matches, and exclude mode keeps it only if none match. Output keeps the order of
     * origin.
     */
    public List<VideoGridItem> filterByPath(List<VideoGridItem> origin, String[] paths, boolean isInclude) {

        List<VideoGridItem> result = new LinkedList<>();

        for (VideoGridItem item : origin) {
            if (isInclude) {
                for (String path : paths) {
                    // The break stops at the first matching path, and the contains check keeps an
                    // item that appears twice in origin from being added twice.
                    if (item.getFilePath().contains(path) && !result.contains(item)) {
                        result.add(item);
                        break;
                    }
                }
            } else {
                // Becomes true on any match and the loop keeps going, so a single hit is enough to
                // drop the item.
                boolean check = false;
                for (String path : paths) {
                    if (item.getFilePath().contains(path) || result.contains(item)) {
                        check = true;
                    }
                }
                if (!check) {
                    result.add(item);
                }
            }
        }

        return result;
    }

    // ---------------- 调用系统媒体库，扫描所有视频 ----------------
    public List<VideoGridItem> scanVideos(Context context) {

        List<VideoGridItem> list = new LinkedList<>();
        // A null projection asks for all columns; if the query returns a null cursor, the result
        // is an empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String createTime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                // Skips media rows that still point to a file that has been deleted from disk.
                if (!FileUtils.exists(filePath)) {
                    continue;
                }
                VideoGridItem item = new VideoGridItem();

                item.setFilePath(filePath);
                item.setCreateTime(parseCreateTime(filePath, createTime));

                //如果读取不到视频时长，手动获取
                if (duration == 0) {
                    // Zero-duration rows are kept only if VideoInfo can parse the file; otherwise
                    // the row is left out.
                    VideoInfo info = new VideoInfo();
                    info.parse(filePath);

                    if (info.isParsed()) {
                        // Integer division truncates, e.g. 2,999 ms becomes 2 s.
                        item.setDuration(info.getDuration() / 1000);
                        list.add(item);
                    }
                } else {
                    // MediaStore DURATION is in milliseconds, e.g. 90,500 becomes 90.
                    item.setDuration(duration / 1000);
                    list.add(item);
                }
            }
            cursor.close();
        }

        return list;
    }

    public List<VideoGridItem> getSortedVideos(Context context, int sortType) {

        List<VideoGridItem> result = scanVideos(context);

        // The timestamp is updated only after the pass, so the next pass runs only when more than
        // an hour has passed since this one.
        if (SettingsStore.isVideoIncrease() && System.currentTimeMillis() - lastCheckTime > checkInterval) {
            result = fixSpecialFiles(context, result);
            lastCheckTime = System.currentTimeMillis();
        }

        // 120 and 121 sort the list. 122 and 123 filter it without sorting. Any other value
        // returns it in cursor order.
        switch (sortType) {
            case 120:
                // newest first
                Collections.sort(result, new CreateTimeComparator(false));
                break;
            case 121:
                // oldest first
                Collections.sort(result, new CreateTimeComparator(true));
                break;
            case 122:
                // only videos in the app's own folders
                String[] myArray = new String[2];
                myArray[0] = AppConstants.APP_ROOT_DIR;
                myArray[1] = AppConstants.RUNTIME_VALUE_R;
                result = filterByPath(result, myArray, true);
                break;
            case 123:
                // only videos outside the app's own folders
                myArray = new String[3];
                myArray[0] = AppConstants.APP_ROOT_DIR;
                myArray[1] = AppConstants.RUNTIME_VALUE_R;
                // Exclude mode also drops paths that contain this third marker string.
                myArray[2] = "lansongBox";
                result = filterByPath(result, myArray, false);
                break;
        }

        return result;
    }

    public List<VideoGridItem> queryAllVideos(Context context) {

        List<VideoGridItem> list = new ArrayList<>();
        // RELATIVE_PATH exists only from Android Q, so both the projection and the URI switch on
        // the SDK level, and pathR stays null on older versions.
        Uri uri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.RELATIVE_PATH}
                : new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATA};

        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                null,
                null,
                null);
        if (cursor != null) {

            while (cursor.moveToNext()) {
                // Despite the variable name, this is the MediaStore row id of the video.
                long songId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String path = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String pathR = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    pathR = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RELATIVE_PATH));
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                VideoGridItem videoGridItem = new VideoGridItem();
                videoGridItem.setFilePath(path);
                videoGridItem.setFilePathR(pathR);
                videoGridItem.setMediaId(songId);
                videoGridItem.setFileName(name);
                videoGridItem.setSize(size);
                // Milliseconds to seconds, truncated.
                videoGridItem.setDuration(duration / 1000);
                list.add(videoGridItem);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Works in place: the same list is returned with some items' paths changed. For each item that
     * VideoFileUtils.isInvalidName flags, it builds a timestamp-based path. Only when
     * VideoInfo.parse on that path returns true does it ask MediaOperation to update the name and
     * store the new path. The authority is the package name plus ".fileProvide", e.g.
     * "com.example" gives "com.example.fileProvide".
     */
    private List<VideoGridItem> fixSpecialFiles(Context context, List<VideoGridItem> list) {
        Log.d("ijimu", "start checkSpecial");
        List<VideoGridItem> fixed = list;

        String packName = context.getApplicationInfo().packageName;
        String authority = packName + ".fileProvide";
        VideoInfo helper = new VideoInfo();
        for (int i = 0; i < fixed.size(); i++) {
            VideoGridItem item = fixed.get(i);
            String oldPath = item.getFilePath();
            if (!VideoFileUtils.isInvalidName(oldPath)) continue;

            Log.d("ijimu", "checkSpecial file is ready rename, old path : " + oldPath);
            String newPath = VideoFileUtils.createTimestampName(oldPath);
            if (helper.parse(newPath)) {
                MediaOperation.updateFileName(context, oldPath, newPath, authority);
                item.setFilePath(newPath);
            }
        }

        return fixed;
    }

    private long parseCreateTime(String filePath, String createTime) {
        long time;
        // A non-empty createTime is parsed as decimal milliseconds; if it is empty and the file
        // exists, the file's last-modified time is used instead.
        if (StringUtils.isEmpty(createTime)) {
            File file = new File(filePath);
            if (file.exists()) {
                time = file.lastModified();
            } else {
                time = Long.parseLong(createTime);
            }
        } else {
            time = Long.parseLong(createTime);
        }

        return time;
    }

    // ---------------------- 比较器 ------------------------
    public class CreateTimeComparator implements Comparator<VideoGridItem> {

        /**
         * True sorts oldest first, false sorts newest first.
         */
        public boolean ascending;

        public CreateTimeComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(VideoGridItem lhs, VideoGridItem rhs) {
            // Swapping the operands reverses the order without negating: with lhs=100 and rhs=200,
            // ascending gives -100, so lhs comes first, while descending gives 100, so rhs comes
            // first.
            long v1 = ascending ? lhs.getCreateTime() : rhs.getCreateTime();
            long v2 = ascending ? rhs.getCreateTime() : lhs.getCreateTime();

            // The long difference is reduced to its sign instead of being cast to int, which could
            // truncate large gaps.
            long result = v1 - v2;
            if (result > 0) {
                return 1;
            }
            if (result < 0) {
                return -1;
            }
            return 0;
        }
    }
}
