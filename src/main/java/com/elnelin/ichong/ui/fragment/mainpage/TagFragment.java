/*
 * Shows a paged feed list with pull-to-refresh, load-more, a status overlay and a hidden refresh
 * button, and sends a fixed "4" with each feed request. initViews wires the list, adapter and
 * listeners; initData, a refresh or the status reload reset the page counter to 1 and call
 * loadFeed, while load-more increments it first. The load callback clears or extends the adapter
 * and sets the content or error state. No player is started here: rows leaving the list stop their
 * player, and hiding the tab releases the VideoViewManager player.
 */
package com.elnelin.ichong.ui.fragment.mainpage;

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
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.common.net.NetworkUtils;
import com.dueeeke.videoplayer.player.VideoViewManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagFragment extends BaseFragment {

    /**
     * Filled by a ButterKnife binding from the inflated layout; they are null before binding.
     */
    @BindView(R.id.XRecyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    @BindView(R.id.iv_refresh)
    ImageView mIvRefresh;


    /**
     * Page last requested. Refresh and initData reset it to 1, and load-more increments it before
     * the request; a failed load-more steps it back.
     */
    private int page = 0;
    /**
     * Set by setUserVisibleHint.
     */
    private boolean visible = false;
    LinearLayoutManager layoutManager;
    FeedAdapter adapter;

    /**
     * Creates the fragment with no arguments; this class reads none.
     */
    public static TagFragment newInstance() {
        return new TagFragment();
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

            // A detached row's player stops unless it is full screen.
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

        // 初始化recyclerview
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // The old rows stay on screen until the page 1 response clears them.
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
        // The button starts hidden; a click spins it, reloads page 1 and scrolls to the top
        // without waiting for the reply.
        mIvRefresh.setVisibility(View.GONE);
        mIvRefresh.setOnClickListener(v -> {
            Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
            rotateAnim.setInterpolator(new LinearInterpolator());
            mIvRefresh.startAnimation(rotateAnim);

            initData();
            mXRecyclerView.scrollToPosition(0);
        });
    }

    @Override
    public void initData() {
        super.initData();
        // When offline there is no request, and only an empty list switches to the error state.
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

        // The overlay appears only for an empty list. Whatever getActivity() returns must be a BaseActivity,
        // or the cast throws.
        if (adapter.getFeedCount() == 0) {
            ((BaseActivity) getActivity()).showLoading();
        }

        // Inside the callback, page is this call's argument, while TagFragment.this.page is the
        // counter that a failure rolls back.
        ModelFactory.getFeedModel().getFeed(null, page, "4", new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                if (response.code() == 200) {
                    if (page == 1) {
                        adapter.clear();
                    }


                    //未做判空处理
                    adapter.addAll(response.body().getData());
                    finishLoading();
                    // An empty result shows the error state, the same screen as a failed first
                    // load, not an empty state.
                    if (adapter.getDataCount() == 0) {
                        mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                    } else {
                        mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                    }
                    // Load-more ends when page reaches the reported last_page, for example page 2
                    // of 2.
                    mXRecyclerView.setNoMore(response.body().getMeta().getLast_page() <= page, mStatuslayout.isContentShown());

                } else {
                    // A non-200 code gets the same handling as a network error.
                    onFailure(call, new Throwable("状态码异常"));
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                ToastUtils.showToast("网络加载失败");
                // If page 3 fails, the counter drops to 2, so the next load-more retries page 3.
                if (TagFragment.this.page > 1) TagFragment.this.page--;
                finishLoading();
                if (adapter.getFeedCount() == 0) {
                    // 显示无网络界面
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                }
            }

            // Ends both indicators, since a refresh or a load-more may have started the request;
            // the overlay is only hidden while an activity is attached.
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the VideoViewManager player is released; when shown, only the flag changes
        // and no playback is scheduled.
        if (!getUserVisibleHint()) {
            visible = false;
            VideoViewManager.instance().releaseVideoPlayer();
        } else {
            visible = true;
        }
    }
}
