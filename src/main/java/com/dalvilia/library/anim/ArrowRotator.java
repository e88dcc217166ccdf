/*
 * Drives a rotation angle between 0 and 180 degrees with a ValueAnimator as a progress offset
 * crosses a threshold. onProgress picks a direction from the state code and the offset.
 * startAnimation cancels any running animation and plays either forward (0 to 1) or backward (1 to
 * 0), and the update listener scales each value into angle, which callers poll through getAngle.
 * The forward and reverse flags stop the same direction from restarting on every progress call
 * until the other direction or reset clears them.
 */
package com.dalvilia.library.anim;

import android.animation.ValueAnimator;

public class ArrowRotator {
    private ValueAnimator animator;
    private float angle;
    private boolean forward;
    private int duration;
    private boolean reverse;
    private float threshold;

    public ArrowRotator(float threshold, int duration) {
        this.threshold = threshold;
        this.duration = duration;
        reset();
    }

    private void startAnimation(int state) {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }
        // State 10 plays forward and every other state plays backward; cancelling first keeps two
        // animators from writing angle at once.
        if (state == 10) {
            this.forward = true;
            this.reverse = false;
            this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        } else {
            this.reverse = true;
            this.forward = false;
            this.animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        }
        this.animator.setDuration((long) this.duration);
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The angle is the animated fraction times 180, so a fraction of 0.5 gives 90
                // degrees.
                ArrowRotator.this.angle = ((Float) animation.getAnimatedValue()).floatValue() * 180.0f;
            }
        });
        this.animator.start();
    }

    private boolean exceedsThreshold(float offset) {
        return offset > this.threshold;
    }

    /**
     * Clears both direction flags so the next crossing can start an animation again; angle keeps
     * its last value.
     */
    public void reset() {
        this.forward = false;
        this.reverse = false;
    }

    // Starts the rotation when the offset crosses the threshold in the direction matching the state.
    public void onProgress(int state, float progress) {
        if (state == 12) {
            if (exceedsThreshold(progress) && !this.reverse) {
                startAnimation(state);
            }
        } else if (state == 10) {
            if (exceedsThreshold(progress) && !this.forward) {
                startAnimation(state);
            }
        } else if (!exceedsThreshold(progress) && !this.reverse && this.forward) {
            startAnimation(state);
        }
    }

    public float getAngle() {
        return this.angle;
    }
}
