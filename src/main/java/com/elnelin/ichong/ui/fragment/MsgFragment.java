/*
 * Shows the signed-in user's notifications in an XRecyclerView. initViews sets up an
 * RcQuickAdapter that picks one of two row layouts by whether a notification has a target. It also
 * wires pull-to-refresh and the status layout's reload to loadNotify. loadNotify checks the
 * network first, then login, and only then shows the activity's loading indicator and requests the
 * list. The response replaces the adapter content and sets the status layout to empty, content or
 * error.
 */
package com.elnelin.ichong.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.ItemTypeProvider;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.user.net.UserNotify;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayoutListener;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.net.NetworkUtils;
import com.elnelin.ichong.utils.project.RouteHandler;
import com.elnelin.ichong.utils.project.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notification list. It reloads from setUserVisibleHint() when getUserVisibleHint() is true, on pull-to-refresh, and from the status
 * layout's reload action.
 */
public class MsgFragment extends BaseFragment{
    @BindView(R.id.xrecyclerview)
    XRecyclerView mXrecyclerview;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;

    /**
     * Created in initViews; loadNotify uses it along with the bound views, so initViews must have
     * run first.
     */
    RcQuickAdapter<UserNotify.DataBeanX> adapter;

    public static MsgFragment newInstance(){
        Bundle args = new Bundle();
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads notifications every time this runs with getUserVisibleHint() true, not just once.
        if(getUserVisibleHint()){
            //加载通知
            loadNotify();
        }
    }

    @Override
    public void initViews(View view) {
        StatusBarUtils.fitStatusBarPadding(getActivity(),mView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mXrecyclerview.setLayoutManager(manager);
        adapter = new RcQuickAdapter<UserNotify.DataBeanX>(context, new ItemTypeProvider<UserNotify.DataBeanX>() {
            @Override
            public int getLayoutId(int itemType) {
                int layoutId = R.layout.item_fragment_msg;
                switch (itemType){
                    case 1:
                        layoutId = R.layout.item_fragment_msg_feed;
                        break;
                }
                return layoutId;
            }

            @Override
            public int getItemViewType(int position, UserNotify.DataBeanX dataBeanX) {
                // A notification with a non-null target is type 1 and any other is type 0, so both
                // the layout choice and the convert branch follow from this test.
                int type = 0;
                if(dataBeanX.getData().getTarget() != null){
                    type = 1;
                }
                return type;
            }
        }) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, final UserNotify.DataBeanX item) {
               switch (helper.getItemViewType()){
                   case 0:
                       helper.getTextView(R.id.tv_name).setText(item.getData().getTrigger().getNick());
                       ImageLoader.loadImage(MsgFragment.this.context,helper.getImageView(R.id.iv_cover),item.getData().getTrigger().getAvatar());
                       helper.getTextView(R.id.tv_content).setText(item.getData().getContent());
                       helper.getTextView(R.id.tv_create_time).setText(item.getCreated_at());
                       break;
                   case 1:
                       // Feed rows show the trigger's nick and avatar through ContentViewHelper,
                       // plus an action icon and the target's type name; only these rows get a
                       // click handler.
                       ContentViewHelper.bindUser(context,helper.getViewById(R.id.layout_author),item.getData().getTrigger().getNick(),"",item.getData().getTrigger().getAvatar());
                       ContentViewHelper.setActionIcon(helper.getImageView(R.id.iv_action),item.getData().getIcon());
                       helper.getTextView(R.id.tv_content).setText(item.getData().getContent());
                       helper.getTextView(R.id.tv_time_create).setText(item.getCreated_at());
                       helper.getTextView(R.id.tv_type).setText(item.getData().getTarget().getType_name());
                       //点击跳转到详情
                       helper.getItemView().setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // Opens whatever link the notification carries through
                               // RouteHandler.
                               RouteHandler.routeUrl(context, item.getData().getLink());
                           }
                       });
                       break;
               }
            }
        };
        mXrecyclerview.setAdapter(adapter);
        // Only pull-to-refresh is on; the list comes in one request and onLoadMore does nothing.
        mXrecyclerview.setLoadingMoreEnabled(false);
        mXrecyclerview.setPullRefreshEnabled(true);
        mXrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadNotify();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Text shown when a loaded list is empty.
        mStatuslayout.setEmptySource("当前没有消息");
        mStatuslayout.setStatusLayoutListener(new StatusLayoutListener() {
            @Override
            public void onReload() {
                loadNotify();
            }
        });
    }

    public void loadNotify() {
        // The network is checked before login, so with no connection the error state shows even
        // when signed out; each early exit still ends the refresh spinner.
        if(!NetworkUtils.isNetworkConnected(null)){
            // STATUS_ERROR means no network here; onFailure uses it for a failed request too.
            mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
            mXrecyclerview.refreshComplete();
            return;
        }
        if(!UserUtils.isLoggedIn()){
            mStatuslayout.setStatusMessage(0,"登录后查看");
            mStatuslayout.setStatus(StatusLayout.STATUS_MESSAGE);
            mXrecyclerview.refreshComplete();
            return;
        }
        ((BaseActivity)getActivity()).showLoading();
        ModelFactory.getUserInfoModel().getUserNotify(new Callback<UserNotify>() {
            @Override
            public void onResponse(Call<UserNotify> call, Response<UserNotify> response) {
                // Any status other than 200 is handled as a failure by calling onFailure with a
                // new Throwable.
                if(response.code() == 200){
                    if(response.body() != null){
                        //加载数据
                        if(response.body().getData().size() == 0){
                            mStatuslayout.setStatus(StatusLayout.STATUS_EMPTY);
                        } else {
                            adapter.clear();
                            adapter.addAll(response.body().getData());
                            mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                        }
                        // After either branch the adapter holds exactly this response's items, so
                        // an empty reply also clears rows from an earlier load.
                        adapter.clear();
                        adapter.addAll(response.body().getData());
                    }
                    // Ends the pull-to-refresh spinner even when the body is null, in which case
                    // the adapter and status are left unchanged.
                    mXrecyclerview.refreshComplete();
                    ((BaseActivity)getActivity()).hideLoading();
                } else {
                    onFailure(call,new Throwable());
                }
            }

            @Override
            public void onFailure(Call<UserNotify> call, Throwable t) {
                // The cast below requires getActivity() to return a BaseActivity.
                mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                mXrecyclerview.refreshComplete();
                ((BaseActivity)getActivity()).hideLoading();
            }
        });
    }
}
