/*
 * Two-page fragment pager holding a color fragment and a style fragment, both built in the
 * constructor. Pages can be swapped with replaceFirstFragment or replaceFragment, and both end in
 * notifyDataSetChanged. getItemPosition answers POSITION_NONE, so the pager drops its current
 * pages and asks getItem again.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welremex.takethatfun.cn.fragment.FontColorFragment;
import com.welremex.takethatfun.cn.fragment.FontStyleFragment;

import java.util.LinkedList;
import java.util.List;

public class FontSetTabPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public List<Fragment> fragments;

    public FontSetTabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initFragments();
    }

    private void initFragments() {
        // This local list shadows the field, which is only set through setFragments.
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(new FontColorFragment());
        fragments.add(new FontStyleFragment());
        setFragments(fragments);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void replaceFirstFragment(Fragment fragment) {
        // Like replaceFragment, this notifies the adapter so the pager shows the new page.
        fragments.set(0, fragment);
        notifyDataSetChanged();
    }

    public void replaceFragment(int index, Fragment f) {
        if (index < fragments.size() && index >= 0) {
            // A copy is edited and then installed, so the previous list object is left unchanged.
            // An index outside 0..size-1 is ignored.
            List<Fragment> newFrags = new LinkedList<>(fragments);
            newFrags.remove(index);
            newFrags.add(index, f);
            setFragments(newFrags);
        }
    }

    /**
     * Reporting every page as gone makes each notifyDataSetChanged recreate all pages, which is
     * what lets a replaced fragment appear.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
