/*
 * Stand-in for the Leonids particle system, which no registry serves. It is a renderer that
 * accepts its calls and draws nothing.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {
    public ParticleSystem(Activity activity, int maxParticles, int[] drawableResIds, long timeToLive) {
    }

    public void setScaleRange(float minScale, float maxScale) {
    }

    public void setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
    }

    public void setAcceleration(float acceleration, int angle) {
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
    }

    public void setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
    }

    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
    }
}
