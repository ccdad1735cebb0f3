/*
 * Shows one topic: a header with its title, text and counts, and below it a paged list of posts.
 * initData reads the "id" extra and an optional serialized "item". When "item" parses, the header
 * is filled at once; otherwise the detail is fetched first. Posts load one page at a time through
 * loadTopics and are appended as the user scrolls; pull-to-refresh is off. The bottom button and
 * the header's discuss link both open the join screen, but only after the detail is loaded.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.comment.CommentTagAdapter;
import com.elnelin.ichong.base.Base2Activity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.feed.FeedSingle;
import com.elnelin.ichong.engine.bean.feed.FeedTag;
import com.elnelin.ichong.ui.activity.other.TaskWithStoreActivity;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedTagDetailActivity extends Base2Activity {
    @BindView(R.id.title)
    View title;
    @BindView(R.id.bt_bottom_add)
    TextView bottomAdd;
    @BindView(R.id.list)
    XRecyclerView list;
    @BindView(R.id.layout_parent)
    RelativeLayout layoutParent;

    /**
     * Set from the non-empty "id" extra; it stays null when that extra is missing.
     */
    private String topicId;
    /**
     * Null until parsed from the intent or fetched; joinTag and showDetail check it.
     */
    private FeedDetail topicDetail;

    /**
     * Counts from 1; onLoadMore raises it before each request and a failed request lowers it
     * again.
     */
    private int page = 1;
    private View headerView;
    /**
     * Part of the header, not the list items; it is shown only while the adapter holds no posts.
     */
    private LinearLayout emptyView;
    private CommentTagAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_tag_detail;
    }


    @Override
    public void initViews() {
        StatusBarUtils.fitStatusBarPadding(FeedTagDetailActivity.this, title);
        list.setLayoutManager(new LinearLayoutManager(context));

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.layout_comment_tag_head, null);
        emptyView = (LinearLayout) headerView.findViewById(R.id.layout_comment_empty);

        // The header carries the topic info and the empty message, so it must be added before the
        // adapter.
        list.addHeaderView(headerView);
        adapter = new CommentTagAdapter(context);
        list.setAdapter(adapter);
        // Pull-to-refresh is disabled, which is why onRefresh is empty.
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadTopics();
            }
        });
        // The footer's button is hidden but still takes up space.
        list.getFootView().findViewById(R.id.bt_foot).setVisibility(View.INVISIBLE);
        // translationZ exists only from API 21, so older devices get no raised shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomAdd.setTranslationZ(DensityUtils.dpToPx(6.0F));
        }
        bottomAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinTag();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadFromIntent();
        // loadFromIntent must run first because it sets topicId, which loadTopics sends.
        page = 1;
        loadTopics();
    }

    public void loadFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without a non-empty "id", the screen shows a toast and loads no detail.
        if (bundle != null && !bundle.getString("id", "").equals("")) {
            topicId = bundle.getString("id", "");
            try {
                // A bad or empty "item" leaves topicDetail null, so the detail is fetched from the
                // network instead.
                if (!TextUtils.isEmpty(bundle.getString("item", ""))) {
                    topicDetail = GsonHolder.getGson().fromJson(getIntent().getExtras().getString("item"), FeedDetail.class);
                }
            } catch (Exception e) {
                topicDetail = null;
            }
            if (topicDetail == null) {
                fetchDetail();
            } else {
                showDetail();
            }

        } else {
            ToastUtils.showToast("页面数据异常，请重试");
        }
    }

    public void fetchDetail() {
        ModelFactory.getFeedModel().getFeedDetail(topicId, new Callback<FeedSingle>() {
            @Override
            public void onResponse(Call<FeedSingle> call, Response<FeedSingle> response) {
                try {
                    // A null body or a failed getData lands in the catch and closes the screen,
                    // the same as a network failure.
                    topicDetail = response.body().getData();
                    showDetail();
                } catch (Exception e) {
                    ToastUtils.showToast("获取信息异常，请重试");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<FeedSingle> call, Throwable t) {
                ToastUtils.showToast("获取信息异常，请重试");
                finish();
            }
        });
    }

    public void showDetail() {
        // A fetch that returns no detail closes the screen instead of showing an empty header.
        if (topicDetail != null) {
            bindHeader(headerView, topicDetail);
        } else {
            ToastUtils.showToast("获取信息异常，请重试");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void loadTopics() {
        ModelFactory.getFeedModel().getTopics(topicId, page, new Callback<FeedTag>() {
            @Override
            public void onResponse(Call<FeedTag> call, Response<FeedTag> response) {
                // Only HTTP 200 is handled here; any other code goes through onFailure, so the
                // page rollback and toast are shared.
                if (response.code() == 200) {
                    // An empty page adds nothing, but the loading state and empty view are still
                    // updated.
                    if (response.body().getData().size() != 0) adapter.addAll(response.body().getData());
                    list.loadMoreComplete();
                    if (emptyView != null)
                        emptyView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    // No more pages when lastPage is at or below currentPage, for example 3 and 3.
                    // The second argument is true only when the list has posts.
                    list.setNoMore(response.body().getMeta().getLastPage() <= response.body().getMeta().getCurrentPage(), emptyView.getVisibility() == View.GONE);
                } else {
                    onFailure(call, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<FeedTag> call, Throwable t) {
                // page is rolled back, so the next load-more asks for the failed page again.
                if (page > 1) page--;
                ToastUtils.showToast("网络异常，请检查网络状态");
                list.loadMoreComplete();
            }
        });
    }

    /**
     * Taps on the cancel and share views come here through the view binding.
     */
    @OnClick({R.id.iv_cancel_video, R.id.iv_share_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_video:
                finish();
                break;
            case R.id.iv_share_video:
                TaskWithStoreActivity.start(context, 0);
                break;
        }
    }

    private void joinTag() {
        // Needs topicDetail to be loaded. Before that, topicDetail is null and the tap does nothing.
        if (topicDetail == null) return;
        // Passes the topic's title and id to the join screen.
        JoinTagActivity.start(context, 0, topicDetail.getTopic().getTitle(), topicDetail.getTopic().getId());
    }

    /**
     * Fills the title, the content and a line such as "12人觉得实用 · 5人讨论" from the topic's up and
     * comment counts.
     */
    public void bindHeader(View holderView, FeedDetail detail) {
        TextView tvTagTitle = (TextView) holderView.findViewById(R.id.tv_tag_title);
        tvTagTitle.setText(topicDetail.getTopic().getTitle());
        TextView txTagContent = (TextView) holderView.findViewById(R.id.tv_user_content);
        TextView txTagUseful = (TextView) holderView.findViewById(R.id.tv_useful_num);
        TextView txTagAddDiscuss = (TextView) holderView.findViewById(R.id.tv_add_discuss);

        txTagContent.setText(topicDetail.getTopic().getContent());
        txTagUseful.setText(topicDetail.getTopic().getUp_count() + "人觉得实用 · " + topicDetail.getTopic().getComment_count() + "人讨论");

        // The discuss link goes through the same null check as the bottom button.
        txTagAddDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinTag();
            }
        });


    }
}
