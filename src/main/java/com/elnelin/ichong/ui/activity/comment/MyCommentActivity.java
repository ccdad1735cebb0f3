/*
 * Lists the comments that getMyComnet returns, page by page, each row showing what it answered: a
 * post, or another comment. initData restarts at page 1, and loadMyComments appends each returned
 * page to an RcQuickAdapter whose convert method binds a row and its click targets. Load-more
 * raises page before requesting, and the failure path lowers it again. Row clicks open the
 * answered post or the parent comment's detail screen, and the row's icon deletes the comment. The
 * status layout switches between content, empty and error, and its retry action calls initData.
 */
package com.elnelin.ichong.ui.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.comment.MyCommnetList;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.FeedNavigator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的评论
 */

public class MyCommentActivity extends BaseActivity{
    @BindView(R.id.iv_titlebar_left)
    ImageView     mIvTitlebarLeft;
    @BindView(R.id.tv_titlebar_title)
    TextView      mTvTitlebarTitle;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mXRecyclerView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Number of the page last requested, starting at 1.
     */
    private int    page = 1;
    @BindView(R.id.statuslayout)
    StatusLayout   mStatuslayout;
    /**
     * Declared raw, but its rows are MyCommnetList.DataBean items.
     */
    RcQuickAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    public void initViews() {
        mTvTitlebarTitle.setText("评论");
        mXRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RcQuickAdapter<MyCommnetList.DataBean>(context, R.layout
                .item_my_commnet) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final MyCommnetList.DataBean item) {
                ContentViewHelper.bindAuthor(MyCommentActivity.this.context, helper.getViewById(R.id.layout_author),
                        item.getAuthor_info(), item.getCreated_at());
                helper.getTextView(R.id.tv_content).setText(item.getContent());
                //回复的是帖子
                if (item.getParent() == null) {
                    helper.getTextView(R.id.tv_type).setText("帖子");
                    // The quoted text is nick, a colon, then content; for example, nick "pet" and
                    // content "hello" give "pet:hello".
                    helper.getTextView(R.id.tv_comment_content).setText(item.getFeed()
                            .getAuthor_info().getNick() + ":" + item.getFeed().getContent());
                    helper.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FeedNavigator.openFeedDetail(MyCommentActivity.this.context, item.getFeed());
                        }
                    });
                    //回复的是评论
                } else {
                    helper.getTextView(R.id.tv_type).setText("评论");
                    helper.getTextView(R.id.tv_comment_content).setText(item.getParent()
                            .getAuthor_info().getNick() + ":" + item.getParent().getContent());
                    helper.getItemView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the detail screen for the parent comment's id, not for this
                            // row's own comment.
                            CommentDetailActivity.launch(MyCommentActivity.this.context, item.getParent().getId());
                        }
                    });
                }
                //点击删除评论
                helper.getImageView(R.id.tv_category)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // deleteComment is given no callback here, so the row is removed
                                // and the list redrawn at once, without waiting for the result.
                                ModelFactory.getCommentModel().deleteComment(item.getId());
                                adapter.removeItem(item);
                                notifyDataSetChanged();
                            }
                        });
                //图片
                FrameLayout mediaLayout = (FrameLayout) helper.getViewById(R.id.layout_media);
                // Row images use the screen width minus 34 dp, while the detail header leaves out
                // 68 dp.
                ContentViewHelper.bindImages(MyCommentActivity.this.context, mediaLayout, BaseApp.getScreenWidth() -
                        DensityUtils.dpToPx(34.0F), item.getImages());
            }
        };
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh is disabled above, so pulling never calls this.
                initData();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request and lowered again if it fails. initData
                // resets it to 1.
                page++;
                loadMyComments();
            }
        });
        // The retry action on the error status restarts from page 1.
        mStatuslayout.setStatusLayoutListener(() -> {
            initData();
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Restarts paging at 1 before requesting.
        page = 1;
        loadMyComments();
    }

    public void loadMyComments() {
        mStatuslayout.setVisibility(View.GONE);
        // The full loading view appears only while the list is empty, so a load-more uses the list
        // footer instead.
        if (adapter.getDataCount() == 0) {
            showLoading();
        }
        ModelFactory.getCommentModel().getMyComnet(page, new Callback<MyCommnetList>() {
            @Override
            public void onResponse(Call<MyCommnetList> call, Response<MyCommnetList> response) {
                // Other status codes are sent on to onFailure.
                if(response.code() == 200){
                    if (response.body().getData().size() != 0) {
                        adapter.addAll(response.body().getData());
                    }
                    mXRecyclerView.loadMoreComplete();
                    // STATUS_EMPTY is used when there are no rows and STATUS_CONTENT otherwise.
                    // setNoMore reads that state through isContentShown().
                    if (adapter.getDataCount() == 0) {
                        mStatuslayout.setStatus(StatusLayout.STATUS_EMPTY);
                    } else {
                        mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                    }
                    // For example, with last_page 2, page 1 leaves load-more on and page 2 turns
                    // it off.
                    mXRecyclerView.setNoMore(response.body().getMeta().getLast_page()
                            <= page, mStatuslayout.isContentShown());
                    hideLoading();
                } else {
                    onFailure(call, new Throwable("状态码异常"));
                }
            }

            @Override
            public void onFailure(Call<MyCommnetList> call, Throwable t) {
                ToastUtils.showToast("网络异常，请检查网络状态");
                // The failed page is asked for again by the next load-more.
                if (page > 1) page--;
                mXRecyclerView.loadMoreComplete();
                hideLoading();
                // The error status covers the screen only when no rows are shown. Otherwise the
                // rows stay and only the toast appears.
                if (adapter.getDataCount() == 0) {
                    mStatuslayout.setVisibility(View.VISIBLE);
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                }
            }
        });
    }

    /**
     * Back button; finish closes the screen.
     */
    @OnClick(R.id.iv_titlebar_left)
    public void onViewClicked() {
        finish();
    }
}
