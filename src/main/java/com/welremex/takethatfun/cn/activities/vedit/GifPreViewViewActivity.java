/*
 * Previews a GIF whose path comes from the EditInfo passed in the launching intent. It sizes the
 * view to 70% of the screen along the image's longer side and shows the file size. loadGif must
 * run before showFileSize because it is what sets editInfo, which cancel and save also read.
 * Cancel asks for confirmation, deletes the output file and closes the screen. Save hands the GIF
 * to MediaOperation.updateGif and then offers either to finish or to share a text message.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.MediaOperation;
import com.fm.commons.util.FileUtils;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.ad.BaseAdRewardActivity;
import com.welremex.takethatfun.cn.dialog.RecordDialog;
import com.welremex.takethatfun.cn.dialog.SaveCancelDialog;
import com.welremex.takethatfun.cn.domain.EditInfo;

import app.config.EventReporter;
import app.auth.RxTasks;
import app.auth.AudioFormatChecker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class GifPreViewViewActivity extends BaseAdRewardActivity {

    @BindView(R.id.gif_img)
    public GifImageView gifImage;

    @BindView(R.id.tv_file_size)
    public TextView tvFileSize;

    /**
     * Read from the intent extra "editInfo" in loadGif; its getDstPath is the GIF shown, measured,
     * deleted on cancel and updated on save.
     */
    public EditInfo editInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_preview);
        loadGif();
        // Must follow loadGif, which assigns editInfo.
        showFileSize();
    }

    @Override
    public void permissionGrated() {

    }

    private void cancel() {
        // The listener runs only when the user confirms in the dialog; dismissing it leaves the
        // file and the screen as they are.
        new SaveCancelDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editInfo != null) {
                    // The null check lets the screen close even when no EditInfo was ever read.
                    MediaOperation.deleteOwnerMediaFile(getContext(), editInfo.getDstPath(), 3);
                }
                finish();
            }
        }).show();
    }

    private void loadGif() {
        editInfo = (EditInfo) getIntent().getSerializableExtra("editInfo");

        // Only the image header is read for the size, and the scaled result is applied to the view
        // before the GIF is decoded.
        int[] mPhotoWidthAndHeight = matchScreen(getImageWidthHeight(editInfo.getDstPath()));
        logInfo("glide load gif width : " + mPhotoWidthAndHeight[0] + ",  height : " + mPhotoWidthAndHeight[1]);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gifImage.getLayoutParams();
        lp.width = mPhotoWidthAndHeight[0];
        lp.height = mPhotoWidthAndHeight[1];
        gifImage.setLayoutParams(lp);

        // If GifDrawable cannot open the path, the exception is only printed and the view keeps
        // its new size with no image.
        try {
            GifDrawable gifDrawable = new GifDrawable(editInfo.getDstPath());
            gifImage.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the image so its longer side becomes 70% of the matching screen side, keeping the
     * aspect ratio; smaller images are scaled up. It writes the result into the array it was given
     * and returns that array. For example, a 400x800 image on a 1080x1920 screen is tall: hRatio =
     * 800/1344, which gives 1344 high and about 672 wide.
     */
    private int[] matchScreen(int[] pictureWidthAndHeight) {
        //按照屏幕宽高的百分之七十 进行缩放
        WindowManager wm = this.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        //取出图片的原始宽高
        int originalWidth = pictureWidthAndHeight[0];
        int originalHeight = pictureWidthAndHeight[1];
        //原始宽高和屏幕宽高七成的比例
        double wRatio = 0;
        double hRatio = 0;
        //是否高图
        boolean highImage = false;
        //准备数据
        if (originalHeight > originalWidth) {
            highImage = true;
            hRatio = originalHeight / (screenHeight * 1.0f * 0.7);
            wRatio = originalWidth / (screenWidth * 1.0f * 0.7);
        } else {
            wRatio = originalWidth / (screenWidth * 1.0f * 0.7);
            hRatio = originalHeight / (screenHeight * 1.0f * 0.7);
        }
        //缩放
        if (highImage) {
            originalHeight =  (int)(originalHeight / hRatio);
            originalWidth =  (int)(originalWidth / hRatio);
        } else {
            // For example, a 600x300 image on a 1080-wide screen gives wRatio = 600/756, which
            // yields 756x378.
            originalHeight =   (int)(originalHeight / wRatio);
            originalWidth =   (int)(originalWidth / wRatio);
        }
        pictureWidthAndHeight[0] = originalWidth;
        pictureWidthAndHeight[1] = originalHeight;
        return pictureWidthAndHeight;
    }

    private void save() {
        if (editInfo == null) {
            showNotice(getString(R.string.save_failed));
        } else {
            showProgress("正在保存");
            // The Func0 does the update and always emits true, so the success callback runs once
            // the update call returns without throwing.
            addSubscription(RxTasks.subscribeWithLogging(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    MediaOperation.updateGif(getContext(), editInfo.getDstPath());
                    return Observable.just(true);
                }
            }, new Action1<Boolean>() {
                @Override
                public void call(Boolean result) {
                    dismissProgress();
                    // The first action posts a sticky ActionEvent(101) before finishing, so a
                    // subscriber registered later still receives it; the second opens a share
                    // chooser.
                    new RecordDialog(getContext(), "Gif保存成功", () -> {
                        ActionEvent actionEvent = new ActionEvent(101);
                        EventBus.getDefault().postSticky(actionEvent);
                        finish();
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent shareIntent2 = new Intent("android.intent.action.SEND");
                            shareIntent2.setType("text/plain");
                            shareIntent2.putExtra(Intent.EXTRA_TEXT, "我正在使用『接招小视频剪辑APP』，推荐您也来试试。下载地址：http://download.example/app\n或登陆应用商城（OPPO、vivo、小米、华为、应用宝等商店）搜索『接招小视频剪辑』即可下载。");
                            shareIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(shareIntent2, "好友分享"));
                        }
                    }).show();
                }
            }));
        }
        // Logged on every save click, including when editInfo is null and nothing is saved.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("params", "视频转gif");
        EventReporter.logEvent(getContext(), "EditSaveClick", hashMap);
    }

    @SuppressLint("SetTextI18n")
    private void showFileSize() {
        long fileSize = FileUtils.getFilePathSize(editInfo.getDstPath());
        tvFileSize.setText("文件大小: " + AudioFormatChecker.formatFileSize(fileSize));
    }

    @OnClick({R.id.preview_cancel, R.id.preview_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.preview_cancel:
                cancel();
                break;

            case R.id.preview_save:
                save();
                break;
        }
    }

    /**
     * inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
     * pixels.
     */
    public int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        return new int[]{options.outWidth, options.outHeight};
    }

}
