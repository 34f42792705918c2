/*
 * Shows GifGridItem entries in a grid, each with a size label, a formatted creation time, the
 * animated GIF and a selection marker, and keeps the set of selected file paths. Each bind decodes
 * the item's file through one shared GifDrawableBuilder, passing in the drawable already in the
 * view, and shows an empty image if anything throws. The marker appears only when mode is
 * MODE_EDIT and the item's path is in selectedPaths. setMode and toggleSelected do not notify, so
 * callers refresh the list themselves; clearSelected is the only method here that calls
 * notifyDataSetChanged.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.GifGridItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pl.droidsonroids.gif.GifDrawableBuilder;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifGridAdapter extends BaseQuickAdapter<GifGridItem, BaseViewHolder> {
    /**
     * Values for setMode and isMode; only MODE_EDIT lets selection markers show.
     */
    public static final int MODE_EDIT = 101;
    public static final int MODE_NORMAL = 102;
    /**
     * Shared by every bind, so convert sets both with() and from() on it before each build().
     */
    public final GifDrawableBuilder gifPlayer = new GifDrawableBuilder();
    public Context context;
    public FileDescriptorBitmapDecoder glideDecoder;
    public List<String> selectedPaths;
    public SimpleDateFormat dateFormat;
    /**
     * One Date is reused across binds; convert sets its time before each format call.
     */
    public Date currentDate;
    public int mode ;


    public GifGridAdapter(Context context) {
        super(R.layout.gif_grid_item, null);
        this.context = context;
        // A copy-on-write list lets toggleSelected remove an element inside its own for-each loop
        // without a ConcurrentModificationException.
        selectedPaths = new CopyOnWriteArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        currentDate = new Date();
        initDecoder();
        setMode(MODE_NORMAL);
    }

    /**
     * Builds a file-descriptor bitmap decoder that uses Glide's shared bitmap pool and prefers
     * RGB_565 output.
     */
    private void initDecoder() {
        BitmapPool pool = Glide.get(context).getBitmapPool();
        VideoBitmapDecoder bitmapCache = new VideoBitmapDecoder(1000000);
        glideDecoder = new FileDescriptorBitmapDecoder(bitmapCache, pool, DecodeFormat.PREFER_RGB_565);
    }

    public boolean isMode(int mode) {
        return this.mode == mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * For a non-empty path, a path already in the list is removed and any other path is appended,
     * so two calls with the same path restore the original selection.
     */
    public void toggleSelected(String filePath) {
        for (String selected : selectedPaths) {
            if (!StringUtils.isEmpty(filePath) && !filePath.equals(selected)) {
                continue;
            }
            selectedPaths.remove(filePath);
            return;
        }
        selectedPaths.add(filePath);
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }


    public void clearSelected() {
        selectedPaths.clear();
        // A full refresh rebinds every visible cell, so every marker is hidden again.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, GifGridItem item) {
        // The shared Date must take this item's time before it is formatted on the next lines.
        currentDate.setTime(item.getCreateTime());
        holder.setText(R.id.grid_item_duration, item.getFileSize() + "");
        holder.setText(R.id.grid_item_time, dateFormat.format(currentDate));
        GifImageView gifImageView = holder.getView(R.id.grid_item_img);
        View selected = holder.getView(R.id.delete_selected);
        holder.addOnClickListener(R.id.item_root);
        holder.addOnLongClickListener(R.id.item_root);
        try {
            // On a fresh view getDrawable is null; on a recycled one it is the last GifDrawable,
            // which with() passes to the builder for reuse. A drawable of any other type makes the
            // cast throw, and the catch below handles it.
            GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
            gifPlayer.with(drawable);
            gifPlayer.from(item.getFilePath());
            gifImageView.setImageDrawable(gifPlayer.build());
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A file that fails to decode leaves the cell blank rather than showing the GIF a
            // recycled view held before.
            gifImageView.setImageDrawable(null);
        }
        // The marker is shown only when edit mode is on and this item's path is selected.
        for (String filePath : selectedPaths) {
            boolean editMode = mode == MODE_EDIT;
            boolean selectedItem = filePath.equals(item.getFilePath());
            if (!editMode || !selectedItem) continue;
            selected.setVisibility(View.VISIBLE);
            return;
        }
        // The explicit reset is needed because a recycled cell may still show the marker from its
        // previous item.
        selected.setVisibility(View.INVISIBLE);
    }
}
