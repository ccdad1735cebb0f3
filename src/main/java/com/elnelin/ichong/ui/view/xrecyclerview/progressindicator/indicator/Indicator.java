/*
 * Base for drawable loading indicators that are bound to a host View. A subclass supplies
 * createAnimators and draw, and reads the host's size and requests redraws through the helpers
 * here. The animator list stays null until initAnimators runs, and performAction then starts, ends
 * or cancels every animator in it.
 */
package com.elnelin.ichong.ui.view.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

public abstract class Indicator {

    /**
     * The host view; with none set, size reads return 0 and redraw requests are dropped.
     */
    private View target;

    private List<Animator> animators;

    public void setTarget(View view) {
        this.target = view;
    }

    public int getWidth() {
        return target == null ? 0 : target.getWidth();
    }

    public int getHeight() {
        return target == null ? 0 : target.getHeight();
    }

    /**
     * postInvalidate is used so that animator updates can request a redraw without running on the
     * UI thread.
     */
    public void postInvalidate() {
        if (target != null) {
            target.postInvalidate();
        }
    }

    public void initAnimators() {
        // Replaces any earlier list without stopping its animators, so callers should call this
        // only once per indicator.
        animators = createAnimators();
    }

    public void performAction(Action action) {
        // Before initAnimators the list is null, so every action is silently skipped.
        if (animators == null) return;

        int count = animators.size();
        for (int i = 0; i < count; i++) {
            Animator anim = animators.get(i);
            // Checking isRunning first means START never restarts a running animator, and END or
            // CANCEL never touch idle ones.
            boolean running = anim.isRunning();
            switch (action) {
                case START:
                    if (!running) {
                        anim.start();
                    }
                    break;
                case END:
                    if (running) {
                        anim.end();
                    }
                    break;
                case CANCEL:
                    if (running) {
                        anim.cancel();
                    }
                    break;
            }
        }
    }

    public enum Action {
        START,
        END,
        CANCEL
    }

    public abstract void draw(Canvas canvas);

    public abstract List<Animator> createAnimators();
}
