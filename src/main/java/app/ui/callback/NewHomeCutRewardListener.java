/*
 * Handles reward-ad events for the "cut" feature on the home screen. It shows the ad once it loads
 * or posts a busy notice. A reward calls addFreeCount with "cut". A completed view reports an
 * event and then opens VideoEditGridViewActivity in viewType 103.
 */
package app.ui.callback;

import android.content.Intent;

import com.welremex.takethatfun.cn.activities.NewHomeViewActivity;
import com.welremex.takethatfun.cn.activities.VideoEditGridViewActivity;

import app.config.EventReporter;
import app.sdk.init.RewardAdListener;

public class NewHomeCutRewardListener extends RewardAdListener {

    public final NewHomeViewActivity activity;

    public NewHomeCutRewardListener(NewHomeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loaded(boolean status) {
        if (status) {
            activity.showRewardAd();
        } else {
            activity.showNotice("网络繁忙,请稍后再试");
        }
        // Runs whether or not the ad loaded, so the progress indicator is always cleared.
        activity.dismissProgress();
    }

    @Override
    public void reward() {
        activity.showNotice("获取免费次数成功");
        activity.freeManager.addFreeCount("cut");
    }

    @Override
    public void finished(boolean complate) {
        // An incomplete view ends here, with no report and no launch.
        if (!complate) return;
        EventReporter.report(activity.getContext(),"EditRemarkTime",null);
        Intent intent = new Intent();
        intent.putExtra("viewType",103);
        intent.putExtra("needProgress",true);
        intent.setClass(activity.getContext(), VideoEditGridViewActivity.class);
        activity.startActivity(intent);
    }
}
