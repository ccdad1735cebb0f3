/*
 * Shows a feed in an XRecyclerView and plays the video of the row that is most on screen.
 * Pull-to-refresh, load-more, the status layout's reload and the refresh button all reach
 * loadFeed, either directly or through initData. loadFeed refills or appends to the adapter and
 * then schedules an auto-play pass one second later. Scroll stops and becoming visible also post
 * message 1 to the handler, which runs autoPlayVideo. The visible flag, set in setUserVisibleHint,
 * gates each pass, and losing visibility releases the shared video player. A row that scrolls off
 * screen stops its video unless that video is full screen.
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
import com.elnelin.ichong.engine.bean.eventbus.FeedActionBus;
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

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能:主页面内容
 */

public class FountainsFragment extends BaseFragment {

    @BindView(R.id.XRecyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;
    /**
     * Passed unchanged to every getFeed request and logged on visibility changes; nothing in this
     * class reassigns it.
     */
    private String feedType = "-1";//全部
    FeedAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Set only in setUserVisibleHint. autoPlayVideo returns at once while it is false, so delayed
     * messages that arrive after the page is hidden start nothing.
     */
    private boolean visible = false;

    public static FountainsFragment newInstance() {

        Bundle args = new Bundle();

        FountainsFragment fragment = new FountainsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mainpage_sub;
    }

    @Override
    public void initViews(View view) {

        layoutManager = new LinearLayoutManager(context);
        mXRecyclerView.setLayoutManager(layoutManager);
        // An anonymous subclass supplies onShare, which opens the share popup anchored on the list
        // with the tapped row's detail.
        adapter = new FeedAdapter(getActivity()) {
            @Override
            protected void onShare(FeedDetail feedDetail) {
                SharePopupManager.show(true, FountainsFragment.this.getActivity(), mXRecyclerView, feedDetail);
            }

        };
        mXRecyclerView.setAdapter(adapter);
        // Attaching a row only logs it. Detaching stops the row's player, and a row without a
        // player gives null and is skipped.
        mXRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

                Logger.error(Logger.getCallerInfo() + view);

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                CustomVideoView videoView = (CustomVideoView) view.findViewById(R.id.player);

                if (videoView != null) {
                    // A full-screen player keeps playing even though its row has left the list.
                    if (!videoView.isFullScreen()) {
                        videoView.stopPlayback();
                    }
                }
            }
        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:

                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Only the idle state triggers auto-play, so dragging and flinging never start
                    // a video mid-scroll.
                    handler.sendEmptyMessage(1);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                }
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadFeed(true);
            }

            @Override
            public void onLoadMore() {
                loadFeed(false);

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

    private void initRefreshButton() {

        // Spins the icon, reloads through initData and jumps to the top. The reload still depends
        // on network state there.
        mIvRefresh.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            animation.setInterpolator(new LinearInterpolator());
            mIvRefresh.startAnimation(animation);
            initData();
            mXRecyclerView.scrollToPosition(0);
        });
    }

    /**
     * Uses the looper of the thread that builds the fragment, so autoPlayVideo runs there. Only
     * what == 1 is handled; other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                autoPlayVideo(mXRecyclerView);
                break;
            }
        }
    };

    // 自动播放可见比例最大的条目中的视频
    public void autoPlayVideo(RecyclerView recycleView) {

        // Picks the child with the largest visible share, e.g. a 400px item showing 300px scores
        // 75. Any exception is swallowed here.
        try {
            if (!visible || layoutManager == null || recycleView == null) {
                return;
            }
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Counts children, not adapter positions. For example, first 3 and last 5 give 5, so
            // indexes 0 to 4 are checked, and an index past the last child returns null and is
            // skipped.
            int visibleCount = lastVisibleItem - firstVisibleItem + 2;
            View bestView = null;
            int maxPercent = 0;
            for (int i = 0; i < visibleCount; i++) {
                View view = layoutManager.getChildAt(i);
                if (view == null) continue;
                // The pull-to-refresh header is a child too but never holds a video, so it is
                // excluded.
                if (view instanceof ArrowRefreshHeader) {
                    continue;
                }
                int itemHeight = view.getMeasuredHeight();
                // A row measured at 0 px height, such as a collapsed footer, is never chosen.
                if (itemHeight == 0) continue;
                Rect rect = new Rect();
                // Returns false when the child is fully off screen. The rect is then meaningless,
                // so the check below also requires true.
                boolean localVisibleRect = view.getLocalVisibleRect(rect);
                Logger.error(Logger.getCallerInfo() + localVisibleRect);
                int visiblePixel = rect.bottom - rect.top;
                // Integer percent: a 400px row showing 150px gives 15000 / 400 = 37. Because the
                // comparison is strict, a tie keeps the earlier child.
                int percent = visiblePixel * 100 / itemHeight;
                if (percent > maxPercent && localVisibleRect) {
                    bestView = view;
                    maxPercent = percent;
                }
                Logger.error(Logger.getCallerInfo() + rect.toString() + ":" + itemHeight + ":" + visiblePixel);
            }
            // If no child qualifies, playback is left as it is. If the best row has no player, the
            // shared player is released so a video in another row stops.
            if (bestView != null) {
                CustomVideoView videoView = (CustomVideoView) bestView.findViewById(R.id.player);
                if (videoView != null) {
                    // A video already playing is left alone, so repeated passes do not restart it.
                    if (SrpSettings.canPlayVideo() && !videoView.isPlaying()) {
                        videoView.start();
                    }
                } else {
                    VideoViewManager.instance().releaseVideoPlayer();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        super.initData();
        // When offline, the error page appears only if the list is empty, so rows already loaded
        // stay visible.
        if (NetworkUtils.isNetworkConnected(null)) {
            loadFeed(true);
        } else {
            if (adapter.getFeedCount() == 0)
                mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
        }
    }

    public void loadFeed(boolean refresh) {

        // The activity's loading indicator is used only for an empty list. The cast assumes the
        // host activity is a BaseActivity.
        if (adapter.getFeedCount() == 0) {
            ((BaseActivity) getActivity()).showLoading();
        }

        ModelFactory.getFeedModel().getFeed(feedType, 0, new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                // Only status 200 counts as success. Any other code goes through onFailure with
                // its own Throwable, so both paths share the cleanup and error-state logic.
                if (response.code() == 200) {
                    if (refresh) {
                        // The old rows are cleared only after a successful refresh, so a failed
                        // refresh keeps what was shown.
                        adapter.clear();
                    }
                    adapter.addAll(response.body().getData());
                    finishLoading();
                    mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                    // The one-second delay gives the new rows time to lay out before autoPlayVideo
                    // measures them.
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    onFailure(call, new Throwable("状态码异常"));
                }

            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                ToastUtils.showToast("网络加载失败");
                finishLoading();
                // The error status is shown only when there is nothing to display, so a failed
                // load-more keeps the list.
                if (adapter.getFeedCount() == 0) {
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                }
            }

            // Ends both the refresh and the load-more indicator, whichever started the request.
            // hideLoading is skipped once the fragment has no activity.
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
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.error(Logger.getCallerInfo() + feedType);
        // The flag is cleared before the release, so a pending handler message that arrives
        // afterwards returns without playing.
        if (!getUserVisibleHint()) {
            visible = false;
            VideoViewManager.instance().releaseVideoPlayer();
        } else {
            visible = true;
            // Same one-second delay as after loading, so the pass measures rows that are already
            // on screen.
            handler.sendEmptyMessageDelayed(1, 1000);
        }

    }

    @Subscribe
    public void FeedActionBus(FeedActionBus feedActionBus) {
        // Type 4 reloads the whole feed. Any other type passes the id and type to
        // adapter.increaseShareCount.
        if (feedActionBus.getType() == 4) {
            loadFeed(true);
        } else {
            adapter.increaseShareCount(feedActionBus.getId(), feedActionBus.getType());

        }
    }


}
