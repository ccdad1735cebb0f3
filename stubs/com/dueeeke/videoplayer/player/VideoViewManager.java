/*
 * Stand-in for DKVideoPlayer's VideoViewManager, which no registry serves: it holds the current
 * player (see IjkVideoView.addToVideoViewManager) and releases it.
 */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static final VideoViewManager sInstance = new VideoViewManager();
    private IjkVideoView mPlayer;

    public static VideoViewManager instance() {
        return sInstance;
    }

    public void setCurrentVideoPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return mPlayer;
    }

    public void releaseVideoPlayer() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
    }
}
