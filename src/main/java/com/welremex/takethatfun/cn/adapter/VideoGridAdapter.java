/*
 * Binds video entries into grid cells that show the duration, the creation time and a thumbnail
 * that Glide decodes from the video one second in. Every binding shares two pieces of state: a
 * mode flag and a list of selected file paths. A cell's delete marker shows only when the adapter
 * is in delete mode and that cell's path is selected. Callers change the mode or the selection and
 * then rebind rows to see the result.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.VideoGridItem;

import app.auth.AudioFormatChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网格 Adapter
 */

public class VideoGridAdapter extends BaseQuickAdapter<VideoGridItem, BaseViewHolder> {
    /**
     * 删除模式
     */
    public static final int MODE_DELETE = 101;
    /**
     * 正常模式
     */
    public static final int MODE_DEFAULT = 102;

    /**
     * 已选
     */
    public List<String> selectedPaths;
    /**
     * Shared by every binding: convert resets this one Date from each item's create time before
     * formatting, so no Date is made per row.
     */
    public SimpleDateFormat dateFormat;
    public Date date;
    public Context context;
    /**
     * 视频封面的图片动态转换
     */
    public FileDescriptorBitmapDecoder thumbnailTransform;

    /**
     * Holds MODE_DELETE or MODE_DEFAULT; the constructor sets it to MODE_DEFAULT.
     */
    public int mode;

    public VideoGridAdapter(Context context) {
        // Passing null data starts the adapter with no rows.
        super(R.layout.video_grid_item, null);
        this.context = context;

        // Copy-on-write lists iterate over a snapshot, so toggleSelected can remove an entry
        // inside its loop without a ConcurrentModificationException.
        selectedPaths = new CopyOnWriteArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        date = new Date();
        // Must run before any binding, because convert hands thumbnailTransform to Glide.
        initGlide();
        setMode(MODE_DEFAULT);
    }

    private void initGlide() {
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        // 取视频第 1 秒的帧作为封面
        VideoBitmapDecoder memoryCache = new VideoBitmapDecoder(1000000);
        // Decoded frames are taken from Glide's shared bitmap pool in RGB_565, which uses half the
        // memory per pixel of ARGB_8888.
        thumbnailTransform = new FileDescriptorBitmapDecoder(memoryCache, bitmapPool, DecodeFormat.PREFER_RGB_565);
    }

    public boolean isMode(int mode) {
        return this.mode == mode;
    }

    /**
     * Only stores the mode; delete markers change only when rows are rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Removes the path if it is already selected and appends it otherwise, so two calls with the
     * same path restore the earlier selection.
     */
    public void toggleSelected(String filePath) {
        for (String selectedPath : selectedPaths) {
            if (StringUtils.isEmpty(filePath) || filePath.equals(selectedPath)) {
                selectedPaths.remove(filePath);
                return;
            }
        }
        selectedPaths.add(filePath);
    }

    /**
     * Returns the live list, so changes made by callers affect later bindings.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void clearSelected() {
        selectedPaths.clear();
        // Rebinds every row, which hides every delete marker.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, VideoGridItem item) {
        // createTime is read as epoch milliseconds by Date.setTime.
        date.setTime(item.getCreateTime());
        helper.setText(R.id.grid_item_duration, AudioFormatChecker.formatDuration((int) item.getDuration()))
                .setText(R.id.grid_item_time, dateFormat.format(date));

        ImageView imageView = helper.getView(R.id.grid_item_img);
        View deleteView = helper.getView(R.id.delete_selected);
        helper.addOnClickListener(R.id.item_root);
        helper.addOnLongClickListener(R.id.item_root);

        // The signature appends the frame offset to the path, so each cached thumbnail is keyed by
        // both. The RESULT strategy stores only the 100 by 100 output, not the source video.
        Glide.with(context).load(item.getFilePath())
                .asBitmap()
                .override(100, 100)
                .signature(new StringSignature(item.getFilePath() + "_1000000"))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.loading_image)
                .videoDecoder(thumbnailTransform)
                .into(imageView);

        // The marker is set on both paths, so a recycled cell never keeps a stale marker. It uses
        // INVISIBLE rather than GONE, so the cell keeps its layout space.
        for (String path : selectedPaths) {
            if (isMode(MODE_DELETE) && path.equals(item.getFilePath())) {//删除模式下，已选择的项目
                deleteView.setVisibility(View.VISIBLE);
                return;
            }
        }
        deleteView.setVisibility(View.INVISIBLE);
    }
}
