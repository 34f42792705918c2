/*
 * Binds Video items into list rows that show a title, a clickable image and a clickable download
 * view, with the image box sized from the image's own aspect ratio. The first bind of a position
 * has no known size, so loadImage fetches the bitmap, derives a half-screen width and a matching
 * height, and stores them in sizeCache under that position. If the holder still shows that
 * position when the bitmap arrives, loadImage then calls applySize. Later binds of a cached
 * position go straight to applySize, which sets the view's layout size and loads the image at that
 * size. Nothing in this adapter removes entries from sizeCache.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ApkResources;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.Video;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

/**
 * 设计思路：我们每次处理图片的时候都需要获取图片的宽高，在第一次处理的时候我们不知道他的图片宽高，所以只能使用默认的
 * 占位图，然后在显示完成这张图片的时候获取他的宽高，并将宽高按位置装进缓存的类对象中去，下次处理的时候他会优先
 * 从缓存中读取宽高，如果找不到缓存才重新加载一遍。
 */

public class FunnyAdapter extends BaseQuickAdapter<Video, BaseViewHolder> implements DebugLogger {

    /**
     * Used only by logInfo.
     */
    public Logger logger = LoggerFactory.getLogger(FunnyAdapter.class);


    public Context context;
    /**
     * Keyed by layout position rather than by item, so a cached size stays with the position even
     * if the item at that position changes.
     */
    public SparseArray<ImageSize> sizeCache;

    public FunnyAdapter(Context context) {
        // funny_item is inflated as the row view for every item.
        super(R.layout.funny_item);
        this.context = context;
        sizeCache = new SparseArray<>();
    }


    @Override
    public void logInfo(String msg) {
        // Messages are written only when ApkResources.isDebug reports debug for the context held
        // by ContextHolder; otherwise they are dropped.
        if (ApkResources.isDebug(ContextHolder.get())) {
            logger.info(msg);
        }
    }

    @Override
    public void convert(final BaseViewHolder holder, final Video item) {
        // Registering both child views sends taps on them to the base adapter's item-child click
        // listener instead of the row click.
        holder.setText(R.id.funny_title, item.getTitle())
                .addOnClickListener(R.id.funny_img)
                .addOnClickListener(R.id.funny_download);
        bindItem(holder, item);
    }

    /**
     * 重新显示图片
     *
     * @param holder
     * @param item
     */
    private void bindItem(final BaseViewHolder holder, final Video item) {
        // A null result means no load for this position has finished yet.
        ImageSize size = sizeCache.get(holder.getLayoutPosition());
        if (size == null) {
            // The new ImageSize stays empty until the load callback fills it in.
            loadImage(holder, new ImageSize(), item);
        } else {
            applySize(holder, size, item);
        }
    }

    /**
     * 首次显示本地未缓存这个图片的时候
     *
     * @param holder
     * @param size
     * @param item
     */
    private void loadImage(final BaseViewHolder holder, final ImageSize size, final Video item) {
        final ImageView imageView = holder.getView(R.id.funny_img);
        final int position = holder.getLayoutPosition();
        // Integer.MIN_VALUE for both target dimensions asks Glide for the bitmap at its original
        // size, so its width and height give the true aspect ratio.
        Glide.with(context)
                .load(item.getImg())
                .asBitmap()
                .placeholder(R.drawable.loading_image)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The subtraction and halving use int arithmetic before the float
                        // conversion. Example: a 1080 px screen gives (1080 - 24) / 2 = 528, and a
                        // 400 x 600 bitmap then gives scaleFactor 1.32 and a height of 792.
                        float screenWidth = (context.getResources().getDisplayMetrics().widthPixels - 24) / 2;
                        float scaleFactor = screenWidth / bitmap.getWidth();
                        float scaleHeight = bitmap.getHeight() * scaleFactor;
                        size.width = (int) screenWidth;
                        size.height = (int) scaleHeight;
                        // The key is the position at bind time; the row is only resized if the
                        // holder still shows that position.
                        sizeCache.put(position, size);
                        if (holder.getLayoutPosition() == position) {
                            applySize(holder, size, item);
                        }
                    }
                });
    }

    private void applySize(BaseViewHolder holder, ImageSize size, Video item) {
        ImageView imageView = holder.getView(R.id.funny_img);
        // The cast needs the image's parent to be a LinearLayout; any other parent makes it throw
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        params.width = size.width;
        params.height = size.height;
        imageView.setLayoutParams(params);
        // This second load decodes at exactly the cached size and bypasses the memory cache,
        // cross-fading from the placeholder.
        Glide.with(context)
                .load(item.getImg())
                .placeholder(R.drawable.loading_image)
                .crossFade()
                .skipMemoryCache(true)
                .override(size.width,size.height)
                .into(imageView);
    }

    /**
     * Holds the pixel width and height that loadImage computed for one position.
     */
    public class ImageSize {
        public int width;
        public int height;
        public int reserved;
    }
}
