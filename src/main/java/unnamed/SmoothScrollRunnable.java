/*
 * Animates a value from startValue to targetValue over 190 ms with an accelerate-decelerate curve,
 * passing each new value to pullView.a. It reposts itself on the handler every 16 ms. The first
 * run only records the start time, and clearing continueRunning stops the reposting.
 */
package unnamed;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public final class SmoothScrollRunnable implements Runnable {
    public final Handler handler;
    private final Interpolator interpolator;

    private final int startValue;
    private final int targetValue;

    private long startTime;
    private int currentValue;

    public boolean continueRunning;
    final PullToRefreshBase pullView;

    public SmoothScrollRunnable(PullToRefreshBase pullView, Handler handler, int fromValue, int toValue) {
        this.continueRunning = true;
        this.startTime = -1;
        this.currentValue = -1;

        this.pullView = pullView;
        this.handler = handler;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.startValue = fromValue;
        this.targetValue = toValue;
    }

    @Override
    public final void run() {
        // Without a start time, no value is passed on this run; the first pullView.a call comes
        // about 16 ms later.
        if (this.startTime == -1) {
            this.startTime = System.currentTimeMillis();
        } else {
            // Elapsed ms are scaled so 190 ms maps to 1000, then clamped to 0..1000. Example: 95
            // ms elapsed gives 500.
            long normalizedTime = Math.max(Math.min((1000L * (System.currentTimeMillis() - this.startTime)) / 190L, 1000), 0);
            int deltaY;
            // deltaY is the eased share of the full distance. Example: start 0, target -100 and
            // progress 500 give a curve value of 0.5, so deltaY is 50 and currentValue becomes
            // -50.
            deltaY = Math.round(Float.valueOf(this.startValue - this.targetValue) * interpolator.getInterpolation(Float.valueOf(normalizedTime) / 1000.0f));

            this.currentValue = (this.startValue - deltaY);
            this.pullView.a(currentValue);
        }

        // At progress 1000 the curve gives 1, so currentValue equals targetValue and the reposting
        // ends.
        if (this.continueRunning && this.targetValue != this.currentValue) {
            this.handler.postDelayed(this, 16);
        }
    }
}
