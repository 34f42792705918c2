/*
 * Draws a horizontal range selector over a strip of video frames: two draggable thumbs mark a left
 * and a right value on a 0..maxValue scale, the track outside them is darkened, and a bar can mark
 * the playback position. Thumb positions are kept as pixel x coordinates; calculateCorrds maps a
 * value to pixels and calculateThumbValue maps pixels back. Touches and the setters move the pixel
 * positions, then notifySeekBarValueChanged clamps them, recomputes the values and calls the
 * listener. Frames are requested on a layout pass after setFrameData has given a duration and an
 * existing path, through asynchronous Glide loads that fill videoFrameList and trigger redraws.
 */
package com.welremex.takethatfun.cn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.fm.commons.util.ApkResources;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.impl.DebugLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import app.video.command.VideoInfo;

import app.guide.CrashHandler2;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class VideoSliceSeekBar extends View implements DebugLogger {

    public Logger logger = LoggerFactory.getLogger(VideoSliceSeekBar.class);

    /**
     * Half of the height passed to setProgressHeight; starts at 3.
     */
    public int progressHalfHeight;

    /**
     * 进度条左右空隙
     */
    public int thumbPadding;

    /**
     * 进度左拖动条的x绝对值（不是像素）
     */
    public float thumbSliceLeftValue;

    /**
     * 进度右拖动条的x绝对值（不是像素）
     */
    public float thumbSliceRightValue;

    /**
     * 进度条最大值
     */
    public int maxValue;

    /**
     * 左侧拖动按钮的x坐标
     */
    public float thumbSliceLeftX;

    /**
     * Pixel x of the playback marker, set by videoPlayingProgress through calculateCorrds.
     */
    public float thumbCurrentVideoPositionX;

    /**
     * 右侧拖动按钮的x坐标
     */
    public float thumbSliceRightX;

    /**
     * 视频帧列表
     */
    public SparseArray<Bitmap> videoFrameList;

    /**
     * 拖动条Y
     */
    public float thumbSliceY;

    /**
     * Top y that centres the playback-marker bitmap vertically, computed in init with integer
     * division.
     */
    public float thumbCurrentVideoPositionY;

    /**
     * 拖动条图片
     */
    public Bitmap thumbSlice;

    /**
     * 当前播放进度图片
     */
    public Bitmap thumbCurrentVideoPosition;

    /**
     * 拖动条的二分之一宽度
     */
    public int thumbSliceHalfWidth;
    /**
     * In onDraw the playback bar starts this far left of thumbCurrentVideoPositionX and is this
     * wide, so it ends exactly at the position.
     */
    public int thumbCurrentVideoPositionHalfWidth;

    /**
     * Full width of the slice bitmap, used in onTouchEvent as the touch tolerance on each side of
     * a thumb, so each hit zone is two bitmap widths wide.
     */
    public int thumbTouthWidht;

    /**
     * 最小间距,进度条单位
     */
    public int progressMinDiff;

    /**
     * 记录当前进度条最小长度对应的绝对像素
     */
    public float progressMinDiffPixels;
    /**
     * Set by setFrameData; loadBitmapThumbs multiplies it by 1,000,000 to get frame times in
     * microseconds.
     */
    public float duration;
    /**
     * Captured in onLayout only while still 0, so width and height keep the first laid-out size;
     * onDraw uses them for frame scaling and the right shadow.
     */
    public int width;
    public int height;

    public String videoPath;

    /**
     * Number of frames requested and number of equal slots the frames fill across the track.
     */
    public static final int FRAME_SIZE = 10;

    /**
     * 画笔
     */
    public Paint paint;

    public Paint paintThumb;

    public SeekBarChangeListener scl;

    public Matrix matrix;
    public Rect progressRect;
    public RectF leftShadowRect;
    public RectF rightShadowRect;

    public RectF temp;

    /**
     * SeekBar是否禁用
     */
    public boolean blocked;

    /**
     * Values of selectedThumb: nothing, the left thumb, the right thumb, or both thumbs dragged
     * together from the middle; onTouchEvent writes the literals 1 to 3, which match these.
     */
    public static final int SELECT_THUMB_NON = 0;

    public static final int SELECT_THUMB_LEFT = 1;

    public static final int SELECT_THUMB_RIGHT = 2;

    public static final int SELECT_THUMB_MIDDLE = 3;

    public boolean isVideoStatusDisplay;

    public int selectedThumb;

    /**
     * X of the ACTION_DOWN; a middle drag measures its offset from this point, not from the last
     * move.
     */
    public float touchPoint;
    /**
     * Thumb x positions captured at the start of a middle drag, so each move shifts them from
     * their original place.
     */
    public float middleLeft;
    public float middleRight;

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSliceSeekBar(Context context) {
        super(context);
    }

    {
        // The instance initializer runs right after super(...) in every constructor, so all three
        // constructors get the bitmaps, defaults and reusable drawing objects; values run from 0
        // to 100 until setMaxValue is called.
        thumbSlice = BitmapFactory.decodeResource(getResources(), R.drawable.video_cut_slide);
        thumbCurrentVideoPosition = BitmapFactory.decodeResource(getResources(), R.drawable.leftthumb);
        progressMinDiff = 1;// 最小间距值
        progressHalfHeight = 3;
        thumbPadding = getResources().getDimensionPixelOffset(R.dimen.default_margin);
        maxValue = 100;

        paint = new Paint();
        paintThumb = new Paint();

        matrix = new Matrix();
        progressRect = new Rect();
        leftShadowRect = new RectF();
        rightShadowRect = new RectF();
        temp = new RectF();
    }

    /**
     * Recomputes geometry from the bitmap sizes and the current view size; it runs on every
     * window-focus change and whenever a thumb bitmap is replaced.
     */
    private void init() {
        paint.setAntiAlias(true);
        if (thumbSlice.getHeight() > getHeight()) {
            getLayoutParams().height = thumbSlice.getHeight();
        }

        // Example: view height 60 and bitmap height 40 give a top of 30 - 20 = 10.
        thumbSliceY = (getHeight() / 2 - thumbSlice.getHeight() / 2);
        thumbCurrentVideoPositionY = (getHeight() / 2 - thumbCurrentVideoPosition.getHeight() / 2);
        thumbSliceHalfWidth = thumbSlice.getWidth() / 2;
        thumbTouthWidht = thumbSlice.getWidth();
        thumbCurrentVideoPositionHalfWidth = thumbCurrentVideoPosition.getWidth() / 2;
        // Thumb positions are reset to the track ends only once the view has a width and while
        // either is still 0, so positions already set survive later init calls.
        if (getWidth() > 0 && (thumbSliceLeftX == 0 || thumbSliceRightX == 0)) {
            thumbSliceLeftX = thumbPadding;
            thumbSliceRightX = getWidth() - thumbPadding;
        }
        progressMinDiffPixels = calculateCorrds(progressMinDiff) - thumbPadding * 2;
        invalidate();
    }

    /**
     * Example with width 1000, padding 20 and maxValue 100: index 50 gives 960 / 100 * 50 + 20 =
     * 500, index 0 gives 20 and index 100 gives 980.
     */
    private float calculateCorrds(int index) {
        return (getWidth() - thumbPadding * 2) * 1f / maxValue * index + thumbPadding;
    }

    /**
     * Inverse of calculateCorrds; with the same numbers, x 500 gives 100 * 480 / 960 = 50.
     */
    private void calculateThumbValue() {
        thumbSliceLeftValue = maxValue * 1f * (thumbSliceLeftX - thumbPadding) / (getWidth() - thumbPadding * 2);
        thumbSliceRightValue = maxValue * 1f * (thumbSliceRightX - thumbPadding) / (getWidth() - thumbPadding * 2);
    }

    /**
     * The cast truncates, so a value of 49.9 is reported as 49.
     */
    public int getLeftProgress() {
        return (int) thumbSliceLeftValue;
    }

    public int getRightProgress() {
        return (int) thumbSliceRightValue;
    }

    /**
     * @param progressMinDiff 最小差距
     */
    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
        progressMinDiffPixels = calculateCorrds(progressMinDiff);
    }

    public void setProgressHeight(int progressHeight) {
        this.progressHalfHeight = progressHeight / 2;
        invalidate();
    }

    public void setThumbPadding(int thumbPadding) {
        this.thumbPadding = thumbPadding;
        invalidate();
    }

    /**
     * Both thumbs move only when the gap is strictly larger than progressMinDiff; with a minimum
     * of 1, (10, 11) is ignored and (10, 12) is applied. The clamp, recompute and listener call
     * run either way.
     */
    public void setProgress(int left, int right) {
        if (right - left > progressMinDiff) {
            thumbSliceLeftX = calculateCorrds(left);
            thumbSliceRightX = calculateCorrds(right);
        }
        notifySeekBarValueChanged();
    }

    /**
     * Only stores the scale; thumb pixels do not move, and the values are recomputed on the next
     * notifySeekBarValueChanged.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setLeftProgress(int progress) {
        // This compares against the last computed right value, which is refreshed on every
        // change.
        if (progress < thumbSliceRightValue - progressMinDiff) {
            // Example: right value 50 and minimum 1 accept 48 but not 49.
            thumbSliceLeftX = calculateCorrds(progress);
        }
        notifySeekBarValueChanged();
    }

    public void setRightProgress(int progress) {
        // Example: left value 10 and minimum 1 accept 12 but not 11.
        if (progress > thumbSliceLeftValue + progressMinDiff) {
            thumbSliceRightX = calculateCorrds(progress);
        }
        notifySeekBarValueChanged();
    }

    public void setThumbSlice(Bitmap thumbSlice) {
        this.thumbSlice = thumbSlice;
        init();
    }

    public void setThumbCurrentVideoPosition(Bitmap thumbCurrentVideoPosition) {
        this.thumbCurrentVideoPosition = thumbCurrentVideoPosition;
        init();
    }

    /**
     * Clamps both thumbs into [padding, width - padding], then redraws. Values are recomputed, and
     * reported only when a listener is set.
     */
    private void notifySeekBarValueChanged() {
        // 最大最小值判断及处理
        if (thumbSliceLeftX < thumbPadding) {
            thumbSliceLeftX = thumbPadding;
        }
        if (thumbSliceRightX < thumbPadding) {
            thumbSliceRightX = thumbPadding;
        }

        if (thumbSliceLeftX > getWidth() - thumbPadding) {
            thumbSliceLeftX = getWidth() - thumbPadding;
        }
        if (thumbSliceRightX > getWidth() - thumbPadding) {
            thumbSliceRightX = getWidth() - thumbPadding;
        }

        // Clamping before calculateThumbValue keeps the computed values inside 0..maxValue.
        invalidate();
        calculateThumbValue();
        if (scl != null) {
            scl.SeekBarValueChanged((int) thumbSliceLeftValue, (int) thumbSliceRightValue);
        }
    }


    /**
     * Draws in layers: the frame strip, then the yellow playback bar, then the dark shading and
     * the two thumbs on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (videoFrameList != null) {
            for (int i = 0; i < videoFrameList.size(); ++i) {
                // get(i) looks up by key, which is the frame index written by the load callback,
                // so each frame lands in its own slot and a missing key yields null and is
                // skipped.
                Bitmap bitmap = videoFrameList.get(i);
                if (bitmap != null) {
                    temp.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.reset();
                    // The slot width is integer-divided before the float multiply: width 1000 and
                    // padding 20 give 960 / 10 = 96 pixels, so a 100-pixel frame is scaled by
                    // 0.96; the height is scaled to two thirds of the view height.
                    float percentX = (width - thumbPadding * 2) / FRAME_SIZE * 1F / bitmap.getWidth();
                    float percentY = (height / 3 * 2) * 1F / bitmap.getHeight();
                    matrix.postScale(percentX, percentY);
                    // Mapping temp through the scale gives the scaled frame size, which then
                    // places slot i at padding + i * scaled width (slot 3 at 20 + 288 = 308) and
                    // centres it vertically.
                    matrix.mapRect(temp);
                    matrix.postTranslate(thumbPadding + i * temp.right, (getHeight() - temp.bottom) / 2);

                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }

        if (isVideoStatusDisplay) {
            // position
            paint.setColor(0xFFFFFF00);
            paint.setAlpha(0xFF);
            paint.setStyle(Paint.Style.FILL);
            int left = (int) thumbCurrentVideoPositionX - thumbCurrentVideoPositionHalfWidth;
            // The bar fills the middle two thirds of the height: height 90 gives top 15 and bottom
            // 75.
            int top = (getHeight() - (getHeight() / 3 * 2)) / 2;
            int right = left + thumbCurrentVideoPositionHalfWidth;
            int bottom = top + (getHeight() / 3 * 2);
            progressRect.set(left, top, right, bottom);
            canvas.drawRect(progressRect, paint);
        }

        // When blocked, the shading and both thumbs are left out, and onTouchEvent ignores touches
        // as well.
        if (!blocked) {
            // 变暗不可选区域
            paint.setColor(0xFF000000);
            paint.setAlpha(180);
            int height = getHeight() / 3 * 2;
            int top = (getHeight() - height) / 2;
            leftShadowRect.set(thumbPadding, top, thumbSliceLeftX, top + height);
            canvas.drawRect(leftShadowRect, paint);
            rightShadowRect.set(thumbSliceRightX, top, width - thumbPadding, top + height);
            canvas.drawRect(rightShadowRect, paint);
            // Subtracting half the bitmap width centres each thumb image on its x position.
            canvas.drawBitmap(thumbSlice, thumbSliceLeftX - thumbSliceHalfWidth, thumbSliceY, paintThumb);
            canvas.drawBitmap(thumbSlice, thumbSliceRightX - thumbSliceHalfWidth, thumbSliceY, paintThumb);
        }
    }


    /**
     * loadBitmapThumbs runs on every layout, but its guards make it return early once loading has
     * begun.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (width == 0) {
            width = getWidth();
        }
        if (height == 0) {
            height = getHeight();
        }
        loadBitmapThumbs();
    }

    /**
     * Calling init on every focus change is harmless to the user's selection, because init resets
     * thumb positions only while one of them is still 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        init();
    }

    /**
     * Returns early without a measured size, once frames were requested, when the file does not
     * exist, or when the video cannot be parsed.
     */
    private void loadBitmapThumbs() {
        if (width == 0 || height == 0) {
            return;
        }
        if (videoFrameList != null) {
            return;
        }
        if (!FileUtils.exists(videoPath)) {
            return;
        }

        VideoInfo videoInfo = new VideoInfo();
        videoInfo.parse(videoPath);
        if (!videoInfo.isParsed()) {
            return;
        }

        // The list is created before the requests so later layouts return early, and the callbacks
        // write into it.
        videoFrameList = new SparseArray<>();
        logInfo("start loadbitmapthumbs");
        BitmapPool bitmapPool = Glide.get(getContext()).getBitmapPool();
        // microseconds
        float totalDeviation = duration * 1000000.0f;
        // Example: duration 10 gives 10,000,000 in total and a step of 1,000,000, so frames i =
        // 0..9 are taken at (i + 1) steps, the last one capped at the total.
        int deviation = (int) (totalDeviation / 10.0f);
        // Example: width 1000 gives 100-pixel-wide frames, requested at the full view height.
        int videoThumbWidth = width / 10;
        int targetWidth = videoThumbWidth;
        int targetHeight = height;

        for (int i = 0; i < FRAME_SIZE; ++i) {
            int start = Math.abs(Math.min(deviation * i + deviation, (int) totalDeviation));
            int time = Math.max(start, 0);
            logInfo("loadbitmapthumbs time : " + time);
            try {
                final int frameIndex = i;
                VideoBitmapDecoder frameTime = new VideoBitmapDecoder(time);
                FileDescriptorBitmapDecoder frameDecoder = new FileDescriptorBitmapDecoder(frameTime, bitmapPool, DecodeFormat.PREFER_RGB_565);
                // The signature combines path and frame time, so each frame time gets its own
                // cache entry; the decoded result is cached on disk.
                Glide.with(getContext()).load(videoPath).asBitmap()
                        .signature(new StringSignature(videoPath + "_" + time))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)//save disk cache after decode
                        .videoDecoder(frameDecoder)//transcode to bitmap
                        .override(targetWidth, targetHeight)
                        .into(new SimpleTarget<Bitmap>(videoThumbWidth, height) {

                            // Glide delivers this on the main thread; frameIndex fixes the slot,
                            // since frames may arrive in any order.
                            @Override
                            public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                videoFrameList.put(frameIndex, bitmap);
                                postInvalidate();
                            }
                        });
            } catch (Exception e) {
                // A failing request is logged and reported, and the loop goes on to the next
                // frame.
                logger.error(e.getMessage());
                CrashHandler2.getInstance().reportException(e, false);
            }
        }
    }

    /**
     * Only stores the data; frames are requested on the next layout, and only if none were
     * requested before.
     */
    public void setFrameData(float duration, String videoPath) {
        this.duration = duration;
        this.videoPath = videoPath;
    }

    /**
     * Hit testing on ACTION_DOWN checks the left zone first, so where the zones overlap the left
     * thumb wins. Example with thumbs at 100 and 500 and a tolerance of 40: a touch at 80 or 30
     * takes the left thumb, 550 takes the right one, and 300 drags both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!blocked) {

            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchPoint = (int) event.getX();
                    if ((touchPoint >= thumbSliceLeftX - thumbTouthWidht) && (touchPoint <= thumbSliceLeftX + thumbTouthWidht)) {
                        selectedThumb = 1;
                    } else if (touchPoint < thumbSliceLeftX - thumbTouthWidht) {
                        selectedThumb = 1;
                    } else if ((touchPoint >= thumbSliceRightX - thumbTouthWidht) && (touchPoint <= thumbSliceRightX + thumbTouthWidht)) {
                        selectedThumb = 2;
                    } else if (touchPoint > thumbSliceRightX + thumbTouthWidht) {
                        selectedThumb = 2;
                    } else if (touchPoint > thumbSliceLeftX && touchPoint < thumbSliceLeftX + thumbTouthWidht) {
                        selectedThumb = 1;
                    } else if (touchPoint > thumbSliceRightX && touchPoint < thumbSliceRightX + thumbTouthWidht) {
                        selectedThumb = 2;
                    } else if (touchPoint > thumbSliceLeftX + thumbTouthWidht && touchPoint < thumbSliceRightX) {
                        selectedThumb = 3;
                        middleLeft = thumbSliceLeftX;
                        middleRight = thumbSliceRightX;
                        logger.info("middle mode , position = " + middleLeft);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x1 = event.getX();
                    if (selectedThumb == SELECT_THUMB_LEFT) {
                        thumbSliceLeftX = x;
                    } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                        thumbSliceRightX = x;
                    } else if (selectedThumb == SELECT_THUMB_MIDDLE) {
                        // The offset is measured from touchPoint: a touch at 300 moved to 350
                        // shifts thumbs at 100 and 500 to 150 and 550.
                        float middleLeft1 = middleLeft - (touchPoint - x);
                        float middleRight1 = middleRight - (touchPoint - x);
                        // The move is skipped as a whole when either thumb would leave the track,
                        // so the range keeps its width at an edge instead of shrinking.
                        if (middleLeft1 > thumbPadding && middleRight1 <= getWidth() - thumbPadding) {
                            thumbSliceLeftX = middleLeft1;
                            thumbSliceRightX = middleRight1;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    selectedThumb = SELECT_THUMB_NON;
                    middleLeft = 0;
                    middleRight = 0;
                    touchPoint = 0;
                    break;
            }
            // Runs on every event, including down and up, so the listener is called on each touch
            // event.
            notifySeekBarValueChanged();
        }
        // Returning true consumes the gesture even while blocked.
        return true;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        invalidate();
    }

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    /**
     * Logs only when ApkResources reports a debug build.
     */
    @Override
    public void logInfo(String msg) {
        if (ApkResources.isDebug(getContext())) {
            logger.info(msg);
        }
    }

    /**
     * The progress is on the same 0..maxValue scale as the thumbs.
     */
    public void videoPlayingProgress(int progress) {
        isVideoStatusDisplay = true;
        thumbCurrentVideoPositionX = calculateCorrds(progress);
        invalidate();
    }

    public void removeVideoStatusThumb() {
        isVideoStatusDisplay = false;
        invalidate();
    }
}
