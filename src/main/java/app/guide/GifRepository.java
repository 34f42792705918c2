/*
 * Lists GIF images from the device media store and can reorder or filter them. queryGifs builds
 * one GifGridItem for each row whose file exists on disk. loadSorted then either sorts that list
 * with DateComparator or passes it through filterByPaths with the app's directory constants.
 * Results are LinkedLists in whatever order the query or the sort left them.
 */
package app.guide;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.domain.GifGridItem;

import app.auth.AudioFormatChecker;
import app.config.AppConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class GifRepository {
    /**
     * Matches by substring of the file path. With includeOnly, an item is kept if its path
     * contains any entry in paths; otherwise it is kept only if its path contains none of them.
     * Both modes skip items already in the result (checked with equals), so duplicates in src
     * appear once.
     */
    public List<GifGridItem> filterByPaths(List<GifGridItem> src, String[] paths, boolean includeOnly) {
        LinkedList<GifGridItem> filtered = new LinkedList<>();
        for (GifGridItem item : src) {
            if (includeOnly) {
                for (String p : paths) {
                    if (item.getFilePath().contains(p) && !filtered.contains(item)) {
                        filtered.add(item);
                        break;
                    }
                }
            } else {
                // With an empty paths array this loop never runs, so every distinct item passes,
                // while include mode with an empty array keeps nothing.
                boolean excluded = false;
                for (String p : paths) {
                    if (item.getFilePath().contains(p) || filtered.contains(item)) {
                        excluded = true;
                    }
                }
                if (!excluded) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    // 120/121 sort by creation time, 122 keeps and 123 drops items under the given paths
    public List<GifGridItem> loadSorted(Context context, int sortOrder) {
        List<GifGridItem> items = queryGifs(context);
        // Cases 122 and 123, and any other value, keep the query's date-modified order, because
        // filtering preserves order.
        switch (sortOrder) {
            case 120:
                Collections.sort(items, new DateComparator(false));
                break;
            case 121:
                Collections.sort(items, new DateComparator(true));
                break;
            case 122:
                items = filterByPaths(items, new String[]{
                        AppConstants.GIF_OUTPUT_DIR,
                        AppConstants.EXPORT_DIR
                }, true);
                break;
            case 123:
                items = filterByPaths(items, new String[]{
                        AppConstants.APP_DIR,
                        AppConstants.EXPORT_DIR,
                        "lansongBox"
                }, false);
                break;
        }
        return items;
    }

    public List<GifGridItem> queryGifs(Context context) {
        LinkedList<GifGridItem> items = new LinkedList<>();
        // Selects all columns of rows whose mime_type is image/gif, ordered by date modified,
        // which is ascending by SQL default.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                "mime_type=?",
                new String[]{"image/gif"},
                MediaStore.Images.Media.DATE_MODIFIED
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String date = cursor.getString(cursor.getColumnIndexOrThrow("datetaken"));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                if (FileUtils.exists(data)) {
                    GifGridItem item = new GifGridItem();
                    item.setFilePath(data);
                    // datetaken may be empty; createTime then keeps its default and parseLong runs
                    // only on non-empty text.
                    if (!StringUtils.isEmpty(date)) {
                        item.setCreateTime(Long.parseLong(date));
                    }
                    item.setFileSize(AudioFormatChecker.formatSize(size));
                    items.add(item);
                }
            }
            cursor.close();
        }
        return items;
    }

    public class DateComparator implements Comparator<GifGridItem> {
        public boolean ascending;

        public DateComparator(boolean ascending) {
            this.ascending = ascending;
        }

        @Override
        public int compare(GifGridItem a, GifGridItem b) {
            long ta, tb;
            // Swaps the operands instead of negating the result, so descending order needs no
            // special case around Long.compare.
            if (this.ascending) {
                ta = a.getCreateTime();
                tb = b.getCreateTime();
            } else {
                ta = b.getCreateTime();
                tb = a.getCreateTime();
            }
            return Long.compare(ta, tb);
        }
    }
}
