/*
 * Home page hosting five child fragments in a ViewPager linked to a TabLayout. initViews builds
 * the fragment list in a fixed order, and that order defines the page indices that routeItem
 * selects when an EventBus RouteItem arrives. onResume asks RouteHandler to dispatch any pending
 * route, and the header icon and search bar start other activities. Only the selected tab shows a
 * custom text view, and the shared video player is released when this page is not visible to the
 * user.
 */
package com.elnelin.ichong.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.viewpageradapter.MainpageViewpagerAdapter;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.engine.bean.other.RouteItem;
import com.elnelin.ichong.ui.activity.other.TaskWithStoreActivity;
import com.elnelin.ichong.ui.activity.search.SearchActivity;
import com.elnelin.ichong.ui.fragment.mainpage.FountainsFragment;
import com.elnelin.ichong.ui.fragment.mainpage.GetHelpFragment;
import com.elnelin.ichong.ui.fragment.mainpage.MainCommendFragment;
import com.elnelin.ichong.ui.fragment.mainpage.TagFragment;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.project.RouteHandler;
import com.dueeeke.videoplayer.player.VideoViewManager;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainpageFragment extends BaseFragment{
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Index order after initViews: 0 fountains, 1 and 2 the two MainCommendFragment pages, 3 tags,
     * 4 help; routeItem relies on these positions.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.iv_skip_sign)
    ImageView mIvSkipSign;
    @BindView(R.id.layout_skip_search)
    LinearLayout mLayoutSkipSearch;

    /**
     * The arguments are an empty Bundle; nothing is read from them.
     */
    public static MainpageFragment newInstance() {
        Bundle args = new Bundle();
        MainpageFragment fragment = new MainpageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainpage;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When getUserVisibleHint() returns false, the single player held by VideoViewManager.instance() is
        // released.
        if(!getUserVisibleHint()){
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // RouteHandler receives any pending route each time onResume() runs. routeItem below maps the
        // feed routes to pages.
        RouteHandler.dispatchPendingRoute(getActivity());
    }

    @Override
    public void initViews(View view) {
        StatusBarUtils.fitStatusBarPadding(getActivity(),mLayoutTitle);
        // The selected tab gets a freshly inflated tab_text view carrying its title. Unselecting
        // sets the custom view back to null so the tab shows its default view again, which leaves
        // the custom look on only one tab at a time.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_text, null);
                view.setText(tab.getText());
                tab.setCustomView(view);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //fragment初始化
        FragmentManager manager = getChildFragmentManager();
        FountainsFragment fountainsFragment = FountainsFragment.newInstance();
        // The same fragment class serves two pages, told apart only by the string passed in, "2"
        // here and "1" on the next line.
        MainCommendFragment videoFragment = MainCommendFragment.newInstance("2");
        MainCommendFragment picFragment = MainCommendFragment.newInstance("1");
        TagFragment tagFragment = TagFragment.newInstance();
        GetHelpFragment getHelpFragment = GetHelpFragment.newInstance();
        fragments.add(fountainsFragment);
        fragments.add(videoFragment);
        fragments.add(picFragment);
        fragments.add(tagFragment);
        fragments.add(getHelpFragment);
        // The child fragment manager nests the pages under this fragment, so their lifecycle
        // follows it rather than the activity.
        mViewpager.setAdapter(new MainpageViewpagerAdapter(manager,fragments));
        // setupWithViewPager builds one tab per adapter page, takes titles from the adapter, and
        // keeps tab and page selection in step.
        mTablayout.setupWithViewPager(mViewpager);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewpager.setCurrentItem(0);
    }

    @OnClick({R.id.iv_skip_sign, R.id.layout_skip_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_skip_sign:
                // The 0 argument is passed to TaskWithStoreActivity unchanged.
                TaskWithStoreActivity.start(context,0);
                break;
            case R.id.layout_skip_search:
                SearchActivity.start(context);
                break;
        }
    }


    @Subscribe
    public void routeItem (RouteItem routeItem) {
        // TextUtils.isEmpty covers both null and empty routes; routes not listed below are
        // ignored.
        if(TextUtils.isEmpty(routeItem.getRoute())) return;
        switch (routeItem.getRoute()){
            case "feeds.topics":
                mViewpager.setCurrentItem(3);
                break;
            case "feeds":
                mViewpager.setCurrentItem(0);
                break;
            // For example a "feeds.videos" route selects index 1, the first MainCommendFragment
            // page.
            case "feeds.videos":
                mViewpager.setCurrentItem(1);
                break;
            case "feeds.images":
                mViewpager.setCurrentItem(2);
                break;
            case "feeds.advisory":
                mViewpager.setCurrentItem(4);
                break;
        }
    }
}
