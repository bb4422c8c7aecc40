/*
 * Copies each animation frame onto the splash activity's progress bar. The cast needs the animator
 * to produce Integer values, as one built with ofInt does.
 */
package app.ui.listener;

import android.animation.ValueAnimator;

import com.teldarel.myicons.activity.SplashActivity;

public class SplashProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final SplashActivity activity;

    public SplashProgressListener(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        activity.progressBar.setProgress(value);
    }
}
