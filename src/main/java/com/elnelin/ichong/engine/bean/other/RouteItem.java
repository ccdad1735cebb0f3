/*
 * Mutable holder filled field by field through setters. id and media stay null when the link's
 * query lacks them, so callers must check before use.
 */
package com.elnelin.ichong.engine.bean.other;

/**
 * A parsed route link: the route name with the optional id and media of its query.
 */
public class RouteItem {

    private String route;
    private String id;
    private String media;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
