/*
 * Shows a pager of binding steps that only this code's event handling moves, and closes when
 * ActionEvents report an outcome. onCreate builds the pager, then reads the intent extras. The
 * platformData item goes into a public static field, and needVipPay is kept to forward later.
 * Events 600 and 602 close with result 1. Event 601 returns to page 1. Events 603 and 604 fire
 * event 501 with needVipPay, then close with result 0.
 */
package com.welremex.takethatfun.cn.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.fm.commons.event.ActionEvent;
import com.welremex.takethatfun.cn.R;
import com.welremex.takethatfun.cn.adapter.SecBindPagerAdapter;
import com.welremex.takethatfun.cn.base.BaseViewActivity;
import com.welremex.takethatfun.cn.domain.PlatformItem;
import com.welremex.takethatfun.cn.view.NoSwipeViewPager;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SecBindViewActivity extends BaseViewActivity {

    public static PlatformItem platformItem;

    @BindView(R.id.sec_bind_content)
    public NoSwipeViewPager noSwipeViewPager;

    public SecBindPagerAdapter adapter;
    public String needVipPay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sec_bind);
        initWidget();
        initConfig();
    }

    private void initConfig() {
        platformItem = (PlatformItem) getIntent().getSerializableExtra("platformData");
        needVipPay = getIntent().getStringExtra("needVipPay");
    }

    private void initWidget() {
        adapter = new SecBindPagerAdapter(getSupportFragmentManager(), this);
        noSwipeViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive while steps switch back and
        // forth.
        noSwipeViewPager.setOffscreenPageLimit(adapter.getCount());
        noSwipeViewPager.setScrollFlag(false);
        // Starts on page 1 with no animation, the same page that event 601 returns to.
        noSwipeViewPager.setCurrentItem(1, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecEvent(ActionEvent actionEvent) {
        if (actionEvent.getType() == 600 ||
                actionEvent.getType() == 602) {
            setResult(1);
            finish();
        } else if (actionEvent.getType() == 601) {
            noSwipeViewPager.setCurrentItem(1, false);
        } else if (actionEvent.getType() == 603 ||
                actionEvent.getType() == 604) {
            ActionEvent event = new ActionEvent(501);
            event.setAttr("needVipPay", needVipPay);
            fire(event);
            setResult(0);
            finish();
        }
    }
}
