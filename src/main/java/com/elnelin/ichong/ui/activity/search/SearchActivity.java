/*
 * Runs the search screen: a keyword comes from the edit box or from a tapped hot or history tag,
 * searchFromInput records it in the history, and loadFeeds sends it to the search model with the
 * current filters and page. The callback fills FeedAdapter and switches StatusLayout between
 * loading, empty, content and error. The fields currentPage, keyword, searchType and mediaType are
 * shared by every entry point. Each entry point sets currentPage to 1 and the two filters before
 * calling searchFromInput, so the tab colors and the query both reflect that choice. loadFeeds
 * needs feedAdapter, which initViews creates.
 */
package com.elnelin.ichong.ui.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.feed.FeedAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.ui.view.popup.SharePopupManager;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.tag.TagView;
import com.elnelin.ichong.ui.view.tag.TagViewSub;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ToastUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.titlebar_edit_center)
    EditText mTitlebarEditCenter;
    @BindView(R.id.titlebar_search_right)
    TextView mTitlebarSearchRight;
    @BindView(R.id.tag_hot)
    TagView mTagHot;
    @BindView(R.id.layout_clear_history)
    LinearLayout mLayoutClearHistory;
    @BindView(R.id.tag_history)
    TagView mTagHistory;
    @BindView(R.id.layout_history)
    LinearLayout mLayoutHistory;
    @BindView(R.id.layout_hot_or_history)
    LinearLayout mLayoutHotOrHistory;
    @BindView(R.id.tv_search_all)
    TextView mTvSearchAll;
    @BindView(R.id.tv_search_video)
    TextView mTvSearchVideo;
    @BindView(R.id.tv_search_image)
    TextView mTvSearchImage;
    @BindView(R.id.tv_search_topic)
    TextView mTvSearchTopic;
    @BindView(R.id.tv_search_help)
    TextView mTvSearchHelp;
    @BindView(R.id.recycler_result)
    XRecyclerView mRecyclerResult;
    @BindView(R.id.layout_search_result)
    LinearLayout mLayoutSearchResult;
    @BindView(R.id.imageview)
    ImageView mImageview;
    @BindView(R.id.layout_error)
    LinearLayout mLayoutError;
    @BindView(R.id.layout_hot)
    LinearLayout mLayoutHot;
    @BindView(R.id.layout_title)
    LinearLayout mLayoutTitle;
    @BindView(R.id.iv_refresh_hot)
    ImageView mIvRefreshHot;
    @BindView(R.id.layout_refresh_hot)
    LinearLayout mLayoutRefreshHot;
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    private FeedAdapter feedAdapter;
    /**
     * Page number sent as "page", starting at 1. A new search resets it to 1, load-more adds 1,
     * and a failed later page takes it back by 1.
     */
    private int currentPage = 1;
    /**
     * Last keyword that was actually submitted. Only searchFromInput changes it, so load-more and
     * the status retry reuse it even if the edit box has been edited since.
     */
    private String keyword = "";
    /**
     * Filter value -1 means the parameter is left out of the query. searchType 0 is paired with a
     * media value for the image and video tabs.
     */
    private int searchType = -1;
    private int mediaType = -1;
    /**
     * Values sent to the server: HELP_SEARCH and TOPIC_SEARCH as "type", IMAGE_SEARCH and
     * VIDEO_SEARCH as "media". For example, the image tab sends type=0 and media=1.
     */
    private static final int HELP_SEARCH = 3;
    private static final int TOPIC_SEARCH = 4;
    private static final int IMAGE_SEARCH = 1;
    private static final int VIDEO_SEARCH = 2;
    /**
     * Both lists are replaced wholesale by the lists the search model returns, never edited in
     * place here.
     */
    private List<String> searchHistory = new ArrayList<>();
    private List<String> hotKeywords = new ArrayList<>();

    /**
     * Starts the screen with no extras, so all search state begins at the field defaults.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    public void initViews() {
        mTitlebarEditCenter.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search from the "all" filter on page
                // 1. Other actions return false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    searchType = -1;
                    mediaType = -1;
                    searchFromInput();
                    return true;
                }
                return false;
            }
        });
        mTitlebarEditCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Results are only hidden here. Typing new text does not show them again;
                // loadFeeds sets the result layout back to VISIBLE.
                if (s.length() == 0) {
                    //输入清空时隐藏搜索结果
                    mLayoutSearchResult.setVisibility(View.GONE);
                }
            }
        });

        mRecyclerResult.setLayoutManager(new LinearLayoutManager(context));
        // The subclass supplies the share action, opening the share popup anchored on the result
        // list.
        feedAdapter = new FeedAdapter(context) {
            @Override
            protected void onShare(FeedDetail feedDetail) {
                SharePopupManager.show(true,SearchActivity.this, mRecyclerResult, feedDetail);
            }
        };
        mRecyclerResult.setAdapter(feedAdapter);
        mRecyclerResult.setLoadingMoreEnabled(true);
        // Only load-more is used. With pull refresh off, onRefresh is not reached from a pull
        // gesture.
        mRecyclerResult.setPullRefreshEnabled(false);
        mRecyclerResult.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadFeeds();
            }

            @Override
            public void onLoadMore() {
                currentPage++;
                loadFeeds();
            }
        });
        mStatuslayout.setEmptySource("什么都没有搜到啊 T T");
        // Retry from the status layout reloads the current page with the current keyword and
        // filters.
        mStatuslayout.setStatusLayoutListener(()-> loadFeeds());
    }

    @Override
    public void initData() {
        super.initData();
        // The model returns both lists directly, so the tags are built right away without waiting
        // for a callback.
        searchHistory = ModelFactory.getSearchModel().getSearchHistory();
        showSearchHistory();
        hotKeywords = ModelFactory.getSearchModel().getSearchHot();
        showHotKeywords();
    }

    private void showHotKeywords() {
        // Old tags are removed first so that repeated calls rebuild the row rather than append to
        // it. An empty list hides both the tag view and its container.
        mTagHot.removeAllViews();
        if(hotKeywords.size() == 0){
            mTagHot.setVisibility(View.GONE);
            mLayoutHot.setVisibility(View.GONE);
        }else {
            mTagHot.setVisibility(View.VISIBLE);
            mLayoutHot.setVisibility(View.VISIBLE);
            // One LayoutParams object is shared by every tag. The margin is 5dp, truncated to int.
            // The padding is 5dp vertically and 8dp horizontally, in whole pixels.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = (int) getResources().getDimension(R.dimen.dimen_5dp);
            layoutParams.setMargins(margin, margin, margin, margin);
            int padding_y = getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
            int padding_x = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            for (int i = 0, size = hotKeywords.size(); i < size; i++) {
                TagViewSub tagViewSub = new TagViewSub(SearchActivity.this);
                tagViewSub.setText(hotKeywords.get(i));
                tagViewSub.setTextSize(14);
                tagViewSub.setBackground(getResources().getDrawable(R.drawable.drawable_tag_normal));
                tagViewSub.setPadding(padding_x, padding_y, padding_x, padding_y);
                tagViewSub.setLayoutParams(layoutParams);
                // The keyword is stored on the view, so the click handler reads it back from the
                // clicked tag.
                tagViewSub.setTag(hotKeywords.get(i));
                tagViewSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = (String) v.getTag();
                        mTitlebarEditCenter.setText(keyword);
                        // Puts the cursor at the end of the text, then runs the search from the
                        // "all" filter on page 1.
                        mTitlebarEditCenter.setSelection(keyword.length());
                        currentPage = 1;
                        searchType = -1;
                        mediaType = -1;
                        searchFromInput();
                    }
                });
                mTagHot.addView(tagViewSub);
            }
        }
    }

    /**
     * Reads the edit box instead of the keyword field. Empty text only shows a "please enter
     * search content" toast and leaves every field unchanged. Otherwise the tabs are recolored for
     * the filters the caller just set, the keyword is stored and added to the history, the history
     * tags are redrawn, and loadFeeds runs.
     */
    public void searchFromInput() {
        String keyword = mTitlebarEditCenter.getText().toString();
        if(keyword == null || keyword.length() == 0){
            ToastUtils.showToast("请输入搜索内容");
        }else {
            updateTabColors();
            this.keyword = keyword;
            // The model returns the updated history, which replaces the field before the tags are
            // redrawn.
            searchHistory =  ModelFactory.getSearchModel().addSearchHistory(searchHistory,keyword);
            showSearchHistory();
            loadFeeds();
        }
    }

    /**
     * Same layout as showHotKeywords, but built from searchHistory and hiding mLayoutHistory when
     * the list is empty.
     */
    private void showSearchHistory() {
        mTagHistory.removeAllViews();
        if(searchHistory.size() == 0){
            mTagHistory.setVisibility(View.GONE);
            mLayoutHistory.setVisibility(View.GONE);
        }else {
            mTagHistory.setVisibility(View.VISIBLE);
            mLayoutHistory.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = (int) getResources().getDimension(R.dimen.dimen_5dp);
            layoutParams.setMargins(margin, margin, margin, margin);
            int padding_y = getResources().getDimensionPixelSize(R.dimen.dimen_5dp);
            int padding_x = getResources().getDimensionPixelSize(R.dimen.dimen_8dp);
            for (int i = 0, size = searchHistory.size(); i < size; i++) {
                TagViewSub tagViewSub = new TagViewSub(SearchActivity.this);
                tagViewSub.setText(searchHistory.get(i));
                tagViewSub.setTextSize(14);
                tagViewSub.setPadding(padding_x, padding_y, padding_x, padding_y);
                tagViewSub.setBackground(getResources().getDrawable(R.drawable.drawable_tag_normal));
                tagViewSub.setLayoutParams(layoutParams);
                tagViewSub.setTag(searchHistory.get(i));
                tagViewSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String keyword = (String) v.getTag();
                        mTitlebarEditCenter.setText(keyword);
                        mTitlebarEditCenter.setSelection(keyword.length());
                        currentPage = 1;
                        searchType = -1;
                        mediaType = -1;
                        searchFromInput();
                    }
                });
                mTagHistory.addView(tagViewSub);
            }
        }
    }


    @OnClick({R.id.titlebar_search_right, R.id.layout_clear_history, R.id.tv_search_all,
            R.id.tv_search_video, R.id.tv_search_image, R.id.tv_search_topic, R.id.tv_search_help})
    public void onViewClicked(View view) {
        // The right title button closes the screen. Clear-history swaps in the model's cleared
        // list. Each tab restarts at page 1 with its filter pair: all (-1,-1), video (0,2), image
        // (0,1), topic (4,-1) or help (3,-1).
        switch (view.getId()) {
            case R.id.titlebar_search_right:
                finish();
                break;
            case R.id.layout_clear_history:
                //清空历史记录
                searchHistory = ModelFactory.getSearchModel().clearSearchHistory();
                showSearchHistory();
                break;
            case R.id.tv_search_all:
                currentPage = 1;
                searchType = -1;
                mediaType = -1;
                searchFromInput();
                break;
            case R.id.tv_search_video:
                currentPage = 1;
                searchType = 0;
                mediaType = VIDEO_SEARCH;
                searchFromInput();
                break;
            case R.id.tv_search_image:
                currentPage = 1;
                searchType = 0;
                mediaType = IMAGE_SEARCH;
                searchFromInput();
                break;
            case R.id.tv_search_topic:
                currentPage = 1;
                searchType = TOPIC_SEARCH;
                mediaType = -1;
                searchFromInput();
                break;
            case R.id.tv_search_help:
                currentPage = 1;
                searchType = HELP_SEARCH;
                mediaType = -1;
                searchFromInput();
                break;
        }
    }

    public void loadFeeds() {
        // Page 1 drops the old rows before the request. The loading view shows only while the list
        // is empty, so load-more keeps the rows visible.
        if (currentPage == 1) {
            feedAdapter.clear();
        }
        if (feedAdapter.getDataCount() == 0) {
            showLoading();
        }

        mLayoutSearchResult.setVisibility(View.VISIBLE);
        // The callback reads the page from this map. It therefore sees the page that was
        // requested, even if currentPage changes while the call is in flight.
        Map<String, String> query = new HashMap<>();
        query.put("keyword", keyword);

        if (searchType != -1) {
            query.put("type", "" + searchType);
        }
        if (mediaType != -1) {
            query.put("media", "" + mediaType);
        }
        query.put("page", "" + currentPage);
        ModelFactory.getSearchModel().searchFeeds(query, new Callback<Feed>() {
            @Override
            public void onResponse(Call<Feed> call, Response<Feed> response) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // Clears again on a page-1 response, so rows added while the request was
                    // pending are not mixed with the new results.
                    if (query.get("page").equals("1")) {
                        feedAdapter.clear();
                    }
                    // An empty page adds nothing and leaves the list as it was.
                    if (response.body().getData().size() != 0) {
                        feedAdapter.addAll(response.body().getData());
                    }
                    mRecyclerResult.loadMoreComplete();
                    if (feedAdapter.getDataCount() == 0) {
                        // STATUS_EMPTY is set when a successful search leaves the list empty and
                        // STATUS_CONTENT when it has rows. onFailure sets STATUS_ERROR.
                        mStatuslayout.setStatus(StatusLayout.STATUS_EMPTY);
                    } else {
                        mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                    }
                    // Stops load-more once the server's last page is reached. For example,
                    // last_page 3 with currentPage 3 gives true. It also passes whether content is
                    // currently shown.
                    mRecyclerResult.setNoMore(response.body().getMeta().getLast_page() <= currentPage, mStatuslayout.isContentShown());
                    hideLoading();
                } else {
                    // Any status other than 200 takes the same path as a network failure, with an
                    // empty Throwable.
                    onFailure(call, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<Feed> call, Throwable t) {
                ToastUtils.showToast("网络异常，请检查网络状态");
                // The failed page is asked for again by the next load-more.
                if (currentPage > 1) currentPage--;
                if(mStatuslayout != null){
                    // The status layout stays visible only when there are no rows. Otherwise it is
                    // hidden so the rows already loaded stay on screen behind the toast.
                    mStatuslayout.setVisibility(feedAdapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                }
                mRecyclerResult.loadMoreComplete();
                hideLoading();
            }
        });
    }

    /**
     * Highlights the tab whose filter pair matches and paints the others black. For each pair
     * onViewClicked sets, exactly one tab matches.
     */
    public void updateTabColors() {
        mTvSearchHelp.setTextColor(searchType == HELP_SEARCH ? Color.parseColor("#FFD310") : Color.parseColor("#000000"));
        mTvSearchTopic.setTextColor(searchType == TOPIC_SEARCH ? Color.parseColor("#FFD310") : Color.parseColor("#000000"));
        mTvSearchAll.setTextColor((searchType == -1 && mediaType == -1) ? Color.parseColor("#FFD310") : Color.parseColor("#000000"));
        mTvSearchImage.setTextColor((searchType == 0 && mediaType == IMAGE_SEARCH) ? Color.parseColor("#FFD310") : Color.parseColor("#000000"));
        mTvSearchVideo.setTextColor((searchType == 0 && mediaType == VIDEO_SEARCH) ? Color.parseColor("#FFD310") : Color.parseColor("#000000"));
    }
}
