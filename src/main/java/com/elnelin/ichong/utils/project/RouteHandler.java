/*
 * Turns deep links into screen navigation. parseRoute reads a URI's host as the route name and its
 * id and media query parameters into a RouteItem. route switches on that name to open a main tab,
 * a feed or topic detail, a comment detail or the task/store screen. A link can be routed at once
 * with routeUrl or kept for later: saveRouteFromIntent stores it as JSON under "tag_srp_route",
 * and dispatchPendingRoute reads it, clears it and routes it once.
 */
package com.elnelin.ichong.utils.project;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnelin.ichong.engine.bean.other.RouteItem;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.activity.comment.CommentDetailActivity;
import com.elnelin.ichong.ui.activity.other.TaskWithStoreActivity;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

public class RouteHandler {

    /**
     * 进行路由
     */
    public static void route(Context context, RouteItem item) {
        // Unknown route names fall through and do nothing.
        switch (item.getRoute()) {
            case "feeds":
            case "feeds.images":
            case "feeds.videos":
            case "feeds.advisory":
            case "feeds.topics":
                //　跳转到快讯的某一个tab页
                MainActivity.start(context, 0);
                // Posts the item itself so EventBus subscribers can tell which feeds route was
                // asked for.
                EventBus.getDefault().post(item);
                break;
            case "feeds.view":
                //　跳转到帖子详情
                FeedNavigator.openFeedDetailById(context, item.getId(), 0, "video".equals(item.getMedia()) ? "2" : "1");
                break;
            case "topics.view":
                //　跳转到话题详情
                FeedNavigator.openFeedDetailById(context, item.getId(), 4, null);
                break;
            case "comments.view":
                // 跳转到评论详情
                CommentDetailActivity.launch(context, item.getId());
                break;
            case "wiki":
                MainActivity.start(context, 1);
                break;
            case "task":
                TaskWithStoreActivity.start(context, 0);
                break;
            case "award":
                TaskWithStoreActivity.start(context, 1);
                break;
        }
    }

    /**
     * 根据intent保存路由
     */
    public static void saveRouteFromIntent(Intent intent) {
        RouteItem item = parseRoute(intent.getData());
        if(item != null){
            PreferenceHelper.getInstance().putString("tag_srp_route", GsonHolder.getGson().toJson(item));
        }
    }

    /**
     * 根据保存的路由跳转
     */
    public static void dispatchPendingRoute(Context context) {
        String json = PreferenceHelper.getInstance().getString("tag_srp_route", "");
        if(!TextUtils.isEmpty(json)){
            try{
                // The stored route is cleared before parsing, so a route that fails to parse or
                // throws is not retried on a later launch.
                PreferenceHelper.getInstance().putString("tag_srp_route", "");
                RouteItem item = GsonHolder.getGson().fromJson(json, RouteItem.class);
                route(context, item);
            }catch (Exception e){}
        }
    }

    /**
     * 根据url, 进行路由
     */
    public static void routeUrl(Context context, String url) {
        RouteItem item = parseRoute(Uri.parse(url));
        if (item != null) {
            route(context, item);
        }
    }

    /**
     * 根据Url获取RouteItem
     */
    public static RouteItem parseRoute(Uri uri) {
        RouteItem routeItem = null;
        if (uri != null) {
            routeItem = new RouteItem();

            String host = uri.getHost();
            // A URI without a host yields null even though it is non-null.
            if (TextUtils.isEmpty(host)) { return null; }
            routeItem.setRoute(host);

            String query = uri.getQuery();
            // No query string gives a route with a null id and null media.
            if (TextUtils.isEmpty(query)) { return routeItem; }
            // This is only a substring test. A query like "kid=3" passes it, but
            // getQueryParameter("id") then returns null because there is no exact "id" key.
            if (query.contains("id")){
                routeItem.setId(uri.getQueryParameter("id"));
            }
            if (query.contains("media")) {
                routeItem.setMedia(uri.getQueryParameter("media"));
            }
        }
        return routeItem;
    }
}
