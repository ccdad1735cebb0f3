/*
 * Stand-in for DKVideoPlayer's video view, which no registry serves. It plays nothing: it keeps
 * the URL, the play state and the position, tells its controller each state change, and after
 * addToVideoViewManager() becomes VideoViewManager's current player (releasing the previous one)
 * when started.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;

    protected String mUrl;
    protected int mCurrentPlayState = STATE_IDLE;
    protected long mCurrentPosition;
    protected boolean mIsFullScreen;
    protected boolean mAddToVideoViewManager;
    protected BaseVideoController mVideoController;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void addToVideoViewManager() {
        mAddToVideoViewManager = true;
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            removeView(mVideoController);
        }
        mVideoController = controller;
        controller.setMediaPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setPlayState(mCurrentPlayState);
    }

    /** The position playback starts from at the next start(). */
    public void skipPositionWhenPlay(int position) {
        // The value is stored straight as the current position, so getCurrentPosition reports it
        // even before start. The library's view reads the position from its media player instead.
        mCurrentPosition = position;
    }

    public void start() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mAddToVideoViewManager && VideoViewManager.instance().getCurrentVideoPlayer() != this) {
            VideoViewManager.instance().releaseVideoPlayer();
            VideoViewManager.instance().setCurrentVideoPlayer(this);
        }
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (isPlaying()) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void stopPlayback() {
        mCurrentPosition = 0;
        setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public void startFullScreen() {
        // This stub only sets the flag. The library's view also moves itself into the activity's
        // window to fill the screen.
        mIsFullScreen = true;
    }

    public void stopFullScreen() {
        mIsFullScreen = false;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }
}
