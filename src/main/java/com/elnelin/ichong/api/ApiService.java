/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each method into a Call that sends
 * nothing until executed or enqueued. Paths have no leading slash, so they resolve under the base
 * URL set in ApiClient, and each request passes through that client's interceptors. A return type
 * is decoded by the first converter factory that accepts it. For these bean and list types that is
 * the Gson factory, since the scalars one takes only strings and primitives. Null @Field and
 * @Query values are dropped, while a null @Path value or a null map, key or value in a @FieldMap
 * makes Retrofit throw.
 */
package com.elnelin.ichong.api;

import okhttp3.MultipartBody;

import com.elnelin.ichong.engine.bean.Common;
import com.elnelin.ichong.engine.bean.comment.CommentList;
import com.elnelin.ichong.engine.bean.comment.CommentReply;
import com.elnelin.ichong.engine.bean.comment.CommentReplyList;
import com.elnelin.ichong.engine.bean.comment.CommentUp;
import com.elnelin.ichong.engine.bean.comment.MyCommnetList;
import com.elnelin.ichong.engine.bean.feed.Categories;
import com.elnelin.ichong.engine.bean.feed.Feed;
import com.elnelin.ichong.engine.bean.feed.FeedCreate;
import com.elnelin.ichong.engine.bean.feed.FeedSingle;
import com.elnelin.ichong.engine.bean.feed.FeedTag;
import com.elnelin.ichong.engine.bean.feed.FeedUp;
import com.elnelin.ichong.engine.bean.feed.MeidaUp;
import com.elnelin.ichong.engine.bean.other.AppUpdate;
import com.elnelin.ichong.engine.bean.other.Audit;
import com.elnelin.ichong.engine.bean.task.Task;
import com.elnelin.ichong.engine.bean.task.TaskComplete;
import com.elnelin.ichong.engine.bean.task.TaskProgress;
import com.elnelin.ichong.engine.bean.user.net.SendSms;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.engine.bean.user.net.UserInfo;
import com.elnelin.ichong.engine.bean.user.net.UserNotify;
import com.elnelin.ichong.engine.bean.user.net.UserSummary;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /******************************************************
     *                      SmsLogin
     ******************************************************/

    @FormUrlEncoded
    @POST("sms/token")
    Call<SendSms> sendSms(
            @Field("mobile") String mobile
    );

    /**
     * Posts mobile and code as form fields; the SmsLogin result type is shared with wxLogin,
     * refreshToken and deleteToken.
     */
    @FormUrlEncoded
    @POST("sms/authorizations")
    Call<SmsLogin> smsLogin(
            @Field("mobile") String mobile,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST("wechat/authorizations")
    Call<SmsLogin> wxLogin(
            @Field("code") String code
    );

    /**
     * This shares its path with deleteToken, so only the HTTP method tells renewal apart from sign-out.
     */
    @PUT("authorizations/current")
    Call<SmsLogin> refreshToken();

    /**
     * Carries no parameters of its own, so the request holds only what the interceptors add, such
     * as the Authorization header and the shared query parameters.
     */
    @DELETE("authorizations/current")
    Call<SmsLogin> deleteToken();

    @Multipart
    @POST("medium")
    Call<MeidaUp> uploadMedia(
            @Part("type") String type,
            @Part("channel") String channel,
            @Part MultipartBody.Part file
    );


    /******************************************************
     *                      UserInfo
     ******************************************************/

    @GET("user")
    Call<UserInfo> getUserInfo();

    /**
     * Null arguments are left out of the form, so only the non-null fields are sent.
     */
    @FormUrlEncoded
    @PATCH("user")
    Call<UserInfo> patchUserInfo(
            @Field("nick") String nick,
            @Field("gender") String gender,
            @Field("avatar") String avatar
    );

    /**
     * page is a primitive int, so it is always sent; the same Feed type also comes back from
     * getTopicPage, getFeedPageByType, getFeedList, searchFeeds and getFeedForUser.
     */
    @GET("user/feeds")
    Call<Feed> getMyFeed(@Query("page") int page);

    @GET("topics")
    Call<Feed> getTopicPage(@Query("page") int page);

    /******************************************************
     *                      FeedList
     ******************************************************/

    @GET("feeds")
    Call<Feed> getFeedPageByType(
            @Query("page") int page,
            @Query("type") String type
    );

    /**
     * The id is URL-encoded as one path segment, so a "/" inside it becomes %2F rather than
     * starting a new segment.
     */
    @GET("feeds/{id}")
    Call<FeedSingle> getFeedDetail(@Path("id") String id);


    /**
     * This hits the same "feeds" endpoint as getFeedPageByType. A null media drops that query parameter,
     * which makes it the same request as getFeedPageByType.
     */
    @GET("feeds")
    Call<Feed> getFeedList(
            @Query("media") String media,
            @Query("page") int page,
            @Query("type") String type
    );


    /**
     * As in getFeedDetail the id fills one encoded segment, and page joins the interceptor's
     * parameters in the query string.
     */
    @GET("topics/{id}")
    Call<FeedTag> getTopics(
            @Path("id") String id,
            @Query("page") int page
    );

    /**
     * Search criteria travel as a POST form built from the map, not as query parameters, so each
     * key and value must be non-null.
     */
    @FormUrlEncoded
    @POST("feeds/search")
    Call<Feed> searchFeeds(@FieldMap Map<String, String> data);



    /**
     * This posts to the same endpoint as createFeed(Map, String[]), just without the images[] fields.
     */
    @FormUrlEncoded
    @POST("feeds")
    Call<FeedCreate> createVideoFeed(@FieldMap Map<String, String> data);

    /**
     * Each images[] element becomes its own field with that repeated name, after the map's fields;
     * a null array adds none, which makes the request the same as createVideoFeed.
     */
    @FormUrlEncoded
    @POST("feeds")
    Call<FeedCreate> createFeed(
            @FieldMap Map<String, String> data,
            @Field("images[]") String[] images
    );

    /******************************************************
     *                      Common
     ******************************************************/

    @FormUrlEncoded
    @POST("behaviors")
    Call<Common> postBehaviors(@FieldMap Map<String, String> data);



    /******************************************************
     *                      Like
     ******************************************************/

    @GET("fountains")
    Call<Feed> getFeedForUser(@Query("uid") String uid, @Query("count") int count);

    /**
     * upFeed and downFeed send the same id field and differ only in path.
     */
    @FormUrlEncoded
    @POST("feeds/up")
    Call<FeedUp> upFeed(@Field("id") String id);

    @FormUrlEncoded
    @POST("feeds/down")
    Call<FeedUp> downFeed(@Field("id") String id);


    /******************************************************
     *                      Comment
     ******************************************************/

    @FormUrlEncoded
    @POST("comments")
    Call<CommentReply> createReply(
            @Field("content") String content,
            @Field("feed_id") String postId,
            @Field("reply_id") String replyId,
            @Field("images[]") String[] images
    );

    /**
     * Same endpoint as createReply, with no reply_id field.
     */
    @FormUrlEncoded
    @POST("comments")
    Call<CommentReply> createComment(
            @Field("content") String content,
            @Field("feed_id") String postId,
            @Field("images[]") String[] images
    );

    /**
     * getComment and getReplyList take the same arguments and differ only in path prefix and
     * result type.
     */
    @GET("comments/{id}")
    Call<CommentList> getComment(
            @Path("id") String id,
            @Query("page") int page
    );

    @GET("comments/detail/{id}")
    Call<CommentReplyList> getReplyList(
            @Path("id") String id,
            @Query("page") int page
    );

    /**
     * Same form shape as upFeed, posted to the comments path instead.
     */
    @FormUrlEncoded
    @POST("comments/up")
    Call<CommentUp> upComment(@Field("id") String id);


    /******************************************************
     *                      UserNotify
     ******************************************************/

    @GET("user/comments")
    Call<MyCommnetList> getMyComments(
            @Query("page") int page
    );


    @GET("user/notifications")
    Call<UserNotify> getUserNotify();

    @GET("user/summary")
    Call<UserSummary> getUserSummary();

    @FormUrlEncoded
    @POST("users/audit")
    Call<Audit> checkContent(@Field("content") String content);


    /******************************************************
     *                       Other
     ******************************************************/
    @GET("settings/aichong_android")
    Call<AppUpdate> checkUpdate();

    /**
     * Declared as a List, so Gson decodes a top-level JSON array through the TypeToken built from
     * this generic type; getTaskList works the same way.
     */
    @GET("categories")
    Call<List<Categories>> getCategories(
            @Query("type") String type
    );


    /******************************************************
     *                      Tasks
     ******************************************************/
    @GET("tasks")
    Call<List<Task>> getTaskList();

    /**
     * Posts to the same tasks path that getTaskList reads, told apart only by POST versus GET.
     */
    @FormUrlEncoded
    @POST("tasks")
    Call<TaskComplete> completeTask(@Field("task_id") String taskId);

    @GET("tasks/count")
    Call<TaskProgress> getTaskProgress();


    /**
     * Unlike the other id-based calls, the comment id goes in the query string rather than the
     * path; a null id drops it, leaving a bare DELETE on comments.
     */
    @DELETE("comments")
    Call<Common> deleteComment(@Query("id") String id);
}
