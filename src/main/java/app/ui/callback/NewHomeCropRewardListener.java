/*
 * Handles reward-ad events for the "crop" feature on the home screen. A load result either shows
 * the ad or posts a busy notice. A granted reward calls the activity's freeManager.addFreeCount
 * with "crop". Once a view completes, it opens VideoEditGridViewActivity in viewType 101 and
 * reports the event.
 */
package app.ui.callback;

import android.content.Intent;

import com.welremex.takethatfun.cn.activities.NewHomeViewActivity;
import com.welremex.takethatfun.cn.activities.VideoEditGridViewActivity;

import app.config.EventReporter;
import app.sdk.init.RewardAdListener;

import java.util.HashMap;
import java.util.Map;

public class NewHomeCropRewardListener extends RewardAdListener {

    public final NewHomeViewActivity activity;

    public NewHomeCropRewardListener(NewHomeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loaded(boolean status) {
        if (status) {
            activity.showRewardAd();
        } else {
            activity.showNotice("网络繁忙,请稍后再试");
        }
        activity.dismissProgress();
    }

    @Override
    public void reward() {
        activity.showNotice("获取免费次数成功");
        activity.freeManager.addFreeCount("crop");
    }

    @Override
    public void finished(boolean complate) {
        if (!complate) return;
        Intent intent = new Intent();
        intent.putExtra("viewType",101);
        intent.putExtra("needProgress",true);
        intent.setClass(activity.getContext(), VideoEditGridViewActivity.class);
        activity.startActivity(intent);
        // The report carries a single params entry. The cut listener reports with a null map
        // instead.
        Map<String,String> map = new HashMap<String,String>();
        map.put("params","成功观看");
        EventReporter.report(activity.getContext(),"EditRemarkTimeItemAd",map);
    }
}
