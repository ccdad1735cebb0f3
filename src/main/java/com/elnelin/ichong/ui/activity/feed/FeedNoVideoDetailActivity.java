/*
 * Shows a single feed post without video, with a header above a paged comment list. loadFromIntent
 * reads the post id, an optional start time and an optional JSON copy of the post from the launch
 * extras; it uses that copy if it parses and fetches the post through the feed model otherwise,
 * and both paths end in showFeedDetail, which fills the header and the like and share counters.
 * Comments load one page at a time through loadComments, with the shared page counter moved
 * forward by load-more and rolled back on failure. A bottom comment popup is built lazily, can add
 * images returned by ImageChooseActivity, and is discarded once it prepares a send. EventBus
 * subscribers insert new comments and bump the counters when an event matches this post.
 */
package com.elnelin.ichong.ui.activity.feed;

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

public class FeedNoVideoDetailActivity extends Base2Activity {
	@BindView(R.id.iv_cancel_video)
	ImageView mIvCancelVideo;
	@BindView(R.id.iv_share_video)
	ImageView mIvShareVideo;
	@BindView(R.id.layout_parent)
	RelativeLayout mLayoutParent;
	@BindView(R.id.list)
	XRecyclerView mList;
	@BindView(R.id.tv_edit)
	TextView mTvEdit;
	@BindView(R.id.tv_share_num)
	TextView mTvShareNum;
	@BindView(R.id.layout_share)
	LinearLayout mLayoutShare;
	@BindView(R.id.title)
	View mTitle;
	@BindView(R.id.layout_up)
	LinearLayout mLayoutUp;
	@BindView(R.id.tv_up_num)
	TextView mTvUpNum;
	@BindView(R.id.layout_down)
	LinearLayout mLayoutDown;
	@BindView(R.id.tv_category)
	ImageView mIvUp;
	/**
	 * Built as an anonymous subclass with an empty body, so it behaves like a plain
	 * CommentAdapter.
	 */
	CommentAdapter commentAdapter;
	private String feedId;
	/**
	 * One-based number of the last comment page requested; onLoadMore raises it before the request
	 * and onFailure lowers it again.
	 */
	private int page = 1;
	private FeedDetail feedDetail;
	/**
	 * Inflated once in initViews and added as the list header; it holds the author, text, images
	 * and the empty-comments placeholder.
	 */
	private View headerView;
	private CommentSendPopup commentInputPopup;
	/**
	 * Set in initViews and cleared by onWindowFocusChanged at the moment it opens the comment
	 * input, so the automatic open can happen at most once.
	 */
	private boolean inputPending = false;
	private LinearLayout emptyCommentLayout;
	/**
	 * Second condition, together with inputPending, that onWindowFocusChanged checks before
	 * opening the comment input.
	 */
	private boolean dataReady = false;
	/**
	 * Taken from the "time" extra, and 0 when that extra is absent.
	 */
	private long playPosition = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_feed_no_video_detail;
	}

	@Override
	public void initViews() {
		inputPending = true;
		StatusBarUtils.fitStatusBarPadding(this, mTitle);
		mList.setLayoutManager(new LinearLayoutManager(context));
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so it becomes a header row of the list instead of part of the
		// activity layout.
		headerView = inflater.inflate(R.layout.layout_comment_text_header, null);
		// The placeholder lives inside the header, so it scrolls with the list and shows above any
		// comments.
		emptyCommentLayout = headerView.findViewById(R.id.layout_comment_empty);
		mList.addHeaderView(headerView);
		commentAdapter = new CommentAdapter(context) {
		};
		mList.setAdapter(commentAdapter);
		// Pull-to-refresh is off; paging is driven only by load-more.
		mList.setPullRefreshEnabled(false);
		mList.setLoadingMoreEnabled(true);
		mList.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				//下拉刷新

			}

			@Override
			public void onLoadMore() {
				// The counter is raised before the request, so loadComments asks for the next
				// page; for example, after page 1 has loaded, this requests page 2.
				page++;
				loadComments();
			}
		});

	}

	@Override
	public void initData() {
		super.initData();
		//数据初始化
		loadFromIntent();
		page = 1;
		loadComments();
	}

	public void loadFromIntent() {
		Bundle bundle = getIntent().getExtras();
		// A missing bundle or an empty "id" shows a toast and returns early, leaving feedId and
		// feedDetail unset.
		if (bundle == null || bundle.getString("id", "").equals("")) {
			ToastUtils.showToast("页面数据异常，请重试");
			return;
		}
		feedId = bundle.getString("id", "");
		this.playPosition = bundle.getLong("time", 0L);
		// "item" may carry the post as JSON; a parse error sets feedDetail to null, which sends
		// the code down the network-fetch path.
		try {
			if (!TextUtils.isEmpty(bundle.getString("item", ""))) {
				feedDetail = GsonHolder.getGson().fromJson(getIntent().getExtras().getString("item"), FeedDetail.class);
			}
		} catch (Exception e) {
			feedDetail = null;
		}
		if (feedDetail == null) {
			fetchFeedDetail();
		} else {
			showFeedDetail();
		}

	}

	public void fetchFeedDetail() {
		ModelFactory.getFeedModel().getFeedDetail(feedId, new Callback<FeedSingle>() {
			@Override
			public void onResponse(Call<FeedSingle> call, Response<FeedSingle> response) {
				// A null body throws here and is caught, so it shows the toast and finishes; a
				// body with null data reaches showFeedDetail, which does the same.
				try {
					feedDetail = response.body().getData();
					showFeedDetail();
				} catch (Exception e) {
					ToastUtils.showToast("获取信息异常，请重试");
					finish();
				}
			}

			@Override
			public void onFailure(Call<FeedSingle> call, Throwable e) {
				ToastUtils.showToast("获取信息异常，请重试");
				finish();
			}
		});
	}

	public void showFeedDetail() {
		// A null post closes the activity, so the header is only filled with real data.
		if (feedDetail != null) {
			fillHeader(headerView, feedDetail);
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
		// inputPending is cleared before the popup opens, so later focus returns, for example
		// after the image picker closes, do not open it again.
		if (hasFocus && this.inputPending && this.dataReady) {
			this.inputPending = false;
			toggleCommentInput(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in pickImages; the picker's paths
		// arrive as a JSON string array under the "ImageChooseActivity" extra.
		if (requestCode == 0 && resultCode == 102 && data != null && data.getExtras() != null) {
			String result = data.getExtras().getString("ImageChooseActivity");
			ArrayList<String> images = GsonHolder.getGson().fromJson(result, new TypeToken<ArrayList<String>>() {
			}.getType());
			// Images that arrive after the popup has closed are dropped.
			if (commentInputPopup != null && commentInputPopup.isShowing()) {
				commentInputPopup.addMedia(images);
			}
		}
	}

	private void loadComments() {
		ModelFactory.getFeedModel().getComment(feedId, page, new Callback<CommentList>() {
			@Override
			public void onResponse(Call<CommentList> call, Response<CommentList> response) {
				// Any code other than 200 goes through onFailure, which shows a toast and calls
				// mList.loadMoreComplete().
				if (response.code() == 200) {
					// An empty page leaves the adapter untouched but still ends the loading state
					// below.
					if (response.body().getData().size() != 0) {
						commentAdapter.addAll(response.body().getData());
					}
					mList.loadMoreComplete();
					if (emptyCommentLayout != null) {
						// The placeholder is visible only while the adapter holds zero comments.
						emptyCommentLayout.setVisibility(commentAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
					}
					// No more pages once last_page is at or below page; for example, with
					// last_page 3 and page 3, load-more stops. The second argument is true when
					// the placeholder is hidden.
					mList.setNoMore(response.body().getMeta().getLast_page() <= page, emptyCommentLayout.getVisibility() == View.GONE);
				} else {
					onFailure(call, new Throwable());
				}
			}

			@Override
			public void onFailure(Call<CommentList> call, Throwable e) {
				// The rollback makes the next load-more retry the same page; if page 2 fails, page
				// drops to 1 and the next attempt asks for 2 again. Page 1 is never lowered.
				if (page > 1) page--;
				ToastUtils.showToast("网络异常，请检查网络状态");
				mList.loadMoreComplete();
			}
		});
	}

	/**
	 * One handler serves every clickable view. Both share views open the same popup anchored at
	 * mLayoutParent. Voting up or down uses feedDetail, so it has to be loaded first.
	 */
	@OnClick({R.id.iv_cancel_video, R.id.iv_share_video, R.id.tv_edit, R.id.layout_share, R.id.layout_up, R.id.layout_down})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_edit:
				// Opens the comment popup as a top-level comment on this post.
				toggleCommentInput(true);
				break;
			case R.id.layout_share:
			case R.id.iv_share_video:
				SharePopupManager.show(true, this, mLayoutParent, feedDetail);
				break;
			case R.id.iv_cancel_video:
				finish();
				break;
			case R.id.layout_up:
				if (feedDetail != null)
					ModelFactory.getFeedModel().upfeed(context, feedDetail.getId(), view, mIvUp);
				break;
			case R.id.layout_down:
				if (feedDetail != null)
					ModelFactory.getFeedModel().downfeed(context, feedDetail.getId());
				break;
		}
	}

	/**
	 * With show true, the popup is reused or created, given feedId as its reply target and shown
	 * at the bottom of mLayoutParent. With show false, it is dismissed and dropped so the next
	 * show builds a fresh one; show false with no popup does nothing.
	 */
	private void toggleCommentInput(boolean show) {
		if (this.commentInputPopup != null) {
			if (show) {
				this.commentInputPopup.setReplyId(this.feedId);
				this.commentInputPopup.showAt(this.mLayoutParent, Gravity.BOTTOM, 0, 0);
			} else {
				this.commentInputPopup.dismiss();
				this.commentInputPopup = null;
			}
		} else if (show) {
			createCommentInput();
			this.commentInputPopup.setReplyId(this.feedId);
			this.commentInputPopup.showAt(this.mLayoutParent, Gravity.BOTTOM, 0, 0);
		}
	}

	private void createCommentInput() {
		// pickImages asks ImageChooseActivity, with type 2, for at most left images under request
		// code 0, and onActivityResult routes the answer back to this popup. onPrepare closes and
		// discards the popup.
		this.commentInputPopup = new CommentSendPopup(this.context, this.mLayoutParent) {
			@Override
			protected void pickImages(int left) {
				Intent intent = new Intent(FeedNoVideoDetailActivity.this.context, ImageChooseActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("count", left);
				FeedNoVideoDetailActivity.this.startActivityForResult(intent, 0);
			}

			@Override
			protected void onPrepare() {
				FeedNoVideoDetailActivity.this.toggleCommentInput(false);
			}
		};

	}

	@Subscribe
	public void CommentBus(CommentBus bus) {
		// Only type-0 events for this post are handled. An empty reply id means a new top-level
		// comment, which goes in at position 0; otherwise the reply count of the comment with that
		// id is raised.
		if (bus.getFeedid().equals(feedId) && bus.getType() == 0) {
			if (TextUtils.isEmpty(bus.getReplyid())) {
				this.commentAdapter.addItem(0, bus.getBean());
				if (emptyCommentLayout!=null)
				emptyCommentLayout.setVisibility(commentAdapter.getDataCount()==0?View.VISIBLE:View.GONE);
				// A new comment re-enables load-more, because the list has changed since the
				// no-more check.
				mList.setNoMore(false);
			} else {
				this.commentAdapter.increaseReplyCount(bus.getReplyid());
			}
		}
	}

	@Subscribe
	public void FeedActionBus(FeedActionBus bus) {
		// Type 1 raises the local up count by one and type 3 the share count, each refreshing its
		// label; other types are ignored, and nothing is fetched again.
		if (bus.getId() == feedDetail.getId()) {
			switch (bus.getType()) {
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

	public void fillHeader(View headerView, FeedDetail feedDetail) {
		// This tv_category belongs to the header and is a TextView. The activity's mIvUp
		// with the same id is an ImageView outside the header.
		ContentViewHelper.bindAuthor(context, headerView.findViewById(R.id.layout_author), feedDetail.getAuthor_info(), "");
		((TextView) headerView.findViewById(R.id.tv_category)).setText(FeedModel.getItemCategory(feedDetail));
		((TextView) headerView.findViewById(R.id.tv_category)).setTextColor(RandomColorPicker.getInstance().randomColor());
		((TextView) headerView.findViewById(R.id.tv_category)).setVisibility(View.GONE);
		// An empty content builder hides the text view instead of showing a blank line.
		SpannableStringBuilder contentStr = FeedModel.getcontent(feedDetail, false);
		if (contentStr.length() == 0) {
			((TextView) headerView.findViewById(R.id.tv_content)).setVisibility(View.GONE);
		} else {
			((TextView) headerView.findViewById(R.id.tv_content)).setVisibility(View.VISIBLE);
			((TextView) headerView.findViewById(R.id.tv_content)).setText(contentStr);
		}
		FrameLayout containLayout = headerView.findViewById(R.id.layout_contain);
		// The container is cleared first so that calling fillHeader again replaces the images
		// instead of stacking them.
		containLayout.removeAllViews();

		// Type "0" adds no media, "1" and "3" bind the images at the screen width minus 34 dp in
		// pixels, and any other value leaves the container empty.
		String type = FeedModel.getType(feedDetail);
		switch (type) {
			case "0":
				break;
			case "1":
			case "3":
				ContentViewHelper.bindImages(context, containLayout, BaseApp.getScreenWidth() - DensityUtils.dpToPx(34.0F), feedDetail.getImages());
				break;
		}

	}


}
