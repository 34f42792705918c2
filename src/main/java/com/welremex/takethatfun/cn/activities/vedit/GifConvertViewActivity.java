/*
 * Configures and runs a video-to-GIF conversion. The user picks a time range on a slice seek bar,
 * can choose frame size and rate in a pixel dialog, can turn on a crop frame, and can add a text
 * mark chosen on a picker screen. On apply, the on-screen crop rectangle is mapped into video
 * pixels and the text sticker is rendered to a PNG. If a crop is needed or a mark exists, an
 * FFmpeg command first writes an intermediate MP4, and its success callback starts the GIF
 * command; otherwise the GIF is made straight from the source. Fields such as startTimeS,
 * endTimeS, percent, pixelParams, frameCropParams and textInput are written by the UI listeners
 * and read by apply and the commands it starts.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.fm.commons.logic.MediaOperation;
import com.fm.commons.thread.UIThread;
import com.fm.commons.util.FileUtils;
import com.fm.commons.util.StringUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.ColorPickViewActivity;
import com.welremex.takethatfun.cn.dialog.FrameCropParamsDialog;
import com.welremex.takethatfun.cn.dialog.PixelParamsDialog;
import com.welremex.takethatfun.cn.domain.BaseEditParams;
import com.welremex.takethatfun.cn.domain.EditCommand;
import com.welremex.takethatfun.cn.domain.FrameCropParams;
import com.welremex.takethatfun.cn.domain.PixelParams;
import com.welremex.takethatfun.cn.domain.RatioItem;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;
import com.welremex.takethatfun.cn.impl.ParamsEditListener;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;
import com.welremex.takethatfun.cn.view.VideoSliceSeekBar;

import app.config.AppConstants;
import app.video.command.FfmpegCommands;
import app.video.command.TempFiles;
import app.video.command.VideoInfo;
import app.auth.BitmapUtils;
import app.auth.MemoryBudget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GifConvertViewActivity extends BaseEditViewActivity {

  /**
   * Ratio item given to every new FrameCropParams in setFrameCropOption, so turning the crop on
   * always starts from this option.
   */
  public static final RatioItem defaultOption =
      new RatioItem("自定义", 0f, 0f, false);

  /**
   * Target length in pixels for the longer video side; setDefaultPercent turns it into the scale
   * factor passed to the GIF command.
   */
  public static final int DEFAULT_PX = 560;
  public FrameCropParamsDialog frameCropParamsDialog;
  public FrameCropParams frameCropParams;
  public PixelParamsDialog pixelParamsDialog;
  public PixelParams pixelParams;
  public VideoSliceSeekBar videoSliceSeekBar;
  public AppCompatCheckBox frameCropCheckBox, pixelCheckBox, textMarkCheckBox;

  public ViewGroup editBar;
  public TextView cutDurationTextView;
  /**
   * Scale factor for the GIF. It stays 1 until setDefaultPercent runs in init, and apply stores it
   * in editInfo.
   */
  public float percent = 1f;
  /**
   * Range bounds in the seek bar's progress units. apply divides their difference by 1000 to get
   * seconds, so they are handled as milliseconds.
   */
  public float startTimeS;
  public float endTimeS;
  /**
   * Reused for the range label and emptied on each seek bar change.
   */
  public final StringBuffer buffer = new StringBuffer();

  public final PixelParamsEditListener pixelParamsEditListener = new PixelParamsEditListener();
  public Bitmap srcBitmap;

  /**
   * Last text mark choices. They are sent back to the picker so it reopens with them, and cleared
   * when the sticker's control is clicked.
   */
  public String textInput,textColor,textFont;

  /**
   * Builds the edit bar and wires the listeners. It reads editInfo, videoPlayer, textStickerView
   * and inflater without assigning them.
   */
  private void init() {
    editBar = (ViewGroup) inflater.inflate(R.layout.edit_gif_bar, editGroup);
    videoSliceSeekBar = editBar.findViewById(R.id.video_gif_seek_bar);
    cutDurationTextView = editBar.findViewById(R.id.text_cut_duration);
    frameCropCheckBox = editBar.findViewById(R.id.frame_crop_checkbox);
    pixelCheckBox = editBar.findViewById(R.id.pixel_set_checkbox);
    textMarkCheckBox = editBar.findViewById(R.id.text_mark_checkbox);

    CompoundButtonCompat.setButtonTintList(pixelCheckBox,
        AppCompatResources.getColorStateList(this, R.color.checkbox_color));
    CompoundButtonCompat.setButtonTintList(frameCropCheckBox,
        AppCompatResources.getColorStateList(this, R.color.checkbox_color));
    CompoundButtonCompat.setButtonTintList(textMarkCheckBox,
        AppCompatResources.getColorStateList(this, R.color.checkbox_color));

    // The pixel box shows whether pixel params exist; they are null on a first run, so the box
    // starts unchecked.
    pixelCheckBox.setChecked(pixelParams != null);
    frameCropCheckBox.setChecked(false);
    textMarkCheckBox.setChecked(false);
    setDefaultPercent();
    startTimeS = 0f;
    // Duration times 1000 gives the end bound in the millisecond units the seek bar reports; for
    // example, a duration of 4.5 gives 4500.
    endTimeS = editInfo.getDuration() * 1000f;
    final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    // A GMT+0 zone makes the formatter print an offset as clock time, so 1500 ms shows as
    // 00:00:01.500 and is not shifted by the device's zone.
    format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    final Date date = new Date();

    videoPlayer.setLooping(true);
    videoPlayer.setPlayProgressListener(playProgressListener);
    videoSliceSeekBar.setFrameData(editInfo.getDuration(), editInfo.getSrcPath());
    // Each thumb move limits looping playback to the new range, stores the bounds and rewrites the
    // label; for example, 1500 and 4000 give "00:00:01.500---00:00:04.000".
    videoSliceSeekBar.setSeekBarChangeListener(
        (leftThumb, rightThumb) -> {
          logger.info("leftThumb : " + leftThumb + ",   rightThumb  : " + rightThumb);
          videoPlayer.setPlayRange(leftThumb, rightThumb);
          startTimeS = videoSliceSeekBar.getLeftProgress();
          endTimeS = videoSliceSeekBar.getRightProgress();

          buffer.delete(0, buffer.length());
          date.setTime((long) startTimeS);
          buffer.append(format.format(date));
          buffer.append("---");
          date.setTime((long) endTimeS);
          buffer.append(format.format(date));
          cutDurationTextView.setText(buffer.toString());
        });

    textMarkCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        videoPlayer.pause();
        Intent intent = new Intent();
        intent.setClass(GifConvertViewActivity.this, ColorPickViewActivity.class);
        intent.putExtra("input",textInput);
        intent.putExtra("color",textColor);
        intent.putExtra("fontPath",textFont);
        // Request code 9 is the one onActivityResult matches to read the text, color and font
        // back.
        startActivityForResult(intent, 9);
      }
    });

    frameCropCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        videoPlayer.pause();
        setFrameCropOption(isChecked);
      }
    });

    // A 90 or 270 degree rotation, on the view or in the metadata, means the frame is shown on its
    // side, so width and height are swapped for the pixel dialog.
    boolean isRotate = Math.abs(videoPlayer.getTextureView().getRotation()) == 90
        || Math.abs(videoPlayer.getTextureView().getRotation()) == 270
        || Math.abs(videoPlayer.getMetaRotation()) == 90
        || Math.abs(videoPlayer.getMetaRotation()) == 270;
    final int width = isRotate ? editInfo.getvHeight() : editInfo.getvWidth();
    final int height = isRotate ? editInfo.getvWidth() : editInfo.getvHeight();
    pixelParamsDialog = new PixelParamsDialog(getContext(), width, height);
    pixelParamsDialog.addEditParamsListener(pixelParamsEditListener);

    pixelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The dialog is already built just above, so this branch only rebuilds it if the field has
        // been cleared.
        if (pixelParamsDialog == null) {
          pixelParamsDialog = new PixelParamsDialog(getContext(), width, height);
          pixelParamsDialog.addEditParamsListener(pixelParamsEditListener);
        }
        if (!pixelParamsDialog.isShowing()) {
          pixelParamsDialog.show();
        }
        videoPlayer.pause();
        // checked state only reflects whether pixel params have been applied
        pixelCheckBox.setChecked(pixelParams != null);
      }
    });
    // Removing the sticker also clears the saved text choices, so apply makes no watermark and the
    // picker opens empty.
    textStickerView.addControClickListener(() -> {
      textStickerView.clearTextContent();
      textStickerView.resetView();
      textInput = "";
      textColor = "";
      textFont = "";
      textMarkCheckBox.setChecked(false);
    });
  }


  /**
   * Returns true only when the crop option is on and the mapped rectangle is narrower or shorter
   * than the frame, with sides swapped for a rotated video. For a 1920x1080 video, a 1920x800 rect
   * needs a crop and a full 1920x1080 one does not. Sizes are truncated to int before they are
   * compared.
   */
  private boolean checkNeedCrop(RectF cropRect, boolean isRotate) {

    if (frameCropParams == null) return false;
    int width = (int) (cropRect.right - cropRect.left);
    int height = (int) (cropRect.bottom - cropRect.top);
    boolean isWValid = (isRotate) ? width >= editInfo.getvHeight() : width >= editInfo.getvWidth();
    boolean isHValid =
        (isRotate) ? height >= editInfo.getvWidth() : height >= editInfo.getvHeight();

    if (!isWValid || !isHValid) {
      return true;
    }
    return false;
  }

  /**
   * Skips null or already recycled bitmaps, so a bitmap is never recycled twice; System.gc only
   * hints that a collection should run.
   */
  private void recycleSrcBitmap(Bitmap recyBitmap) {
    if (recyBitmap == null) {
      return;
    }
    if (recyBitmap.isRecycled()) {
      return;
    }
    recyBitmap.recycle();
    System.gc();
  }

  /**
   * Scales so the longer side becomes DEFAULT_PX. A 1920x1080 video gives 560/1920 ≈ 0.2917, and a
   * 480x360 one gives about 1.167, which enlarges the frames.
   */
  private void setDefaultPercent() {
    int width = editInfo.getvWidth();
    int height = editInfo.getvHeight();
    float maxSideLen = width > height ? width : height;
    percent = DEFAULT_PX / maxSideLen;
  }

  /**
   * Runs the pass that comes before the GIF: it writes an MP4 with the crop, the watermark or both
   * to a new temp file, then hands that file to startTransGif.
   */
  private void startFrameCropOrWaterMark(final RectF cropRect, String waterMarkPath) {
    logInfo("startFrameCrop");
    final String outputPath = TempFiles.createTempFile(".mp4");
    int bitrate = ((int) editInfo.getvBitrate());
    // A zero bitrate in the source info falls back to the MemoryBudget value, so the re-encode
    // still has a target rate.
    if (bitrate == 0) {
      bitrate = MemoryBudget.budget2500K();
    }

    EditCommand command = null;
    // A null rect with a path means overlay only, and a rect with no path means crop only. The
    // last branch covers both, and is also reached if neither is set; apply avoids that by calling
    // this only when one of them applies.
    if (cropRect == null && !StringUtils.isEmpty(waterMarkPath)) {
      command =
          FfmpegCommands.overlayAtOrigin(waterMarkPath, editInfo.getSrcPath(), outputPath, bitrate);
    } else if (cropRect != null && StringUtils.isEmpty(waterMarkPath)) {
      command = FfmpegCommands.cropVideo(editInfo.getSrcPath(), cropRect, outputPath, bitrate);
    } else {
      command = FfmpegCommands.cropAndOverlay(waterMarkPath, cropRect, editInfo.getSrcPath(),
          outputPath, bitrate);
    }

    videoEditorHandler.executeWithLog(command, new EditorCallBack3() {
      @Override
      public void onFinished(int errorCode, String message) {
        if (errorCode == 0) {
          // Passing the temp file as outputPath too makes the GIF callback delete it once the GIF
          // is done.
          startTransGif(outputPath, outputPath);
        } else {
          showResult(errorCode, message);
          // On failure the temp MP4 and the watermark PNG are removed here, because the GIF step
          // that would delete them never runs.
          FileUtils.deleteByPath(outputPath);
          MediaOperation.deleteOwnerMediaFile(getContext(),
              AppConstants.WATERMARK_IMAGE_PATH, 3);
        }
      }
    });
  }

  /**
   * Converts inputVideoPath to the GIF at editInfo's destination, then deletes outputPath and the
   * watermark PNG. outputPath is an empty string when the source is converted directly.
   */
  private void startTransGif(final String inputVideoPath, final String outputPath) {
    logInfo("startTransGif");
    // If the input can't be parsed, maxWidth stays 0, and taking the min with the pixel setting
    // keeps it 0.
    int maxWidth = 0;
    VideoInfo videoInfo = new VideoInfo();
    if (videoInfo.parse(inputVideoPath)) {
      maxWidth = videoInfo.getVideoWidth();
    }
    // 15 is the frame value used when no pixel params were chosen; otherwise the dialog's frame
    // value and the smaller of the two widths are used.
    int frame = 15;
    if (pixelParams != null) {
      maxWidth = Math.min(maxWidth, pixelParams.getPixelX());
      frame = pixelParams.getFrame();
    }

    // The command gets the start and the length (end minus start), not the end bound.
    videoEditorHandler.executeWithLog(
        FfmpegCommands.videoToGif(inputVideoPath, percent, maxWidth, frame,startTimeS, endTimeS-startTimeS, editInfo.getDstPath()),
        new EditorCallBack3() {
          @Override
          public void onFinished(int errorCode, String message) {
            showResult(errorCode, message);
            FileUtils.deleteByPath(outputPath);
            MediaOperation.deleteOwnerMediaFile(getContext(),
                AppConstants.WATERMARK_IMAGE_PATH, 3);
          }
        });
  }


  /**
   * Checks the range, fixes the output suffix, maps the crop, renders the text mark and starts the
   * FFmpeg chain. It returns true once the work has started, not when it finishes, and false if
   * the base check or the range check fails.
   */
  @Override public boolean apply() {
    if (!super.apply()) {
      return false;
    }

    float seconds = (endTimeS - startTimeS) / 1000f;
    // A range longer than 11 seconds, or a reversed one, is refused. For example, 2000 to 12500
    // gives 10.5 seconds and passes, while 0 to 12000 gives 12 and fails.
    if(seconds > 11f || seconds < 0){
      showNotice("内容设置不得最小0秒，最大10秒");
      return false;
    }

    videoPlayer.pause();
    videoSliceSeekBar.setSliceBlocked(false);
    videoSliceSeekBar.removeVideoStatusThumb();
    // The destination is given a .gif name when it lacks that suffix, and percent is saved, so the
    // preview screen receives both through editInfo.
    if (!FileUtils.getSuffix(editInfo.getDstPath()).equals(".gif")) {
      String name = FileUtils.copyBySuffix(editInfo.getDstPath(), ".gif");
      editInfo.setDstPath(name);
    }
    editInfo.setPercent(percent);

    Rect videoRect = videoPlayer.getVideoRect();
    RectF cropRect = cropImageView.getCropRect();
    boolean isRotate = Math.abs(videoPlayer.getTextureView().getRotation()) == 90
        || Math.abs(videoPlayer.getTextureView().getRotation()) == 270
        || Math.abs(videoPlayer.getMetaRotation()) == 90
        || Math.abs(videoPlayer.getMetaRotation()) == 270;

    // map the on-screen crop rect to video pixel coordinates
    RectF cropRect2 = new RectF();
    // Each ratio is the crop edge's offset inside the displayed video rect divided by that rect's
    // size. For example, a rect from x=0 to 1000 with the crop's left edge at 250 gives 0.25,
    // which maps to 480 for a 1920-wide video.
    float ratioLeft = (1.0f * (cropRect.left - videoRect.left)) / (videoRect.right - videoRect.left);
    float ratioTop = (1.0f * (cropRect.top - videoRect.top)) / (videoRect.bottom - videoRect.top);
    float ratioRight = (1.0f * (cropRect.right - videoRect.left)) / (videoRect.right - videoRect.left);
    float ratioBottom = (1.0f * (cropRect.bottom - videoRect.top)) / (videoRect.bottom - videoRect.top);

    // For a rotated video the horizontal ratios are scaled by the height and the vertical ones by
    // the width, matching the swapped display.
    if (isRotate){
      cropRect2.set(ratioLeft * editInfo.getvHeight(), ratioTop * editInfo.getvWidth(),
          ratioRight * editInfo.getvHeight(), ratioBottom * editInfo.getvWidth());
    }else{
      cropRect2.set(ratioLeft * editInfo.getvWidth(), ratioTop * editInfo.getvHeight(),
          ratioRight * editInfo.getvWidth(), ratioBottom * editInfo.getvHeight());
    }

    logInfo("textureView rotation : " + videoPlayer.getTextureView().getRotation() + " , metaRotate : " + videoPlayer.getMetaRotation());
    logInfo("isRotate : " + isRotate);
    logInfo("原画面 : " + videoRect);
    logInfo("裁切宽高：" + cropRect);
    logInfo("计算后的rect大小 ： " + cropRect2);

    String waterMarkPath = "";
    if(!StringUtils.isEmpty(textInput)){
      int wid = videoPlayer.getVideoRect().right - videoPlayer.getVideoRect().left;
      int hei = videoPlayer.getVideoRect().bottom - videoPlayer.getVideoRect().top;
      // The sticker is drawn at the displayed video size, then scaled to the video's pixel size
      // with both rotations taken into account. It is saved as the PNG that the FFmpeg overlay
      // reads.
      srcBitmap = textStickerView.getTextStickBitmap(wid, hei);

      Bitmap smartBmp =  BitmapUtils.scaleToFit(srcBitmap,editInfo.getvWidth(),editInfo.getvHeight(),
          videoPlayer.getTextureView().getRotation(),
          editInfo.getRotateAngle());
      logInfo("resize width = "+smartBmp.getWidth() + ",  height = " + smartBmp.getHeight());
      logInfo("video width = "+editInfo.getvWidth() + ",  height = " + editInfo.getvHeight());
      logInfo("rotate = "+videoPlayer.getTextureView().getRotation() + " ,  metarotate = "+editInfo.getRotateAngle());

      BitmapUtils.saveAsPng(smartBmp, AppConstants.WATERMARK_IMAGE_PATH);
      // Only the scaled bitmap is recycled here, after the PNG has been written.
      recycleSrcBitmap(smartBmp);
      waterMarkPath =  AppConstants.WATERMARK_IMAGE_PATH;
    }

    // The source is converted directly only when no crop is needed and there is no text mark.
    // Otherwise the crop rect is passed only when checkNeedCrop asks for it, so a full-frame rect
    // is not re-encoded.
    boolean result = checkNeedCrop(cropRect2, isRotate);
    if(!result && StringUtils.isEmpty(waterMarkPath)){
      startTransGif(editInfo.getSrcPath(), "");
    }else{
      startFrameCropOrWaterMark(result ? cropRect2 : null, waterMarkPath);
    }
    return true;
  }


  /**
   * An empty text from the picker hides the sticker and unchecks the box. Otherwise the text, and
   * then the color and font if given, are applied and kept for the next picker launch.
   * Color.parseColor throws IllegalArgumentException for a string it can't parse.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 9 && resultCode == RESULT_OK) {
      String textColor = data.getStringExtra("color");
      String fontPath =  data.getStringExtra("fontPath");
      String input = data.getStringExtra("input");
      if(StringUtils.isEmpty(input)){
        textMarkCheckBox.setChecked(false);
        textStickerView.setVisibility(View.INVISIBLE);
        return;
      }
      textStickerView.setText(input);
      this.textInput = input;
      if(!StringUtils.isEmpty(textColor)){
        textStickerView.setTextColor(Color.parseColor(textColor));
        this.textColor = textColor;
      }

      if(!StringUtils.isEmpty(fontPath)){
        Typeface typeface = Typeface.createFromFile(fontPath);
        textStickerView.setTextFont(typeface);
        this.textFont = fontPath;
      }
      textStickerView.setVisibility(View.VISIBLE);
      textMarkCheckBox.setChecked(true);
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.title_gif_editor);
    setEditType(1011);
    setTrackEventName("ConvertGif");
    // init runs last, after super.onCreate and the title and edit type have been set.
    init();
  }

  /**
   * A zero code opens the GIF preview with editInfo, which now carries the .gif destination and
   * the scale set in apply; any other code shows a failure notice.
   */
  @Override public void showResult(int errorCode) {
    if (errorCode == 0) {
      Intent intent = new Intent();
      intent.setClass(this, GifPreViewViewActivity.class);
      intent.putExtra("editInfo", editInfo);
      startActivity(intent);
    } else {
      showNotice(getString(R.string.video_editing_failed));
    }
  }

  /**
   * Suspending in onPause and resuming in onResume ties playback to whether the screen is visible.
   */
  @Override public void onPause() {
    super.onPause();
    videoPlayer.suspend();
  }

  @Override public void onResume() {
    super.onResume();
    videoPlayer.resume();
  }

  /**
   * Takes the pixel dialog's result. Only type 1003 params are kept, and the checkbox is then
   * marked as applied.
   */
  public final class PixelParamsEditListener implements ParamsEditListener {
    @Override
    public void onFinished(BaseEditParams params) {
      if (params == null || params.getType() != 1003) {
        return;
      }
      pixelParams = (PixelParams) params;
      pixelCheckBox.setChecked(true);
    }

    @Override public void onCanceled() {

    }

    @Override public void deleted() {

    }
  }

  /**
   * Handles a crop dialog result. Type 1002 params turn the crop view on and, after 500 ms on the
   * UI thread, set its rectangle from the chosen ratio. Deleting turns the crop off and clears the
   * params.
   */
  public final class FrameCropParamsEditListener implements ParamsEditListener {
    @Override
    public void onFinished(BaseEditParams params) {
      if (params == null || params.getType() != 1002) {
        return;
      }
      setCropConfig(true);
      frameCropParams = (FrameCropParams) params;
      UIThread.postDelayed(new Runnable() {
        @Override public void run() {
          cropImageView.setCustomCropRect(frameCropParams.getRatioItem());
        }
      }, 500);
      frameCropCheckBox.setChecked(true);
    }

    @Override public void onCanceled() {

    }

    @Override public void deleted() {
     setCropConfig(false);
      frameCropParams = null;
      frameCropCheckBox.setChecked(false);
    }
  }

  /**
   * Feeds the player's duration and position to the seek bar, narrowing the long values to int.
   */
  public ExoPlayerControlView.PlayProgressListener playProgressListener =
      new ExoPlayerControlView.PlayProgressListener() {
        @Override public void duration(long duration) {
          videoSliceSeekBar.setMaxValue((int) duration);
        }

        @Override public void progress(long progress) {
          videoSliceSeekBar.videoPlayingProgress((int) progress);
        }
      };

  /**
   * Turning the crop on creates fresh params with defaultOption and sets the crop view's rectangle
   * 500 ms later on the UI thread. Turning it off drops the params, which makes checkNeedCrop
   * return false. The crop view is switched on or off to match.
   */
  public void setFrameCropOption(boolean isEnable) {
    if (isEnable) {
      frameCropParams = new FrameCropParams();
      frameCropParams.setRatioItem(defaultOption);
      UIThread.postDelayed(() -> cropImageView.setCustomCropRect(frameCropParams.getRatioItem()), 500);
    } else {
      frameCropParams = null;
    }
    setCropConfig(frameCropParams != null);
  }
}
