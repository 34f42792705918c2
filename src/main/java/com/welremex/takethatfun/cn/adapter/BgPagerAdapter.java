/*
 * Pager adapter whose pages are plain center-cropped ImageViews. instantiateItem builds a new
 * view, adds it to the ViewPager and returns the view itself as the page key, and destroyItem
 * removes that same view.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BgPagerAdapter extends PagerAdapter {
    public Context context;
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((ImageView)object);
    }

    public BgPagerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets a fresh ImageView with no image set, inserted at child index 0.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ViewPager) container).addView(imageView,0);

        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Because the page key is the view itself, matching is plain identity.
        return view == (ImageView)object;
    }
}
