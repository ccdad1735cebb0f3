/*
 * Keeps the login session and a cached profile for the current user in preferences. The access
 * token under one key decides whether the user counts as logged in. The profile is stored as a
 * JSON UserinfoConfig under another key. Every profile change loads that object, edits fields and
 * saves it back through saveUserInfo, which posts a UserinfoBus event only when the stored JSON
 * really changed. The getters return neutral defaults while logged out.
 */
package com.elnelin.ichong.utils.project;

import android.content.Context;
import android.widget.ImageView;

import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.LoginStatuBus;
import com.elnelin.ichong.engine.bean.eventbus.UserinfoBus;
import com.elnelin.ichong.engine.bean.user.custom.UserinfoConfig;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.engine.bean.user.net.UserInfo;
import com.elnelin.ichong.engine.bean.user.net.UserSummary;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.common.PreferenceHelper;
import com.elnelin.ichong.utils.common.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Callback;
import retrofit2.Response;

public class UserUtils {
    public static void logout(Callback<SmsLogin> callback) {
        ModelFactory.getLoginModel().deleteToken(callback);
    }

    public static boolean isLoggedIn() {
        // A missing token reads back as the given default, so logged in simply means a non-empty
        // token is stored.
        return !UserUtils.getAccessToken().equals("");
    }

    public static void handleLoginResponse(Response<SmsLogin> response) {
        // Only HTTP 201 is treated as a successful login. The token is saved before LoginStatuBus
        // is posted, so listeners already see isLoggedIn as true.
        if (response.code() == 201) {
            SmsLogin data = response.body();
            UserUtils.saveAccessToken(data.getAccess_token());
            EventBus.getDefault().post(new LoginStatuBus(true));
        } else {
            ToastUtils.showToast("登陆请求异常，请重试");
        }
    }

    public static void saveAccessToken(String access_token) {
        PreferenceHelper.getInstance().putString("srp_access_token", access_token);
    }

    public static String getAccessToken() {
        return PreferenceHelper.getInstance().getString("srp_access_token", "");
    }

    public static void saveUserInfo(UserinfoConfig userinfoConfig) {
        String content = GsonHolder.getGson().toJson(userinfoConfig);
        // Comparing the serialized JSON skips both the write and the event when nothing changed,
        // so repeated refreshes don't wake listeners.
        if (!PreferenceHelper.getInstance().getString("srp_user_info", "")
                .equals(content)) {
            PreferenceHelper.getInstance().putString("srp_user_info", content);
            EventBus.getDefault().post(new UserinfoBus());
        }
    }

    public static void updateUserInfo(UserInfo userInfo) {
        try {
            // Any exception, such as a missing data object, abandons the whole update, and since
            // saving is the last step the stored profile stays as it was.
            UserinfoConfig loaded = loadUserInfo();
            loaded.setCover(userInfo.getData().getAvatar());
            loaded.setName(userInfo.getData().getNick());
            loaded.setGender(userInfo.getData().getGender());
            loaded.setNotify(userInfo.getData().getNotification_count());
            loaded.setId(userInfo.getData().getId());
            saveUserInfo(loaded);
        } catch (Exception ignored) {
        }
    }

    public static UserinfoConfig loadUserInfo() {
        String content = PreferenceHelper.getInstance().getString("srp_user_info", "");
        UserinfoConfig userinfoConfig;
        // Empty content and content that fails to parse both fall back to a fresh UserinfoConfig.
        if (!content.equals("")) {
            try {
                userinfoConfig = GsonHolder.getGson().fromJson(content, UserinfoConfig.class);
            } catch (Exception e) {
                userinfoConfig = new UserinfoConfig();
            }
        } else {
            userinfoConfig = new UserinfoConfig();
        }
        return userinfoConfig;
    }

    public static String getUid() {
        String id;
        // Logged-out users and profiles without an id both give an empty string.
        if (isLoggedIn()) {
            id = loadUserInfo().getId();
            if (id == null) {
                id = "";
            }
        } else {
            id = "";
        }
        return id;
    }

    public static String getAuthHeader() {
        return "Bearer " + getAccessToken();
    }

    public static String getNickname() {
        String name;
        if (isLoggedIn()) {
            name = loadUserInfo().getName();
            if (name == null) {
                name = "";
            }
        } else {
            // Logged-out users see the login prompt text as their name.
            name = "点击登录";
        }
        return name;
    }

    public static String getAvatar() {
        String cover;
        if (isLoggedIn()) {
            cover = loadUserInfo().getCover();
            if (cover == null) {
                cover = "";
            }
        } else {
            cover = "";
        }
        return cover;
    }

    public static String getGender() {
        // The stored gender is turned into a string, and logged-out users get "0".
        return isLoggedIn() ? "" + loadUserInfo().getGender() : "0";
    }

    public static void loadAvatar(Context context, ImageView imageView) {
        ImageLoader.loadCover(context, imageView, getAvatar());
    }

    public static void setNotifyCount(int count) {
        if (isLoggedIn()) {
            UserinfoConfig config = loadUserInfo();
            if (count != config.getNotify()) {
                config.setNotify(count);
                saveUserInfo(config);
            }
        }
    }

    public static int getNotifyCount() {
        // Starts at the cap of 99: a stored count above 99 returns 99, one at or below returns
        // itself, and logged-out users get 0. For example, 150 gives 99 and 7 gives 7.
        int count = 99;
        if (isLoggedIn()) {
            UserinfoConfig config = loadUserInfo();
            if (config.getNotify() <= 99) {
                count = config.getNotify();
            }
        } else {
            count = 0;
        }
        return count;
    }

    public static void saveSummary(UserSummary summary) {
        // Does nothing when logged out or when no summary is given; the comment count goes into
        // the field named Commend_count.
        if (isLoggedIn() && summary != null) {
            UserinfoConfig config = loadUserInfo();
            config.setView_count(summary.getView_count());
            config.setShare_count(summary.getShare_count());
            config.setCommend_count(summary.getComment_count());
            config.setSend_feed_count(summary.getFeed_count());
            config.setUp_count(summary.getUp_count());
            config.setScore(summary.getScore());
            saveUserInfo(config);
        }
    }

    public static void updateCommentCount(boolean isIncrease) {
        if (isLoggedIn()) {
            UserinfoConfig config = loadUserInfo();
            // Changes the cached comment count by one without contacting the server; for example,
            // 4 becomes 5 on increase or 3 on decrease.
            int count = config.getCommend_count();
            if (isIncrease) {
                count++;
                config.setCommend_count(count);
            } else {
                count--;
                config.setCommend_count(count);
            }
            saveUserInfo(config);
        }
    }
}
