/*
 * When a subscribe-screen dialog is dismissed, chains further dialogs before the video is set up.
 * If the activity's guideFlag and playing are both set, a guide dialog comes first. Its dismissal
 * clears playing, stores guide as false, and shows the permission dialog only to non-subscribers.
 * Otherwise the permission dialog appears at once. Dismissing it calls setupVideo.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.util.AppUtils;

import app.billing.BillingManager;
import app.dialog.GuideDialog;
import app.dialog.PermissionDialog;

import com.teldarel.myicons.activity.SubscribeActivity;

public class SubscribeDismissListener implements DialogInterface.OnDismissListener {
    public final SubscribeActivity activity;

    public SubscribeDismissListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.guideFlag && activity.playing) {
            GuideDialog guideDialog = new GuideDialog(true);
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    activity.playing = false;
                    // Only the stored preference changes here; activity.guideFlag keeps its
                    // in-memory value.
                    AppUtils.putBoolean(activity.getApplicationContext(), "guide", false);
                    // On this path a subscriber gets no permission dialog, so setupVideo is not
                    // called for them.
                    if (!BillingManager.getInstance().isSubscribed()) {
                        PermissionDialog permissionDialog = new PermissionDialog();
                        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                activity.setupVideo();
                            }
                        });
                        permissionDialog.showDialog();
                    }
                }
            });

            guideDialog.showDialog();
        } else {
            PermissionDialog permissionDialog = new PermissionDialog();
            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.setupVideo();
                }
            });
            permissionDialog.showDialog();
        }


    }

}
