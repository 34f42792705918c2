/*
 * Crops the video frame to a rectangle the user draws, either free-form or locked to a preset
 * aspect ratio. A static preset list feeds a row of tappable labels; tapping one highlights it and
 * hands its RatioItem to cropImageView. The row is built in onCreate and rebuilt on each video
 * size change, because label sizes come from the row's measured height. On apply the crop rect is
 * mapped to video pixels, and a crop covering the full frame in both directions is refused.
 * Otherwise the crop command runs, and an unlicensed user spends a crop trial use when it
 * succeeds.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.thread.UIThread;
import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.domain.RatioItem;
import com.welremex.takethatfun.cn.impl.EditorCallBack3;

import app.guide.LicenseConfig;
import app.guide.ProbationManager;
import app.guide.SettingsStore;
import app.video.command.FfmpegCommands;

import java.util.ArrayList;
import java.util.List;

public class FrameCropViewActivity extends BaseEditViewActivity{

    /**
     * Static, so every instance shares these items. Each build of the row rewrites their indexes.
     * Entry 0 has zero factors and is unlocked, which makes it free-form. The others hold width
     * and height factors with the larger side at 1, e.g. 16:9 is 1 by 0.5625.
     */
    public static List<RatioItem> dataList = new ArrayList<>();
    static {
        dataList.add(new RatioItem("自定义", 0, 0, false));
        dataList.add(new RatioItem("1:1", 1, 1, true));
        dataList.add(new RatioItem("3:4", 0.75f, 1, true));
        dataList.add(new RatioItem("4:3", 1, 0.75f, true));
        dataList.add(new RatioItem("16:9", 1, 0.5625f, true));
        dataList.add(new RatioItem("9:16", 0.5625f, 1, true));
        dataList.add(new RatioItem("2:1", 1, 0.5f, true));
        dataList.add(new RatioItem("1:2", 0.5f, 1, true));
    }
    private static final String FRAME_CROP_ALERT_KEY = "frameCropAlertKey";
    public LinearLayout ratioList;
    public TextView selectedTextView;
    public ViewGroup editCropBar;
    public LicenseConfig vipManager;
    public ProbationManager freeManager;
    public LocalStorage localStorage;
    /**
     * Once the row has been built, later rebuilds are skipped while the row height is still 0.
     */
    public boolean isInit = false;
    public boolean isAdCached = false;

    private void initCustomEditBar(){
        editCropBar = (ViewGroup) inflater.inflate(R.layout.edit_crop_bar,editGroup);
        ratioList = (LinearLayout) editCropBar.findViewById(R.id.rate_list);
    }

    /**
     * The listener is attached to the label itself, and View.findViewById returns the view when
     * the id matches, so tipsText is the tapped label. It relies on selectedTextView having been
     * set by setUpRatioList. The old selection is restyled before the new one is stored and
     * highlighted.
     */
    public final class RatioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TextView tipsText = (TextView) v.findViewById(R.id.option_text);
            selectedTextView.setTextColor(Color.GRAY);
            selectedTextView.setBackgroundResource(R.drawable.bg_white);
            RatioItem ratioItem = (RatioItem) tipsText.getTag();
            selectedTextView = tipsText;
            selectedTextView.setTextColor(Color.WHITE);
            selectedTextView.setBackgroundResource(R.drawable.bg_gray);
            cropImageView.setCustomCropRect(ratioItem);
        }
    }

    public RatioClickListener mCropRationClick = new RatioClickListener();

    private void setUpRatioList() {
        // The first call from onCreate builds the row even at height 0, so labels get no
        // ratio-based size, only their padding. Later calls return early until the row is
        // measured.
        if (ratioList.getHeight() <= 0 && isInit)
            return;
        ratioList.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = PixelUtils.getWidthPixels(this, 20);
        params.rightMargin = PixelUtils.getHeightPixels(this, 20);

        for (int i = 0, cnt = dataList.size(); i < cnt; i++) {
            RatioItem itemData = dataList.get(i);
            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.item_crop_option, null);
            TextView curTextView = (TextView) itemLayout.findViewById(R.id.option_text);
            curTextView.setBackgroundResource(R.drawable.bg_white);
            curTextView.setTextColor(Color.GRAY);
            curTextView.setTextSize(12f);
            if (itemData.getSx() > 0.1f && itemData.getSy() > 0.1f) {
                // Each label is three quarters of the row height times its factors. For example, a
                // height of 200 with 16:9 gives a width of 150 and a height of 84. Entries with
                // either factor at or below 0.1 (only the free-form one) get a 150 by 150 square.
                curTextView.setWidth((int) (ratioList.getHeight() * 3.0f / 4.0f * itemData.getSx()));
                curTextView.setHeight((int) (ratioList.getHeight() * 3.0f / 4.0f * itemData.getSy()));
            } else {
                curTextView.setWidth((int) (ratioList.getHeight() * 3.0f / 4.0f));
                curTextView.setHeight((int) (ratioList.getHeight() * 3.0f / 4.0f));
            }
            int hMargin = PixelUtils.getWidthPixels(this, 10);
            curTextView.setPadding(hMargin, hMargin, hMargin, hMargin);
            curTextView.setText(itemData.getText());
            curTextView.setGravity(Gravity.CENTER);
            ratioList.addView(itemLayout, params);
            curTextView.setTag(Integer.valueOf(i));
            // The first entry starts out selected, which matches setDefaultOption applying
            // dataList entry 0 to the crop view.
            if (i == 0)
                selectedTextView = curTextView;
            dataList.get(i).setIndex(i);
            // This tag replaces the index set above; RatioClickListener reads the RatioItem from
            // it.
            curTextView.setTag(dataList.get(i));
            curTextView.setOnClickListener(mCropRationClick);
        }
        selectedTextView.setTextColor(Color.WHITE);
        selectedTextView.setBackgroundResource(R.drawable.bg_gray);
        isInit = true;
        editCropBar.requestLayout();
    }

    /**
     * Each size change rebuilds the row, which also moves the highlight back to the first entry.
     */
    @Override
    public void onVideoSizeChanged(Rect videoSize) {
        super.onVideoSizeChanged(videoSize);
        setUpRatioList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localStorage = BeanFactory.getBean(LocalStorage.class);
        freeManager = BeanFactory.getBean(ProbationManager.class);
        vipManager = BeanFactory.getBean(LicenseConfig.class);
        setTitle(R.string.title_crop_editor);
        setEditType(1001);
        setTrackEventName("FrameCrop");
        initCustomEditBar();
        setUpRatioList();
        setDefaultOption();
        showAlert();
    }

    public void setDefaultOption() {
        // Posts the free-form preset to the crop view after a delay of 1000.
        UIThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                cropImageView.setCustomCropRect(dataList.get(0));
            }
        }, 1000);
    }

    private void showAlert() {
        // The flag is written right after the dialog is shown, so it appears only while
        // LocalStorage does not yet hold true.
        boolean hasShow = localStorage.get(FRAME_CROP_ALERT_KEY, false);
        if (hasShow)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该功能由于机型适配问题可能会出现黑屏，如遇黑屏请尝试多次调整剪裁边框或更换视频");
        builder.setPositiveButton("确定", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        localStorage.put(FRAME_CROP_ALERT_KEY, true);
    }

    @Override
    public boolean apply() {
        if (!super.apply())
            return false;
        Rect actualSize = videoPlayer.getVideoRect();
        RectF cropRect = cropImageView.getCropRect();
        boolean isRotate = false;
        // Same axis-swap test as the watermark screen. If either rotation is 90 or 270, x
        // fractions scale by vHeight and y fractions by vWidth.
        if (Math.abs(videoPlayer.getTextureView().getRotation()) == 90 || Math.abs(videoPlayer.getTextureView().getRotation()) == 270 ||
                Math.abs(videoPlayer.getMetaRotation()) == 90 || Math.abs(videoPlayer.getMetaRotation()) == 270) {
            isRotate = true;
        }

        // map the crop rect from view coordinates to video pixels
        RectF result = new RectF();
        float start_y = actualSize.top * 1f;
        float start_x = actualSize.left * 1f;

        // Edges become fractions of the displayed video rect, then are scaled to video pixels. For
        // example, a crop spanning the whole rect gives fractions 0 to 1 and a result the full
        // video size.
        float percent_x1 = (cropRect.left - start_x) * 1f / (actualSize.right - start_x);
        float percent_y1 = (cropRect.top - start_y) * 1f / (actualSize.bottom - start_y);
        float percent_x2 = (cropRect.right - start_x) * 1f / (actualSize.right - start_x);
        float percent_y2 = (cropRect.bottom - start_y) * 1f / (actualSize.bottom - start_y);
        if (isRotate) {
            result.set(percent_x1 * editInfo.getvHeight(), percent_y1 * editInfo.getvWidth(),
                    percent_x2 * editInfo.getvHeight(), percent_y2 * editInfo.getvWidth());
        } else {
            result.set(percent_x1 * editInfo.getvWidth(), percent_y1 * editInfo.getvHeight(),
                    percent_x2 * editInfo.getvWidth(), percent_y2 * editInfo.getvHeight());
        }

        logInfo("textureView rotation : " + videoPlayer.getTextureView().getRotation() + " , metaRotate : " + videoPlayer.getMetaRotation());
        logInfo("isRotate : " + isRotate);
        logInfo("原画面 : " + actualSize);
        logInfo("裁切宽高：" + cropRect);
        logInfo("计算后的rect大小 ： " + result);
        // Width and height are truncated to int before being compared with the video dimensions,
        // swapped when rotated. For example, with vWidth 1920, vHeight 1080 and a crop of 1920 by
        // 1000, only hor is true, so the crop proceeds.
        int cw = (int) (result.right - result.left);
        int ch = (int) (result.bottom - result.top);
        boolean hor = false, ver = false;
        if (isRotate) {
            if (cw >= editInfo.getvHeight()) {
                hor = true;
            }
            if (ch >= editInfo.getvWidth()) {
                ver = true;
            }
        } else {
            if (cw >= editInfo.getvWidth())
                hor = true;
            if (ch >= editInfo.getvHeight())
                ver = true;
        }
        if (hor && ver) {
            showNotice(this.getString(R.string.crop_alert));
            return false;
        }

        videoPlayer.pause();
        videoEditorHandler.execute(FfmpegCommands.cropVideo(editInfo.getSrcPath(), result,
                editInfo.getDstPath(), bitrateOption.getBitrate()), new EditorCallBack3() {
            @Override
            public void onFinished(int result, String outFile) {
                int userId = SettingsStore.getLoginUserId();
                // A trial use is spent only when the user is unlicensed, the command returned 0,
                // and the crop trial has not expired. showResult runs in every case.
                if (!vipManager.checkUserId(userId) && result == 0 && !freeManager.isExpired("crop")) {
                    freeManager.decrementBaseTime("crop");
                    showNotice("剪辑成功,调整尺寸功能试用次数还剩 " + freeManager.getRemainingTime("crop") + "次");
                }
                showResult(result, outFile);
            }
        });
        return true;
    }
}
