/*
 * Hands out one shared instance of each engine model class, creating it lazily on the first getter
 * call and caching it in a static field. Later calls return the same object, and nothing resets
 * the fields, so each model lives as long as the class stays loaded. The null check and assignment
 * are not synchronized.
 */
package com.elnelin.ichong.engine;

import com.elnelin.ichong.engine.model.CommentModel;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.engine.model.LoginModel;
import com.elnelin.ichong.engine.model.OtherModel;
import com.elnelin.ichong.engine.model.SearchModel;
import com.elnelin.ichong.engine.model.SourceUpModel;
import com.elnelin.ichong.engine.model.TaskModel;
import com.elnelin.ichong.engine.model.UserInfoModel;

public class ModelFactory {

    /**
     * All fields stay null until their getter is first called.
     */
    private static OtherModel sOtherModel;
    private static LoginModel sLoginModel;
    private static UserInfoModel sUserInfoModel;
    private static FeedModel sFeedModel;
    private static TaskModel sTaskModel;
    private static CommentModel sCommentModel;
    private static SearchModel sSearchModel;
    private static SourceUpModel sSourceUpModel;

    public static OtherModel getOtherModel() {
        // Only the first call constructs; for example, two calls to getOtherModel return the same
        // instance.
        if (sOtherModel == null) {
            sOtherModel = new OtherModel();
        }
        return sOtherModel;
    }

    public static LoginModel getLoginModel() {
        if (sLoginModel == null) {
            sLoginModel = new LoginModel();
        }
        return sLoginModel;
    }

    public static UserInfoModel getUserInfoModel() {
        if (sUserInfoModel == null) {
            sUserInfoModel = new UserInfoModel();
        }
        return sUserInfoModel;
    }

    public static FeedModel getFeedModel() {
        if (sFeedModel == null) {
            sFeedModel = new FeedModel();
        }
        return sFeedModel;
    }

    public static TaskModel getTaskModel() {
        if (sTaskModel == null) {
            sTaskModel = new TaskModel();
        }
        return sTaskModel;
    }

    public static CommentModel getCommentModel() {
        if (sCommentModel == null) {
            sCommentModel = new CommentModel();
        }
        return sCommentModel;
    }

    public static SearchModel getSearchModel() {
        if (sSearchModel == null) {
            sSearchModel = new SearchModel();
        }
        return sSearchModel;
    }

    /**
     * Same lazy pattern as the getters above, applied to the upload model.
     */
    public static SourceUpModel getSourceUpModel() {
        if (sSourceUpModel == null) {
            sSourceUpModel = new SourceUpModel();
        }
        return sSourceUpModel;
    }
}
