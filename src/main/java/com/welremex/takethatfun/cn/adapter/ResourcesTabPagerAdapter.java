/*
 * Supplies the resources tabs, a TextureFragment followed by a FontFragment, to a ViewPager and
 * lets callers replace the list or a single entry. Because getItemPosition always answers
 * POSITION_NONE, each notifyDataSetChanged raised in setFragments rebuilds every page from
 * getItem.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.welremex.takethatfun.cn.fragment.FontFragment;
import com.welremex.takethatfun.cn.fragment.TextureFragment;

import java.util.LinkedList;
import java.util.List;

public class ResourcesTabPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public List<Fragment> fragments;

    public ResourcesTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initFragments();
    }

    private void initFragments() {
        List<Fragment> tmp = new LinkedList<>();
        tmp.add(new TextureFragment());
        tmp.add(new FontFragment());
        setFragments(tmp);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as removed is what lets a replaced fragment appear after a notify.
        return PagerAdapter.POSITION_NONE;
    }


    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> resultFragments) {
        if (resultFragments == null) return;
        // Stores the given list itself; a null list leaves the current fragments in place.
        fragments = resultFragments;
        // 在这里加这一行代码才会重新加载
        notifyDataSetChanged();
    }

    public void setFirstFragment(Fragment first) {
        // Sets index 0 directly with no notification, and throws IndexOutOfBoundsException if the
        // list is empty.
        fragments.set(0, first);
    }

    /**
     * 替换指定位置的fragment
     *
     * @param position 位置
     * @param fragment 替换的fragment
     */
    public void replaceFragment(int position, Fragment fragment) {
        if (position >= fragments.size() || position < 0) return;
        // Positions outside 0 to size - 1 return early. Otherwise a copy gets the new fragment at
        // the same index and replaces the list through setFragments, so the previous list is left
        // unchanged.
        List<Fragment> tmp = new LinkedList<>(fragments);
        tmp.remove(position);
        tmp.add(position, fragment);
        setFragments(tmp);
    }
}
