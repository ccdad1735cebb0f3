/*
 * Feeds a ViewPager with fragment pages from a caller-supplied list and labels them from a fixed
 * five-entry title array; the page count follows the list size, not the array.
 */
package com.elnelin.ichong.adapter.viewpageradapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.elnelin.ichong.base.BaseFragment;

import java.util.List;

public class MainpageViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private String[] titles = {"推荐","视频","图片","话题","求助"};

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
        // Titles exist only for positions 0 to 4, so the list may hold at most five pages.
        return titles[position];
    }


    /**
     * Does not call super, so pages that leave the offscreen range stay added to the
     * FragmentManager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
