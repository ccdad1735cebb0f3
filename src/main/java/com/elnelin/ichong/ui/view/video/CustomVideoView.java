/*
 * Adds nothing to IjkVideoView; its two constructors pass straight through, so it can be built in
 * code or inflated from a layout.
 */
package com.elnelin.ichong.ui.view.video;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.IjkVideoView;

/**
 * The feed's video player (id player in item_feedtype_video), driven by a StandardVideoController.
 * A stand-in, as the DKVideoPlayer player it extends: it keeps its URL, state and position and
 * plays nothing.
 */
public class CustomVideoView extends IjkVideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    /**
     * The inflation constructor; the XML attributes are handed to the parent as they are.
     */
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
