// Stand-in for NewbieGuide (JitPack only): com.app.hubert.guide.core.Controller. Lays the guide pages one
// after another over the activity's decor view; a page goes on a click on one of its layout's ids
// (or anywhere, if everywhere-cancelable). Counts the shows per label in SharedPreferences "NewbieGuide".
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences sp;
    private GuideLayout current;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
        this.sp = builder.activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
    }

    public void show() {
        final int showed = sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && showed >= 1) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        index = 0;
        showGuidePage();
        sp.edit().putInt(builder.label, showed + 1).apply();
    }

    private void showGuidePage() {
        GuidePage page = builder.guidePages.get(index);
        current = new GuideLayout(builder.activity, page, this);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void onPageDismissed() {
        removeCurrent();
        if (++index < builder.guidePages.size()) {
            showGuidePage();
        }
    }

    public void remove() {
        removeCurrent();
        index = builder.guidePages.size();
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
