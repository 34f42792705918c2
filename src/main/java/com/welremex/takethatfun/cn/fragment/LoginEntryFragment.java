/*
 * Login entry screen that turns taps into ActionEvents. The password-login and register buttons
 * post types 401 and 402 to the default EventBus. The three third-party icons fire type 500,
 * carrying a "type" attribute of "qq", "weixin" or "sina". The icon listeners are attached in
 * initRootView after super.initRootView returns, because they look up icons inside thirdPartPanel.
 */
package com.welremex.takethatfun.cn.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fm.commons.event.ActionEvent;
import com.welremex.takethatfun.cn.R;

import org.greenrobot.eventbus.EventBus;

public class LoginEntryFragment extends BaseFragment {

    @BindView(R.id.third_part_panel)
    public View thirdPartPanel;

    private void bindThirdPartClicks() {
        // The icons are looked up inside thirdPartPanel, not the root view; if an id is not found
        // there, findViewById returns null and the setOnClickListener call below throws.
        ImageView qq = thirdPartPanel.findViewById(R.id.qq_login);
        ImageView wx = thirdPartPanel.findViewById(R.id.wechat_login);
        ImageView sina = thirdPartPanel.findViewById(R.id.sina_login);

        qq.setOnClickListener(v->{
            fireLoginEvent("qq");
        });
        wx.setOnClickListener(v->{
            fireLoginEvent("weixin");
        });
        sina.setOnClickListener(v->{
            fireLoginEvent("sina");
        });
    }

    @Override
    public View initRootView(View rootView) {
        View view = super.initRootView(rootView);
        bindThirdPartClicks();
        return view;
    }

    @OnClick({R.id.btn_passwd_login, R.id.btn_register_entry})
    public void onViewOnClick(View view) {
        // Any other view id falls through without posting an event.
        switch(view.getId()) {
            case R.id.btn_passwd_login:
                EventBus.getDefault().post(new ActionEvent(401));
                break;
            case R.id.btn_register_entry:
                EventBus.getDefault().post(new ActionEvent(402));
                break;
        }
    }

    private void fireLoginEvent(String type) {
        // Event 500 is sent through the fragment's fire method, while the two buttons post
        // straight to EventBus.getDefault().
        final ActionEvent event = new ActionEvent(500);
        event.setAttr("type", type);
        fire(event);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_login_entry;
    }
}
