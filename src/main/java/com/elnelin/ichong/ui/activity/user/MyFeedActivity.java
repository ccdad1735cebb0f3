/*
 * Shows the feed returned by getMyFeed page by page, with load-more on scroll and pull-to-refresh
 * turned off. initData resets page to 1, and loadMyFeeds fetches that page and appends any posts
 * to the adapter. onLoadMore advances page before loading, and the failure path steps it back. A
 * StatusLayout shows an empty or error state when the adapter holds nothing, and its retry calls
 * initData again. Share taps from the adapter open the share popup anchored on the list.
 */
package com.elnelin.ichong.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.feed.FeedAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.ui.view.popup.SharePopupManager;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFeedActivity extends BaseActivity {
    @BindView(R.id.iv_titlebar_left)
    ImageView mIvTitlebarLeft;
    @BindView(R.id.tv_titlebar_title)
    TextView mTvTitlebarTitle;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    FeedAdapter feedAdapter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyFeedActivity.class));
    }
    /**
     * 1-based page of the current request; loadMyFeeds uses it both for the request and to decide
     * whether more pages remain.
     */
    private int page = 1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feed;
    }

    @Override
    public void initViews() {
        mTvTitlebarTitle.setText("帖子");
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        feedAdapter = new FeedAdapter(context,true) {
            @Override
            protected void onShare(FeedDetail feedDetail) {
                SharePopupManager.show(true,MyFeedActivity.this,mXRecyclerView,feedDetail);
            }
        };
        mXRecyclerView.setAdapter(feedAdapter);
        mXRecyclerView.setLoadingMoreEnabled(true);
        // With pull refresh off, new loads come only from reaching the end of the list or from the
        // status layout's retry.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the failure path steps it back.
                page ++;
                loadMyFeeds();
            }
        });
        // The retry on the empty or error view starts again from page 1.
        mStatuslayout.setStatusLayoutListener(this::initData);
    }

    @Override
    public void initData() {
        super.initData();
        page = 1;
        loadMyFeeds();
    }

    @OnClick(R.id.iv_titlebar_left)
    public void onViewClicked() {
        finish();
    }

    public void loadMyFeeds(){
        // The status view is hidden at the start of every load; in this method only the failure
        // path makes it visible again.
        mStatuslayout.setVisibility(View.GONE);
        // The loading indicator appears only when loading into an empty list; later pages don't
        // show it.
        if(feedAdapter.getDataCount()==0)
            showLoading();
        ModelFactory.getFeedModel().getMyFeed(page, new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                // Only status 200 counts as success; anything else goes to onFailure, which shows
                // the toast and steps the page back.
                if(response.code() == 200){
                    if(response.body().getData().size() != 0)
                        feedAdapter.addAll(response.body().getData());
                    mXRecyclerView.loadMoreComplete();
                    if (feedAdapter.getDataCount() == 0)
                        mStatuslayout.setStatus(StatusLayout.STATUS_EMPTY);
                    else mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                    // There are no more pages once last_page <= page: with last_page 3, page 3
                    // stops load-more and page 2 keeps it on. The second argument passes whether
                    // content is showing.
                    mXRecyclerView.setNoMore(response.body().getMeta().getLast_page() <= page,mStatuslayout.isContentShown());
                    hideLoading();
                }
                else onFailure(call,new Throwable("状态码异常"));
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                ToastUtils.showToast("网络异常，请检查网络状态");
                // The failed page is asked for again by the next load-more.
                if (page > 1) page--;
                mXRecyclerView.loadMoreComplete();
                hideLoading();
                // The error view appears only when nothing is loaded; with posts on screen, the
                // toast alone reports the failure.
                if (feedAdapter.getDataCount() == 0) {
                    mStatuslayout.setVisibility(View.VISIBLE);
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                }
            }
        });
    }
}
