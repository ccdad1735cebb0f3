/*
 * Connects SearchActivity's annotated fields to the views in its layout and routes clicks from
 * seven of those views to onViewClicked. The constructor looks up each view by id, casts it to the
 * field's type and stores it on the target. It keeps the seven clickable views in its own fields
 * so their listeners can be removed later. unbind reverses everything and may be called only once.
 */
package com.elnelin.ichong.ui.activity.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.tag.TagView;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to reject a
   * second call.
   */
  protected T target;

  /**
   * The seven clickable views, kept only so unbind can detach their listeners.
   */
  private View viewTitlebarSearchRight;

  private View viewLayoutClearHistory;

  private View viewTvSearchAll;

  private View viewTvSearchVideo;

  private View viewTvSearchImage;

  private View viewTvSearchTopic;

  private View viewTvSearchHelp;

  /**
   * A missing id makes the required-view lookup throw. The quoted text names the field, and for
   * clickable views the method too, in that error.
   */
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTitlebarEditCenter = Utils.findRequiredViewAsType(source, R.id.titlebar_edit_center, "field 'mTitlebarEditCenter'", EditText.class);
    // Clickable views are found as plain Views and then cast separately, so the uncast View can be
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.titlebar_search_right, "field 'mTitlebarSearchRight' and method 'onViewClicked'");
    target.mTitlebarSearchRight = Utils.castView(view, R.id.titlebar_search_right, "field 'mTitlebarSearchRight'", TextView.class);
    viewTitlebarSearchRight = view;
    // Each debouncing listener drops rapid repeat clicks and forwards the clicked view.
    // onViewClicked then switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTagHot = Utils.findRequiredViewAsType(source, R.id.tag_hot, "field 'mTagHot'", TagView.class);
    view = Utils.findRequiredView(source, R.id.layout_clear_history, "field 'mLayoutClearHistory' and method 'onViewClicked'");
    target.mLayoutClearHistory = Utils.castView(view, R.id.layout_clear_history, "field 'mLayoutClearHistory'", LinearLayout.class);
    viewLayoutClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTagHistory = Utils.findRequiredViewAsType(source, R.id.tag_history, "field 'mTagHistory'", TagView.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mLayoutHotOrHistory = Utils.findRequiredViewAsType(source, R.id.layout_hot_or_history, "field 'mLayoutHotOrHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search_all, "field 'mTvSearchAll' and method 'onViewClicked'");
    target.mTvSearchAll = Utils.castView(view, R.id.tv_search_all, "field 'mTvSearchAll'", TextView.class);
    viewTvSearchAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_video, "field 'mTvSearchVideo' and method 'onViewClicked'");
    target.mTvSearchVideo = Utils.castView(view, R.id.tv_search_video, "field 'mTvSearchVideo'", TextView.class);
    viewTvSearchVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_image, "field 'mTvSearchImage' and method 'onViewClicked'");
    target.mTvSearchImage = Utils.castView(view, R.id.tv_search_image, "field 'mTvSearchImage'", TextView.class);
    viewTvSearchImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_topic, "field 'mTvSearchTopic' and method 'onViewClicked'");
    target.mTvSearchTopic = Utils.castView(view, R.id.tv_search_topic, "field 'mTvSearchTopic'", TextView.class);
    viewTvSearchTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_help, "field 'mTvSearchHelp' and method 'onViewClicked'");
    target.mTvSearchHelp = Utils.castView(view, R.id.tv_search_help, "field 'mTvSearchHelp'", TextView.class);
    viewTvSearchHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are bound without listeners.
    target.mRecyclerResult = Utils.findRequiredViewAsType(source, R.id.recycler_result, "field 'mRecyclerResult'", XRecyclerView.class);
    target.mLayoutSearchResult = Utils.findRequiredViewAsType(source, R.id.layout_search_result, "field 'mLayoutSearchResult'", LinearLayout.class);
    target.mImageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageview'", ImageView.class);
    target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", LinearLayout.class);
    target.mLayoutHot = Utils.findRequiredViewAsType(source, R.id.layout_hot, "field 'mLayoutHot'", LinearLayout.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    target.mIvRefreshHot = Utils.findRequiredViewAsType(source, R.id.iv_refresh_hot, "field 'mIvRefreshHot'", ImageView.class);
    target.mLayoutRefreshHot = Utils.findRequiredViewAsType(source, R.id.layout_refresh_hot, "field 'mLayoutRefreshHot'", LinearLayout.class);
    target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws instead of touching views that were already
    // cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every bound field so the activity no longer holds its views.
    target.mTitlebarEditCenter = null;
    target.mTitlebarSearchRight = null;
    target.mTagHot = null;
    target.mLayoutClearHistory = null;
    target.mTagHistory = null;
    target.mLayoutHistory = null;
    target.mLayoutHotOrHistory = null;
    target.mTvSearchAll = null;
    target.mTvSearchVideo = null;
    target.mTvSearchImage = null;
    target.mTvSearchTopic = null;
    target.mTvSearchHelp = null;
    target.mRecyclerResult = null;
    target.mLayoutSearchResult = null;
    target.mImageview = null;
    target.mLayoutError = null;
    target.mLayoutHot = null;
    target.mLayoutTitle = null;
    target.mIvRefreshHot = null;
    target.mLayoutRefreshHot = null;
    target.mStatuslayout = null;

    // Removing each listener drops its reference to target before the view field itself is
    // cleared.
    viewTitlebarSearchRight.setOnClickListener(null);
    viewTitlebarSearchRight = null;
    viewLayoutClearHistory.setOnClickListener(null);
    viewLayoutClearHistory = null;
    viewTvSearchAll.setOnClickListener(null);
    viewTvSearchAll = null;
    viewTvSearchVideo.setOnClickListener(null);
    viewTvSearchVideo = null;
    viewTvSearchImage.setOnClickListener(null);
    viewTvSearchImage = null;
    viewTvSearchTopic.setOnClickListener(null);
    viewTvSearchTopic = null;
    viewTvSearchHelp.setOnClickListener(null);
    viewTvSearchHelp = null;

    // Clearing target last marks the binding as released.
    this.target = null;
  }
}
