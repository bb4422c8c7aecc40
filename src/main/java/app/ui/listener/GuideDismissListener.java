/*
 * When the start guide's dialog is dismissed, opens the main screen for subscribers or the
 * subscribe screen otherwise. It then finishes the guide activity.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.content.Intent;

import app.billing.BillingManager;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.StartGuideActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

public class GuideDismissListener implements DialogInterface.OnDismissListener {

    public final StartGuideActivity activity;

    public GuideDismissListener(StartGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (BillingManager.getInstance().isSubscribed()) {
            Intent launch = new Intent(activity, MainActivity.class);
            activity.startActivity(launch);
        } else {
            Intent subscribe = new Intent(activity, SubscribeActivity.class);
            activity.startActivity(subscribe);
        }

        // Runs on both branches after startActivity, so back navigation does not return to the
        // guide.
        activity.finish();
    }

}
