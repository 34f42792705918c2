/*
 * Stores a banner's root view, with fields for context, indicator and pager; the constructor calls
 * init, whose body is empty.
 */
package f.x.b.a.ui;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BannerHolder {

    public View rootView;
    public Context context;
    public PageIndicator indicator;
    public ViewPager viewPager;

    public BannerHolder(View view) {
        rootView = view;
        init();
    }

    private void init() {

    }
}
