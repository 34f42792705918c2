/*
 * Supplies a two-page pager whose first page is a SecBindAlertFragment and second a
 * NewSecBindFragment, both built in the constructor. replaceFragment and setFragments install a
 * new list and notify. Because getItemPosition reports POSITION_NONE for every page, the pager
 * then drops its current pages and asks getItem again, so the new fragments appear.
 */
package com.welremex.takethatfun.cn.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welremex.takethatfun.cn.fragment.NewSecBindFragment;
import com.welremex.takethatfun.cn.fragment.SecBindAlertFragment;

import java.util.LinkedList;
import java.util.List;

public class SecBindPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public List<Fragment> fragments;

    public SecBindPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initFragments();
    }

    private void initFragments(){
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(new SecBindAlertFragment());
        fragments.add(new NewSecBindFragment());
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

    /**
     * A null list is ignored and the current pages stay. A non-null list is kept by reference, not
     * copied.
     */
    public void setFragments(List<Fragment> items) {
        if (items == null) {
            return;
        }
        this.fragments = items;
        notifyDataSetChanged();
    }

    /**
     * Writes slot 0 in place without notifying, so the pager shows the new fragment only after a
     * later notification.
     */
    public void setFirstFragment(Fragment fragment){
        fragments.set(0,fragment);
    }

    public void replaceFragment(int position, Fragment fragment) {
        if (position >= fragments.size() || position < 0) {
            return;
        }
        // Works on a copy, so the list held before stays unchanged until setFragments swaps the
        // copy in.
        List<Fragment> fragments = new LinkedList<>(this.fragments);
        fragments.remove(position);
        fragments.add(position, fragment);
        setFragments(fragments);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
