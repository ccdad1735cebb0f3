/*
 * Keeps the local search history and hot-search list, and sends search queries. History is stored
 * as a JSON array of strings under TAG_SRP_SEARCH, newest first and capped at SEARCH_HISTORY_LIMIT
 * entries. Hot searches come from the update record that OtherModel.checkUpdate stores.
 */
package com.elnelin.ichong.engine.model;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.other.AppUpdate;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class SearchModel {
    public static final String TAG_SRP_SEARCH = "tag_srp_search";
    public static final String TAG_SRP_SEARCH_HOT = "tag_srp_search_hot";
    public static final int SEARCH_HISTORY_LIMIT = 20;

    public List<String>  getSearchHot() {
        List<String> hotSearch = null;
        // For an empty stored value Gson returns null, so the field read throws and the catch
        // returns an empty list; malformed JSON ends the same way.
        try {
            String json = PreferenceHelper.getInstance().getString("update","");
            AppUpdate appUpdate = GsonHolder.getGson().fromJson(json, AppUpdate.class);
            hotSearch = appUpdate.getHot_search();
        }catch (Exception e){
            hotSearch = new ArrayList<>();
        }
        return hotSearch;
    }

    public List<String> getSearchHistory() {
        List<String> history = new ArrayList<>();
        String json = PreferenceHelper.getInstance().getString(TAG_SRP_SEARCH,"");
        // An empty string, which clearSearchHistory writes, means no history.
        if (!json.equals("")){
            history.addAll(GsonHolder.getGson().fromJson(json, List.class));
        }
        return history;
    }

    public List<String> addSearchHistory(List<String> history, String keyword) {
        // A repeated keyword moves to the front without growing the list. A new keyword at the
        // limit keeps the first 19 entries and then adds itself, so 20 stays 20 and the oldest is
        // dropped.
        if (history.contains(keyword)) {
            history.remove(keyword);
            history.add(0, keyword);
        } else {
            if (history.size() >= SEARCH_HISTORY_LIMIT) {
                history = history.subList(0, SEARCH_HISTORY_LIMIT-1);
            }
            history.add(0, keyword);
        }
        // The list is saved on every call, so the stored order matches the returned one.
        PreferenceHelper.getInstance().putString(TAG_SRP_SEARCH,
                GsonHolder.getGson().toJson(history));
        return history;
    }

    public List<String>  clearSearchHistory() {
        PreferenceHelper.getInstance().putString(TAG_SRP_SEARCH,
                "");
        return new ArrayList<>();
    }

    public void searchFeeds(Map<String, String> params, final Callback<Feed> callback) {
        ApiClient.getInstance().createService().searchFeeds(params).enqueue(callback);
    }
}
