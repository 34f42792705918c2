/*
 * Sizes a TextureView so that the video keeps its aspect ratio inside the parent's measure specs,
 * allowing for the view's own rotation and the rotation recorded in the video's metadata. Callers
 * set videoWidth, videoHeight and metaRotate before measurement. onMeasure swaps the specs for
 * quarter turns, chooses a size according to the spec modes, and records it in textureWidth and
 * textureHeight, which EditExoPlayerView reads when it maps the texture's bounds.
 */
package com.welremex.takethatfun.cn.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.google.android.exoplayer2.util.Util;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

public class ExoTextureView extends TextureView {
    public ExoTextureView(Context context) {
        super(context);
    }

    public ExoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Zero until set; while either one is zero, onMeasure keeps the default sizes from
     * getDefaultSize.
     */
    public int videoWidth, videoHeight;

    /**
     * onMeasure compares this only against 90 and 270; any other value takes the plain
     * width-over-height path.
     */
    public int metaRotate;

    /**
     * A copy of the last measured size, kept for other views to read.
     */
    public int textureWidth, textureHeight;

    public Logger logger = LoggerFactory.getLogger(ExoTextureView.class);


    public int getTextureHeight() {
        return textureHeight;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public void setMetaRotate(int metaRotate) {
        this.metaRotate = metaRotate;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // when rotation angle is 90 or 270 , we should swap it
        int angle = Math.abs((int) getRotation());

        // swap widthMeasureSpec and heightMeasureSpec
        if (angle == 90 || angle == 270) {
            int temp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = temp;
        }

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the video dimension for
        // UNSPECIFIED; these values stand when the video size is unknown or when a later branch
        // leaves them alone.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        // if we can grab the actual size use them
        if (videoWidth > 0 && videoHeight > 0) {

            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // measureSpec 有三种模式 1 unspecified （未指定）2 At_most(限定好 child 最大不能超过限定的大小) 3 exactly (已经计算好了 child 的大小 就是这个大小)
            if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {

                // fit the video's aspect ratio inside both bounds
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;


                float displayAspectRatio;

                // Util.SDK_INT is compared against 21 as it stands. Here the view is turned by ±90 and
                // the metadata also says 90 or 270, so the specs are inverted and the ratio uses
                // the short side over the long side. For example, 1920x1080 gives 0.5625.
                if (Util.SDK_INT > 21 && ((metaRotate == 90 || metaRotate == 270)) && ((getRotation() == -90 || getRotation() == 90))) {

                    // The spec ratio here is height over width of the specs as they stand after
                    // the swap at the top of the method.
                    specAspectRatio = (float) heightSpecSize / (float) widthSpecSize;

                    if (videoWidth > videoHeight) {
                        displayAspectRatio = videoHeight / (float) videoWidth;
                    } else {
                        displayAspectRatio = videoWidth / (float) videoHeight;
                    }

                } else if (Util.SDK_INT > 21 && ((metaRotate == 90 || metaRotate == 270)) && ((getRotation() == 0 || getRotation() == 180))) {
                    // With the view at 0 or 180, the spec ratio stays width over height, while the
                    // video ratio still uses the short side over the long side.
                    if (videoWidth > videoHeight) {
                        displayAspectRatio = videoHeight / (float) videoWidth;
                    } else {
                        displayAspectRatio = videoWidth / (float) videoHeight;
                    }

                } else if ((metaRotate == 90 || metaRotate == 270) && (getRotation() == 90 || getRotation() == 270)) {
                    // Taken when the earlier tests fail, for example when SDK_INT is 21 or lower
                    // or the rotation is exactly 270; a rotation of -90 does not match here, and
                    // the video ratio is plain width over height.
                    specAspectRatio = (float) heightSpecSize / (float) widthSpecSize;
                    displayAspectRatio = videoWidth / (float) videoHeight;
                } else if ((metaRotate == 90 || metaRotate == 270) && (getRotation() == 0 || getRotation() == 180)) {
                    displayAspectRatio = videoWidth / (float) videoHeight;
                } else {
                    displayAspectRatio = videoWidth / (float) videoHeight;
                }


                // With AT_MOST 1080x1920 and an unrotated 1920x1080 video, the display ratio of
                // 1.78 exceeds the spec ratio of 0.5625, so the width is 1080 and the height is
                // 1080 / 1.78 = 607.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                if (shouldBeWider) {
                    // use spec width
                    width = widthSpecSize;
                    height = (int) (width / displayAspectRatio);
                } else {
                    height = heightSpecSize;
                    width = (int) (height * displayAspectRatio);
                }

            } else {

                if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                    // The integer cross-multiplication compares ratios without dividing. With an
                    // exact 1000x1000 spec and a 1920x1080 video, 1920000 > 1080000, so the width
                    // is 1000 and the height is 1080 * 1000 / 1920 = 562. Equal products keep the
                    // default spec sizes.
                    if (videoWidth * heightSpecSize < widthSpecSize * videoHeight) {
                        height = heightSpecSize;
                        width = videoWidth * heightSpecSize / videoHeight;
                    } else if (videoWidth * heightSpecSize > widthSpecSize * videoHeight) {
                        width = widthSpecSize;
                        height = videoHeight * widthSpecSize / videoWidth;
                    }
                    logger.info(" w Exactly & h Exactly");
                } else if (widthSpecMode == MeasureSpec.EXACTLY) {

                    // The height follows the exact width, but the default is kept when the height
                    // is AT_MOST and the computed value would exceed it.
                    int newHeight = videoHeight * widthSpecSize / videoWidth;

                    if (heightSpecMode != MeasureSpec.AT_MOST || newHeight <= heightSpecSize) {
                        // use newHeight
                        height = newHeight;
                    }


                    logger.info("w Exactly");

                } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                    // Mirror case: the width follows the exact height unless it would exceed an
                    // AT_MOST width.
                    int newWidth = videoWidth * heightSpecSize / videoHeight;

                    if (widthSpecMode != MeasureSpec.AT_MOST || newWidth <= widthSpecSize) {
                        // get new width
                        width = newWidth;
                    }

                    logger.info("h Exactly");
                } else {
                    // use original size

                    int initWidth = videoWidth;
                    int initHeight = videoHeight;

                    // At_Most or UnSpecify
                    if (heightSpecMode == MeasureSpec.AT_MOST && initHeight > heightSpecSize) {
                        // The caps apply height first, then width, and each scales from the
                        // original video size. With a 1920x1080 video, width AT_MOST 960 and
                        // height UNSPECIFIED, only the width cap applies, which gives 960x540.
                        initWidth = videoWidth * heightSpecSize / videoHeight;
                        initHeight = heightSpecSize;
                    }

                    if (widthSpecMode == MeasureSpec.AT_MOST && initWidth > widthSpecSize) {
                        initHeight = videoHeight * widthSpecSize / videoWidth;
                        initWidth = widthSpecSize;
                    }

                    width = initWidth;
                    height = initHeight;

                    logger.info("nothing");


                }

            }

        }


        // Kept so that EditExoPlayerView builds its bounds from the size chosen here.
        textureWidth = width;
        textureHeight = height;

        setMeasuredDimension(width, height);
    }


}
