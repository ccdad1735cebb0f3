/*
 * Plays a one-time burst of small image particles from a view's position, using the Leonids
 * particle library.
 */
package com.elnelin.ichong.utils.project;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.elnelin.ichong.R;
import com.elnelin.ichong.utils.common.ViewHelper;
import com.plattysoft.leonids.ParticleSystem;

public class ParticleUtils {
    private static int[] particleImages = {
            R.drawable.af0,
            R.drawable.af1,
            R.drawable.af2,
            R.drawable.af3,
            R.drawable.af4,
            R.drawable.af5,
            R.drawable.af6,
            R.drawable.af7,
            R.drawable.af8,
            R.drawable.af9

    };

    private static long particleDuration = 800L;

    public static void burst(Activity activity, View view) {
        ViewHelper.prepare();
        // 在 view 位置发射一次粒子效果
        ParticleSystem particles = new ParticleSystem(activity, 100, particleImages, particleDuration);
        particles.setScaleRange(0.7f, 1.3f);
        // Speeds of 0.1 to 0.5 px per ms at angles 180 to 360 send particles into the upper half.
        // The angles run clockwise from the right on the y-down screen.
        particles.setSpeedModuleAndAngleRange(0.1f, 0.5f, 180, 360);
        // A tiny acceleration at 90 degrees pulls the particles downward, so they arc back after
        // rising.
        particles.setAcceleration(0.0001f, 90);
        particles.setRotationSpeedRange(90.0f, 180.0f);
        // Fading takes the last 200 ms of each 800 ms life, so a particle stays fully opaque for
        // its first 600 ms.
        particles.setFadeOut(200L, new AccelerateInterpolator());
        // Emits ten particles all at once from the view's location.
        particles.oneShot(view, 10, new DecelerateInterpolator());
    }
}
