/*
 * Shows the freshly exported video from an edit screen so the user can keep it or throw it away.
 * The EditInfo and a feature name come in through the launching Intent. init loads the output path
 * into the player and refreshes width, height and duration from the file. save later writes those
 * values into the media store through an RxTasks subscription, then offers a success dialog with
 * exit and share actions. cancel deletes the output file instead. Each save also raises a per-day
 * export counter in LocalStorage, and the second save of a day may start a throttled
 * phone-permission request.
 */
package com.welremex.takethatfun.cn.activities.vedit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fm.commons.event.ActionEvent;
import com.fm.commons.logic.BeanFactory;
import com.fm.commons.logic.LocalStorage;
import com.fm.commons.logic.MediaOperation;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.activities.SettingViewActivity;
import com.welremex.takethatfun.cn.ad.BaseAdRewardActivity;
import com.welremex.takethatfun.cn.dialog.DeclareDialog;
import com.welremex.takethatfun.cn.dialog.EditFaqGuideDialog;
import com.welremex.takethatfun.cn.dialog.RecordDialog;
import com.welremex.takethatfun.cn.dialog.SaveCancelDialog;
import com.welremex.takethatfun.cn.domain.EditInfo;
import com.welremex.takethatfun.cn.videoplayer.ExoPlayerControlView;

import app.config.AppConstants;
import app.config.EventReporter;
import app.video.command.VideoInfo;
import app.guide.DateFormatter;
import app.auth.RxTasks;
import app.videoplayer.VideoPlayerController;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class PreViewViewActivity extends BaseAdRewardActivity {
    //记录onResume时间
    public long resumeTime;
    /**
     * Pauses that arrive less than 2500 ms after onResume are ignored, so a pause right after a
     * resume leaves playback running.
     */
    public final long RESUME_PAUSE_INTERVAL = 2500;
    public DateFormatter simpleDateManager;
    public LocalStorage localStorage;
    /**
     * Today's export count, read from the key takefun_export_times_ plus today's yyyy-MM-dd date
     * in init and written back after each save; a new date gives a new key, so the count starts
     * from 0 again.
     */
    public int successTime;
    public String today;
    /**
     * Property key holding how many times the phone permission has been requested, which
     * showPhonePermissionAlert caps at two.
     */
    public final String PHONE_REQUEST_TIMES = "takefun_phone_request_times";
    /**
     * Both spans are in milliseconds, 86,400,000 and 172,800,000, well inside int range.
     */
    public final int hours_24 = 24 * 60 * 60 * 1000; //24小时
    public final int hours_48 = 2 * 24 * 60 * 60 * 1000; //48小时

    @OnClick({R.id.preview_cancel, R.id.preview_save, R.id.group_edit_guide})
    public void onClick(View view) {
        // The save, cancel and guide views all reach this switch through the generated binding.
        switch (view.getId()) {
            case R.id.preview_cancel:
                cancel();
                break;

            case R.id.group_edit_guide:
                showFaqGuideDialog();
                break;

            case R.id.preview_save:
                save();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same confirm dialog as the cancel button, so it cannot leave the
        // screen without that choice.
        cancel();
    }

    public VideoPlayerController videoPlayer;
    @BindView(R.id.exo_player_controller)
    public ExoPlayerControlView exoPlayerControlView;
    public EditInfo editInfo;
    @BindView(R.id.group_edit_guide)
    public View groupEditGuide;

    /**
     * Edit feature name from the Intent, such as Cut or Rotate, which save maps to a readable
     * label for its event report.
     */
    public String func;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // Both helpers must be fetched before init, which uses the date formatter for today's key
        // and LocalStorage for the counters.
        localStorage = BeanFactory.getBean(LocalStorage.class);
        simpleDateManager = BeanFactory.getBean(DateFormatter.class);
        init();
    }

    @Override
    public void permissionGrated() {

    }

    @Override
    public void onPause() {
        super.onPause();
        long now = System.currentTimeMillis();
        // Example: a resume at t=10000 and a pause at t=11200 are 1200 ms apart, below 2500, so
        // the player keeps going; a pause at t=13000 pauses it.
        if ((now - resumeTime) < RESUME_PAUSE_INTERVAL) {
            return;
        }
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    private void init() {
        // today is fixed once here, so the counter key stays the same for this screen's lifetime
        // even if the date changes while it is open.
        today = simpleDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
        // A zero-length slide-out hides the guide button offscreen at once, and the delayed
        // slide-in one second later brings it back into view.
        YoYo.with(Techniques.SlideOutRight).duration(0).playOn(groupEditGuide);
        // editInfo is used right below without a null check, so the launching Intent must carry
        // it.
        editInfo = (EditInfo) getIntent().getSerializableExtra("editInfo");
        func = getIntent().getStringExtra("func");
        videoPlayer = new VideoPlayerController(this, findViewById(R.id.preview_player_root));
        videoPlayer.setRotateAngle(editInfo.getRotateAngle());
        videoPlayer.load(exoPlayerControlView, editInfo.getDstPath());
        showFirstEditGuideDialog();
        RxTasks.runDelayed(() -> YoYo.with(Techniques.SlideInRight).duration(300).playOn(groupEditGuide), 1000);
        successTime = localStorage.get("takefun_export_times_" + today, 0);
        VideoInfo videoInfo = new VideoInfo();
        // When the exported file parses, its real size and duration replace the values in
        // editInfo; otherwise the Intent values stay, and those are what save writes to the media
        // store.
        if (videoInfo.parse(editInfo.getDstPath())) {
            editInfo.setvWidth(videoInfo.getVideoWidth());
            editInfo.setvHeight(videoInfo.getVideoHeight());
            editInfo.setDuration(videoInfo.getDuration());
        }
    }

    private void cancel() {
        SaveCancelDialog dialog = new SaveCancelDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The output is deleted only when editInfo exists, but the player is released and
                // the screen finished in either case.
                if (editInfo != null) {
                    MediaOperation.deleteOwnerMediaFile(getContext(),
                            editInfo.getDstPath(), 2);
                }
                videoPlayer.release();
                finish();
            }
        });
        dialog.show();
    }

    private void showFaqGuideDialog() {
        // The first listener leads to the contact prompt; the second leads to the troubleshooting
        // prompt and also reports a click event.
        EditFaqGuideDialog dialog = new EditFaqGuideDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactGuideDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSolveGuideDialog();
                EventReporter.report(getContext(), "VideoPreviewFaqClick", null);
            }
        });
        dialog.show();
    }

    private void showContactGuideDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("联系我们");
        builder.setMessage("剪辑过程中遇到无法处理的问题请联系我们帮您解决。");
        builder.setPositiveButton("联系我们", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showContactDialog();
            }
        });
        builder.show();
    }

    private void showContactDialog() {
        DeclareDialog dialog = new DeclareDialog(this, "help.txt");
        dialog.show();
    }

    private void showSolveGuideDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("问题说明");
        // Html.fromHtml is used so the bold span in the message renders as bold text.
        builder.setMessage(Html.fromHtml("出现此类问题可能是您的手机适配问题，建议您在剪辑设置中对<b>全部选项进行勾选</b>后重新尝试，或者换个视频源重新剪辑试试~\n"));
        builder.setPositiveButton("去尝试勾选", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getContext(), SettingViewActivity.class);
                startActivity(intent);
                EventReporter.report(getContext(), "VideoPreviewFaqItemClick", null);
            }
        });
        builder.setNegativeButton("重新剪辑", null);
        builder.show();
    }

    private void save() {
        // Without editInfo nothing is written, yet the event report and the counter update after
        // this branch still run.
        if (editInfo == null) {
            showNotice(getString(R.string.save_failed));
        } else {
            showProgress("正在保存");

            // The media-store update is wrapped as an Observable handed to RxTasks, and
            // addSubscription registers the resulting subscription with the activity.
            addSubscription(RxTasks.subscribeWithLogging(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    // Width, height and duration here are the values refreshed in init; the
                    // duration is cast to long for the call.
                    MediaOperation.updateVideo(getContext(), editInfo.getDstPath(),
                            editInfo.getvWidth(), editInfo.getvHeight(), (long) editInfo.getDuration());
                    return Observable.just(true);
                }
            }, new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    dismissProgress();
                    RecordDialog dialog = new RecordDialog(getContext(), "视频保存成功", () -> {
                        // The ActionEvent with code 101 is posted as sticky before finish, so a
                        // subscriber that registers later still receives it.
                        ActionEvent actionEvent = new ActionEvent(101);
                        EventBus.getDefault().postSticky(actionEvent);
                        showNotice(getString(R.string.save_success) + editInfo.getDstPath());
                        videoPlayer.release();
                        finish();
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_TEXT, "我正在使用『接招小视频剪辑APP』，推荐您也来试试。下载地址：http://download.example/app\n或登陆应用商城（OPPO、vivo、小米、华为、应用宝等商店）搜索『接招小视频剪辑』即可下载。");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share, "好友分享"));
                        }
                    });
                    dialog.show();
                }
            }));
        }
        Map<String, String> params = new HashMap<>();
        // Only the eleven listed feature names add a params entry; any other name sends the event
        // with an empty map.
        switch (func){
            case "Cut":
                params.put("params","片段截取");
                break;
            case "Speed":
                params.put("params","加速");
                break;
            case "tts":
                params.put("params","视说");
                break;
            case "Compress":
                params.put("params","压缩");
                break;
            case "Rotate":
                params.put("params","旋转");
                break;
            case "deLogo":
                params.put("params","去水印");
                break;
            case "GuiChu":
                params.put("params","鬼畜");
                break;
            case "addSound":
                params.put("params","添加音乐");
                break;
            case "WaterMark":
                params.put("params","添加水印");
                break;
            case "FrameCrop":
                params.put("params","调整尺寸");
                break;
            case "Mix":
                params.put("params","多段合成");
                break;
        }
        EventReporter.report(getContext(), "EditSaveClick", params);
        // The counter rises on every save tap, including the branch that only showed the failure
        // notice, and it is stored at once under today's key.
        successTime++;
        localStorage.put("takefun_export_times_" + today, successTime);

        // Only the save that brings today's count to exactly 2 reaches the permission check.
        if (successTime == 2) {
            showPhonePermissionAlert();
        }
    }

    /**
     * Requests the phone permission at most twice, and only once the app has been opened at least
     * twice: the first request needs 24 hours since the first open, the second needs 48. Example:
     * with no earlier request and a first open 30 hours ago, hours24Flag is false, so the request
     * starts and PHONE_REQUEST_TIMES becomes 1; a later call 40 hours in finds hours48Flag true
     * and returns.
     */
    private void showPhonePermissionAlert() {
        final boolean info = isPermissionGranted(AppConstants.PHONE_PERMISSIONS);
        if (info) return;
        int phoneRequestTimes = 0;
        if (isProperty(PHONE_REQUEST_TIMES)) {
            phoneRequestTimes = Integer.parseInt(getProperty(PHONE_REQUEST_TIMES));
        }
        final int hasRequestTimes = phoneRequestTimes;
        //最多请求2次权限
        if (hasRequestTimes >= 2) {
            return;
        }

        // A missing open count is treated as 1, which fails the check below.
        int openTimes = 1;
        if (isProperty("takefun_open_times")) {
            openTimes = Integer.parseInt(getProperty("takefun_open_times"));
        }

        //第二次打开才请求
        if (openTimes < 2) {
            return;
        }

        final long currentTimeMillis = System.currentTimeMillis();
        // The first-open time is parsed without an isProperty check, so this step expects that
        // property to hold a number.
        final long firstOpenTime = Long.parseLong(getProperty("takefun_first_open_time"));

        //首次打开到现在间隔小于24小时
        boolean hours24Flag = (currentTimeMillis - firstOpenTime) < hours_24;
        //首次打开到现在间隔小于48小时
        boolean hours48Flag = (currentTimeMillis - firstOpenTime) < hours_48;

        String networkDateString = simpleDateManager.formatTime(currentTimeMillis, "yyyy-MM-dd:HH:mm:ss");
        logInfo("网络时间：" + networkDateString);

        String localDateString = simpleDateManager.formatTime(System.currentTimeMillis(), "yyyy-MM-dd:HH:mm:ss");
        logInfo("本地时间：" + localDateString);

        // Elapsed hours use integer division; for example 90,000,000 ms logs 25.
        logInfo("距离首次已经过去了：" + ((currentTimeMillis - firstOpenTime) / 1000 / 60 / 60));

        logInfo("距离首次打开时间大于24小时：" + hours24Flag + " , 大于48小时 ： " + hours48Flag);

        //首次请求权限，需距离首次打开时间大于24小时
        if (hasRequestTimes < 1) {
            if (hours24Flag) return;
        } else if (hours48Flag) { //第二次请求权限，需距离首次打开时间大于48小时
            return;

        }

        // The attempt is counted right after the request starts, whatever the user answers.
        startPermissionRequest(3000);

        setProperty(PHONE_REQUEST_TIMES, String.valueOf(hasRequestTimes + 1));
    }

    /**
     * 首次编辑完成引导提示
     */
    private void showFirstEditGuideDialog(){
        boolean guide = localStorage.get("takefun_first_edit_finished_guide", false);
        if(guide) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("友情提示");
        builder.setMessage("剪辑完成后可在 首页 -> 我的作品里查看剪辑的视频");
        builder.setPositiveButton("好的",null);
        builder.show();
        // The flag is stored as soon as the dialog is shown, so the tip appears only once even if
        // it is dismissed without tapping the button.
        localStorage.put("takefun_first_edit_finished_guide", true);
    }
}
