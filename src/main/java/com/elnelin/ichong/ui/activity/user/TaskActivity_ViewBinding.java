/*
 * Binds the activity's annotated view fields to views found by id in the inflated layout, and
 * routes clicks on the sign button to onViewClicked. The constructor does every lookup at once and
 * keeps the sign view so unbind can detach its listener. unbind then clears each bound field and
 * the target, after which a second unbind call throws.
 */
package com.elnelin.ichong.ui.activity.user;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.WeeklySingView;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class TaskActivity_ViewBinding<T extends TaskActivity> implements Unbinder {

    /**
     * Set by the constructor and nulled at the end of unbind; a null target is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View signView;

    public TaskActivity_ViewBinding(final T target, View source){
        this.target = target;

        // Each required lookup throws, naming the field in its message, if the id is missing from
        // the layout or the view has another type, so a layout change fails at bind time rather
        // than later.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.list,"field 'mRecyclerview'", XRecyclerView.class);;
        target.mTvSignDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_day,"field 'mTvSignDay'", TextView.class);;

        target.mWeeksign1 = Utils.findRequiredViewAsType(source, R.id.weeksign_1,"field 'mWeeksign1'", WeeklySingView.class);
        target.mWeeksign2 = Utils.findRequiredViewAsType(source, R.id.weeksign_2,"field 'mWeeksign2'", WeeklySingView.class);;
        target.mWeeksign3 = Utils.findRequiredViewAsType(source, R.id.weeksign_3,"field 'mWeeksign3'", WeeklySingView.class);;
        target.mWeeksign4 = Utils.findRequiredViewAsType(source, R.id.weeksign_4,"field 'mWeeksign4'", WeeklySingView.class);;
        target.mWeeksign5 = Utils.findRequiredViewAsType(source, R.id.weeksign_5,"field 'mWeeksign5'", WeeklySingView.class);;
        target.mWeeksign6 = Utils.findRequiredViewAsType(source, R.id.weeksign_6,"field 'mWeeksign6'", WeeklySingView.class);;
        target.mWeeksign7 = Utils.findRequiredViewAsType(source, R.id.weeksign_7,"field 'mWeeksign7'", WeeklySingView.class);;


        // The sign view is looked up once and serves both the field and the click handler, hence
        // the combined description.
        View view = Utils.findRequiredView(source, R.id.tv_sign,"field 'mTvSign' and method 'onViewClicked'");;
        target.mTvSign = Utils.castView(view, R.id.tv_sign,"field 'mTvSign'", TextView.class);;
        this.signView = view;
        // The debouncing listener filters out rapid repeat clicks, so a fast double tap does not
        // run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvSignScoreHas = Utils.findRequiredViewAsType(source, R.id.tv_sign_score_has, "field 'mTvSignScoreHas'", TextView.class);
        target.mAppbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout,"field 'mAppbarlayout'", AppBarLayout.class);
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", CoordinatorLayout.class);
        target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout,"field 'mStatuslayout'", StatusLayout.class);
        target.mLayoutScore = Utils.findRequiredViewAsType(source,R.id.layout_score,"field 'mLayoutScore'", LinearLayout.class);

    }

    /** 事件解绑 */
    @Override
    public void unbind() {
        // Reading target into a local and checking it for null makes a second unbind throw instead
        // of silently succeeding.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mRecyclerview = null;
        target.mTvSignDay = null;
        target.mWeeksign1 = null;
        target.mWeeksign2 = null;
        target.mWeeksign3 = null;
        target.mWeeksign4 = null;
        target.mWeeksign5 = null;
        target.mWeeksign6 = null;
        target.mWeeksign7 = null;
        target.mTvSign = null;
        target.mTvSignScoreHas = null;
        target.mAppbarlayout = null;
        target.mLayoutParent = null;
        target.mStatuslayout = null;
        target.mLayoutScore = null;

        // The anonymous listener holds the target, so removing it before dropping signView keeps
        // the view from keeping the activity alive.
        this.signView.setOnClickListener(null);
        this.signView = null;

        this.target = null;
    }
}
