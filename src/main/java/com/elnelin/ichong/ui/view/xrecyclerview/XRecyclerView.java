/*
 * Wraps any adapter so extra rows surround its items. WrapAdapter maps positions and view types,
 * and dataObserver shifts the inner adapter's change notices past the leading rows. onTouchEvent
 * drives ArrowRefreshHeader, and onScrollStateChanged asks LoadingListener for more. The caller
 * must answer each request with refreshComplete or loadMoreComplete, since the header state and
 * isLoadingData block further requests until then.
 */
package com.elnelin.ichong.ui.view.xrecyclerview;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.elnelin.ichong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView whose rows are: the pull-to-refresh header (when enabled), the added header views,
 * the adapter's items, then the load-more footer (when enabled). Meant for a LinearLayoutManager.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Inner adapter view types must stay below 10000 so they are not taken for these.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * Each added header gets its own type, TYPE_HEADER_FIRST plus its index, so every header view
     * has exactly one holder.
     */
    private static final int TYPE_HEADER_FIRST = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private final ArrowRefreshHeader refreshHeader;
    private final View footView;
    private final View footProgress;
    private final TextView footText;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    /**
     * -1 means no drag is under way; the next event sets the start.
     */
    private float lastY = -1;
    private boolean appBarWatched;
    /**
     * Starts expanded, so without an app bar pulling is always allowed.
     */
    private AppBarStateListener.State appBarState = AppBarStateListener.State.EXPANDED;

    /**
     * Relays the wrapped adapter's changes, shifted past the header rows.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Whole-set changes and moves need no shifting, so they reload every row.
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            // With the refresh header and two added headers, a change at item 0 is row 3.
            wrapAdapter.notifyItemRangeChanged(start + headerCount(), count);
        }

        @Override
        public void onItemRangeInserted(int start, int count) {
            wrapAdapter.notifyItemRangeInserted(start + headerCount(), count);
        }

        @Override
        public void onItemRangeRemoved(int start, int count) {
            wrapAdapter.notifyItemRangeRemoved(start + headerCount(), count);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = new ArrowRefreshHeader(context);
        // Inflated with no parent, so it has no layout params until onCreateViewHolder gives it
        // some.
        footView = LayoutInflater.from(context).inflate(R.layout.layout_xrecyclerview_footer, null);
        footProgress = footView.findViewById(R.id.xrecyclerview_footer_progress);
        footText = footView.findViewById(R.id.xrecyclerview_footer_text);
        updateFoot();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Row counts and types change, so every row is reloaded.
        notifyRows();
    }

    public View getFootView() {
        return footView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        notifyRows();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        notifyRows();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        // Clears the guard so the next idle scroll to the end can ask again.
        isLoadingData = false;
        updateFoot();
    }

    /**
     * While noMore is set, scrolling to the end asks for nothing and the footer says so.
     */
    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
        updateFoot();
    }

    /**
     * As setNoMore(noMore); showFoot false (nothing listed) hides the footer.
     */
    public void setNoMore(boolean noMore, boolean showFoot) {
        setNoMore(noMore);
        // INVISIBLE, unlike GONE, keeps the footer's row height.
        footView.setVisibility(showFoot ? VISIBLE : INVISIBLE);
    }

    private void updateFoot() {
        footProgress.setVisibility(isLoadingData ? VISIBLE : GONE);
        // No more takes precedence over loading.
        footText.setText(isNoMore ? "没有更多了" : isLoadingData ? "正在加载..." : "上拉加载更多");
    }

    private int headerCount() {
        // Number of rows before the first item, also the offset used to map positions both ways.
        return (pullRefreshEnabled ? 1 : 0) + headerViews.size();
    }

    private void notifyRows() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // The observer goes on the inner adapter so its own notify calls reach the wrapper; the
        // adapter must not be null.
        adapter.registerAdapterDataObserver(dataObserver);
    }

    /**
     * Asks for the next page when scrolling stops with the footer in view and the rows filling
     * more than the screen.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Besides the flags, there must be more rows than children on screen, so a list shorter
        // than the screen never loads. The last visible position must be the last row, the footer.
        // The cast requires a LinearLayoutManager.
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !isLoadingData
                && !isNoMore && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Set before the callback so another idle event cannot ask twice before
            // loadMoreComplete.
            isLoadingData = true;
            updateFoot();
            loadingListener.onLoadMore();
        }
    }

    /**
     * A downward drag with the header row in place (the list at its top, the app bar open) pulls
     * the header out; releasing it far enough starts onRefresh.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A child may take the down event, so the first event seen here can be a move, which then
        // starts the drag.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        // A parent on the header means its row is laid out, the test used here for the list being
        // at its top.
        boolean canPull = pullRefreshEnabled && refreshHeader.getParent() != null
                && appBarState == AppBarStateListener.State.EXPANDED;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (canPull) {
                    // Half the finger travel: 100px of drag opens the header by 50px.
                    refreshHeader.onMove(deltaY / 2);
                    if (refreshHeader.getVisibleHeight() > 0 && refreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        // Returning false keeps super from also scrolling the list by this move
                        // while the header is partly open and not refreshing.
                        return false;
                    }
                }
                break;
            default:
                // Any action other than down or move ends the drag, including up and cancel.
                lastY = -1;
                // onRefresh fires only when this release armed the refresh, not on a release
                // during one.
                if (canPull && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Inside a CoordinatorLayout, pulling is allowed only while its AppBarLayout is expanded.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
        }
        // appBarWatched keeps a reattached view from adding a second listener.
        if (parent == null || appBarWatched) return;
        CoordinatorLayout coordinator = (CoordinatorLayout) parent;
        // The nearest CoordinatorLayout above is used; each AppBarLayout among its direct children
        // reports into appBarState.
        for (int i = 0; i < coordinator.getChildCount(); i++) {
            if (coordinator.getChildAt(i) instanceof AppBarLayout) {
                appBarWatched = true;
                ((AppBarLayout) coordinator.getChildAt(i)).addOnOffsetChangedListener(new AppBarStateListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state) {
                        appBarState = state;
                    }
                });
            }
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // Refresh on, two headers, five items and the footer on give 9 rows: 0 refresh, 1 and
            // 2 headers, 3 to 7 items 0 to 4, and 8 footer.
            return headerCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int refresh = pullRefreshEnabled ? 1 : 0;
            if (position < refresh) return TYPE_REFRESH_HEADER;
            // The header at row 2 with refresh on has type 10003 and is headerViews.get(1).
            if (position < headerCount()) return TYPE_HEADER_FIRST + position - refresh;
            position -= headerCount();
            return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_REFRESH_HEADER) {
                view = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                view = footView;
            } else if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + headerViews.size()) {
                view = headerViews.get(viewType - TYPE_HEADER_FIRST);
            } else {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            // Views without params, such as the footer, get a full-width row.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // An empty subclass, since ViewHolder is abstract.
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows need no binding; only item positions reach the inner adapter.
            position -= headerCount();
            if (position >= 0 && position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }
    }
}
