/*
 * Plain record with one public, mutable path and no checks.
 */
package com.elnelin.ichong.ui.view.video.loader;

/**
 * A video file on the device, listed by MediaGridAdapter.
 */
public class LocalVideo {

    public String path;
}
