/*
 * Stand-in for DKVideoPlayer's BaseVideoController, which no registry serves: the view laid over
 * an IjkVideoView, which hands itself in through setMediaPlayer and reports each play state.
 */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;

public abstract class BaseVideoController extends FrameLayout {
    protected IjkVideoView mMediaPlayer;

    public BaseVideoController(Context context) {
        super(context);
    }

    public void setMediaPlayer(IjkVideoView mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    /** Called by the video view on each play state change (IjkVideoView.STATE_*). */
    public void setPlayState(int playState) {
    }
}
