/*
 * Wraps the feed endpoints of the shared API service and turns FeedDetail beans into display text.
 * Network methods build a request through ApiClient and enqueue it, so results reach the caller's
 * Retrofit callback asynchronously, and the class keeps no state. The static helpers each read one
 * FeedDetail and return labels, counts or a styled body for list items. Voting updates the view
 * and posts a FeedActionBus event before its request is sent. Creation expects resources that were
 * already uploaded and passed in as ids.
 */
package com.elnelin.ichong.engine.model;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.comment.CommentList;
import com.elnelin.ichong.engine.bean.eventbus.FeedActionBus;
import com.elnelin.ichong.engine.bean.feed.Categories;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedCreate;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.feed.FeedSingle;
import com.elnelin.ichong.engine.bean.feed.FeedTag;
import com.elnelin.ichong.engine.bean.feed.FeedUp;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.utils.common.NumberFormatUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.BehaviorUtils;
import com.elnelin.ichong.utils.project.ParticleUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedModel {

    /**
     * 获取Feed 列表
     */
    public void getFeed(String keyword, int page, String type, final Callback<Feed> callback) {
        // The type picks the endpoint: "4" pages topics, "3" pages feeds of that type, and "0"
        // either asks for a per-user batch of 10 when keyword is "-1" or pages a keyword list. Any
        // other type sends no request, so the callback is never called.
        switch (type) {
            case "4":
                ApiClient.getInstance().createService().getTopicPage(page).enqueue(callback);
                break;
            case "3":
                ApiClient.getInstance().createService().getFeedPageByType(page,type).enqueue(callback);
                break;
            case "0":
                if ("-1".equals(keyword)) {
                    // The "-1" keyword ignores page and keyword and asks with the stored uid
                    // instead.
                    ApiClient.getInstance().createService().getFeedForUser(UserUtils.getUid(), 10).enqueue(callback);
                } else {
                    ApiClient.getInstance().createService().getFeedList(keyword, page, type).enqueue(callback);
                }
                break;
        }
    }


    /**
     * 获取feed
     */
    public void getFeed(String keyword, int page, final Callback<Feed> callback) {
        // Defaults to type "0", so this overload goes either to the keyword list or, for keyword
        // "-1", to the per-user feed.
        this.getFeed(keyword, page, "0", callback);
    }
    /**
     * 获取FeedDetail
     */
    public void getFeedDetail(String id, final Callback<FeedSingle> callback) {
        ApiClient.getInstance().createService().getFeedDetail(id).enqueue(callback);
    }

    /**
     * 获取个人发布 列表
     */
    public void getMyFeed(int page, final Callback<Feed> callback) {
        ApiClient.getInstance().createService().getMyFeed(page).enqueue(callback);
    }

    public static String getUserName(FeedDetail detail) {
       // Assumes author info is present; a null author info throws NullPointerException.
       return detail.getAuthor_info().getNick();
    }

    public static String getUserSub(FeedDetail detail) {
        // Builds "created·city province". For example, created "x", city "A" and province "B" give
        // "x·A B", and a city alone gives "x·A " with a trailing space. A null detail gives an
        // empty string, and the separator appears only when at least one place part is non-null.
        StringBuffer sb = new StringBuffer();
        if (detail != null) {
            sb.append(detail.getCreated_at());
            if (detail.getAuthor_info() != null &&
                    detail.getAuthor_info().getAddress() != null) {
                String city = detail.getAuthor_info().getAddress().getCity();
                String province = detail.getAuthor_info().getAddress().getProvince();
                if (city != null || province != null){
                    sb.append("·");
                }
                if (city != null) {
                    sb.append(city+" ");
                }
                if (province != null){
                    sb.append(province);
                }
            }
        }
        return sb.toString();
    }

    public static String getUserCover(FeedDetail detail) {
        return detail.getAuthor_info().getAvatar();
    }

    public static String getItemCategory(FeedDetail detail) {
        // Wraps the category name in # marks, so "Cats" becomes "#Cats#". Category info must be
        // non-null.
        return "#"+detail.getCategory_info().getName()+"#" ;
    }

    public static String getCommendString(FeedDetail detail) {
        int comment_count = detail.getComment_count();
        // A count of zero shows the word label instead of a number, and other counts go through
        // NumberFormatUtils.formatCount. getZanString and getShareString follow the same pattern.
        return comment_count == 0 ? "评论" : NumberFormatUtils.formatCount(comment_count);
    }

    public static String getTitle(FeedDetail detail){
        return detail.getTitle();
    }

    public static SpannableStringBuilder getcontent(FeedDetail detail, boolean truncate) {
        String content = detail.getContent() == null ? "" : detail.getContent();
        SpannableStringBuilder builder;
        // Truncation happens only when truncate is true and content is longer than 70 chars.
        // Content of exactly 70 chars stays whole. Null content is treated as "".
        if (content.length() > 70 && truncate) {
            // For 100 chars the builder holds 70 chars, "..." and the label, 75 chars in all. The
            // coloured span covers indices 73 to 75, so only the label is coloured.
            String truncated = content.substring(0, 70) + "...";
            String withFullTextLabel = content.substring(0, 70) + "..." + "全文";
            builder = new SpannableStringBuilder(withFullTextLabel);
            builder.setSpan(new ForegroundColorSpan(0xFFFF7657), truncated.length(), withFullTextLabel.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(content);
        }
        return builder;
    }

    public static String getZanString(FeedDetail detail) {
        int up_count = detail.getUp_count();
        return up_count == 0 ? "赞" : NumberFormatUtils.formatCount(up_count);
    }

    public static String getShareString(FeedDetail detail) {
        int share_count = detail.getShare_count();
        return share_count == 0 ? "分享" : NumberFormatUtils.formatCount(share_count);
    }

    public static String getType(FeedDetail detail){
        String data = "0";
        // Video takes priority over images: a non-empty video gives "2", otherwise one image gives
        // "1", two or more give "3", and neither gives "0".
        if (detail.getVideo() != null && detail.getVideo().length() > 0) {
            data = "2";
        } else if (detail.getImages() != null && detail.getImages().size() > 0) {
            data = detail.getImages().size() == 1 ? "1" : "3";
        }
        return  data;
    }

    public void upfeed(Context context, String id, View upview, View updateView) {
        // When logged out, shows the login toast and opens LoginActivity, and nothing is recorded
        // or sent.
        if (UserUtils.isLoggedIn()) {
            BehaviorUtils.recordBehavior("up", id);
            // The view is selected and the event with action 1 is posted before the request, and
            // both callbacks are empty. A failed request therefore leaves the view selected, and
            // listeners have already been told.
            updateView.setSelected(true);
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            ParticleUtils.burst((Activity) context, upview);
            EventBus.getDefault().post(new FeedActionBus(id, 1));
            ApiClient.getInstance().createService().upFeed(id).enqueue(new Callback<FeedUp>() {
                @Override
                public void onResponse(Call<FeedUp> call, Response<FeedUp> response) {
                }

                @Override
                public void onFailure(Call<FeedUp> call, Throwable t) {
                }
            });
        } else {
            ToastUtils.showToast("请登录");
            LoginActivity.launch(context);
        }
    }

    public void downfeed(Context context, String id) {
        if (UserUtils.isLoggedIn()) {
            BehaviorUtils.recordBehavior("down", id);
            // Action 2 marks a down vote for FeedActionBus subscribers; as in upfeed, the server's
            // result is ignored.
            EventBus.getDefault().post(new FeedActionBus(id, 2));
            ToastUtils.showToast("踩");
            ApiClient.getInstance().createService().downFeed(id).enqueue(new Callback<FeedUp>() {
                @Override
                public void onResponse(Call<FeedUp> call, Response<FeedUp> response) {

                }

                @Override
                public void onFailure(Call<FeedUp> call, Throwable t) {
                }
            });
        } else {
            ToastUtils.showToast("请登录");
            LoginActivity.launch(context);
        }
    }

    public void getComment(String id,int page, final Callback<CommentList> callback) {
        ApiClient.getInstance().createService().getComment(id,page).enqueue(callback);
    }

    public void getTopics(String id,int page, final Callback<FeedTag> callback) {
        ApiClient.getInstance().createService().getTopics(id,page).enqueue(callback);
    }

    public void getCategorie(final Callback<List<Categories>> callback) {
        // Always asks for categories with the fixed argument "0".
        ApiClient.getInstance().createService().getCategories("0").enqueue(callback);
    }

    /**
     * 创建Feed
     */
    public void createFeed(String content, int type, List<String> resources,String categoryId, final Callback<FeedCreate> callback){
        // The "type" param is always "0" here, whatever the type argument. The type argument only
        // selects the route: 0 sends resources as the images[] array of uploaded ids, anything
        // else sends them comma-joined under "video". resources must be non-null.
        Map<String, String> params = new HashMap<>();
        params.put("type", "0");
        if (content != null) {
            params.put("content",content);
        }
        // With no category, the fixed default id "251" is sent.
        if (categoryId != null){
            params.put("category_id",categoryId);
        }else{
            params.put("category_id","251");
        }

        if (type==0){
            // Copies the ids into an array for the images[] route, keeping list order.
            String[] imageIds = new String[resources.size()];
            for (int i=0;i<resources.size();i++){
                imageIds[i]=resources.get(i);
            }
            ApiClient.getInstance().createService().createFeed(params , imageIds).enqueue(callback);
        }else {
            // Joins the ids with commas and no spaces, so ["a","b","c"] gives "a,b,c"; an empty
            // list sends an empty string.
            StringBuffer sbf = new StringBuffer();
            for (int i=0;i<resources.size();i++) {
                if (i==0){
                    sbf.append(resources.get(i));
                }else {
                    sbf.append(","+resources.get(i));
                }
            }
            params.put("video", sbf.toString());
            ApiClient.getInstance().createService().createVideoFeed(params).enqueue(callback);
        }
    }

    /**
     * Works like createFeed, except that the type param is the caller's source string and topic_id
     * is added when topicId is non-null. The type argument still picks the images or video route,
     * and resources must be non-null.
     */
    public void createFeedForOther(String content, int type, String source, List<String> resources,String categoryId,String topicId,final Callback<FeedCreate> callback){
        Map<String, String> params = new HashMap<>();
        params.put("type", source);
        if (content != null) {
            params.put("content",content);
        }
        if (categoryId != null){
            params.put("category_id",categoryId);
        }else{
            params.put("category_id","251");
        }
        if (topicId != null) {
            params.put("topic_id",topicId);
        }
        if (type==0){
            String[] imageIds = new String[resources.size()];
            for (int i=0;i<resources.size();i++){
                imageIds[i]=resources.get(i);
            }
            ApiClient.getInstance().createService().createFeed(params , imageIds).enqueue(callback);
        }else {
            StringBuffer sbf = new StringBuffer();
            for (int i=0;i<resources.size();i++) {
                if (i==0){
                    sbf.append(resources.get(i));
                }else {
                    sbf.append(","+resources.get(i));
                }
            }
            params.put("video", sbf.toString());
            ApiClient.getInstance().createService().createVideoFeed(params).enqueue(callback);
        }
    }
}
