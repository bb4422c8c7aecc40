/*
 * A dismiss listener that does nothing; the activity passed to its constructor is neither stored
 * nor used.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.teldarel.myicons.activity.SubscribeActivity;

public class NoOpDismissListener implements DialogInterface.OnDismissListener {
    public NoOpDismissListener(SubscribeActivity activity) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // No-op
    }
}
