/*
 * Opens the detail screen that matches a feed item's type. openFeedDetail starts from a full
 * FeedDetail: it records a click behaviour when asked to, then picks the activity from getType()
 * and, for type 0, from FeedModel.getType. It passes the item as JSON together with its id.
 * openFeedDetailById makes the same choice from a bare id, type and media string, so the target
 * screen receives only the id. Types other than 0, 3 and 4 open nothing.
 */
package com.elnelin.ichong.utils.project;

import android.content.Context;
import android.content.Intent;

import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.ui.activity.feed.FeedHelpDetailActivity;
import com.elnelin.ichong.ui.activity.feed.FeedNoVideoDetailActivity;
import com.elnelin.ichong.ui.activity.feed.FeedTagDetailActivity;
import com.elnelin.ichong.ui.activity.feed.FeedVideoDetailActivity;
import com.elnelin.ichong.utils.common.GsonHolder;

/**
 * 打开帖子详情
 */
public class FeedNavigator {

    public static void openFeedDetail(Context context, FeedDetail item)
    {
        // Uses position 0 and records the click.
        openFeedDetail(context, item, 0, true);
    }

    public static void openFeedDetail(Context context, FeedDetail item, long pos)
    {
        openFeedDetail(context, item, pos, true);
    }

    /**
     * 跳转到各类型的详情页面
     * 0: 资讯/视频 (media_type分别为1,2)
     * 3 问答
     * 4 话题
     */
    public static void openFeedDetail(Context context, FeedDetail item, long pos, boolean click)
    {
        // With click false, the screen opens without recording a behaviour.
        if(click)
            BehaviorUtils.recordFeedBehavior("click", item);
        switch (item.getType()){
            case 0:
                //资讯/视频
                Intent intent;
                // Media type "2" opens the video page; any other value opens the non-video page.
                if(FeedModel.getType(item).equals("2")) {
                    intent = new Intent(context, FeedVideoDetailActivity.class);
                }else {
                    intent = new Intent(context, FeedNoVideoDetailActivity.class);
                }
                intent.putExtra("item", GsonHolder.getGson().toJson(item));
                intent.putExtra("id", item.getId());
                // Only this branch passes pos, under the extra "time".
                intent.putExtra("time", pos);
                context.startActivity(intent);
                break;
            case 3:
                //打开问答详情页
                intent = new Intent(context, FeedHelpDetailActivity.class);
                intent.putExtra("item", GsonHolder.getGson().toJson(item));
                intent.putExtra("id", item.getId());
                context.startActivity(intent);
                break;
            case 4:
                //打开话题详情页
                intent = new Intent(context, FeedTagDetailActivity.class);
                intent.putExtra("item", GsonHolder.getGson().toJson(item));
                // For topics, "id" is the topic's id, not the feed item's own id.
                intent.putExtra("id", item.getTopic().getId());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * 根据ID打开帖子
     */
    public static void openFeedDetailById(Context context, String id, int type, String media)
    {
        switch (type){
            case 0:
                //资讯/视频
                if(media.equals("2")){
                    Intent intent = new Intent(context, FeedVideoDetailActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, FeedNoVideoDetailActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                }

                break;
            case 3:
                //打开问答详情页
                Intent intent = new Intent(context, FeedHelpDetailActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
                break;
            case 4:
                //打开话题详情页
                intent = new Intent(context, FeedTagDetailActivity.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
                break;
        }
    }
}
