/*
 * Time-based zoom value that the caller polls once per frame. startZoom records the start time and
 * resets the value to 0, each computeZoom recomputes it from the elapsed time through a
 * decelerating curve, and getCurrentZoom reads the last result.
 */
package util;

import android.content.Context;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 缩放动画：在一段时间内从 0 过渡到目标缩放量。
 */
public class ZoomAnimator {
    private final Interpolator interpolator = new DecelerateInterpolator();
    private final long duration;
    private boolean finished = true;
    private float endZoom;
    private float currentZoom;
    private long startTime;

    public ZoomAnimator(Context context) {
        // The platform's short animation time, in milliseconds like SystemClock.elapsedRealtime.
        duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void forceFinished(boolean finished) {
        this.finished = finished;
    }

    public void startZoom(float endZoom) {
        startTime = SystemClock.elapsedRealtime();
        this.endZoom = endZoom;
        finished = false;
        currentZoom = 0f;
    }

    /**
     * Advances the animation; false once it has finished.
     */
    public boolean computeZoom() {
        if (finished) {
            return false;
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        // The call that reaches the end sets the exact target and still returns true, so the last
        // frame is drawn; only the call after it returns false.
        if (elapsed >= duration) {
            finished = true;
            currentZoom = endZoom;
            return true;
        }
        // With a duration of 200 and 100 ms elapsed the input is 0.5, which the default decelerate
        // curve 1-(1-t)^2 maps to 0.75, so the value is 0.75 times endZoom.
        currentZoom = endZoom * interpolator.getInterpolation(elapsed * 1f / duration);
        return true;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }
}
