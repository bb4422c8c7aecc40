/*
 * Ends the given animator when run, setting it to its final value; the activity argument is
 * accepted but never stored.
 */
package app.ui.listener;

import android.animation.ValueAnimator;

import com.teldarel.myicons.activity.SplashActivity;

public class AnimatorEndRunnable implements Runnable {
    public final ValueAnimator animator;

    public AnimatorEndRunnable(SplashActivity activity, ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void run() {
        animator.end();
    }

}
