/*
 * Puts the user's bearer token on each request and, when TokenManager.refreshIfExpired flags the
 * first response, closes it and resends the request once with the header read afresh.
 */
package com.elnelin.ichong.api;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.project.TokenManager;
import com.elnelin.ichong.utils.project.UserUtils;

import java.io.IOException;

class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();
        Logger.error(builder.toString());
        // Skipped when the header is only the bare "Bearer " prefix with nothing after it.
        if (!UserUtils.getAuthHeader().equals("Bearer ")) {
            builder.addHeader("Authorization", UserUtils.getAuthHeader());
        }
        Response originalResponse = chain.proceed(builder.build());
        if (TokenManager.refreshIfExpired(originalResponse)) {
            // OkHttp refuses a second request on this call while the first response is open.
            originalResponse.close();
            // Rebuilt from chain.request(), which never got the first attempt's header, so
            // Authorization is not doubled; the retry's response is returned without another
            // check.
            Request.Builder retryBuilder = chain.request().newBuilder();
            retryBuilder.addHeader("Authorization", UserUtils.getAuthHeader());
            return chain.proceed(retryBuilder.build());
        }
        return originalResponse;
    }

}
