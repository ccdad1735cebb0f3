/*
 * Shows a paged feed list with pull-to-refresh, load-more and a status overlay, and starts the
 * video in whichever row is most on screen. initViews wires the list, adapter and listeners;
 * initData, a pull-to-refresh or the status layout's reload reset the shared page counter to 1 and
 * call loadFeed, while load-more increments it first. loadFeed's callback clears or extends the
 * adapter, sets the empty, content or error state and posts message 1 to the handler. That
 * message, also sent when scrolling stops and a second after the tab becomes visible, runs
 * autoPlayVideo, which does nothing until setUserVisibleHint has set visible to true.
 */
package com.elnelin.ichong.ui.fragment.mainpage;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.feed.FeedAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.ui.view.popup.SharePopupManager;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayoutListener;
import com.elnelin.ichong.ui.view.video.CustomVideoView;
import com.elnelin.ichong.ui.view.xrecyclerview.ArrowRefreshHeader;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.common.net.NetworkUtils;
import com.elnelin.ichong.utils.project.SrpSettings;
import com.dueeeke.videoplayer.player.VideoViewManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页 => 求助
 */
public class GetHelpFragment extends BaseFragment {

    /**
     * These three views are filled by GetHelpFragment_ViewBinding and set to null by its unbind(),
     * so they can only be used between those two calls.
     */
    @BindView(R.id.XRecyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;

    /**
     * Page last requested. Refresh and initData reset it to 1, and load-more increments it before
     * the request, so the first load-more after a refresh asks for page 2; a failed load-more
     * steps it back.
     */
    private int page = 0;
    /**
     * Gates autoPlayVideo. Only setUserVisibleHint() changes it, so nothing plays until the fragment has been
     * reported visible.
     */
    private boolean visible = false;
    LinearLayoutManager layoutManager;
    FeedAdapter adapter;
    /**
     * Created with the Looper of the thread that builds the fragment, so autoPlayVideo runs on
     * that thread; any message code other than 1 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {

                    autoPlayVideo(mXRecyclerView);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Passes an empty Bundle to setArguments(), because this tab reads no arguments.
     */
    public static GetHelpFragment newInstance() {
        Bundle args = new Bundle();
        GetHelpFragment fragment = new GetHelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainpage_sub;
    }

    @Override
    public void initViews(View view) {

        // 初始化layoutmanager
        layoutManager = new LinearLayoutManager(context);
        mXRecyclerView.setLayoutManager(layoutManager);

        // 初始化adapter
        adapter = new FeedAdapter(context) {
            @Override
            protected void onShare(FeedDetail model) {
                SharePopupManager.show(true, getActivity(), mXRecyclerView, model);
            }
        };
        mXRecyclerView.setAdapter(adapter);

        //监听列表出现与消失
        mXRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                //当列表消失时，判断列表中是否含有videoview，如果含有videoview，则将其释放
                CustomVideoView player = view.findViewById(R.id.player);
                if (player != null) {
                    if (!player.isFullScreen()) {
                        player.stopPlayback();
                    }
                }
            }
        });
        //监听列表滚动停止后判断是否需要播放视频
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Sent with no delay, so the row choice is made as soon as the list
                        // settles; other scroll states schedule nothing.
                        handler.sendEmptyMessage(1);
                        break;
                }
            }
        });
        // 初始化recyclerview
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // loadFeed clears the adapter only when the page 1 response arrives, so the old
                // rows stay on screen until then.
                page = 1;
                loadFeed(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadFeed(page);
            }
        });

        mStatuslayout.setStatusLayoutListener(new StatusLayoutListener() {
            @Override
            public void onReload() {
                initData();
            }
        });

        initRefreshButton();
    }

    /**
     * 初始化刷新按钮，点击后会刷新recyclerview内容，并滚动到顶部
     */
    private void initRefreshButton() {
        // The button starts hidden. A click spins the icon at a constant speed, reloads page 1 and
        // jumps to the top without waiting for the response.
        mIvRefresh.setVisibility(View.GONE);
        mIvRefresh.setOnClickListener(v -> {
            Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            mIvRefresh.startAnimation(rotateAnim);

            initData();
            mXRecyclerView.scrollToPosition(0);
        });
    }

    /**
     * 判断是否需要播放视频，或立即处理视频播放
     *
     * @param rv
     */
    public void autoPlayVideo(RecyclerView rv) {
        try {
            // A delayed message that arrives after the tab was hidden starts nothing.
            if (!visible) {
                return;
            }
            if (layoutManager == null || rv == null) {
                return;
            }
            /**
             * 获取第一条可见的位置和最后一条可见位置
             */
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // When no item is visible, both positions are RecyclerView.NO_POSITION (-1), so the
            // loop still makes two passes.
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // maxPercent starts at 0 and the test is strict, so a row with 0 percent showing is
            // never chosen, and on a tie the earlier child wins.
            int maxPercent = 0;
            View bestView = null;

            /*遍历该区域内的所有view*/
            for (int i = 0; i < lastVisibleItem - firstVisibleItem + 2; i++) {

                // i indexes the layout manager's attached children, not adapter positions; for
                // example first 3 and last 5 give i = 0..3.
                View childView = layoutManager.getChildAt(i);

                if (childView == null) {
                    continue;
                }

                if (childView instanceof ArrowRefreshHeader) {
                    continue;
                }
                //childView的总高度
                int itemHeight = childView.getMeasuredHeight();
                // A row measured at 0 px height, such as a collapsed footer, is never chosen.
                if (itemHeight == 0) {
                    continue;
                }
                //childView露在屏幕上的比例，完全显示在屏幕上则为100
                Rect rect = new Rect();
                // getLocalVisibleRect fills rect, in the child's own coordinates, with the part
                // not clipped by its parents, and returns false when none of it shows; false rules
                // the child out below.
                boolean localVisibleRect = childView.getLocalVisibleRect(rect);
                Logger.error(Logger.getCallerInfo() + localVisibleRect);

                // A 400 px row with its top 100 px scrolled off has rect.top 100 and rect.bottom
                // 400, giving 300.
                int visiblePixel = rect.bottom - rect.top;

                // Percentage of the row inside its visible rect, for example 300 px shown of a 400
                // px row gives 75.
                int showPercent = visiblePixel * 100 / itemHeight;

                if (showPercent > maxPercent && localVisibleRect ) {
                    maxPercent = showPercent;
                    bestView = childView;
                }
                Logger.error(Logger.getCallerInfo() + rect.toString() + ":" + itemHeight + ":" + visiblePixel);
            }
            if (bestView != null) {
                CustomVideoView player = bestView.findViewById(R.id.player);
                if (player != null) {
                    // A video row starts only when SrpSettings.canPlayVideo() allows it, and a
                    // player that is already playing is left alone, so repeated idle events don't
                    // restart it.
                    if (SrpSettings.canPlayVideo()) {
                        if (!player.isPlaying()) {
                            player.start();
                        }
                    }
                } else {
                    //如果该条目中没有CustomVideoView，则将播放器释放掉，
                    //不然后台一直在播放视频，资源浪费
                    VideoViewManager.instance().releaseVideoPlayer();
                }
            }
        } catch (Exception e) { //忽略
        }
    }

    /**
     * Without a network no request is made and the page counter keeps its value; rows already
     * shown stay, and only an empty list shows the error state.
     */
    @Override
    public void initData() {
        super.initData();
        if (NetworkUtils.isNetworkConnected(null)) {
            page = 1;
            loadFeed(page);
        } else {
            if (adapter.getFeedCount() == 0) {
                mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
            }
        }
    }

    /**
     * 网络加载数据
     */
    public void loadFeed(final int page) {

        // The loading overlay appears only for an empty list. Whatever getActivity() returns must be a
        // BaseActivity, or the cast throws.
        if (adapter.getFeedCount() == 0) {
            ((BaseActivity) getActivity()).showLoading();
        }

        // Inside the callback, page is this call's argument and decides whether to clear;
        // GetHelpFragment.this.page is the shared counter, which onFailure adjusts.
        ModelFactory.getFeedModel().getFeed(null, page, "3", new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                if (response.code() == 200) {
                    if (page == 1) {
                        adapter.clear();
                    }


                    //未做判空处理
                    adapter.addAll(response.body().getData());
                    // Runs on every 200 response, before the status changes, so the refresh
                    // header, the load-more footer and the loading overlay are all dismissed.
                    finishLoading();
                    if (adapter.getDataCount() == 0) {
                        mStatuslayout.setStatus(StatusLayout.STATUS_EMPTY);
                    } else {
                        mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                    }

                    // Load-more stops once the requested page reaches the server's last page, for
                    // example last_page 3 and page 3. isContentShown() is read after setStatus, so
                    // it sees the new state.
                    mXRecyclerView.setNoMore(response.body().getMeta().getLast_page() <= page, mStatuslayout.isContentShown());

                    // autoPlayVideo runs 1000 ms later, after the new rows have had time to be
                    // laid out and measured.
                    handler.sendEmptyMessageDelayed(1,1000);
                } else {
                    // A non-200 code goes through onFailure, so it gets the same toast, page
                    // rollback and overlay cleanup as a network error.
                    onFailure(call, new Throwable("状态码异常"));
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                ToastUtils.showToast("网络加载失败");
                // Example: if load-more for page 3 fails, the counter returns to 2 and the next
                // load-more asks for page 3 again; a failed page 1 stays at 1.
                if (GetHelpFragment.this.page > 1) GetHelpFragment.this.page--;
                finishLoading();
                if (adapter.getFeedCount() == 0) {
                    // 显示无网络界面
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                }
            }

            // Ends both indicators because the callback does not know whether a refresh or a
            // load-more started it. The null check covers a response that arrives after the
            // fragment has left its activity.
            void finishLoading() {
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 判断是否用户是否可见，之后可见时，可以播放视频
     *
     * @param isVisibleToUser true or false
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint that super just stored. Hiding the tab blocks autoplay and releases
        // the VideoViewManager player; showing it schedules autoPlayVideo 1000 ms later.
        if (!getUserVisibleHint()) {
            visible = false;
            VideoViewManager.instance().releaseVideoPlayer();
        } else {
            visible = true;
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
