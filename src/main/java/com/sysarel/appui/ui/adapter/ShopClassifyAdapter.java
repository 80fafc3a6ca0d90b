/*
 * Feeds a ViewPager with category fragments, but takes the page count from a separately set
 * category list, not from the fragments. setDataList must therefore run before the pager first
 * asks for its count. The category list must also not be longer than the fragment list, or getItem
 * is asked for an index it does not hold.
 */
package com.sysarel.appui.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sysarel.appui.model.bean.ClassifyListBean;

import java.util.ArrayList;
import java.util.List;

public class ShopClassifyAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments = new ArrayList<Fragment>();
    private List<ClassifyListBean.DataBean> list;

    public ShopClassifyAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.fragments = list;
    }


    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }


    public void setDataList(List<ClassifyListBean.DataBean> list) {
        this.list = list;
    }

    public List<ClassifyListBean.DataBean> getDataList() {
        return list;
    }
}
