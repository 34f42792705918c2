package f.x.b.a.ui;

import android.content.Context;
import android.view.View;

import com.fm.commons.view.ScrollViewPager.AutoScrollViewPager;

public class BannerHolder {

    public View rootView;
    public Context context;
    public PageIndicator indicator;
    public AutoScrollViewPager viewPager;

    public BannerHolder(View view) {
        rootView = view;
        init();
    }

    private void init() {

    }
}
