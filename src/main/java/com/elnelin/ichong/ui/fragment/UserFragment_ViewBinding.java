/*
 * Wires a UserFragment's layout by assigning eighteen view fields and giving ten of them a
 * debouncing click listener. Each listener forwards the clicked view to target.onViewClicked,
 * which picks the action by view id. The binding keeps each clickable view in a private field of
 * its own so unbind can detach its listener later. unbind nulls every fragment field, clears and
 * drops the ten listeners, and nulls the target last. Calling it a second time throws
 * IllegalStateException.
 */
package com.elnelin.ichong.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.CircleImageView;

public class UserFragment_ViewBinding<T extends UserFragment> implements Unbinder {
  protected T target;

  /**
   * The ten fields from here on hold clickable views only so unbind can remove their listeners.
   * The fragment's own fields are cleared separately.
   */
  private View userHeadView;

  private View userCoverView;

  private View taskView;

  private View userinfoView;

  private View feedBackView;

  private View settingView;

  private View feedView;

  private View commentView;

  private View scoreView;

  private View scoreStoreView;

  /**
   * target is final so that the anonymous listeners below can capture it.
   */
  public UserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A clickable view is looked up once as a plain View and then cast for the typed field. The
    // same instance serves the field, the saved reference and the listener. The description string
    // names the field and method that a failed lookup reports.
    view = Utils.findRequiredView(source, R.id.layout_user_head, "field 'mLayoutUserHead' and method 'onViewClicked'");
    target.mLayoutUserHead = Utils.castView(view, R.id.layout_user_head, "field 'mLayoutUserHead'", LinearLayout.class);
    userHeadView = view;
    // A debouncing listener drops a click that quickly follows another, which helps keep a double
    // tap from opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. onViewClicked switches on its id, so every listener can share
        // this one body.
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they are fetched directly with their types and not
    // saved for unbind.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvUserAvater = Utils.findRequiredViewAsType(source, R.id.tv_user_avater, "field 'mTvUserAvater'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_user_cover, "field 'mIvUserCover' and method 'onViewClicked'");
    target.mIvUserCover = Utils.castView(view, R.id.iv_user_cover, "field 'mIvUserCover'", CircleImageView.class);
    userCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_task, "field 'mLayoutTask' and method 'onViewClicked'");
    target.mLayoutTask = Utils.castView(view, R.id.layout_task, "field 'mLayoutTask'", LinearLayout.class);
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_userinfo, "field 'mLayoutUserinfo' and method 'onViewClicked'");
    target.mLayoutUserinfo = Utils.castView(view, R.id.layout_userinfo, "field 'mLayoutUserinfo'", LinearLayout.class);
    userinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feed_back, "field 'mLayoutFeedBack' and method 'onViewClicked'");
    target.mLayoutFeedBack = Utils.castView(view, R.id.layout_feed_back, "field 'mLayoutFeedBack'", LinearLayout.class);
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set, "field 'mLayoutSet' and method 'onViewClicked'");
    target.mLayoutSet = Utils.castView(view, R.id.layout_set, "field 'mLayoutSet'", LinearLayout.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These six text and layout views are only written to by refreshUserInfo and taskBus, so they
    // need no click handling.
    target.mLayoutUserNum = Utils.findRequiredViewAsType(source, R.id.layout_user_num, "field 'mLayoutUserNum'", LinearLayout.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvUp = Utils.findRequiredViewAsType(source, R.id.tv_up, "field 'mTvUp'", TextView.class);
    target.mTvFeed = Utils.findRequiredViewAsType(source, R.id.tv_feed, "field 'mTvFeed'", TextView.class);
    target.mTvCommendNum = Utils.findRequiredViewAsType(source, R.id.tv_commend_num, "field 'mTvCommendNum'", TextView.class);
    target.mTvTaskProgress = Utils.findRequiredViewAsType(source, R.id.tv_task_progress, "field 'mTvTaskProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_feed, "field 'mLayoutFeed' and method 'onViewClicked'");
    target.mLayoutFeed = Utils.castView(view, R.id.layout_feed, "field 'mLayoutFeed'", LinearLayout.class);
    feedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_comment, "field 'mLayoutComment' and method 'onViewClicked'");
    target.mLayoutComment = Utils.castView(view, R.id.layout_comment, "field 'mLayoutComment'", LinearLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_score, "field 'mLayoutScore' and method 'onViewClicked'");
    target.mLayoutScore = Utils.castView(view, R.id.layout_score, "field 'mLayoutScore'", LinearLayout.class);
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_score_store, "field 'mLayoutScoreStore' and method 'onViewClicked'");
    target.mLayoutScoreStore = Utils.castView(view, R.id.layout_score_store, "field 'mLayoutScoreStore'", LinearLayout.class);
    scoreStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The guard relies on target being nulled at the end of unbind, which makes a repeat call fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All eighteen fields assigned in the constructor are nulled so the fragment keeps no view
    // references after unbinding.
    target.mLayoutUserHead = null;
    target.mTvUserName = null;
    target.mTvUserAvater = null;
    target.mIvUserCover = null;
    target.mLayoutTask = null;
    target.mLayoutUserinfo = null;
    target.mLayoutFeedBack = null;
    target.mLayoutSet = null;
    target.mLayoutUserNum = null;
    target.mTvScore = null;
    target.mTvUp = null;
    target.mTvFeed = null;
    target.mTvCommendNum = null;
    target.mTvTaskProgress = null;
    target.mLayoutFeed = null;
    target.mLayoutComment = null;
    target.mLayoutScore = null;
    target.mLayoutScoreStore = null;

    // Each listener captures the target, so clearing it breaks the view-to-listener-to-fragment
    // reference. The constructor sets all ten saved views, and the guard blocks a second pass, so
    // none is null here.
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    userCoverView.setOnClickListener(null);
    userCoverView = null;
    taskView.setOnClickListener(null);
    taskView = null;
    userinfoView.setOnClickListener(null);
    userinfoView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    feedView.setOnClickListener(null);
    feedView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    scoreStoreView.setOnClickListener(null);
    scoreStoreView = null;

    // Cleared last so the guard above rejects any further call.
    this.target = null;
  }
}
