/*
 * Stand-in for the Leonids particle system (ParticleSystem), which no registry serves, under the
 * names its caller uses. It is a renderer that accepts its calls and draws nothing.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class d {
    public d(Activity activity, int maxParticles, int[] drawableResIds, long timeToLive) {
    }

    /** setScaleRange */
    public void a(float minScale, float maxScale) {
    }

    /** setSpeedModuleAndAngleRange */
    public void a(float speedMin, float speedMax, int minAngle, int maxAngle) {
    }

    /** setAcceleration */
    public void a(float acceleration, int angle) {
    }

    /** setRotationSpeedRange */
    public void b(float minRotationSpeed, float maxRotationSpeed) {
    }

    /** setFadeOut */
    public void a(long millisecondsBeforeEnd, Interpolator interpolator) {
    }

    /** oneShot */
    public void a(View emitter, int numParticles, Interpolator interpolator) {
    }
}
