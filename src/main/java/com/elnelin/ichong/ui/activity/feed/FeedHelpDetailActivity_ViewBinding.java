/*
 * Connects a FeedHelpDetailActivity to its inflated layout: the constructor looks up each required
 * view by id, stores it in the target's fields, and wires four of them to the target's
 * onViewClicked through debounced click listeners. It keeps its own references to those four
 * clickable views so that unbind can detach their listeners later. The constructor has to run
 * before unbind, and unbind can run only once, because it nulls the target's view fields, this
 * binding's view references and the target itself.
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

public class FeedHelpDetailActivity_ViewBinding<T extends FeedHelpDetailActivity> implements Unbinder {
	/**
	 * Held until unbind; a null value afterwards marks the binding as cleared.
	 */
	protected T target;
	/**
	 * The four clickable views are kept here only so unbind can remove the listeners set on them.
	 */
	private View viewIvCancelVideo;
	private View viewIvShareVideo;
	private View viewTvEdit;
	private View viewLayoutShare;

	public FeedHelpDetailActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws an IllegalStateException when the id is absent from source, and
		// the quoted description names the field in that message.
		target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
		view = Utils.findRequiredView(source, R.id.iv_cancel_video, "field 'ivCancelVideo' and method 'onViewClicked'");
		// castView checks the found view against ImageView and fails the binding if the type does
		// not match.
		target.ivCancelVideo = Utils.castView(view, R.id.iv_cancel_video, "field 'ivCancelVideo'", ImageView.class);
		viewIvCancelVideo = view;
		// All four listeners call the same onViewClicked, which has to tell the views apart by the
		// View passed in.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_share_video, "field 'ivShareVideo' and method 'onViewClicked'");
		target.ivShareVideo = Utils.castView(view, R.id.iv_share_video, "field 'ivShareVideo'", ImageView.class);
		viewIvShareVideo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
		target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
		view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
		target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
		viewTvEdit = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.tvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'tvShareNum'", TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
		target.layoutShare = Utils.castView(view, R.id.layout_share, "field 'layoutShare'", LinearLayout.class);
		viewLayoutShare = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws here, because the last step of the first call nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.title = null;
		target.ivCancelVideo = null;
		target.ivShareVideo = null;
		target.layoutTitle = null;
		target.list = null;
		target.tvEdit = null;
		target.tvShareNum = null;
		target.layoutShare = null;
		target.layoutParent = null;
		// Each anonymous listener captures target, so clearing them stops the detached views from
		// calling into the activity or keeping it reachable.
		viewIvCancelVideo.setOnClickListener(null);
		viewIvCancelVideo = null;
		viewIvShareVideo.setOnClickListener(null);
		viewIvShareVideo = null;
		viewTvEdit.setOnClickListener(null);
		viewTvEdit = null;
		viewLayoutShare.setOnClickListener(null);
		viewLayoutShare = null;
		this.target = null;
	}
}
