/*
 * Dropdown menu on BasePopupWindow, built from the popup_menu layout, whose five sort and filter
 * buttons all report to one caller-supplied click listener; it fades in and is placed by offsets
 * relative to an anchor view.
 */
package com.welremex.takethatfun.cn.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;

import com.welremex.takethatfun.cn.R;

import razerdp.basepopup.BasePopupWindow;

public class MenuPopup extends BasePopupWindow {

    public MenuPopup(Activity context, View.OnClickListener onClickListener) {
        super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One listener serves all five buttons, so it must tell them apart by view id.
        findViewById(R.id.btn_sort_by_latest).setOnClickListener(onClickListener);
        findViewById(R.id.btn_sort_by_oldest).setOnClickListener(onClickListener);
        findViewById(R.id.btn_show_edit).setOnClickListener(onClickListener);
        findViewById(R.id.btn_show_original).setOnClickListener(onClickListener);
        findViewById(R.id.btn_show_all).setOnClickListener(onClickListener);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_menu);
    }

    @Override
    public View initAnimaView() {
        // Animations run on the inner container view rather than the whole popup view.
        return getPopupWindowView().findViewById(R.id.popup_contianer);
    }

    @Override
    public Animation initShowAnimation() {
        // Fade-in only, decelerating as it finishes.
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }

    @Override
    public Animator initShowAnimator() {
        return null;
    }

    @Override
    public void showPopupWindow(View v) {
        // Shifts the popup left by how much wider it is than the anchor. Y example: popup height
        // 200, anchor height 30 gives 20 + (20 - 30) / 2 = 15.
        setOffsetX(-(getWidth() - v.getWidth()));
        setOffsetY(getHeight() / 10 + (getHeight() / 10 - v.getHeight()) / 2);
        super.showPopupWindow(v);
    }
}
