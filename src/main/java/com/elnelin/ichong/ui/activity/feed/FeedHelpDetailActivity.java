/*
 * Shows one feed item's detail above a paged comment list. initViews builds the list with a header
 * view for the detail and an empty-state block, and turns on load-more paging. initData takes the
 * detail from the intent's JSON or from the network, then loads comment page 1. Comments are
 * written in a lazily created CommentSendPopup, whose image picks return through onActivityResult.
 * EventBus subscribers insert newly posted comments and update the share count.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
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
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.comment.CommentList;
import com.elnelin.ichong.engine.bean.eventbus.CommentBus;
import com.elnelin.ichong.engine.bean.eventbus.FeedActionBus;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.feed.FeedSingle;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.ui.activity.other.TaskWithStoreActivity;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.ui.view.popup.CommentSendPopup;
import com.elnelin.ichong.ui.view.popup.SharePopupManager;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.elnelin.ichong.utils.project.RandomColorPicker;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedHelpDetailActivity extends Base2Activity
{
    @BindView(R.id.title)
    View                        title;
    @BindView(R.id.list)
    XRecyclerView               list;
    @BindView(R.id.layout_parent)
    RelativeLayout              layoutParent;
    @BindView(R.id.iv_cancel_video)
    ImageView                   ivCancelVideo;
    @BindView(R.id.iv_share_video)
    ImageView                   ivShareVideo;
    @BindView(R.id.layout_title)
    RelativeLayout              layoutTitle;
    @BindView(R.id.tv_edit)
    TextView                    tvEdit;
    @BindView(R.id.layout_share)
    LinearLayout                layoutShare;
    @BindView(R.id.tv_share_num)
    TextView                    tvShareNum;
    private CommentAdapter      commentAdapter;
    private View                headerView;
    /**
     * 1-based page of comments. It is incremented before each load-more and rolled back when that
     * load fails.
     */
    private int                 commentPage   = 1;
    private String              feedId;
    private FeedDetail          feedDetail;
    /**
     * Set in initViews and cleared the first time onWindowFocusChanged opens the popup, so the
     * popup opens automatically at most once.
     */
    private boolean             popupPending  = false;
    private boolean             dataLoaded    = false;
    private LinearLayout        emptyView;
    private CommentSendPopup commentPopup;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_feed_help_detail;
    }

    @Override
    public void initViews()
    {
        StatusBarUtils.fitStatusBarPadding(this, title);
        popupPending = true;
        list.setLayoutManager(new LinearLayoutManager(context));
        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added as a list header; it holds the detail views filled by
        // bindDetail and the empty-state layout.
        headerView = inflater.inflate(R.layout.layout_comment_text_header, null);
        emptyView = (LinearLayout) headerView.findViewById(R.id.layout_comment_empty);
        list.addHeaderView(headerView);
        commentAdapter = new CommentAdapter(context) {
        };
        list.setAdapter(commentAdapter);
        // Pull-to-refresh is off, so onRefresh is left empty; only load-more drives paging.
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(true);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh()
            {
            }

            @Override
            public void onLoadMore()
            {
                // The page is advanced before the request; onFailure steps it back so the same
                // page is requested again next time.
                commentPage++;
                loadComments();
            }
        });
    }

    @Override
    public void initData()
    {
        // loadFromIntent runs first because it sets feedId, which loadComments uses.
        super.initData();
        loadFromIntent();
        commentPage = 1;
        loadComments();
    }

    public void loadFromIntent()
    {
        Bundle bundle = getIntent().getExtras();
        // A missing or empty "id" only shows a toast, and the screen stays open.
        if (bundle == null || bundle.getString("id", "").equals("")) {
            ToastUtils.showToast("页面数据异常，请重试");
        }
        else {
            feedId = bundle.getString("id", "");
            try {
                // The "item" JSON is optional; a parse failure is caught and treated like its
                // absence, which falls back to the network.
                if (!TextUtils.isEmpty(bundle.getString("item", "")))
                    feedDetail = GsonHolder.getGson().fromJson(getIntent().getExtras().getString("item"), FeedDetail.class);
            }
            catch (Exception ignored) {
                feedDetail = null;
            }

            if (feedDetail == null) {
                loadDetailFromNetwork();
            }
            else {
                showDetail();
            }
        }
    }

    public void loadDetailFromNetwork()
    {
        ModelFactory.getFeedModel().getFeedDetail(feedId, new Callback<FeedSingle>() {
            @Override
            public void onResponse(Call<FeedSingle> call, Response<FeedSingle> response)
            {
                try {
                    // A null body throws and is caught, which goes through onFailure and closes the
                    // screen. A null data value reaches showDetail, which also toasts and finishes.
                    feedDetail = response.body().getData();
                    showDetail();
                }
                catch (Exception e) {
                    // Errors in handling the response go through onFailure, which shows a toast
                    // and closes the screen.
                    onFailure(call, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<FeedSingle> call, Throwable t)
            {
                ToastUtils.showToast("获取信息异常，请重试");
                finish();
            }
        });
    }

    public void showDetail()
    {
        if (feedDetail != null) {
            bindDetail(headerView, feedDetail);
        }
        else {
            ToastUtils.showToast("获取信息异常，请重试");
            finish();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The popup opens only on focus gain and only while popupPending and dataLoaded both hold.
        if (hasFocus && popupPending && dataLoaded) {
            popupPending = false;
            toggleCommentPopup(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same request/result codes and JSON key as the send screen; picks are passed on
        // only while the popup is showing and are otherwise dropped.
        if (requestCode == 0 && resultCode == 102) {
            if (data != null && data.getExtras() != null) {
                String result = data.getExtras().getString("ImageChooseActivity");
                ArrayList<String> pathes =
                        GsonHolder.getGson().fromJson(result, new TypeToken<ArrayList<String>>() {
                        }.getType());
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.addMedia(pathes);
                }
            }
        }
    }

    private void loadComments()
    {
        ModelFactory.getFeedModel().getComment(feedId, commentPage, new Callback<CommentList>() {
            @Override
            public void onResponse(Call<CommentList> call, Response<CommentList> response)
            {
                // Only 200 is handled as data; other codes go through onFailure.
                if (response.code() == 200) {
                    if (response.body().getData().size() != 0) {
                        commentAdapter.addAll(response.body().getData());
                    }
                    list.loadMoreComplete();
                    if (emptyView != null) {
                        emptyView.setVisibility(commentAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                    // Paging ends once commentPage reaches the last page: with last_page 3, the
                    // response for page 3 sets no-more. The second argument passes whether the
                    // empty view is hidden.
                    list.setNoMore(response.body().getMeta().getLast_page() <= commentPage, emptyView.getVisibility() == View.GONE);
                }
                else {
                    onFailure(call, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<CommentList> call, Throwable t)
            {
                // The page never drops below 1. A failure on page 3 returns it to 2, so the next
                // load-more asks for page 3 again.
                if (commentPage > 1) commentPage--;
                ToastUtils.showToast("网络异常，请检查网络状态");
                list.loadMoreComplete();
            }
        });

    }

    @OnClick({ R.id.iv_cancel_video, R.id.iv_share_video, R.id.tv_edit, R.id.layout_share })
    public void onViewClicked(View view)
    {
        switch (view.getId()) {
            case R.id.iv_cancel_video:
                finish();
                break;
            case R.id.iv_share_video:
                // The share icon opens TaskWithStoreActivity with 0; sharing the feed itself is
                // done from layout_share.
                TaskWithStoreActivity.start(context, 0);
                break;
            case R.id.tv_edit:
                toggleCommentPopup(true);
                break;
            case R.id.layout_share:
                SharePopupManager.show(true, this, layoutTitle, feedDetail);
                break;
        }
    }

    /**
     * Showing reuses the current popup or builds one first. Hiding dismisses it and drops the
     * reference, so the next show builds a fresh popup.
     */
    private void toggleCommentPopup(boolean show)
    {
        if (commentPopup != null) {
            if (show) {
                commentPopup.setReplyId(feedId);
                commentPopup.showAt(layoutTitle, Gravity.BOTTOM, 0, 0);
            }
            else {
                commentPopup.dismiss();
                commentPopup = null;
            }
        }
        else {
            if (show) {
                createCommentPopup();
                commentPopup.setReplyId(feedId);
                commentPopup.showAt(layoutTitle, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    private void createCommentPopup()
    {
        commentPopup = new CommentSendPopup(context, layoutTitle) {
            @Override
            protected void onPrepare()
            {
                // When the popup calls onPrepare, the activity dismisses and discards it.
                toggleCommentPopup(false);
            }

            @Override
            protected void pickImages(int count)
            {
                Intent intent = new Intent(FeedHelpDetailActivity.this.context, ImageChooseActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("count", count);
                // Request code 0 matches the check in onActivityResult; count is the number of
                // images the popup still accepts.
                FeedHelpDetailActivity.this.startActivityForResult(intent, 0);
            }
        };
    }


    @Subscribe
    public void CommentBus(CommentBus commentBus)
    {
        // Only type-0 events for this feed apply. Without a reply id the comment goes to the top
        // of the list and the empty state is rechecked; with a reply id only the parent comment's
        // reply count rises.
        if (commentBus.getFeedid().equals(feedId) && commentBus.getType() == 0) {
            if (TextUtils.isEmpty(commentBus.getReplyid())) {
                commentAdapter.addItem(0, commentBus.getBean());
                if (emptyView != null)
                    emptyView.setVisibility(commentAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                // A new comment can come after the list reported no more pages, so that state is
                // reset.
                list.setNoMore(false);
            }
            else {
                commentAdapter.increaseReplyCount(commentBus.getReplyid());
            }
        }
    }

    @Subscribe
    public void FeedActionBus(FeedActionBus feedActionBus)
    {
        if (feedActionBus.getId() == feedDetail.getId()) {
            switch (feedActionBus.getType()) {
                // Type 3 bumps the local share count by one and redraws the label; no network call
                // is made.
                case 3:
                    feedDetail.setShare_count(feedDetail.getShare_count() + 1);
                    tvShareNum.setText(FeedModel.getShareString(feedDetail));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the header from detail. It can be called again, since the media container is cleared
     * before rebinding.
     */
    public void bindDetail(View headView, FeedDetail detail)
    {
        //头像
        ContentViewHelper.bindAuthor(context, headView.findViewById(R.id.layout_author), detail.getAuthor_info(), "");

        //分类
        ((TextView) headView.findViewById(R.id.tv_category)).setText(FeedModel.getItemCategory(detail));
        ((TextView) headView.findViewById(R.id.tv_category)).setTextColor(RandomColorPicker.getInstance().randomColor());
        ((TextView) headView.findViewById(R.id.tv_category)).setVisibility(View.GONE);
        tvShareNum.setText(FeedModel.getShareString(detail));

        //文字
        SpannableStringBuilder content = FeedModel.getcontent(detail, false);
        // The text view is hidden when the built content is empty and shown again otherwise.
        if (content.length() == 0)
            ((TextView) headView.findViewById(R.id.tv_content)).setVisibility(View.GONE);
        else {
            ((TextView) headView.findViewById(R.id.tv_content)).setVisibility(View.VISIBLE);
            ((TextView) headView.findViewById(R.id.tv_content)).setText(content);
        }

        //媒体
        FrameLayout contain = (FrameLayout) headView.findViewById(R.id.layout_contain);
        // Clearing first stops a second bind from stacking media views.
        contain.removeAllViews();
        final String contentType = FeedModel.getType(detail);
        // Only types "1" and "3" bind images, sized to the screen width minus 34dp of margins; the
        // other listed types leave the container empty.
        switch (contentType) {
            case "0":
                break;
            case "1":
                ContentViewHelper.bindImages(context, contain, BaseApp.getScreenWidth() - DensityUtils.dpToPx(34.0F), detail.getImages());
                break;
            case "2":
                break;
            case "3":
                ContentViewHelper.bindImages(context, contain, BaseApp.getScreenWidth() - DensityUtils.dpToPx(34.0F), detail.getImages());
                break;
            case "4":
                break;
        }
    }
}
