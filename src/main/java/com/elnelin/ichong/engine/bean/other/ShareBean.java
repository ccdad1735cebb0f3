/*
 * Builds the link, title and message text for sharing either a feed or a comment. One of the two
 * create factories sets the type (0 for a feed, 1 for a comment), the id and the shared object.
 * getUrl and getContent then branch on that type, and on the feed's own type, to choose the link
 * form and the message.
 */
package com.elnelin.ichong.engine.bean.other;

import android.text.TextUtils;

import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.utils.project.UserUtils;

public class ShareBean {

    /**
     * The id appended to the share link: a feed id, a topic id for type-4 feeds, or, for a comment
     * share, the id of the feed it belongs to.
     */
    private String id;

    /**
     * 0 means a feed share and 1 a comment share; any other value falls to the default branches.
     */
    private int type;

    private FeedDetail mFeedDetail;

    private Comment mComment;

    /**
     * feedDetail must be non-null. For feed type 4 its topic must also be non-null, and the topic
     * id is shared instead of the feed id.
     */
    public static ShareBean create(FeedDetail feedDetail) {
        ShareBean shareBean = new ShareBean();
        shareBean.setType(0);
        shareBean.setFeedDetail(feedDetail);
        // Type-4 feeds share their topic rather than the post, and getUrl matches this by choosing
        // the topic link form.
        switch (feedDetail.getType()) {
            case 4:
                shareBean.setId(feedDetail.getTopic().getId());
                break;
            default:
                shareBean.setId(feedDetail.getId());
                break;
        }
        return shareBean;
    }

    public static ShareBean create(Comment comment, String feedId) {
        ShareBean shareBean = new ShareBean();
        shareBean.setType(1);
        shareBean.setComment(comment);
        // The comment's own id is not stored, so the link built from this id is the feed link
        // form.
        shareBean.setId(feedId);
        return shareBean;
    }

    public String getUrl() {
        String url = "";
        // Only a feed share of a type-4 feed gets the topic link form; every other case, comment
        // shares included, appends id to the feed link form.
        switch (type) {
            case 0:
                url = mFeedDetail.getType() == 4 ?
                        "https://m.share-site.example/a/t" + id :
                        "https://m.share-site.example/a/f" + id;
                break;
            case 1:
                url = "https://m.share-site.example/a/f" + id;
                break;
            default:
                url = "https://m.share-site.example/a/f" + id;
                break;
        }
        return url;
    }

    public String getTitle() {
        return "爱宠星球";
    }

    public String getContent() {
        String content;
        switch (type) {
            case 0:
                if (mFeedDetail != null) {
                    // Only feed type 0 shares its own text; other feed types that have a topic
                    // quote its title with the current user's nickname, and all the rest get the
                    // generic sentence.
                    if (mFeedDetail.getType() == 0) {
                        if (TextUtils.isEmpty(mFeedDetail.getContent())) {
                            content = "爱宠星球里" + FeedModel.getUserName(mFeedDetail) + "的精彩帖子，分享给你，快打开看看";
                        } else {
                            content = mFeedDetail.getContent();
                            // Text longer than 200 characters is truncated before sharing.
                            if (content.length() > 200) {
                                content = content.substring(0, 199);
                            }
                        }
                    } else if (mFeedDetail.getTopic() != null) {
                        content = UserUtils.getNickname() + "觉得" + mFeedDetail.getTopic().getTitle() + "这个问题很有意思，分享给你，快打开看看。";
                    } else {
                        content = "爱宠星球很有意思，分享给你，快打开看看";
                    }
                } else {
                    content = "爱宠星球很有意思，分享给你，快打开看看";
                }
                break;
            case 1:
                // The author's nick is named only when both the comment and its author info are
                // present; otherwise the same sentence is used without a name.
                if (mComment != null && mComment.getAuthor_info() != null) {
                    content = "爱宠星球里" + mComment.getAuthor_info().getNick() + "的评论这么神，分享给你，快打开看看";
                } else {
                    content = "爱宠星球里的评论这么神，分享给你，快打开看看";
                }
                break;
            default:
                content = "爱宠星球很有意思，分享给你，快打开看看";
                break;
        }
        return content;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FeedDetail getFeedDetail() {
        return mFeedDetail;
    }

    public void setFeedDetail(FeedDetail mFeedDetail) {
        this.mFeedDetail = mFeedDetail;
    }

    public Comment getComment() {
        return mComment;
    }

    public void setComment(Comment mComment) {
        this.mComment = mComment;
    }
}
