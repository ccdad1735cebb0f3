package com.elnelin.ichong.ui.view;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final int[] calls = new int[2];

    private XRecyclerView showList(Activity activity, int rows) {
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void scrollToEnd(XRecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void loadMoreCallsListenerUntilNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = showList(activity, 30);
        list.addHeaderView(new TextView(activity));
        // refresh header, added header, 30 rows, footer
        assertEquals(33, list.getAdapter().getItemCount());
        assertNotNull(list.getFootView().findViewById(R.id.bt_foot));

        scrollToEnd(list);
        assertEquals(1, calls[1]);
        // no second request while the first is loading
        scrollToEnd(list);
        assertEquals(1, calls[1]);

        list.loadMoreComplete();
        scrollToEnd(list);
        assertEquals(2, calls[1]);

        list.loadMoreComplete();
        list.setNoMore(true, true);
        scrollToEnd(list);
        assertEquals(2, calls[1]);
        TextView footText = list.getFootView().findViewById(R.id.xrecyclerview_footer_text);
        assertEquals("没有更多了", footText.getText().toString());

        list.setNoMore(false);
        scrollToEnd(list);
        assertEquals(3, calls[1]);
    }

    @Test
    public void pullDownStartsRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = showList(activity, 30);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 500; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        assertEquals(1, calls[0]);
    }

    @Test
    public void disabledLoadMoreHasNoFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = showList(activity, 30);
        list.setPullRefreshEnabled(false);
        list.setLoadingMoreEnabled(false);
        assertEquals(30, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(0, calls[1]);
    }

    @Test
    public void statusLayoutShowsStatusAndReloadsOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StatusLayout status = new StatusLayout(activity);
        status.setStatusLayoutListener(() -> calls[0]++);
        status.setEmptySource("当前没有消息");

        status.setStatus(2);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("当前没有消息", ((TextView) status.findViewById(R.id.status_layout_text)).getText().toString());
        status.setStatusMessage(0, "登录后查看");
        status.setStatus(3);
        assertEquals("登录后查看", ((TextView) status.findViewById(R.id.status_layout_text)).getText().toString());
        status.setStatus(1);
        status.performClick();
        assertEquals(1, calls[0]);

        status.setStatus(0);
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(true, status.isContentShown());
    }
}
