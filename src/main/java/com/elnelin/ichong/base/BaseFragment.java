/*
 * Base fragment that inflates getLayoutId, binds it with ButterKnife, then calls initViews and
 * initData from onCreateView. It registers with EventBus in onCreate and unregisters in onDestroy,
 * routing each UserinfoBus event to onUserInfoUpdated. Its hidden or shown state is saved under
 * one bundle key and replayed through a FragmentManager transaction when the fragment is
 * recreated.
 */
package com.elnelin.ichong.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elnelin.ichong.engine.bean.eventbus.UserinfoBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; null before the fragment is attached.
     */
    public Context context;
    private boolean userVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; needs the @Subscribe method userinfoBus.
        EventBus.getDefault().register(this);
        // 按保存的状态恢复显示或隐藏
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            boolean isHidden = savedInstanceState.getBoolean("state_is_hidden");
            // Uses the manager that holds this fragment, so the hide or show applies where it
            // lives.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putBoolean("state_is_hidden", isHidden());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false because the ViewPager or container adds the returned view itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // Binding precedes initViews so subclasses see their bound fields.
        ButterKnife.bind(this, root);
        initViews(root);
        initData();
        return root;
    }

    /**
     * Unregisters what onCreate registered with EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract void initViews(View v);

    public abstract int getLayoutId();


    public void initData() {

    }

    /**
     * userVisible always ends up equal to the last flag passed to setUserVisibleHint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else if (userVisible) {
            userVisible = false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for subclasses that need a Context after attachment.
        this.context = context;
    }

    /**
     * Uses the default POSTING thread mode, so the hook runs on the posting thread.
     */
    @Subscribe
    public void userinfoBus(UserinfoBus userinfoBus) {
        onUserInfoUpdated();
    }

    public void onUserInfoUpdated() {

    }
}
