/*
 * Fills a grid of local videos, each cell showing a frame thumbnail, the formatted duration and
 * the creation time. It also maps integer keys to edit-screen activity classes. The constructor
 * builds that key table and a shared video frame decoder before any cell is bound. convert then
 * uses the decoder through Glide for every thumbnail and reuses one Date and one formatter for the
 * time text. Taps on a cell's root go through the base adapter's child-click mechanism, and the
 * host can resolve a key with getActivityClass.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.vedit.AddSoundViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.BaseEditViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.BatchViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.CompressViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.DeLogoViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.FrameCropViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.GifConvertViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.GuiChuViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.MixViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.ReverseViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.RotateViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.SpeedViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.VideoCutViewActivity;
import com.welremex.takethatfun.cn.activities.vedit.WaterMarkViewActivity;
import com.welremex.takethatfun.cn.domain.VideoGridItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.signature.StringSignature;
import app.auth.AudioFormatChecker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoEditGridAdapter extends BaseQuickAdapter<VideoGridItem, BaseViewHolder> {

    public class ActivityEntry {
        public Class<? extends BaseEditViewActivity> activityClass;
    }

    public Context context;
    public FileDescriptorBitmapDecoder frameDecoder;
    public SparseArray<ActivityEntry> activities;
    public SimpleDateFormat dateFormat;
    public Date date;

    public VideoEditGridAdapter(Context context) {
        super(R.layout.video_grid_item, null);
        this.context = context;
        // No locale is given, so the device default applies. The single Date object is overwritten
        // by each bind instead of being allocated per cell.
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        this.date = new Date();
        initActivities();
        initGlideCache();
    }

    /**
     * Needs the context set first, because Glide.get reads it. The decoder reuses bitmaps from
     * Glide's shared pool and prefers RGB_565 at two bytes per pixel. A 100 by 100 thumbnail
     * therefore takes about 20,000 bytes instead of 40,000 at four bytes.
     */
    private void initGlideCache() {
        BitmapPool pool = Glide.get(context).getBitmapPool();
        VideoBitmapDecoder innerDecoder = new VideoBitmapDecoder(1000000);
        frameDecoder = new FileDescriptorBitmapDecoder(innerDecoder, pool, DecodeFormat.PREFER_RGB_565);
    }

    /**
     * SparseArray keeps its keys sorted, so the order of these puts does not matter. A repeated
     * key would replace the earlier entry.
     */
    private void initActivities() {
        activities = new SparseArray<>();
        activities.put(101, createEntry(FrameCropViewActivity.class));
        activities.put(103, createEntry(VideoCutViewActivity.class));
        activities.put(104, createEntry(MixViewActivity.class));
        activities.put(102, createEntry(ReverseViewActivity.class));
        activities.put(107, createEntry(RotateViewActivity.class));
        activities.put(105, createEntry(AddSoundViewActivity.class));
        activities.put(106, createEntry(WaterMarkViewActivity.class));
        activities.put(109, createEntry(CompressViewActivity.class));
        activities.put(110, createEntry(SpeedViewActivity.class));
        activities.put(112, createEntry(BatchViewActivity.class));
        activities.put(111, createEntry(GifConvertViewActivity.class));
        activities.put(113, createEntry(DeLogoViewActivity.class));
        activities.put(114, createEntry(GuiChuViewActivity.class));
    }

    private ActivityEntry createEntry(Class<? extends BaseEditViewActivity> cls) {
        ActivityEntry entry = new ActivityEntry();
        entry.activityClass = cls;
        return entry;
    }

    @Override
    public void convert(BaseViewHolder helper, VideoGridItem item) {
        // Must come before the format call below, since the shared Date holds whichever item was
        // bound last.
        date.setTime(item.getCreateTime());
        helper.setText(R.id.grid_item_duration, AudioFormatChecker.formatDuration((int) item.getDuration()));
        ImageView imageView = helper.getView(R.id.grid_item_img);
        helper.setText(R.id.grid_item_time, dateFormat.format(date));
        helper.addOnClickListener(R.id.item_root);
        // The cache signature combines the path with the same 1000000 passed to
        // VideoBitmapDecoder, so thumbnails from this decoder setting get their own cache keys.
        // With DiskCacheStrategy.RESULT, only the 100 by 100 thumbnail is stored on disk, not the
        // full frame.
        Glide.with(context)
                .load(item.getFilePath())
                .asBitmap()
                .override(100, 100)
                .signature(new StringSignature(item.getFilePath() + "_" + 1000000))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.drawable.loading_image)
                .videoDecoder(frameDecoder)
                .into(imageView);
    }

    /**
     * For a key not put in initActivities, get returns null, and reading activityClass then throws
     * NullPointerException.
     */
    public Class<? extends BaseEditViewActivity> getActivityClass(int index) {
        return activities.get(index).activityClass;
    }
}
