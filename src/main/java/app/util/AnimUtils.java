package app.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimUtils {

    /**
     * Starts the given animation on the view and returns the next one of the chain, fading from
     * one alpha to the other.
     */
    public static AlphaAnimation createFadeAfter(View view, AlphaAnimation previous, float fromAlpha, float toAlpha) {
        view.startAnimation(previous);
        return new AlphaAnimation(fromAlpha, toAlpha);
    }

    /**
     * base moved by fraction of the way from current to target.
     */
    public static float interpolate(float target, float current, float fraction, float base) {
        return base + (target - current) * fraction;
    }
}
