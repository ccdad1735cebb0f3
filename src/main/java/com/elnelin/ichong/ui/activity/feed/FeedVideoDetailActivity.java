/*
 * Plays one feed video inside a header above a paged comment list, with like, dislike, share and
 * comment actions. initData reads the "id", "time", "edit" and "item" extras, uses the JSON in
 * "item" as the FeedDetail when it parses, and otherwise fetches the detail from the server;
 * either way, bindFeedDetail fills in the header and counters. Comments load one page at a time:
 * onLoadMore advances page, and a failed load steps it back. EventBus subscribers keep the comment
 * list and the like and share counts up to date. The comment popup is created lazily, and onPause
 * releases the shared player.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.comment.CommentAdapter;
import com.elnelin.ichong.base.Base2Activity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.comment.CommentList;
import com.elnelin.ichong.engine.bean.eventbus.CommentBus;
import com.elnelin.ichong.engine.bean.eventbus.FeedActionBus;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.feed.FeedSingle;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.ui.view.popup.CommentSendPopup;
import com.elnelin.ichong.ui.view.popup.SharePopupManager;
import com.elnelin.ichong.ui.view.video.CustomVideoView;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.elnelin.ichong.utils.project.RandomColorPicker;
import com.elnelin.ichong.utils.project.UserUtils;
import com.dueeeke.videoplayer.player.VideoViewManager;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedVideoDetailActivity extends Base2Activity {

    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.tv_up_num)
    TextView mTvUpNum;
    @BindView(R.id.layout_up)
    LinearLayout mLayoutUp;
    @BindView(R.id.layout_down)
    LinearLayout mLayoutDown;
    @BindView(R.id.tv_share_num)
    TextView mTvShareNum;
    @BindView(R.id.layout_share)
    LinearLayout mLayoutShare;
    @BindView(R.id.layout_parent)
    RelativeLayout mLayoutParent;
    @BindView(R.id.list)
    XRecyclerView mList;
    @BindView(R.id.title)
    View mTitle;
    /**
     * Bound from the activity layout by the id tv_category, which is the same id setupHeader looks
     * up inside headerView. It is passed to upfeed together with the clicked view.
     */
    @BindView(R.id.tv_category)
    ImageView mIvUp;

    private CommentAdapter commentAdapter;

    private String feedId;
    private FeedDetail feedDetail;
    private CommentSendPopup postDialog;
    private LinearLayout emptyLayout;
    private View headerView;
    /**
     * The 1-based comment page: onLoadMore raises it before fetching, and a failed fetch lowers it
     * again.
     */
    private int page = 1;
    /**
     * A one-shot flag: set in initViews and cleared the first time the editor opens on focus.
     */
    private boolean shouldShowEditor = false;
    private boolean editMode = false;
    /**
     * Taken from the "time" extra and cast to int before it is given to skipPositionWhenPlay.
     */
    private long playPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_video_detail;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor((Activity) context, Color.TRANSPARENT);
        StatusBarUtils.setDarkStatusBar((Activity) context);
    }

    @Override
    public void initViews() {
        StatusBarUtils.fitStatusBarPadding(this, mTitle);
        shouldShowEditor = true;
        mList.setLayoutManager(new LinearLayoutManager(context));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent and added as a list header, so the video, author
        // block and "no comments" layout scroll together with the comments.
        headerView = inflater.inflate(R.layout.layout_comment_video_header, null);
        emptyLayout = headerView.findViewById(R.id.layout_comment_empty);
        mList.addHeaderView(headerView);
        commentAdapter = new CommentAdapter(context) {

        };
        mList.setAdapter(commentAdapter);
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The next page is requested before its data arrives; fetchComments' onFailure
                // undoes this increment.
                page = page + 1;
                fetchComments();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        loadFromIntent();
        // The comment fetch starts right away and doesn't wait for the detail request; it needs
        // only feedId.
        page = 1;
        fetchComments();
    }

    public void loadFromIntent() {
        Bundle extra = getIntent().getExtras();
        // A missing or empty "id" extra only shows a toast: the screen stays open and feedId stays
        // null.
        if (extra != null && !extra.getString("id", "").equals("")) {
            feedId = extra.getString("id", "");
            playPosition = extra.getLong("time", 0);
            editMode = extra.getBoolean("edit", false);
            // A malformed "item" extra leaves feedDetail null, which falls back to fetching the
            // detail from the server.
            try {
                if (!TextUtils.isEmpty(extra.getString("item", "")))
                    feedDetail = GsonHolder.getGson().fromJson(getIntent().getExtras().getString("item"), FeedDetail.class);
            } catch (Exception e) {
                feedDetail = null;
            }

            if (feedDetail == null) {
                fetchFeedDetail();
            } else {
                bindFeedDetail();
            }
        } else {
            ToastUtils.showToast("页面数据异常，请重试");
        }
    }

    public void fetchFeedDetail() {
        ModelFactory.getFeedModel().getFeedDetail(feedId, new Callback<FeedSingle>() {

            @Override
            public void onResponse(Call<FeedSingle> call, Response<FeedSingle> response) {
                try {
                    // A null body or null data ends in the catch below or in bindFeedDetail's null
                    // branch; either one shows a toast and closes the screen.
                    feedDetail = response.body().getData();
                    bindFeedDetail();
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

    public void bindFeedDetail() {
        if (feedDetail != null) {
            setupHeader(headerView, feedDetail);
            mTvUpNum.setText(FeedModel.getZanString(feedDetail));
            mTvShareNum.setText(FeedModel.getShareString(feedDetail));
        } else {
            ToastUtils.showToast("获取信息异常，请重试");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The comment panel opens only once the window has focus, and only when the "edit" extra
        // was true. Clearing shouldShowEditor keeps it from reopening when focus returns later,
        // for example after the image picker closes.
        if (hasFocus && shouldShowEditor && editMode) {
            shouldShowEditor = false;
            toggleCommentPanel(true);
        }
    }

    private void fetchComments() {
        ModelFactory.getFeedModel().getComment(feedId, page, new Callback<CommentList>() {
            @Override
            public void onResponse(Call<CommentList> call, Response<CommentList> response) {
                // Any status other than 200 goes to onFailure, so the page counter is rolled back
                // the same way as for a network error.
                if (response.code() == 200) {
                    if (response.body().getData().size() != 0)
                        commentAdapter.addAll(response.body().getData());
                    mList.loadMoreComplete();
                    if (emptyLayout != null) {
                        // The "no comments" block is shown only when the adapter holds no comments
                        // at all.
                        emptyLayout.setVisibility(commentAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                    // With last_page 3, a load of page 3 marks the list as having no more pages.
                    // The second argument is true only when comments exist.
                    mList.setNoMore(
                            response.body().getMeta().getLast_page() <= page, emptyLayout.getVisibility() == View.GONE);
                } else {
                    onFailure(call, new Throwable("状态码异常"));
                }
            }

            @Override
            public void onFailure(Call<CommentList> call, Throwable t) {
                // Page never drops below 1, so a failed first load retries page 1.
                if (page > 1) page--;
                ToastUtils.showToast("网络异常，请检查网络状态");
                mList.loadMoreComplete();
            }
        });
    }

    @OnClick({R.id.tv_edit, R.id.layout_up, R.id.layout_down, R.id.layout_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                toggleCommentPanel(true);
                break;
            case R.id.layout_share:
                SharePopupManager.show(true, this, mLayoutParent, feedDetail);
                break;
            case R.id.layout_up:
                if (feedDetail != null)
                    ModelFactory.getFeedModel().upfeed(context, feedDetail.getId(), view, mIvUp);
                break;
            case R.id.layout_down:
                if (feedDetail != null)
                    ModelFactory.getFeedModel().downfeed(context, feedDetail.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in pickImages, and result code
        // 102 carries a JSON array of picked paths under the key "ImageChooseActivity". The paths
        // are added only if the popup is still showing.
        if (requestCode == 0 && resultCode == 102 && data != null && data.getExtras() != null) {
            //从相册返回
            String json = data.getExtras().getString("ImageChooseActivity");
            ArrayList<String> pickedPaths = GsonHolder.getGson().fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
            if (postDialog != null && postDialog.isShowing()) {
                postDialog.addMedia(pickedPaths);
            }
        }
    }

    /**
     * Users who aren't logged in are sent to login for either state. true shows the popup at the
     * bottom as a reply to the feed itself, creating it first if needed; false dismisses it and
     * drops it, so the next open builds a fresh popup.
     */
    private void toggleCommentPanel(boolean state) {
        if (UserUtils.isLoggedIn()) {
            if (postDialog != null) {
                if (state) {
                    postDialog.setReplyId(feedId);
                    postDialog.showAt(mLayoutParent, Gravity.BOTTOM, 0, 0);
                } else {
                    postDialog.dismiss();
                    postDialog = null;
                }
            } else {
                if (state) {
                    createPostDialog();
                    postDialog.setReplyId(feedId);
                    postDialog.showAt(mLayoutParent, Gravity.BOTTOM, 0, 0);
                }
            }
        } else {
            LoginActivity.launch(context);
        }
    }

    private void createPostDialog() {
        postDialog = new CommentSendPopup(context, mLayoutParent) {
            @Override
            protected void onPrepare() {
                toggleCommentPanel(false);
            }

            @Override
            protected void pickImages(int number) {
                // Type 2 and count are passed to the picker; the result comes back through
                // onActivityResult with request code 0.
                Intent intent = new Intent(FeedVideoDetailActivity.this.context, ImageChooseActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("count", number);
                FeedVideoDetailActivity.this.startActivityForResult(intent, 0);
            }
        };
    }

    @Subscribe
    public void CommentBus(CommentBus commentBus) {
        if (commentBus.getFeedid().equals(feedId)) {
            if (commentBus.getType() == 0) {
                if (!TextUtils.isEmpty(commentBus.getReplyid())) {
                    commentAdapter.increaseReplyCount(commentBus.getReplyid());
                } else {
                    commentAdapter.addItem(0, commentBus.getBean());
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(commentAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                    mList.setNoMore(false);
                }
            }
        }
    }

    @Subscribe
    public void FeedActionBus(FeedActionBus feedBus) {
        // Type 1 adds one to the like count and type 3 adds one to the share count; other types,
        // such as the type 4 sent after posting to a tag, change nothing.
        if (Objects.equals(feedBus.getId(), feedDetail.getId())) {
            switch (feedBus.getType()) {
                case 1:
                    feedDetail.setUp_count(feedDetail.getUp_count() + 1);
                    mTvUpNum.setText(FeedModel.getZanString(feedDetail));
                    break;
                case 3:
                    feedDetail.setShare_count(feedDetail.getShare_count() + 1);
                    mTvShareNum.setText(FeedModel.getShareString(feedDetail));
                    break;
            }
        }
    }

    /**
     * Clicks on the header's share button read this.feedDetail at click time, not the parameter.
     * The category label is filled in but then hidden.
     */
    public void setupHeader(View headerView, FeedDetail feedDetail) {
        ContentViewHelper.bindAuthor(context, headerView.findViewById(R.id.layout_author), feedDetail.getAuthor_info(), "");
        headerView.findViewById(R.id.iv_cancel_video).setOnClickListener(view -> finish());
        headerView.findViewById(R.id.iv_share_video).setOnClickListener(view ->
                SharePopupManager.show(true, this, mLayoutParent, this.feedDetail)
        );
        ((TextView) headerView.findViewById(R.id.tv_category)).setText(FeedModel.getItemCategory(feedDetail));
        ((TextView) headerView.findViewById(R.id.tv_category)).setTextColor(RandomColorPicker.getInstance().randomColor());
        ((TextView) headerView.findViewById(R.id.tv_category)).setVisibility(View.GONE);
        FrameLayout contain = headerView.findViewById(R.id.layout_contain);
        // Clearing the container first keeps a second bind from stacking a second player.
        contain.removeAllViews();

        // Only type "2" adds a player, which seeks to playPosition before it starts; other types
        // leave the container empty.
        switch (FeedModel.getType(feedDetail)) {
            case "2":
                CustomVideoView videoView = ContentViewHelper.addVideo(context, contain, null, feedDetail);
                videoView.skipPositionWhenPlay((int) playPosition);
                videoView.start();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player held by the VideoViewManager singleton is released on every pause, and
        // onResume doesn't restart it.
        VideoViewManager.instance().releaseVideoPlayer();

    }
}
