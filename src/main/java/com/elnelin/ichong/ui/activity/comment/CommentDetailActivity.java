/*
 * Shows one comment with its paged list of replies, and lets the user like it, share it and reply
 * to it. initViews reads the comment id from the launch intent and adds an inflated header view
 * above the reply list. initData sets page to 1 and calls loadComments. The first successful
 * response stores the comment and fills the header through showComment. Later pages are appended
 * by load-more, and a reply sent elsewhere arrives as a CommentBus event and is put at the top.
 * Share and reply do nothing until the comment is loaded, and the reply popup is built on first
 * use and dropped when hidden.
 */
package com.elnelin.ichong.ui.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.elnelin.ichong.adapter.comment.CommentDetailAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.comment.CommentReplyList;
import com.elnelin.ichong.engine.bean.eventbus.CommentBus;
import com.elnelin.ichong.engine.model.CommentModel;
import com.elnelin.ichong.ui.activity.other.ImageChooseActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.ui.view.popup.CommentSendPopup;
import com.elnelin.ichong.ui.view.popup.SharePopupManager;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The title bar, bottom action bar, status layout and list come from the activity layout. The like
 * counter text, the like image and the empty hint come from the list header, so they are looked up
 * by hand in initViews.
 */
public class CommentDetailActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    RelativeLayout      mLayoutTitle;
    @BindView(R.id.iv_titlebar_left)
    ImageView           mIvTitlebarLeft;
    @BindView(R.id.tv_titlebar_title)
    TextView            mTvTitlebarTitle;
    @BindView(R.id.tv_edit)
    TextView            mTvEdit;
    @BindView(R.id.list)
    XRecyclerView       mList;
    @BindView(R.id.statuslayout)
    StatusLayout        mStatuslayout;
    @BindView(R.id.tv_up_num)
    TextView            mTvUpNum;
    @BindView(R.id.layout_up)
    LinearLayout        mLayoutUp;
    @BindView(R.id.layout_down)
    LinearLayout        mLayoutDown;
    @BindView(R.id.layout_share)
    LinearLayout        mLayoutShare;
    @BindView(R.id.tv_share_num)
    TextView            mTvShareNum;
    /**
     * Holds only the replies. Its getDataCount decides whether the loading view is shown and
     * whether the empty hint appears.
     */
    CommentDetailAdapter adapter;
    /**
     * Taken from the main comment of the first successful response and never replaced, so later
     * pages do not rebind the header.
     */
    private Comment      comment;//评论
    /**
     * These three views are found in the inflated header, not in the activity layout, and are null
     * until initViews has run.
     */
    private TextView     upText;
    private ImageView    categoryView;
    private LinearLayout emptyView;

    /**
     * The id travels under the "commentid" extra, which initViews reads back.
     */
    public static void launch(Context context, String commentid) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("commentid", commentid);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    /**
     * Has the same id as categoryView but is bound from the activity layout. Both like paths mark
     * one of the two as selected.
     */
    @BindView(R.id.tv_category)
    ImageView mTvCategory;

    @Override
    public void initViews() {
        mTvTitlebarTitle.setText("评论详细");

        //获取评论id
        try {
            // getExtras() can be null when the intent carries no extras; the catch then shows a
            // toast and calls finish.
            commentId = getIntent().getExtras().getString("commentid");
        } catch (Exception e) {
            ToastUtils.showToast("获取评论异常，请重试");
            finish();
        }
        mList.setLayoutManager(new LinearLayoutManager(context));
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added with addHeaderView, so the comment scrolls together
        // with its replies.
        headerView = inflater.inflate(R.layout.layout_comment_detail_header, null);
        emptyView = (LinearLayout) headerView.findViewById(R.id.layout_comment_empty);
        upText = (TextView) headerView.findViewById(R.id.tv_up);
        categoryView = (ImageView) headerView.findViewById(R.id.tv_category);
        mList.addHeaderView(headerView);
        adapter = new CommentDetailAdapter(context);
        mList.setAdapter(adapter);
        // Only load-more paging is used; the refresh callback below is empty.
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(true);
        mList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, so each load-more fetches the next page;
                // a failed request lowers it again. initData resets it to 1.
                page++;
                loadComments();
            }
        });

        mLayoutDown.setVisibility(View.GONE);//不显示点踩

        // The retry action on the error status starts loading again from page 1.
        mStatuslayout.setStatusLayoutListener(() -> {
            initData();
        });
    }

    /**
     * Number of the reply page last requested, starting at 1.
     */
    private int            page = 1;
    private String         commentId;
    private View           headerView;
    /**
     * Null until the user first opens the reply box on a loaded comment, and set back to null each
     * time the popup is hidden.
     */
    private CommentSendPopup editPopup;

    /**
     * 初始化控件
     */
    public void showComment() {
        // Does nothing until comment is set. The bottom bar counter and the header counter both
        // show the formatted count from CommentModel.getCommentUp.
        if (comment != null) {
            bindHeader(headerView, comment);
            mTvUpNum.setText(CommentModel.getCommentUp(comment));
            upText.setText(CommentModel.getCommentUp(comment));
        }
    }

    /**
     * 绑定头部
     */
    private void bindHeader(View header, Comment bean) {
        ContentViewHelper.bindAuthor(context, header.findViewById(R.id.layout_author),
                bean.getAuthor_info(), bean.getCreated_at());
        header.findViewById(R.id.layout_reply).setVisibility(View.GONE);
        TextView contentTv = (TextView) header.findViewById(R.id.tv_content);
        contentTv.setText(bean.getContent());
        // On a logged-in like, the count on bean is raised and both counters are updated, and then
        // upComment is called. When the user is not logged in, only the login screen opens.
        // showComment passes the stored comment in, so bean is that same object.
        header.findViewById(R.id.layout_up).setOnClickListener(v -> {//点赞
            if (UserUtils.isLoggedIn()) {
                bean.setUp_count(bean.getUp_count() + 1);
                mTvUpNum.setText(CommentModel.getCommentUp(bean));
                upText.setText(CommentModel.getCommentUp(bean));
                mTvCategory.setSelected(true);
                ModelFactory.getCommentModel().upComment(CommentDetailActivity.this, v,
                        header.findViewById(R.id.tv_category), commentId);
            } else {
                LoginActivity.launch(context);
            }
        });
        FrameLayout mediaLayout = (FrameLayout) header.findViewById(R.id.layout_media);
        // The image area is the screen width minus 68 dp converted to pixels.
        ContentViewHelper.bindImages(context, mediaLayout, BaseApp.getScreenWidth()
                        - DensityUtils.dpToPx(68.0F),
                bean.getImages());
    }

    @Override
    public void initData() {
        super.initData();
        // Restarts paging at 1 before requesting.
        page = 1;
        loadComments();
    }

    /**
     * Handles the bound clicks: back, reply box, share and like. layout_down is bound but hidden
     * and has no case, so a click on it does nothing.
     */
    @OnClick({R.id.tv_edit, R.id.layout_share, R.id.layout_up, R.id.layout_down, R.id.iv_titlebar_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_edit:
                toggleEditPopup(true);
                break;
            case R.id.layout_share:
                if (comment != null) {
                    // Share needs the loaded comment and its feed id.
                    SharePopupManager.show(true, this, mLayoutTitle, comment, comment.getFeed()
                            .getId());
                }
                break;
            case R.id.layout_up:
                // Here the count goes up only when upComment returns true and the comment is
                // loaded. The header's like button raises it before calling upComment.
                if (ModelFactory.getCommentModel().upComment(CommentDetailActivity.this,
                        view, mTvCategory, commentId) && comment != null) {
                    comment.setUp_count(comment.getUp_count() + 1);
                    mTvUpNum.setText(CommentModel.getCommentUp(comment));
                    categoryView.setSelected(true);
                    upText.setText(CommentModel.getCommentUp(comment));
                }
                break;
        }
    }

    /**
     * 显示&隐藏回复框
     */
    private void toggleEditPopup(boolean show) {
        // A show request reuses the popup or creates it, in both cases only once comment is
        // loaded. The reply target is set to the comment's feed id and the parent to the comment's
        // id. A hide request dismisses and drops the popup so the next show builds a fresh one.
        // With no popup, a hide request does nothing.
        if (null != editPopup) {
            if (show) {
                if (comment != null) {
                    editPopup.setReplyId(comment.getFeed().getId());
                    editPopup.setReplyParentId(comment.getId());
                    editPopup.showAt(mLayoutTitle, Gravity.BOTTOM, 0, 0);
                }
            } else {
                editPopup.dismiss();
                editPopup = null;
            }
        } else {
            if (show) {
                if (comment != null) {
                    createEditPopup();
                    editPopup.setReplyId(comment.getFeed().getId());
                    editPopup.setReplyParentId(comment.getId());
                    editPopup.showAt(mLayoutTitle, Gravity.BOTTOM, 0, 0);

                }
            }
        }
    }

    private void createEditPopup() {
        // onPrepare closes and drops the popup through toggleEditPopup(false). pickImages opens
        // the image chooser with request code 0, and onActivityResult checks for that code.
        editPopup = new CommentSendPopup(context, mLayoutTitle) {
            @Override
            protected void onPrepare() {
                toggleEditPopup(false);
            }

            @Override
            protected void pickImages(int count) {
                //选择图片
                Intent intent = new Intent(CommentDetailActivity.this.context, ImageChooseActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("count", count);
                CommentDetailActivity.this.startActivityForResult(intent, 0);
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 0 from pickImages together with result code 102. Any other
        // result is ignored.
        if (requestCode == 0 && resultCode == 102) {
            if (data != null && data.getExtras() != null) {
                // The extra holds a JSON array of strings, which Gson parses into an ArrayList
                // through the TypeToken.
                String resultStr = data.getExtras().getString("ImageChooseActivity");
                ArrayList<String> list = GsonHolder.getGson().fromJson
                        (resultStr, new TypeToken<ArrayList<String>>() {
                        }.getType());
                // If the popup was closed while the chooser was open, the chosen images are
                // dropped.
                if (editPopup != null && editPopup.isShowing()) {
                    editPopup.addMedia(list);
                }
            }
        }
    }

    /**
     * 加载回复列表
     */
    public void loadComments() {
        // The loading view appears only while no replies are shown, so a load-more uses the list's
        // own footer instead.
        mStatuslayout.setVisibility(View.GONE);
        if (adapter.getDataCount() == 0) {
            showLoading();
        }
        ModelFactory.getCommentModel().getDetailList(commentId, page,
                new Callback<CommentReplyList>() {
                    @Override
                    public void onResponse(Call<CommentReplyList> call,
                            Response<CommentReplyList> response) {
                        // A code other than 200 goes down the same path as a network failure.
                        if (response.code() == 200) {
                            // Only the first successful page binds the header.
                            if (comment == null) {
                                comment = response.body().getMain();
                                showComment();
                            }
                            if (response.body().getData().size() != 0) {
                                adapter.addAll(response.body().getData());
                            }
                            mList.loadMoreComplete();
                            if (adapter.getDataCount() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // setNoMore gets true once the last page is reached. For example, with
                            // last_page 3, page 3 gives true and page 2 gives false. The second
                            // argument is true when the empty hint is hidden.
                            mList.setNoMore(response.body().getMeta().getLast_page()
                                    <= page, emptyView.getVisibility() == View.GONE);
                            hideLoading();
                        } else {
                            onFailure(call, new Throwable("状态码异常"));
                        }
                    }

                    @Override
                    public void onFailure(Call<CommentReplyList> call, Throwable t) {
                        ToastUtils.showToast("数据异常");
                        // The failed page is asked for again by the next load-more.
                        if (page > 1) page--;
                        mList.loadMoreComplete();
                        // The full error status appears only when the comment itself never loaded.
                        // A failed later page shows just the toast.
                        if (comment == null) {
                            mStatuslayout.setVisibility(View.VISIBLE);
                            mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * 发送评论或回复发布刷新数据
     */
    @Subscribe
    public void CommentBus(CommentBus commentBus) {
        // EventBus handler. Only a type 0 event for the same feed, whose reply id equals this
        // comment's id, puts its bean at position 0. Events that arrive before the comment loads
        // are ignored. setNoMore(false) lets load-more run again after the insert.
        if (comment != null) {
            if (commentBus.getFeedid().equals(comment.getFeed().getId())) {//同一篇帖子Id
                if (commentBus.getType() == 0) {
                    if (commentBus.getReplyid() != null && commentBus.getReplyid().equals
                            (comment.getId())) {//是当前评论
                        adapter.addItem(0, commentBus.getBean());
                        if (emptyView != null) {
                            emptyView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE :
                                    View.GONE);
                        }
                        mList.setNoMore(false);
                    }
                }
            }
        }
    }
}
