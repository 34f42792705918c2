/*
 * Draws a range selector over a strip of video frames, with two draggable handles bounding a
 * selection, shading outside it and an optional playback-position bar. Handle positions are kept
 * as pixel x values and mapped to and from a 0..maxValue scale that spans the width minus
 * thumbPadding on each side. setFrameData must supply the video before layout, because onLayout
 * records the size and starts asynchronous Glide frame decodes that fill videoFrameList and
 * trigger redraws. Drags and the set*Progress methods all end in notifySeekBarValueChanged, which
 * clamps the handles, recomputes the values and informs the listener.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;

import app.video.command.VideoInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CutterViewSeekBar extends View {
    public Logger logger = LoggerFactory.getLogger(CutterViewSeekBar.class);
    /**
     * Which handle the current gesture moves; set on ACTION_DOWN and cleared on ACTION_UP.
     */
    public final static int SELECT_THUMB_NON     = 0;
    public final static int SELECT_THUMB_LEFT    = 1;
    public final static int SELECT_THUMB_RIGHT   = 2;
    public final static int SELECT_THUMB_MIDDLE  = 3;

    /**
     * Number of frames requested from the video, and the number of equal cells the frame strip is
     * split into.
     */
    public final static int FRAME_SIZE = 10;

    public VideoSliceSeekBar.SeekBarChangeListener scl;

    /**
     * Decoded in field initialisers, so resources are read before any constructor body runs; both
     * handles are drawn with this one bitmap.
     */
    public Bitmap thumbSlice = BitmapFactory.decodeResource(getResources(), R.drawable.video_cut_slide);//左右拖动的块
    /**
     * Pixel x of each handle's centre; if either is 0, init() places them at the two padded ends.
     */
    public float thumbSliceLeftX, thumbSliceRightX;//过度左右拖动的块的位置，只是用来临时存储
    /**
     * Derived from the x positions in calculateThumbValue, never set directly.
     */
    public float thumbSliceLeftValue, thumbSliceRightValue;//拖动条的值
    public float thumbSliceY;//左右拖动块的y轴位置

    public Bitmap thumbCurrentVideoPosition = BitmapFactory.decodeResource(getResources(), R.drawable.leftthumb);//当前播放位置的块
    public float thumbCurrentVideoPositionX,thumbCurrentVideoPositionY;//正在播放块的位置

    public int progressMinDiff = 1;//拖动条之间的差异
    public int progressHalfHeight = 3;//拖动条的厚度

    /**
     * Pixels left empty on each side; the progress scale covers getWidth() - 2 * thumbPadding.
     */
    public int thumbPadding = getResources().getDimensionPixelOffset(R.dimen.default_margin);

    public Paint paint, paintThumb;
    public Matrix matrix;
    public Rect progressRect;
    public RectF leftShadowRect, rightShadowRect, temp;
    public int thumbSliceHalfWidth, thumbCurrentVideoPositionHalfWidth;//拖动左右块的半宽
    public float progressMinDiffPixels;//拖动条差异相差的像素值

    public int selectedThumb;//选择的是哪个块

    public int maxValue = 100;//拖动条的最大值
    /**
     * When true, handles and shading are not drawn and touches change nothing.
     */
    public boolean blocked;

    /**
     * Multiplied by 1000000 in loadBitmapThumbs to get microsecond frame times, so it is read as
     * seconds.
     */
    public int duration;

    public String videoPath;

    /**
     * width and height keep the first non-zero laid-out size; later layout changes do not update
     * them.
     */
    public int width;

    public int height;

    public boolean isVideoStatusDisplay;

    public float middleLeft;//中间拖动开始时左块的位置

    public float middleRight;//中间拖动开始时右块的位置

    public float touchPoint;//按下时相对控件的x坐标

    /**
     * Frames keyed by index 0..FRAME_SIZE-1; once non-null, loadBitmapThumbs requests nothing
     * more.
     */
    public SparseArray<Bitmap> videoFrameList;

    public interface SeekBarChangeListener {
        /**
         * Notification that the slice values have changed.
         */
        void SeekBarValueChanged(int leftThumb,int rightThumb);
    }

    public CutterViewSeekBar(Context context) {
        super(context);
        paint = new Paint();
        paintThumb = new Paint();
        progressRect = new Rect();
        leftShadowRect = new RectF();
        rightShadowRect = new RectF();
        temp = new RectF();
        matrix = new Matrix();
    }

    public CutterViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paintThumb = new Paint();
        progressRect = new Rect();
        leftShadowRect = new RectF();
        rightShadowRect = new RectF();
        temp = new RectF();
        matrix = new Matrix();
    }

    public CutterViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paintThumb = new Paint();
        progressRect = new Rect();
        leftShadowRect = new RectF();
        rightShadowRect = new RectF();
        temp = new RectF();
        matrix = new Matrix();
    }

    /**
     * Maps a progress value to a pixel x. Example: width 1000, padding 20, maxValue 100, progress
     * 50 gives 960 / 100 * 50 + 20 = 500.
     */
    private float calculateCorrds(int progress) {
        return (getWidth() - thumbPadding * 2) * 1.0f / maxValue * progress + thumbPadding;
    }

    /**
     * Inverse of calculateCorrds, kept as floats: x 500 with width 1000 and padding 20 gives 100 *
     * 480 / 960 = 50; the getters truncate to int.
     */
    private void calculateThumbValue() {
        thumbSliceLeftValue = maxValue * 1.0f * (thumbSliceLeftX - thumbPadding) / (getWidth() - thumbPadding * 2);
        thumbSliceRightValue = maxValue * 1.0f * (thumbSliceRightX - thumbPadding) / (getWidth() - thumbPadding * 2);
    }

    public int getLeftProgress() {
        return (int) thumbSliceLeftValue;
    }

    public int getRightProgress() {
        return (int)thumbSliceRightValue;
    }

    /**
     * Centres both bitmaps vertically and caches their half widths. Raising the layout params
     * height only takes effect on a later layout, so the centring here still uses the current
     * getHeight().
     */
    private void init() {
        paint.setAntiAlias(true);
        if (thumbSlice.getHeight() > getHeight()) {
            getLayoutParams().height = thumbSlice.getHeight();
        }
        thumbSliceY = (getHeight() / 2) - (thumbSlice.getHeight() / 2);
        thumbCurrentVideoPositionY = (getHeight() / 2) - (thumbCurrentVideoPosition.getHeight() / 2);
        thumbSliceHalfWidth = thumbSlice.getWidth() / 2;
        thumbCurrentVideoPositionHalfWidth = thumbCurrentVideoPosition.getWidth() / 2;
        // Handles are placed only while unset, so positions survive later calls from focus
        // changes.
        if (thumbSliceLeftX == 0 || thumbSliceRightX == 0) {
            thumbSliceLeftX = thumbPadding;
            thumbSliceRightX = getWidth() - thumbPadding;
        }
        progressMinDiffPixels = calculateCorrds(progressMinDiff) - (thumbPadding * 2);

        invalidate();
    }

    /**
     * Decodes FRAME_SIZE frames spread over the video and stores them by index
     */
    private void loadBitmapThumbs() {
        // Returning before videoFrameList is created lets a later onLayout try again once size,
        // file and parsed video are all available.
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
        videoFrameList = new SparseArray<>();
        logger.info("loadbitmapthumbs");
        BitmapPool mBitmapPool = Glide.get(getContext()).getBitmapPool();
        // Example: duration 20 gives timeMicro 20,000,000 and stepTime 2,000,000; frame j is taken
        // at (j + 1) * stepTime, so from 2 s to 20 s, capped at timeMicro.
        int timeMicro = duration * 1000000;
        int stepTime = timeMicro / FRAME_SIZE;
        int frameWidth = width / FRAME_SIZE;
        int frameHeight = height;
        for (int j = 0; j < FRAME_SIZE; j++) {
            int time = Math.abs(Math.min(stepTime * j + stepTime, timeMicro));
            logger.info("loadbitmapthumbs time : " + time);
            VideoBitmapDecoder param = new VideoBitmapDecoder(time);
            FileDescriptorBitmapDecoder decoder = new FileDescriptorBitmapDecoder(param, mBitmapPool, DecodeFormat.PREFER_RGB_565);
            // Effectively final copy of the loop index for the asynchronous callback.
            int finalJ = j;
            // The path plus time signature gives each frame its own cache entry even though all
            // frames load from the same path.
            Glide.with(getContext()).load(videoPath).asBitmap().signature(new StringSignature(videoPath + "_" + time))
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .videoDecoder(decoder).override(frameWidth, frameHeight)
                    .into(new SimpleTarget<Bitmap>(frameWidth, frameHeight) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Frames may arrive in any order; onDraw skips indexes that are still
                            // empty, and postInvalidate requests a redraw after each one.
                            videoFrameList.put(finalJ, resource);
                            postInvalidate();
                        }
                    });
        }
    }

    /**
     * Draw the seekbar to canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoFrameList != null) {
            for (int j = 0; j < FRAME_SIZE; j++) {
                Bitmap bitmap = videoFrameList.get(j);
                if (bitmap != null) {
                    temp.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.reset();
                    // Each frame is scaled to one cell of the padded width and two thirds of the
                    // height. Example: width 1000, padding 20, height 90 gives 96 by 60 cells,
                    // frame j at x = 20 + 96 * j, centred vertically.
                    float cellWidth = (width - thumbPadding * 2) / FRAME_SIZE * 1.0f;
                    float scaleX = 1.0f * cellWidth / bitmap.getWidth();
                    float scaleY = height / 3 * 2 * 1.0f / bitmap.getHeight();
                    matrix.postScale(scaleX, scaleY);
                    // Mapping the rect before translating leaves temp holding the scaled size,
                    // which sets the cell offset and vertical centring.
                    matrix.mapRect(temp);
                    matrix.postTranslate(thumbPadding + j * temp.right,
                            (getHeight() - temp.bottom) / 2);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }
        if (isVideoStatusDisplay) {
            paint.setColor(0xFFFFFF00);

            paint.setAlpha(0xFF);


            paint.setStyle(Paint.Style.FILL);
            // Yellow marker, half a thumb width wide, starting half a thumb width left of the
            // playback x and covering the middle two thirds of the height.
            int left = (int) thumbCurrentVideoPositionX - thumbCurrentVideoPositionHalfWidth;
            int top = (getHeight() - (getHeight() / 3 * 2)) / 2;
            int right = left + thumbCurrentVideoPositionHalfWidth;
            int bottom = top + getHeight() / 3 * 2;
            progressRect.set(left, top, right, bottom);
            canvas.drawRect(progressRect, paint);
        }

        // Semi-transparent black covers the areas outside the selection, then each handle bitmap
        // is drawn centred on its x.
        if (!blocked) {
            paint.setColor(0xFF000000);
            paint.setAlpha(0xB4);
            int top = (getHeight() - (getHeight() / 3 * 2)) / 2;
            int bottom = top + getHeight() / 3 * 2;
            leftShadowRect.set(thumbPadding, top, thumbSliceLeftX, bottom);
            canvas.drawRect(leftShadowRect, paint);
            rightShadowRect.set(thumbSliceRightX, top, width - thumbPadding, bottom);
            canvas.drawRect(rightShadowRect, paint);
            canvas.drawBitmap(thumbSlice, thumbSliceLeftX - thumbSliceHalfWidth, thumbSliceY, paintThumb);
            canvas.drawBitmap(thumbSlice, thumbSliceRightX - thumbSliceHalfWidth, thumbSliceY, paintThumb);
        }
    }

    /**
     * Records the first laid out size of the view and loads the frame thumbnails
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only the first non-zero size is kept.
        if (this.width == 0) {
            this.width = getWidth();
        }

        if (this.height == 0) {
            this.height = getHeight();
        }

        loadBitmapThumbs();

    }

    /**
     * Handle motion events for touch events
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps receiving the gesture even while blocked.
        if (!blocked) {
            int position = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    touchPoint = (int) event.getX();
                    // Checks run in order: a touch on or left of the left handle takes it, a touch
                    // on or right of the right handle takes it, and a touch between them selects
                    // the middle and records both starting positions for a whole-range drag.
                    if (touchPoint >= thumbSliceLeftX - thumbSliceHalfWidth && touchPoint <= thumbSliceLeftX + thumbSliceHalfWidth) {
                        selectedThumb = SELECT_THUMB_LEFT;
                    } else if (touchPoint < thumbSliceLeftX - thumbSliceHalfWidth) {
                        selectedThumb = SELECT_THUMB_LEFT;
                    } else if (touchPoint >= thumbSliceRightX - thumbSliceHalfWidth && touchPoint <= thumbSliceRightX + thumbSliceHalfWidth) {
                        selectedThumb = SELECT_THUMB_RIGHT;
                    } else if (touchPoint > thumbSliceRightX + thumbSliceHalfWidth) {
                        selectedThumb = SELECT_THUMB_RIGHT;
                    } else if (touchPoint > thumbSliceLeftX && touchPoint < thumbSliceLeftX + thumbSliceHalfWidth) {
                        selectedThumb = SELECT_THUMB_LEFT;
                    } else if (touchPoint > thumbSliceRightX && touchPoint < thumbSliceRightX + thumbSliceHalfWidth){
                        selectedThumb = SELECT_THUMB_RIGHT;
                    } else if (touchPoint > thumbSliceLeftX + thumbSliceHalfWidth && touchPoint < thumbSliceRightX){
                        selectedThumb = SELECT_THUMB_MIDDLE;
                        middleLeft = thumbSliceLeftX;
                        middleRight = thumbSliceRightX;
                        logger.info("middle mode , position = " + middleLeft);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Clears gesture state so the next ACTION_DOWN starts fresh.
                    selectedThumb = SELECT_THUMB_NON;
                    middleLeft = 0;
                    middleRight = 0;
                    touchPoint = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float pos = event.getX();
                    if (selectedThumb == SELECT_THUMB_LEFT) {
                        // Each handle follows the finger but cannot cross the other;
                        // progressMinDiff is not applied while dragging.
                        thumbSliceLeftX = Math.min(position, thumbSliceRightX);
                    }
                    else if (selectedThumb == SELECT_THUMB_RIGHT) {
                        thumbSliceRightX = Math.max(position, thumbSliceLeftX);
                    } else if (selectedThumb ==SELECT_THUMB_MIDDLE) {
                        // Shifts both handles by the drag distance from their starting positions,
                        // keeping the range width. Example: middleLeft 200, middleRight 400, down
                        // at 300, finger at 350 gives 250 and 450. A move is dropped if left would
                        // reach the padding or right would pass the far edge.
                        float left = middleLeft - (touchPoint - position);
                        float right = middleRight - (touchPoint - position);
                        if (left > thumbPadding && right <= getWidth() - thumbPadding) {
                            thumbSliceLeftX = left;
                            thumbSliceRightX = right;
                        }
                    }
                    break;
            }
            // Runs for every action, including DOWN and UP, so the listener can receive repeated
            // unchanged values.
            notifySeekBarValueChanged();
        }
        return true;
    }

    private void notifySeekBarValueChanged() {
        // Clamps both handles into [thumbPadding, getWidth() - thumbPadding] before values are
        // derived.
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
        invalidate();
        // Progress values are recomputed on every call. They are passed on to the listener
        // truncated to int.
        calculateThumbValue();
        if (scl != null) {
            scl.SeekBarValueChanged((int) thumbSliceLeftValue, (int) thumbSliceRightValue);
        }
    }


    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Re-runs init on every focus change; only the handle placement is guarded against
        // repeating.
        init();
    }

    /**
     * Set Max Value of seekbar
     *
     * @param value
     */
    public void setMaxValue(int value) {
        // Existing handles do not move; values on the new scale appear at the next notify.
        maxValue = value;
    }

    /**
     * set min progress diff
     */
    public void setProgressMinDiff(int value) {
        progressMinDiff = value;
        progressMinDiffPixels = calculateCorrds(value);
    }

    /**
     * Set Thumb bmp
     */
    public void setThumbSlice(Bitmap bmp) {
        thumbSlice = bmp;
        // Recomputes centring and half widths for the new bitmap size.
        init();
    }

    /**
     * Set thumb CurrentVideoPosition
     */
    public void setThumbCurrentVideoPosition(Bitmap bmp) {
        thumbCurrentVideoPosition = bmp;
        init();
    }

    /**
     * Set callback listener
     */
    public void setSeekBarChangeListener(VideoSliceSeekBar.SeekBarChangeListener l) {
        // Takes VideoSliceSeekBar's listener type, which is what scl holds, rather than the nested
        // interface.
        scl = l;
    }

    /**
     * Set left progress
     */
    public void setLeftProgress(int value) {
        // Accepted only if the new left stays more than progressMinDiff below the current right
        // value; with right 80 and diff 1, 78 is taken and 79 ignored. The listener is notified
        // either way.
        if (value < thumbSliceRightValue - progressMinDiff) {
            thumbSliceLeftX = calculateCorrds(value);
        }
        notifySeekBarValueChanged();
    }

    /**
     * Set right progress
     */
    public void setRightProgress(int value) {
        if (value > thumbSliceLeftValue + progressMinDiff) {
            thumbSliceRightX = calculateCorrds(value);
        }

        notifySeekBarValueChanged();
    }

    /**
     * Set left and right progress
     */
    public void setProgress(int left, int right) {
        // Both are applied only when their gap exceeds progressMinDiff, so left 10 and right 11
        // with diff 1 are rejected together.
        if (right - left > progressMinDiff) {
            thumbSliceLeftX = calculateCorrds(left);
            thumbSliceRightX = calculateCorrds(right);
        }

        notifySeekBarValueChanged();
    }

    /**
     * Set seek to fixed position, if block is true
     */
    public void setSliceBlocked(boolean block) {
        blocked = block;
        invalidate();
    }

    /**
     * Set drawing height of horizontal bar
     */
    public void setProgressHeight(int value) {
        // Integer halving, so 5 gives 2.
        progressHalfHeight = value / 2;
        invalidate();
    }

    public void setThumbPadding(int thumbPadding) {
        // Handles are not moved and values are not recomputed here.
        this.thumbPadding = thumbPadding;
        invalidate();
    }

    /**
     * Only stores the data; frames are requested from onLayout, so this must come before the
     * layout that first gives the view its size.
     */
    public void setFrameData(int duration, String videoPath) {
        this.duration = duration;
        this.videoPath = videoPath;
    }

    public void videoPlayingProgress(int progress) {
        if (!this.isVideoStatusDisplay) {
            isVideoStatusDisplay = true;
        }
        // progress is on the same 0..maxValue scale as the handles.
        thumbCurrentVideoPositionX = calculateCorrds(progress);
        invalidate();
    }

    public void removeVideoStatusThumb() {
        // The last playback x is kept, so the next videoPlayingProgress call redraws from a fresh
        // value.
        this.isVideoStatusDisplay = false;
        invalidate();
    }
}
