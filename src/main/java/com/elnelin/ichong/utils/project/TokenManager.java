/*
 * Detects responses that signal an expired token and refreshes the access token at most once per
 * minute. refreshIfExpired stamps lastExpiredTime and then calls refreshToken. refreshToken runs a
 * blocking Retrofit refresh call under a lock and saves the new token, or an empty one on failure.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;

import java.io.IOException;

import retrofit2.Response;

public class TokenManager {
    public static long lastExpiredTime = 0;
    public static long lastRefreshTime = 0;
    private final static byte[] lock = new byte[0];

    /**
     * 判断Response是否因为token失效
     */
    public static boolean isTokenExpired(okhttp3.Response response) throws IOException {
        // A value of 203 from code() is the only status treated as an expired token.
        if (response.code() == 203) {
            return true;
        }
        return false;
    }

    /**
     * 判断Response是否因为token失效,如果失效则触发更新操作
     * @return 是否token失效
     */
    public static boolean refreshIfExpired(okhttp3.Response response) throws IOException  {
        if (isTokenExpired(response)) {
            lastExpiredTime = System.currentTimeMillis();
            refreshToken();
            return true;
        }
        return false;
    }

    /**
     * 刷新token
     *
     * @throws IOException
     */
    public static synchronized void refreshToken() throws IOException  {
        synchronized (lock) {
            // 控制60s更新一次token,防止token因意外多次重复更新
            if (Math.abs(lastRefreshTime - lastExpiredTime) >= 1000 * 60) {
                // An IOException from execute propagates to the caller before lastRefreshTime is
                // updated, so the next expiry tries again.
                Response<SmsLogin> res = ApiClient.getInstance().createService().refreshToken().execute();
                try{
                    if(res.code() == 200){
                        UserUtils.saveAccessToken(res.body().getAccess_token());
                    }else{
                        // Any non-200 reply, or a null body that throws below, clears the saved
                        // token.
                        UserUtils.saveAccessToken("");
                    }
                }catch (Exception e){
                    UserUtils.saveAccessToken("");
                }
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }
}
