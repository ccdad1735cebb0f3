/*
 * Loads and edits the logged-in user's profile. init fetches the profile and the summary together;
 * each stores its result through UserUtils when the server answers 200, and nothing is sent when
 * logged out. patchUserinfo chains two requests: the nickname first goes through
 * SourceUpModel.contentCheck, and only an accepted nickname leads to the profile update. That
 * update's response replaces the stored profile before the caller's onSuccess runs.
 */
package com.elnelin.ichong.engine.model;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.callback.StatusCallback;
import com.elnelin.ichong.callback.ValidityCallback;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.user.net.UserInfo;
import com.elnelin.ichong.engine.bean.user.net.UserNotify;
import com.elnelin.ichong.engine.bean.user.net.UserSummary;
import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.project.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoModel {

    public void init() {
        // Both calls check the login state again themselves, so each can also be called on its
        // own.
        if (UserUtils.isLoggedIn()) {
            getUserInfo();
            getUserSummary();
        }
    }

    public void getUserInfo() {
        if (UserUtils.isLoggedIn()) {
            ApiClient.getInstance().createService().getUserInfo().enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    // A non-200 reply goes to onFailure, which only logs caller info, so the
                    // stored profile stays as it was.
                    if (response.code() == 200) {
                        UserUtils.updateUserInfo(response.body());
                    } else {
                        onFailure(call, new Throwable(""));
                    }
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {
                    Logger.error(Logger.getCallerInfo());
                }
            });
        }
    }

    public void getUserSummary() {
        if (UserUtils.isLoggedIn()) {
            ApiClient.getInstance().createService().getUserSummary().enqueue(new Callback<UserSummary>() {
                @Override
                public void onResponse(Call<UserSummary> call, Response<UserSummary> response) {
                    if (response.code() == 200) {
                        // The summary is saved through UserUtils; failures, including non-200
                        // replies, are dropped without a report.
                        UserUtils.saveSummary(response.body());
                    } else {
                        onFailure(call, new Throwable());
                    }
                }

                @Override
                public void onFailure(Call<UserSummary> call, Throwable t) {

                }
            });
        }
    }

    public void getUserNotify(final Callback<UserNotify> callback) {
        if (UserUtils.isLoggedIn()) {
            // When logged out, no request is made and the callback is never called.
            ApiClient.getInstance().createService().getUserNotify().enqueue(callback);
        }
    }

    public void patchUserinfo(final String nick, final String gender, final String avatar, final StatusCallback callback) {
        // Only the nickname is checked; gender and avatar are sent as given.
        ModelFactory.getSourceUpModel().contentCheck(nick, new ValidityCallback() {
            @Override
            public void isInvalid(boolean isInvalid, String content) {
                // A flagged nickname stops here with the sensitive-word message, and no update
                // request is sent.
                if (isInvalid) {
                    callback.onFailure("含有敏感词");
                } else {
                    ApiClient.getInstance().createService().patchUserInfo(nick, gender, avatar).enqueue(new Callback<UserInfo>() {
                        @Override
                        public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                            if (response.code() == 200) {
                                // The profile is updated before onSuccess, so the callback can
                                // read the new values through UserUtils.
                                UserUtils.updateUserInfo(response.body());
                                callback.onSuccess();
                            } else {
                                onFailure(call, new Throwable());
                            }
                        }

                        @Override
                        public void onFailure(Call<UserInfo> call, Throwable t) {
                            callback.onFailure("网络异常");
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed check is reported with the same network message as a failed update,
                // replacing the check's own message.
                callback.onFailure("网络异常");
            }
        });

    }
}
