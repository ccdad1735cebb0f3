/*
 * Feeds a supplied list of fragments to a ViewPager and gives the first three pages fixed tab
 * titles.
 */
package com.elnelin.ichong.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elnelin.ichong.base.BaseFragment;

import java.util.List;

public class MainpageViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    /**
     * getPageTitle indexes this array by page position, so more than three fragments would make it
     * throw ArrayIndexOutOfBoundsException for position 3 and later.
     */
    private String[] titles = new String[]{"推荐", "视频", "图片"};

    public MainpageViewpagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Because super is not called, FragmentStatePagerAdapter does not remove or save the fragment
     * when its page leaves the window.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
