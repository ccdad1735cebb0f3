/*
 * Stand-in for okhttputils' GetBuilder, which no registry serves: builds a GET request; a(String)
 * is url(String) and a() is build(), under the names their caller uses.
 */
package com.g.a.a;

public class GetBuilder {
    private String url;

    public GetBuilder a(String url) {
        this.url = url;
        return this;
    }

    public RequestCall a() {
        return new RequestCall(url);
    }
}
