/*
 * Drives comment actions against the API: liking, posting comments and replies, deleting, fetching
 * reply lists and the user's own comments, and formatting like and reply counts. Posting runs on
 * two tracks. replyComment validates the length, then starts a sensitive-word check and, when
 * images are given, an image upload. Each track sets its own flag on a shared CommnetCreateBean
 * and calls createComment, which sends only when both flags are true. The sending overload turns
 * the uploaded image map into an id array and, depending on whether the reply target id is empty,
 * calls the comment endpoint or the reply endpoint, posting a CommentBus event on a 201 answer.
 */
package com.elnelin.ichong.engine.model;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.callback.SourceUpCallback;
import com.elnelin.ichong.callback.ValidityCallback;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.Common;
import com.elnelin.ichong.engine.bean.SourceUpBean;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.comment.CommentReply;
import com.elnelin.ichong.engine.bean.comment.CommentReplyList;
import com.elnelin.ichong.engine.bean.comment.CommentUp;
import com.elnelin.ichong.engine.bean.comment.MyCommnetList;
import com.elnelin.ichong.engine.bean.eventbus.CommentBus;
import com.elnelin.ichong.utils.common.NumberFormatUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.BehaviorUtils;
import com.elnelin.ichong.utils.project.ParticleUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 评论相关的
 */
public class CommentModel {


    /**
     * 评论点赞
     *
     * @param comment_id 需要点赞的评论id
     * @return 未登录时为false
     */
    public boolean upComment(Activity activity, View view, View iconView, String comment_id) {
        // Stays true unless the user is logged out; the server's answer is never read, so a failed
        // request still returns true.
        boolean result = true;
        if (UserUtils.isLoggedIn()) {
            BehaviorUtils.recordBehavior("up", comment_id);
            // The icon is selected and the particle burst plays before the request is queued, so
            // the UI shows the like right away.
            iconView.setSelected(true);
            ParticleUtils.burst(activity, view);
            ApiClient.getInstance().createService().upComment(comment_id).enqueue(new Callback<CommentUp>() {
                @Override
                public void onResponse(Call<CommentUp> call, Response<CommentUp> response) {
                }
                @Override
                public void onFailure(Call<CommentUp> call, Throwable t) {
                }
            });
        } else {
            ToastUtils.showToast("请登录");
            result = false;
        }
        return result;
    }

    /**
     * 发表回复
     *
     * @param feed_id    帖子id
     * @param comment_id 回复的喵友对应的评论id（空时则创建为原始评论）
     * @param imagePaths 图片信息
     * @param content    评论内容
     */
    public void replyComment(String feed_id, String comment_id, List<String> imagePaths, String content) {
        // Null content is treated as empty so the length checks below can run; length counts Java
        // chars, so 300 is accepted and 301 is rejected with a toast.
        if (content == null)
            content = "";
        if (content.length() == 0) {
            ToastUtils.showToast("评论内容为空，请检查");
            return;
        }
        if (content.length() > 300) {
            ToastUtils.showToast("评论长度最多为300，请精简后发表哦");
            return;
        }
        // Shared by the two asynchronous callbacks below; its flags record which step has
        // finished.
        final CommnetCreateBean bean = new CommnetCreateBean();
        bean.setFeedid(feed_id);
        bean.setReplyid(comment_id);
        bean.setContent(content);
        bean.setImagepaths(imagePaths);
        // Started before the image upload, and either one may finish first; the bean's flags make
        // the order irrelevant.
        ModelFactory.getSourceUpModel().contentCheck(bean.getContent(), new ValidityCallback() {
            // invalid true means a sensitive word was found. The comment is then dropped, and it
            // is also dropped when the check itself fails.
            @Override
            public void isInvalid(boolean invalid, String info) {
                //是否存在敏感词
                if (invalid)
                    ToastUtils.showToast("含有敏感词,请检查");
                else {
                    bean.setContentCheck(true);
                    createComment(bean);
                }
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
        // With no images there is nothing to upload, so the upload flag is set at once and the
        // send waits only on the content check.
        if (imagePaths != null && imagePaths.size() > 0) {
            ModelFactory.getSourceUpModel().imageUp(imagePaths, new SourceUpCallback() {
                @Override
                public void upSuccess(HashMap<String, SourceUpBean> upBeen) {
                    // Kept in the order of the picked images, which createComment sends as is.
                    HashMap<String, String> source = new LinkedHashMap<>();
                    for (String path : bean.getImagepaths()) {
                        // Maps each local path to the server id returned for it; the order follows
                        // the bean's path list, not the upload result.
                        source.put(path, upBeen.get(path).getId());
                    }
                    bean.setSourceId(source);
                    bean.setSourceUpend(true);
                    createComment(bean);
                }
                @Override
                public void upFailure(String msg) {
                    // On upload failure sourceUpend stays false, so the comment is not sent even
                    // if its text passed the check.
                    ToastUtils.showToast(msg);
                }
            });
        } else {
            bean.setSourceUpend(true);
            createComment(bean);
        }
    }


    public void createComment(CommnetCreateBean bean) {
        // The callback that finishes second sees both flags set and sends; the first one returns
        // without doing anything.
        if (bean.isPrpare()) {
            createComment(bean.getFeedid(), bean.getReplyid(), bean.getContent(), bean.getSourceId());
        }
    }

    /**
     * Collects the parts of a pending comment while the check and the upload run; both flags start
     * false, and the flow above only ever sets them to true.
     */
    public static class CommnetCreateBean {
        boolean contentCheck = false;
        boolean sourceUpend = false;
        String feedid;
        String replyid;
        List<String> imagepaths;
        String content;
        /**
         * Maps local image path to server resource id, in pick order; it stays null when no images
         * were given.
         */
        HashMap<String, String> sourceId;

        public boolean isContentCheck() {
            return contentCheck;
        }

        public void setContentCheck(boolean contentCheck) {
            this.contentCheck = contentCheck;
        }

        public boolean isSourceUpend() {
            return sourceUpend;
        }

        public void setSourceUpend(boolean sourceUpend) {
            this.sourceUpend = sourceUpend;
        }

        public List<String> getImagepaths() {
            return imagepaths;
        }

        public void setImagepaths(List<String> imagepaths) {
            this.imagepaths = imagepaths;
        }

        public String getFeedid() {
            return feedid;
        }

        public void setFeedid(String feedid) {
            this.feedid = feedid;
        }

        public String getReplyid() {
            return replyid;
        }

        public void setReplyid(String replyid) {
            this.replyid = replyid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public HashMap<String, String> getSourceId() {
            return sourceId;
        }

        public void setSourceId(HashMap<String, String> sourceId) {
            this.sourceId = sourceId;
        }

        /**
         * True only after the text has passed the check and any images have finished uploading.
         */
        public boolean isPrpare() {
            return contentCheck && sourceUpend;
        }
    }


    public void createComment(String feed_id, String comment_id, String content, final HashMap<String, String> imgs) {
        // A null imgs map yields a zero-length array, which is still passed to the endpoint.
        List<String> imageIds = new ArrayList<>();
        if (imgs != null) {
            // Only server ids are sent, in the order of the map.
            for (Map.Entry<String, String> entry : imgs.entrySet()) {
                imageIds.add(entry.getValue());
            }
        }
        String[] imageIdArray = new String[imageIds.size()];
        for (int i = 0; i < imageIds.size(); i++) {
            imageIdArray[i] = imageIds.get(i);
        }
        // A null or empty reply target means a top-level comment on the feed; otherwise the post
        // is a reply to that comment.
        if (TextUtils.isEmpty(comment_id)) {
            //创建该帖的评论
            ApiClient.getInstance().createService().createComment(content, feed_id, imageIdArray).enqueue(new Callback<CommentReply>() {
                @Override
                public void onResponse(Call<CommentReply> call, Response<CommentReply> response) {
                    // Only 201 counts as created; any other status goes to onFailure with a blank
                    // Throwable, which shows the same network toast.
                    if (response.code() == 201) {
                        try {
                            // A missing body makes getData throw; the catch then shows the
                            // reply-failed toast instead of posting the event.
                            EventBus.getDefault().post(new CommentBus(response.body().getData(), feed_id, comment_id));
                        } catch (Exception e) {
                            ToastUtils.showToast("回复失败，请检查");
                        }
                    } else {
                        onFailure(call, new Throwable());
                    }
                }

                @Override
                public void onFailure(Call<CommentReply> call, Throwable t) {
                    ToastUtils.showToast("回复失败，请检查网络");
                }
            });
        } else {
            //回复某人
            ApiClient.getInstance().createService().createReply(content, feed_id, comment_id, imageIdArray).enqueue(new Callback<CommentReply>() {
                @Override
                public void onResponse(Call<CommentReply> call, Response<CommentReply> response) {
                    // Handled the same way as the comment branch; the CommentBus carries the
                    // returned data together with the feed id and the target comment id.
                    if (response.code() == 201) {
                        try {
                            EventBus.getDefault().post(new CommentBus(response.body().getData(), feed_id, comment_id));
                        } catch (Exception e) {
                            ToastUtils.showToast("回复失败，请检查");
                        }
                    } else {
                        onFailure(call, new Throwable());
                    }
                }

                @Override
                public void onFailure(Call<CommentReply> call, Throwable t) {
                    ToastUtils.showToast("回复失败，请检查网络");
                }
            });
        }
    }


    /**
     * 删除自己的评论
     * @param comment_id
     */
    public void  deleteComment(String comment_id){
        //删除自己的评论
        ApiClient.getInstance().createService().deleteComment(comment_id).enqueue(new Callback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {
                // Only 204 counts as deleted and updates the stored comment count; any other
                // status goes to onFailure, which does nothing.
                if (response.code() == 204) {
                    //更新内存中保存的数据
                    UserUtils.updateCommentCount(false);
                } else {
                    onFailure(call, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {

            }
        });
    }



    /**
     * 获取回复
     *
     * @param commentId
     * @param page
     * @param callback
     */
    public void getDetailList(String commentId, int page, Callback<CommentReplyList> callback) {
        // The caller's callback receives the raw Retrofit response; no status check is done here.
        ApiClient.getInstance().createService().getReplyList(commentId, page).enqueue(callback);
    }


    /**
     * 获取我的评论列表
     *
     * @param callback
     */
    public void getMyComnet(int page, Callback<MyCommnetList> callback) {
        // The caller's callback receives the raw response for the requested page, unchecked.
        ApiClient.getInstance().createService().getMyComments(page).enqueue(callback);
    }


    /**
     * 点赞数
     *
     * @param comment
     * @return
     */
    public static String getCommentUp(Comment comment) {
        // The raw count is turned into display text by NumberFormatUtils.formatCount; a null
        // comment throws here.
        return NumberFormatUtils.formatCount(comment.getUp_count());
    }

    /**
     * 回复
     *
     * @param comment
     * @return
     */
    public static String getCommentReplay(Comment comment) {
        // Formats the reply count the same way as the like count.
        return NumberFormatUtils.formatCount(comment.getReply_count());
    }

}
