/*
 * Lets the user pick a feed category from one flat list and hands the chosen category's id and
 * title back to the calling screen as an activity result with code 100. initViews builds a list
 * with refresh and paging turned off, where each row shows a name and a participant count and
 * finishes the screen on tap. initData loads the category tree once and flattens each parent and
 * its children into rows. If the response can't be walked, the screen shows a toast and closes.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.Categories;
import com.elnelin.ichong.engine.bean.feed.LCategories;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedTagsActivity extends BaseActivity {

    @BindView(R.id.list)
    XRecyclerView mList;

    RcQuickAdapter<LCategories> categoryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_tags;
    }

    @Override
    public void initViews() {
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setPullRefreshEnabled(false);
        mList.setLoadingMoreEnabled(false);
        categoryAdapter = new RcQuickAdapter<LCategories>(context, R.layout.item_categorie) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, LCategories item) {
                helper.getTextView(R.id.title).setText(item.getName());
                // The count is shown with a fixed suffix, so a count of 12 appears as "12"
                // followed by that suffix.
                helper.getTextView(R.id.subtitle).setText(item.getCount() + "人参与");
                helper.getItemView().setOnClickListener(view -> {
                    Bundle data = new Bundle();
                    data.putString("feedtag", item.getId());
                    data.putString("feedtag_title", item.getName());
                    // The caller receives result code 100 and reads the extras "feedtag" (id) and
                    // "feedtag_title" (name); parent and child rows return the same keys.
                    setResult(100, new Intent().putExtras(data));
                    finish();
                });
            }
        };
        mList.setAdapter(categoryAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        showLoading();
        ModelFactory.getFeedModel().getCategorie(new Callback<List<Categories>>() {
            @Override
            public void onResponse(Call<List<Categories>> call, Response<List<Categories>> response) {
                try {
                    List<LCategories> data = new ArrayList<>();

                    // A null body throws here, and the catch below shows a toast and closes the
                    // screen.
                    for (Categories parent : response.body()) {
                        LCategories parentRow = new LCategories();
                        // The parent's count is turned into a string by concatenation, while the
                        // child's count below is passed to setCount as returned.
                        parentRow.setCount(parent.getFeed_count() + "");
                        parentRow.setId(parent.getId());
                        parentRow.setName(parent.getTitle());
                        data.add(parentRow);
                        // Children follow their parent directly, so parents A (children a1, a2)
                        // and B become rows A, a1, a2, B; a null child list adds no rows.
                        List<Categories.ChildrenBean> children = parent.getChildren();
                        if (children != null) {
                            for (Categories.ChildrenBean child : children) {
                                LCategories childRow = new LCategories();
                                childRow.setName(child.getTitle());
                                childRow.setId(child.getId());
                                childRow.setCount(child.getFeed_count());
                                data.add(childRow);
                            }
                        }
                    }
                    // Clearing first means another load replaces the rows instead of appending
                    // duplicates.
                    categoryAdapter.clear();
                    categoryAdapter.addAll(data);
                } catch (Exception e) {
                    ToastUtils.showToast("数据解析异常，请重试");
                    finish();
                }
                // The loading indicator is hidden after a successful load and after a caught
                // exception.
                hideLoading();
            }

            @Override
            public void onFailure(Call<List<Categories>> call, Throwable t) {
                // On failure only the loader is hidden: the list stays empty and no message is
                // shown.
                hideLoading();
            }
        });
    }
}
