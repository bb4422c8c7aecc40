/*
 * When the splash animation ends, sends the user to one of three screens and finishes the splash
 * activity. Subscribers go to the main screen. A product id from remote config equal to the yearly
 * test id leads to the start guide, and everyone else goes to the subscribe screen.
 */
package app.ui.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import app.billing.BillingManager;
import app.remoteconfig.FirebaseConfigHelper;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.SplashActivity;
import com.teldarel.myicons.activity.StartGuideActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

public class SplashAnimationListener extends AnimatorListenerAdapter {
    public final SplashActivity activity;

    public SplashAnimationListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The subscription check comes first, so a subscriber never reaches the guide, whatever
        // product id is configured.
        if (BillingManager.getInstance().isSubscribed()) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly.test")) {
            Intent intent = new Intent(activity, StartGuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent subscribe = new Intent(activity, SubscribeActivity.class);
            activity.startActivity(subscribe);
            activity.finish();
        }

    }
}
