/*
 * Handles reward-ad events for "cut" from the video function screen. It shows the loaded ad or a
 * busy notice, and a reward calls addFreeCount with "cut". A completed view opens
 * VideoEditGridViewActivity in viewType 103, with no event report.
 */
package app.ui.callback;

import android.content.Intent;

import com.welremex.takethatfun.cn.activities.VideoEditGridViewActivity;
import com.welremex.takethatfun.cn.activities.VideoFunctionViewActivity;

import app.sdk.init.RewardAdListener;

public class VideoFunctionCutRewardListener extends RewardAdListener {

    public final VideoFunctionViewActivity activity;

    public VideoFunctionCutRewardListener(VideoFunctionViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loaded(boolean status) {
        if (status) {
            activity.showRewardAd();
        } else {
            activity.showNotice("网络繁忙,请稍后再试");
        }
        // Dismissed after either branch, so the progress indicator never stays up after a load
        // result.
        activity.dismissProgress();
    }

    @Override
    public void reward() {
        activity.showNotice("获取免费次数成功");
        activity.freeManager.addFreeCount("cut");
    }

    @Override
    public void finished(boolean complate) {
        // Skips the launch when the ad was not watched to the end.
        if (!complate) return;
        Intent intent = new Intent();
        intent.putExtra("viewType",103);
        intent.putExtra("needProgress",true);
        intent.setClass(activity.getContext(),VideoEditGridViewActivity.class);
        activity.startActivity(intent);
    }
}
