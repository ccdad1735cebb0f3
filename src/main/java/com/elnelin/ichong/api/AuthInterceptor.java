package com.elnelin.ichong.api;

import b.aa;
import b.ac;
import b.u;

import com.elnelin.ichong.utils.common.Logger;
import com.elnelin.ichong.utils.project.TokenManager;
import com.elnelin.ichong.utils.project.UserUtils;

import java.io.IOException;

class AuthInterceptor implements u {

    @Override
    public ac a(u.a_2 chain) throws IOException {

        aa.a_2 builder = chain.a().e();
        Logger.error(builder.toString());
        // A header that is just "Bearer " means there is no token, so no Authorization header is
        // sent.
        if (!UserUtils.getAuthHeader().equals("Bearer ")) {
            builder.b("Authorization", UserUtils.getAuthHeader());
        }
        ac originalResponse = chain.a(builder.b());
        // After a refresh the request is rebuilt and sent exactly once more. That response is
        // returned unchecked, so there is no retry loop.
        if (TokenManager.refreshIfExpired(originalResponse)) {

            aa.a_2 builder2 = chain.a().e();
            builder2.b("Authorization", UserUtils.getAuthHeader());
            return chain.a(builder2.b());
        }
        return originalResponse;
    }

}
