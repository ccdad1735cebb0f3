package com.elnelin.ichong.engine.bean.feed;

/**
 * 帖子点赞
 */
public class FeedUp {

}
