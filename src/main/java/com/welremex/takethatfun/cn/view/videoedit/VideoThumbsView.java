/*
 * Draws a horizontal strip of video frame thumbnails for the edit timeline and converts between
 * playback time in milliseconds and distance along the strip. setDuration derives the frame count,
 * thumbnail width and content width, and sets the measured width. initData, which receives the
 * layout bounds, puts a narrow marker rect at screen centre, starts the strip's left edge there
 * and begins asynchronous Glide frame loads for each added video path. Each decoded frame is
 * stored by index in videoFrameMap and triggers a redraw, so onDraw paints whichever frames have
 * arrived so far.
 */
package com.welremex.takethatfun.cn.view.videoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.fm.commons.util.FileUtils;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import app.video.command.VideoInfo;
import app.guide.CrashHandler2;
import app.video.base.core.util.MathUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

/**
 * 视频缩略图显示模块
 */
public class VideoThumbsView extends BaseEditView {

  /**
   * Serves three roles: the marker's width in pixels, the divisor of screen width that gives each
   * thumbnail's width, and a factor in the frame count.
   */
  public static final int POS_WIDTH = 10;
  public Logger logger = LoggerFactory.getLogger(VideoThumbsView.class);

  public RectF posRectF;  //标尺的矩形大小
  public Paint posPaint;  //画笔

  /**
   * Index 0 is set to 0 in initData and index 1 holds the content width set by setSourceDataWidth.
   */
  public float[] sourceData;   //left,right   left = 0
  /**
   * The strip's screen x range, offset from the marker's left edge by sourceData.
   */
  public float[] thumbTranslate;  //left、right  映射到屏幕的位置

  public Paint thumbNailPaint;

  /**
   * 列出视频列表的关键帧数据
   */
  public List<String> videoPaths;
  /**
   * Maps each video path to its frames keyed by frame index; an entry is created before its frames
   * arrive, which marks the path as already requested.
   */
  public Map<String, SparseArray<Bitmap>> videoFrameMap;

  /**
   * Reused on every draw so that no rect or matrix is allocated per thumbnail.
   */
  public RectF temp = new RectF();
  public Matrix matrix = new Matrix();

  public RectF thumbNailRecfF;
  /**
   * These only inset thumbNailRecfF vertically and do not move the drawn bitmaps.
   */
  public int topMargin,bottomMargin;

  public OnViewChangedListener viewChangedListener;


  public VideoThumbsView(Context context) {
    super(context);
  }

  public VideoThumbsView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public VideoThumbsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void initWidget() {
    posRectF = new RectF();
    thumbNailRecfF = new RectF();

    posPaint = new Paint();
    posPaint.setColor(Color.YELLOW);
    posPaint.setAntiAlias(true);

    thumbNailPaint = new Paint();
    thumbNailPaint.setColor(Color.GRAY);
    thumbNailPaint.setAntiAlias(true);

    sourceData = new float[2];
    thumbTranslate = new float[2];

    videoPaths = new LinkedList<>();
    videoFrameMap = new HashMap<>();
  }

  @Override
  public void initMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width is forced to the value computed in setDuration, whatever the parent offers.
    int width = View.MeasureSpec.makeMeasureSpec(getMeasureWidth(),View.MeasureSpec.EXACTLY);
    setMeasuredDimension(width,heightMeasureSpec);
  }

  @Override
  public void initData(boolean changed, int l, int t, int r, int b) {
    // Centres the marker on screen: with a 1080 px screen it spans x 535 to 545 across the full
    // height.
    posRectF.set((getScreenWidth()-POS_WIDTH)/2,0,(getScreenWidth()-POS_WIDTH)/2+POS_WIDTH,
        getHeight());
    sourceData[0] = 0;//left
    thumbTranslate[0] = posRectF.left+sourceData[0];//left
    // Uses sourceData[1], so setDuration must run first or the strip has zero width.
    thumbTranslate[1] = posRectF.left+sourceData[1];//right

    int topPosition = topMargin;
    int bottomPosition = getHeight()-bottomMargin;

    thumbNailRecfF.set(thumbTranslate[0],topPosition,thumbTranslate[1],bottomPosition);

    loadBitmapThumbs();

    if(viewChangedListener!=null){
      viewChangedListener.onViewChanged(this);
    }

    logInfo("thumbNailRectF : "+thumbNailRecfF);
    logInfo("getMeasureWidth : " + getMeasureWidth());
    logInfo("topPosition : "+topPosition + " , bottomPosition : "+bottomPosition);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawThumbNailView(canvas);
  }

  private void drawThumbNailView(Canvas canvas) {
    // A thumbnail's position depends only on its frame index and not on which video it belongs to.
    for(SparseArray<Bitmap> thumbs :videoFrameMap.values()){
      if(thumbs == null){
        continue;
      }
      for(int k =0;k<thumbs.size();k++){
        int i = thumbs.keyAt(k);
        canvas.save();
        Bitmap thumb = thumbs.valueAt(k);
        if(thumb == null){
          continue;
        }
        temp.set(0,0,thumb.getWidth(),thumb.getHeight());
        matrix.reset();
        float widthScale = 1.0f*getPercentWidth()/thumb.getWidth();
        // The integer division comes first: a 300 px view gives 300/6*5 = 250 px of thumbnail
        // height.
        float heightScale = getHeight()/6*5f/thumb.getHeight();
        matrix.postScale(widthScale,heightScale);
        matrix.mapRect(temp);

        // Frame i sits at marker left plus i thumbnail widths (535 + 2*108 = 751 for i = 2), and
        // is centred vertically: (300-250)/2 = 25.
        matrix.postTranslate(thumbTranslate[0]+i*temp.right,(getHeight()-temp.bottom)/2);
        canvas.drawBitmap(thumb,matrix,thumbNailPaint);
        canvas.restore();
      }
    }
  }

  @Override
  public void setDuration(float duration){
    super.setDuration(duration);
    int frameSize = getFrameSize();
    // Content width is one thumbnail width per frame, so 12 frames of 108 px give 1296.
    setSourceDataWidth(frameSize*getPercentWidth());
    int measureWidth;
    // Example with a 1080 screen: 540 + 1296 = 1836 is at most 2160, so the width becomes 2160; 30
    // frames give 540 + 3240 = 3780 instead.
    if(getScreenWidth()/2+frameSize*getPercentWidth()<=2*getScreenWidth()){
      measureWidth = 2*getScreenWidth();
    }else {
      measureWidth = getScreenWidth()/2+frameSize*getPercentWidth();
    }
    setMeasureWidth(measureWidth);

    // Pixels per second, so 1296 px over 60 s gives 21.6.
    setSecondWidth(1.0f*getContentWidth()/getDuration());
    logInfo("sourceDataWidth : "+frameSize*getPercentWidth()+",  getScreenWidth*2 : "+2*getScreenWidth()+" ,   measureWidth : "+measureWidth);
    logInfo("getDuration : "+getDuration()+" , getContentWidth : "+getContentWidth()+" ， getSecondWidth : "+getSecondWidth());
  }

  private void loadBitmapThumbs() {
    for(int i =0;i<videoPaths.size();i++){
      String videoPath = videoPaths.get(i);
      SparseArray<Bitmap> thumb = videoFrameMap.get(videoPath);
      // Paths that already have a map entry are not requested again when layout runs repeatedly.
      if(thumb != null){
        continue;
      }

      if(!FileUtils.exists(videoPath)){
        return;
      }

      VideoInfo videoInfo = new VideoInfo();
      videoInfo.parse(videoPath);
      if(!videoInfo.isParsed()){
        return;
      }

      final SparseArray<Bitmap> frames = new SparseArray<>() ;

      // The entry is added before any load completes, so callbacks fill this same array.
      videoFrameMap.put(videoPath,frames);

      logInfo("start loadbitmapthumbs");
      final BitmapPool pool = Glide.get(getContext()).getBitmapPool();
      float fiveMinuteUs = getDuration() * 1000000f;
      int frameSize = getFrameSize();
      // Duration is converted to microseconds and split evenly, so 60 s over 12 frames gives
      // 5,000,000 µs between frames.
      final float intervalUs = fiveMinuteUs / frameSize;

      final int width = getPercentWidth();
      final int height = getHeight();

      logInfo("frameSize = "+frameSize);
      logInfo("percentWidth = "+getPercentWidth());

      for (int j = 0; j < frameSize; j++) {
        int targetTimeUs = (int) (intervalUs * j + intervalUs);
        // Frame j targets the end of its interval (5 s, 10 s, ... 60 s), clamped between 0 and the
        // duration.
        final int frameTimeUs = Math.max(Math.abs(Math.min(targetTimeUs, (int) fiveMinuteUs)), 0);
        try {
          // Glide中配置BitmapPool。避免重复创建Bitmap对象
          VideoBitmapDecoder frameTimeDecoder = new VideoBitmapDecoder(frameTimeUs);
          FileDescriptorBitmapDecoder bitmapDecoder = new FileDescriptorBitmapDecoder(frameTimeDecoder, pool, DecodeFormat.PREFER_RGB_565);
          final int index = j;
          BitmapRequestBuilder<String, Bitmap> requestBuilder = Glide.with(getContext()).load(videoPath)
              .asBitmap();
          // The signature combines path and frame time so each frame gets its own cache entry
          // instead of sharing one per file.
          requestBuilder.signature(new StringSignature(videoPath + "_" + frameTimeUs))
              .diskCacheStrategy(DiskCacheStrategy.RESULT)
              .videoDecoder(bitmapDecoder)
              .override(width, height)
              .into(new SimpleTarget<Bitmap>(width, height) {
                // Frames are stored by index, so out-of-order arrival still draws in the right
                // slot; postInvalidate schedules a redraw for every frame.
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                  // 每获取一张关键帧。立即使用。避免最后再显示
                  frames.put(index, resource);
                  postInvalidate();
                }
              });
        } catch (Exception e) {
          // A failed request is logged and reported, and the loop continues with the next frame.
          logger.error(e.getMessage());
          CrashHandler2.getInstance().reportException(e, false);
        }
      }
    }


  }

  /**
   * Requests layout so that initData recomputes the strip's right edge from the new width.
   */
  public void setSourceDataWidth(int sourceDataWidth){
    sourceData[1] = sourceDataWidth;
    setContentWidth(sourceDataWidth);
    requestLayout();
  }

  public int getProgressByTime(long time){
    // 毫秒换算为像素距离，不超过内容宽度
    float fdistance = time * (1.0f * getContentWidth()/ getDuration() / 1000);
    // Example: 30000 ms at 1296 px over 60 s gives 648 px; the result never exceeds the content
    // width.
    int distance = MathUtils.f2i(fdistance >= getContentWidth() ?
        getContentWidth():fdistance);
    return distance;
  }

  public long getProgressByDst(int dstTime){
    // Inverse of getProgressByTime: 648 px / 21.6 px per second * 1000 gives 30000 ms.
    return MathUtils.f2i(dstTime/ (float) (1.0f*getContentWidth()/ getDuration()) * 1000f);
  }

  public interface OnViewChangedListener{
    void onViewChanged(VideoThumbsView thumbsView);
  }


  public void addVideoPath(String path){
    videoPaths.add(path);
    // Frames for the new path load in the next layout, when initData calls loadBitmapThumbs.
    requestLayout();
  }

  //每张缩略图的宽度
  public int getPercentWidth(){
    // One tenth of the screen width, for example 108 px on a 1080 px screen.
    return getScreenWidth()/POS_WIDTH;
  }

  //帧数(用作关键帧)
  public int getFrameSize(){

    // A 60 s video gives 60*10*0.02 = 12 frames and a 4 s video 4*10*0.1 = 4, with
    // getMinDuration() as the floor in both cases.
    float rate = getDuration()>5? 0.02f:0.1f;
    return Math.max(MathUtils.toInt(getDuration()*POS_WIDTH *rate),getMinDuration());
  }

  public void addOnViewChangedListener(OnViewChangedListener l){
    viewChangedListener = l;
  }

  public void setTopMargin(int topMargin) {
    this.topMargin = topMargin;
  }

  public void setBottomMargin(int bottomMargin) {
    this.bottomMargin = bottomMargin;
  }
}
