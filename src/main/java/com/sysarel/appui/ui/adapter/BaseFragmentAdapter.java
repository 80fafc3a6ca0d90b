/*
 * Feeds a ViewPager from a list of fragments and optional page titles. setFragments replaces the
 * whole list. It first removes every fragment it held from the given FragmentManager and runs that
 * removal at once. It then installs the new list and notifies the pager, so the old instances do
 * not stay attached alongside the new ones.
 */
package com.sysarel.appui.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Starts empty, so the first setFragments call made from the three-argument constructor has
     * nothing to remove.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private List<String> mTitles;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragmentList = list;
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragrmets, List<String> titles) {
        super(fm);
        mTitles = titles;
        this.setFragments(fm, fragrmets, titles);
    }

    public void setFragments(FragmentManager fragmentManager, List<Fragment> fragrmets, List<String> titles) {
        mTitles = titles;
        if (this.fragmentList != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragmentList) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Forces the removal to finish now, before notifyDataSetChanged makes the pager ask
            // for the new items.
            fragmentManager.executePendingTransactions();
        }

        this.fragmentList = fragrmets;

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give "" for every page; otherwise the titles list must be at least
        // as long as the fragment list.
        return !ObjectUtils.isEmpty(mTitles) ? mTitles.get(position) : "";
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

}
