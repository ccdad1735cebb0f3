/*
 * Builds a video overlay on BaseVideoController: the constructor inflates the layout and wires
 * every click, the player reports its state through setPlayState, which picks whether the play
 * button and the share panel show, and subclasses decide what a share or a play from a position
 * does with the item data.
 */
package com.elnelin.ichong.utils.project.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.elnelin.ichong.R;
import com.elnelin.ichong.utils.common.ImageLoader;

/**
 * Controller laid over a CustomVideoView for the item data: it shows the thumbnail, a play button
 * while not playing (a tap calls onPlayFrom with the player's position), pauses on a tap while
 * playing, and offers the two share targets (0 WeChat friend, 1 timeline) while paused. A stand-in
 * over a player that plays nothing.
 */
public abstract class StandardVideoController<T> extends BaseVideoController {

    /**
     * Handed to subclasses as given; this class never reads it.
     */
    protected final T data;
    private final ImageView thumb;
    private final View play;
    private final View share;

    public StandardVideoController(Context context, T data) {
        super(context);
        this.data = data;
        LayoutInflater.from(context).inflate(R.layout.layout_standard_video_controller, this, true);
        thumb = findViewById(R.id.video_controller_thumb);
        play = findViewById(R.id.video_controller_play);
        share = findViewById(R.id.video_controller_share);
        // The position is read from the player at the moment of the tap, so a subclass can resume
        // from where the user stopped.
        play.setOnClickListener(v -> onPlayFrom(mMediaPlayer.getCurrentPosition()));
        // A tap elsewhere on the overlay only pauses, and does nothing when there is no player or
        // it is not playing; resuming is left to the play button.
        setOnClickListener(v -> {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        });
        findViewById(R.id.video_controller_share_friend).setOnClickListener(v -> onShareClick(0));
        findViewById(R.id.video_controller_share_timeline).setOnClickListener(v -> onShareClick(1));
    }

    public void setThumbUrl(String url) {
        ImageLoader.loadImage(getContext(), thumb, url);
    }

    @Override
    public void setPlayState(int playState) {
        // Only STATE_PLAYING hides play and only STATE_PAUSED shows share, so every other state
        // shows play and hides share.
        play.setVisibility(playState == IjkVideoView.STATE_PLAYING ? GONE : VISIBLE);
        share.setVisibility(playState == IjkVideoView.STATE_PAUSED ? VISIBLE : GONE);
    }

    /**
     * Called on the main thread from the share buttons' click listeners wired in the constructor.
     */
    protected abstract void onShareClick(int type);

    /**
     * position is whatever getCurrentPosition returned at the tap.
     */
    protected abstract void onPlayFrom(long position);
}
