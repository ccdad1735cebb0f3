/*
 * Gson model of one post, used on its own and nested inside comments and comment lists. The nested
 * beans carry the video's size and length, the category name and, for topic answers, the topic.
 * Only up_count and share_count have setters, so a displayed post can update these two counts in
 * place, while comment_count stays as loaded.
 */
package com.elnelin.ichong.engine.bean.feed;

import com.elnelin.ichong.engine.bean.other.AuthorInfo;

import java.util.List;

/**
 * A post. type 0 is a post, 3 a help request, 4 an answer in a topic (topic is set only then). A
 * non-empty video makes it a video post, with video_info set.
 */
public class FeedDetail {

    private String id;
    private int type;
    private String title;
    private String content;
    private String created_at;
    private int comment_count;
    private int up_count;
    private int share_count;
    private List<String> images;
    private String video;
    /**
     * Read this only for a video post; Gson leaves it null when the key is absent.
     */
    private VideoInfoBean video_info;
    private CategoryInfoBean category_info;
    private AuthorInfo author_info;
    /**
     * Null unless type is 4, so check type or null before reading it.
     */
    private TopicBean topic;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getUp_count() {
        return up_count;
    }

    /**
     * Setters exist only for up_count and share_count, the counts a local action on the post
     * changes.
     */
    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public CategoryInfoBean getCategory_info() {
        return category_info;
    }

    public AuthorInfo getAuthor_info() {
        return author_info;
    }

    public TopicBean getTopic() {
        return topic;
    }

    /**
     * Gson leaves any missing key at 0, so guard a zero width or height before using them as a
     * ratio.
     */
    public static class VideoInfoBean {
        private int width;
        private int height;
        private int duration;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class CategoryInfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The topic's own counts, kept separate from the answer's up_count and comment_count in the
     * enclosing post.
     */
    public static class TopicBean {
        private String id;
        private String title;
        private String content;
        private int up_count;
        private int comment_count;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getUp_count() {
            return up_count;
        }

        public int getComment_count() {
            return comment_count;
        }
    }
}
