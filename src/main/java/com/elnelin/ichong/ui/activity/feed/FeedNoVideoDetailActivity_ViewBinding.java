/*
 * Connects a FeedNoVideoDetailActivity to its inflated layout: the constructor finds each required
 * view by id, assigns it to the activity's fields, and routes clicks on six of those views to
 * onViewClicked through debounced listeners. It keeps the six clickable views so unbind can strip
 * their listeners, then nulls every bound field and its own target. Binding must finish before the
 * activity touches these fields, and unbind can run only once.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class FeedNoVideoDetailActivity_ViewBinding<T extends FeedNoVideoDetailActivity> implements Unbinder {
	protected T target;
	private View viewTvEdit;
	private View viewLayoutUp;
	private View viewLayoutDown;
	private View viewLayoutShare;
	private View viewIvCancelVideo;
	private View viewIvShareVideo;

	public FeedNoVideoDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// A missing id makes findRequiredView throw, naming both the field and the click method in
		// the message.
		view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClicked'");
		target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
		viewTvEdit = view;
		// Each listener forwards the clicked view, and onViewClicked branches on its id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mTvUpNum = Utils.findRequiredViewAsType(source, R.id.tv_up_num, "field 'mTvUpNum'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_up, "field 'mLayoutUp' and method 'onViewClicked'");
		target.mLayoutUp = Utils.castView(view, R.id.layout_up, "field 'mLayoutUp'", LinearLayout.class);
		viewLayoutUp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_down, "field 'mLayoutDown' and method 'onViewClicked'");
		target.mLayoutDown = Utils.castView(view, R.id.layout_down, "field 'mLayoutDown'", LinearLayout.class);
		viewLayoutDown = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mTvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'mTvShareNum'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare' and method 'onViewClicked'");
		target.mLayoutShare = Utils.castView(view, R.id.layout_share, "field 'mLayoutShare'", LinearLayout.class);
		viewLayoutShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// mLayoutParent is taken from the layout_parent id. The activity anchors its share and
		// comment popups on this view.
		target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
		target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
		// Bound as a plain View with no cast, because the activity only pads it for the status
		// bar.
		target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
		view = Utils.findRequiredView(source, R.id.iv_cancel_video, "field 'mIvCancelVideo' and method 'onViewClicked'");
		target.mIvCancelVideo = Utils.castView(view, R.id.iv_cancel_video, "field 'mIvCancelVideo'", ImageView.class);
		viewIvCancelVideo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_share_video, "field 'mIvShareVideo' and method 'onViewClicked'");
		target.mIvShareVideo = Utils.castView(view, R.id.iv_share_video, "field 'mIvShareVideo'", ImageView.class);
		viewIvShareVideo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// The cast is checked at bind time, so the view under this id in source must be an
		// ImageView or binding fails; the activity hands this view to upfeed.
		target.mIvUp = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mIvUp'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one nulls target at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mTvEdit = null;
		target.mTvUpNum = null;
		target.mLayoutUp = null;
		target.mLayoutDown = null;
		target.mTvShareNum = null;
		target.mLayoutShare = null;
		target.mLayoutParent = null;
		target.mList = null;
		target.mTitle = null;
		target.mIvCancelVideo = null;
		target.mIvShareVideo = null;
		target.mIvUp = null;
		// Removing the listeners stops views that outlive the binding from calling onViewClicked
		// on a torn-down activity.
		viewTvEdit.setOnClickListener(null);
		viewTvEdit = null;
		viewLayoutUp.setOnClickListener(null);
		viewLayoutUp = null;
		viewLayoutDown.setOnClickListener(null);
		viewLayoutDown = null;
		viewLayoutShare.setOnClickListener(null);
		viewLayoutShare = null;
		viewIvCancelVideo.setOnClickListener(null);
		viewIvCancelVideo = null;
		viewIvShareVideo.setOnClickListener(null);
		viewIvShareVideo = null;
		this.target = null;
	}
}
