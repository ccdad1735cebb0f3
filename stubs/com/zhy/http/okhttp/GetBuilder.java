/*
 * Stand-in for okhttputils' GetBuilder, which no registry serves: builds a GET request.
 */
package com.zhy.http.okhttp;

public class GetBuilder {
    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url);
    }
}
