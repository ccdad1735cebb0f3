/*
 * Lays out two children, a header at index 0 and a scrollable content view at index 1, and lets
 * the user pull the content down to reveal the header and trigger a refresh. onMeasure caches the
 * header's height, which becomes both the pull threshold and the resting position while
 * refreshing. onInterceptTouchEvent claims a downward drag only while the content cannot scroll
 * up, and onTouchEvent then moves content and header together through moveSpinner while the field
 * state switches between NORMAL and LOOSEN across the threshold. A release in LOOSEN animates to
 * the header height, sets REFRESHING and calls onRefresh; any other release posts a return to the
 * top after 300 ms, refreshComplete returns at once, and the reset listener restores NORMAL when
 * that animation ends.
 */
package com.elnelin.ichong.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.utils.common.Logger;
import com.bumptech.glide.Glide;

public class MySwipeRefreshLayout extends ViewGroup {
    /**
     * 用于log的tag
     */
    private static final String TAG = SwipeRefreshLayout.class.getSimpleName();
    /**
     * 属性表
     */
    private static final int[] ATTRS = new int[] {
            android.R.attr.enabled
    };

    /**
     * 当前所在的位置
     */
    int currentOffsetTop;
    /**
     * 触发刷新动作的下拉总距离
     */
    private float totalDragDistance = -1;

    /**
     * Goes NORMAL to LOOSEN while pulled past totalDragDistance, back to NORMAL below it, to
     * REFRESHING when released in LOOSEN, and back to NORMAL only when a return animation ends;
     * both touch handlers ignore events while it is REFRESHING.
     */
    RefreshState state = RefreshState.NORMAL;
    /**
     * 动画的持续时间
     */
    private int animDuration;
    /**
     * 正在刷新标识位
     */
    private boolean refreshing = false;
    /**
     * 滑动的边界值
     */
    private int touchSlop;
    /**
     * 最后的y坐标
     */
    private float lastY;
    /**
     * Down事件的y坐标
     */
    private float initialDownY;
    /**
     * Read only by onInterceptTouchEvent, to refuse gestures that drift 40 px or more sideways
     * from the down point.
     */
    private float initialDownX;
    /**
     * 当前活动触点的id
     */
    private int activePointerId = -1;
    /**
     * Down事件之后是否滚动
     */
    private boolean isBeingDragged;
    /**
     * 需要滑动的目标View
     */
    View targetView;
    /**
     * 顶部View的高度
     */
    int headerHeight;
    /**
     * 目标View初始的top位置
     */
    int originalOffsetTop;


    /**
     * Each frame computes the wanted top between fromOffset and originalOffsetTop and moves
     * content and header by its difference from the current top, so every step is absolute rather
     * than cumulative: with fromOffset 200, originalOffsetTop 0 and interpolated time 0.5 the
     * wanted top is 100, and content sitting at 150 moves by -50.
     */
    private final Animation returnToStartAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime,
                                        Transformation t) {
            int targetTop = 0;
            if (fromOffset != originalOffsetTop) {
                targetTop = (fromOffset + (int) ((originalOffsetTop - fromOffset)
                        * interpolatedTime));
            }
            int offset = targetTop - targetView.getTop();
            final int currentTop = targetView.getTop();
            // A negative wanted top would push the content above its origin, so the offset is
            // replaced by one that brings the top to exactly 0.
            offset = targetTop >= 0 ? offset : -currentTop;
            setTargetOffsetTopAndBottom(offset);
        }
    };
    /**
     * Same per-frame scheme, but toward headerHeight, the refreshing position: from 300 with
     * headerHeight 150, halfway through gives a top of 225.
     */
    private final Animation returnToRefreshAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime,
                                        Transformation t) {
            int targetTop = 0;
            if (fromOffset != headerHeight) {
                targetTop = (fromOffset + (int) ((headerHeight - fromOffset)
                        * interpolatedTime));
            }
            int offset = targetTop - targetView.getTop();
            final int currentTop = targetView.getTop();
            offset = targetTop >= 0 ? offset : -currentTop;
            setTargetOffsetTopAndBottom(offset);
        }
    };
    /**
     * Runs when a return animation ends: clearing the offset makes the next layout put the content
     * back at the top, leaving REFRESHING or LOOSEN for NORMAL lets touches through again, and the
     * idle header icon is restored.
     */
    private final Animation.AnimationListener resetAnimationListener = new EmptyAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            currentOffsetTop = 0;
            state = RefreshState.NORMAL;
            if (headerImage != null)
            {
                Glide.with(getContext()).load(R.drawable.icon_launcher).into(headerImage);
            }
            // Lets the content view's touch listener, installed in ensureTarget, pass events on
            // again.
            isTouchBlocked = false;
        }
    };
    /**
     * Records headerHeight once the refresh animation ends, so a later layout pass keeps the
     * content at the refresh position instead of snapping it back to the top.
     */
    private final Animation.AnimationListener refreshingAnimationListener = new EmptyAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            currentOffsetTop = headerHeight;
        }
    };
    /**
     * Marks the layout as animating, which makes both touch handlers ignore events until the next
     * ACTION_DOWN, then animates back from the current offset plus top padding.
     */
    private final Runnable returnToStartRunnable = new Runnable() {
        @Override
        public void run() {
            isAnimatingToStart = true;
            animateToStart(currentOffsetTop + getPaddingTop(), resetAnimationListener);
        }
    };
    /**
     * REFRESHING is set before the animation so touches are refused for the whole refresh, until
     * refreshComplete's return ends.
     */
    private final Runnable startRefreshingRunnable = new Runnable() {
        @Override
        public void run() {
            isAnimatingToStart = true;
            state = RefreshState.REFRESHING;
            animateToRefresh(currentOffsetTop + getPaddingTop(), refreshingAnimationListener);
        }
    };
    /**
     * Posted with a delay by scheduleReturnToStart; as a separate instance it can be cancelled
     * without affecting a return started by refreshComplete.
     */
    private final Runnable delayedReturnRunnable = new Runnable() {
        @Override
        public void run() {
            isAnimatingToStart = true;
            animateToStart(currentOffsetTop + getPaddingTop(), resetAnimationListener);
        }
    };


    /**
     * 上一个动画的起始位置
     */
    int fromOffset;

    /**
     * 头部的View
     */
    private View headerView;
    /**
     * 头部的图片
     */
    ImageView headerImage;
    private OnRefreshListener listener;
    /**
     * 动画回到原位置的插值器
     */
    private final DecelerateInterpolator interpolator;
    /**
     * 正在回到原位置的标识位
     */
    private boolean isAnimatingToStart;
    /**
     * 如果不想接受touch事件,可以设置为True
     */
    boolean isTouchBlocked;

    /**
     * Reads the system touch slop and medium animation time and applies the enabled attribute;
     * children are looked up later, in onMeasure and ensureTarget, once they have been added.
     */
    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        interpolator = new DecelerateInterpolator(2.0f);
        TypedArray arr = context.obtainStyledAttributes(attrs, ATTRS);
        setEnabled(arr.getBoolean(0, true));
        arr.recycle();
    }

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Drops return or refresh runnables queued before attaching, so one posted during an earlier
     * attachment cannot move the content now.
     */
    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
        removeCallbacks(delayedReturnRunnable);
        removeCallbacks(returnToStartRunnable);
        removeCallbacks(startRefreshingRunnable);
    }

    /**
     * Removes pending runnables so none of them runs after the view has left the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(returnToStartRunnable);
        removeCallbacks(delayedReturnRunnable);
        removeCallbacks(startRefreshingRunnable);
    }

    /**
     * 回到初始位置的动画
     * @param from           起始高度
     * @param listener       监听器
     */
    private void animateToStart(int from, Animation.AnimationListener listener) {
        // Stored before starting because applyTransformation reads it on every frame.
        fromOffset = from;
        // Resetting allows the same instance to be restarted, even while a previous run has not
        // finished.
        returnToStartAnimation.reset();
        returnToStartAnimation.setDuration(animDuration);
        returnToStartAnimation.setAnimationListener(listener);
        returnToStartAnimation.setInterpolator(interpolator);
        // Runs on the content view, and each frame also moves the header through
        // setTargetOffsetTopAndBottom.
        targetView.startAnimation(returnToStartAnimation);
        if (headerImage != null)
        {
            Glide.with(getContext()).load(R.drawable.icon_launcher).into(headerImage);
        }
    }


    /**
     * 移动到刷新位置的动画
     * @param from           起始高度
     * @param listener       监听器
     */
    private void animateToRefresh(int from, Animation.AnimationListener listener) {
        // Counterpart of animateToStart aiming at headerHeight; it also switches the header to the
        // loading icon while the content settles.
        fromOffset = from;
        returnToRefreshAnimation.reset();
        returnToRefreshAnimation.setDuration(animDuration);
        returnToRefreshAnimation.setAnimationListener(listener);
        returnToRefreshAnimation.setInterpolator(interpolator);
        targetView.startAnimation(returnToRefreshAnimation);
        if (headerImage != null)
        {
            Glide.with(getContext()).load(R.drawable.icon_load).into(headerImage);
        }
    }

    /**
     * 设置刷新监听器
     * @param listener 监听器
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Only records the flag and makes sure the content view is known; no animation starts here, so
     * ending a refresh goes through refreshComplete.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            ensureTarget();
            this.refreshing = refreshing;
        }
    }

    /**
     * 获取target View
     */
    private void ensureTarget() {
        // The content view is always child 1; child 0 is the header, picked up in onMeasure.
        if (targetView == null) {
            if (getChildCount() > 2 && !isInEditMode()) {
                throw new IllegalStateException(
                        "SwipeRefreshLayout can only host two children");
            }
            targetView = getChildAt(1);
            // 禁止touch、利用标志位
            targetView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event before the content view's own
                    // onTouchEvent, so while the flag is set the content ignores touches.
                    return isTouchBlocked;
                }
            });
            // The return animation aims at this value.
            originalOffsetTop = targetView.getTop() + getPaddingTop();
        }
        // Computed only while still -1, and onMeasure overwrites it with the header height on the
        // first measure; with a parent 1000 px tall and density 3 the fallback is min(600, 360) =
        // 360 px.
        if (totalDragDistance == -1) {
            if (getParent() != null && ((View) getParent()).getHeight() > 0) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                totalDragDistance = (int) Math.min(
                        (((View) getParent()).getHeight() * 0.6f),
                        metrics.density * 120);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // With no content view there is nothing to place.
        if (getChildCount() == 0 || getChildCount() == 1) {
            return;
        }
        final View child = getChildAt(1);
        final int childLeft = getPaddingLeft();
        // Shifting by currentOffsetTop means a layout pass during a pull or refresh keeps the
        // position set by setTargetOffsetTopAndBottom.
        final int childTop = currentOffsetTop + getPaddingTop();
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

        // The header's bottom sits at the content's top; at offset 0 with header height 150 it
        // spans -150 to 0 and stays out of sight.
        headerView.layout(childLeft, childTop - headerHeight, childLeft + childWidth, childTop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes this layout only; the children are measured below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() <= 1) {
            throw new IllegalStateException("SwipeRefreshLayout must have the headerview and contentview");
        }
        if (getChildCount() > 2 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can only host two children");
        }

        // The header is found and measured once and its height cached, so the pull threshold
        // equals the refresh position; the listener is called without a null check, so
        // setOnRefreshListener must run before the first measure.
        if (headerView == null)
        {
            headerView = getChildAt(0);
            headerImage = ((ImageView)headerView.findViewById(R.id.loadview));
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerHeight = headerView.getMeasuredHeight();
            totalDragDistance = headerHeight;
            listener.onHeaderMeasured();
        }

        // The content is given exactly the inner size, padding removed.
        getChildAt(1).measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
        );

    }
    /**
     * 判断目标View是否还能向上滚动
     *
     * @return 能向上滚动时为true
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public boolean canChildScrollUp() {
        boolean canScrollUp = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Below API 14, a list can scroll up when its first visible item is past position 0 or
            // the first child's top lies above the list's top padding; an empty list cannot.
            if (targetView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) targetView;
                canScrollUp = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView
                        .getChildAt(0).getTop() < absListView
                        .getPaddingTop());
            } else {
                canScrollUp = targetView.getScrollY() > 0;
            }
        } else {
            // A direction of -1 asks whether the content can still scroll toward its top.
            canScrollUp = ViewCompat.canScrollVertically(targetView, -1);
        }
        return canScrollUp;
    }

    /**
     * 判断是否拦截下拉手势
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // canChildScrollUp below reads targetView, so the content view must be resolved first.
        ensureTarget();

        final int action = MotionEventCompat.getActionMasked(ev);

        // An ACTION_DOWN clears the animating flag, so a new gesture can take over even while a
        // return is still running.
        if (isAnimatingToStart && action == MotionEvent.ACTION_DOWN) {
            isAnimatingToStart = false;
        }

        // While the content can still scroll up or a refresh is running, events go to the children
        // untouched.
        if (!isEnabled() || isAnimatingToStart || canChildScrollUp()
                || state == RefreshState.REFRESHING) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialDownX = ev.getX(); //save x
                lastY = initialDownY = ev.getY(); //save y
                activePointerId = MotionEventCompat.getPointerId(ev, 0); //save active id
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    Log.e(TAG,
                            "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId); //获取触点在触摸数组中的index
                if (pointerIndex < 0) {
                    Log.e(TAG,
                            "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, pointerIndex); // 得到当前触点的y
                final float yDiff = y - initialDownY;// 现在的Y减Down事件的Y
                Logger.error(Logger.getCallerInfo() + yDiff);
                // Fixed pixel limits rather than touchSlop: a move of 60 px down with 30 px
                // sideways starts the drag, 60 down with 45 sideways does not; x is read from the
                // first pointer.
                if (yDiff > 50 && Math.abs(ev.getX() - initialDownX) < 40) { //向下滑动超过50并且x轴移动不超过40
                    lastY = y;
                    isBeingDragged = true;//开始拖动
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Returning true hands the rest of the gesture to onTouchEvent.
        return isBeingDragged;
    }

    /**
     * Ignores the request and does not pass it up, so a scrolling child cannot stop this layout
     * from intercepting a pull.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Nope.
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);

        if (isAnimatingToStart && action == MotionEvent.ACTION_DOWN) {
            isAnimatingToStart = false;
        }

        if (!isEnabled() || isAnimatingToStart || canChildScrollUp()
                || state == RefreshState.REFRESHING) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = initialDownY = ev.getY(); //save y
                activePointerId = MotionEventCompat.getPointerId(ev, 0); //save active id
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId); //获取触点在触摸数组中的index
                if (pointerIndex < 0) {
                    Log.e(TAG,
                            "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }
                final float y = MotionEventCompat.getY(ev, pointerIndex); //得到当前触点的y
                final float yDiff = y - initialDownY;//现在的Y减Down事件的Y
                // A drag claimed by onInterceptTouchEvent arrives with the flag already set;
                // otherwise it starts once the pull exceeds touchSlop.
                if (!isBeingDragged && yDiff > touchSlop) { //超过滑动阈值则开始拖动
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    // Crossing the threshold enters LOOSEN once per crossing and notifies the
                    // listener; the loading icon is shown only when a listener is set.
                    if (yDiff > totalDragDistance) {
                        if (state == RefreshState.NORMAL) {
                            state = RefreshState.LOOSEN;
                            if (null != listener) {
                                listener.onPullThresholdReached();
                                if (headerImage != null)
                                {
                                    Glide.with(getContext()).load(R.drawable.icon_load).into(headerImage);
                                }
                            }
                        }
                        moveSpinner((int)yDiff);
                    }
                    else {
                        // Falling back below the threshold returns to NORMAL, restores the idle
                        // icon and reports onPullReset.
                        if (state == RefreshState.LOOSEN) {
                            state = RefreshState.NORMAL;
                            if (headerImage != null)
                            {
                                Glide.with(getContext()).load(R.drawable.icon_launcher).into(headerImage);
                            }
                            if (null != listener) {
                                listener.onPullReset();
                            }
                        }
                        moveSpinner((int)yDiff);
                        // When the finger moves up and the content is back at its top padding, a
                        // pending delayed return is cancelled since nothing is left to return.
                        if (lastY > y) {
                            if (targetView.getTop() == getPaddingTop()) {
                                removeCallbacks(delayedReturnRunnable);
                            }
                        }
                    }
                    // lastY serves only that direction check; pull distances are always measured
                    // from initialDownY.
                    lastY = y;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Releasing in LOOSEN settles the header at the refresh position and notifies the
                // listener; it stays there until refreshComplete. Any other release schedules the
                // return.
                if (state == RefreshState.LOOSEN) {
                    startRefreshingRunnable.run();
                    if (null != listener) {
                        listener.onRefresh();
                    }
                } else {
                    scheduleReturnToStart();
                }

                isBeingDragged = false;
                activePointerId = -1;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancel never starts a refresh, even in LOOSEN; it only schedules the return.
                scheduleReturnToStart();
                isBeingDragged = false;
                activePointerId = -1;
                return false;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger becomes the active pointer but initialDownY is kept, so the pull
                // distance becomes its y minus the first finger's down y.
                final int index = MotionEventCompat.getActionIndex(ev);
                lastY = MotionEventCompat.getY(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    /**
     * 结束刷新
     */
    public void refreshComplete() {
        // The return starts at once, without the 300 ms delay, and the reset listener sets NORMAL
        // when it ends.
        setRefreshing(false);
        returnToStartRunnable.run();
    }

    /**
     * 移动相对高度
     *
     * @param y
     *            像素偏移量
     */
    private void moveSpinner(int y) {
        // y is the pull distance from the down point; past totalDragDistance the extra counts half
        // and a negative pull becomes 0, so with a threshold of 150 and y of 201 the cast gives
        // 51, integer division gives 25 and the wanted top is 175, the content moving by that
        // minus its current top.
        int nowPos = targetView.getTop();
        int offset = y;
        if (y > totalDragDistance)
            offset = (int) totalDragDistance + (int) (y - totalDragDistance) / 2;
        else if (y < 0)
            offset = 0;
        setTargetOffsetTopAndBottom(offset - nowPos);
    }

    /**
     * 移动View到指定位置
     *
     * @param offset 像素偏移量
     */
    final void setTargetOffsetTopAndBottom(int offset) {
        // Content and header move by the same delta, so the header stays directly above the
        // content.
        targetView.offsetTopAndBottom(offset);
        //增加的Header的offset
        headerView.offsetTopAndBottom(offset);
        // Recorded so that onLayout puts the content back at this position.
        currentOffsetTop = targetView.getTop();
        invalidate();
    }


    private void scheduleReturnToStart() {
        // Removing first keeps at most one delayed return queued, each release restarting the 300
        // ms wait.
        removeCallbacks(delayedReturnRunnable);
        postDelayed(delayedReturnRunnable, 300);
    }

    /**
     * No-op base so the listeners above override only onAnimationEnd.
     */
    class EmptyAnimationListener implements Animation.AnimationListener{

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 当触点的up时，触发的动作
     *
     * @param ev 触摸事件
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        // When the lifted finger was the active one, the other of the first two pointers takes
        // over: index 1 if index 0 lifted, otherwise index 0.
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    /**
     * SwipeRefreshLayout中的刷新View的状态
     */
    enum RefreshState {
        // 平常状态
        NORMAL,
        // 松开即可刷新状态
        LOOSEN,
        // 刷新状态
        REFRESHING,
    }

    /**
     * 刷新监听器
     */
    public interface OnRefreshListener {

        /**
         * 拖动距离回到刷新阈值以下
         */
        void onPullReset();

        /**
         * 拖动超过刷新阈值
         */
        void onPullThresholdReached();

        /**
         * 松开，准备刷新
         */
        void onRefresh();

        /**
         * 头部的View成功度量高度
         */
        void onHeaderMeasured();
    }
}
