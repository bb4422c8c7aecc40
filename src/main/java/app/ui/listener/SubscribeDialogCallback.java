/*
 * Once a billing result arrives, picks one follow-up from the billing manager's state. Status 7
 * shows a plain tip dialog. A due tip shows the dialog with a specific text and returns to the
 * main screen when it is dismissed. A subscriber returns to main directly. The result value is not
 * read.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.billing.BillingManager;
import app.billing.TipDialog;
import app.result.Result;

import com.teldarel.myicons.R;
import com.teldarel.myicons.activity.SubscribeActivity;

public class SubscribeDialogCallback implements Result.ResultCallback<Boolean> {
    public final SubscribeActivity activity;

    public SubscribeDialogCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result<Boolean> result) {
        // The checks run in this order, so status 7 overrides the other two branches; if none
        // holds, nothing happens.
        boolean isB = BillingManager.getInstance().getStatus() == 7;
        if (isB) {
            new TipDialog().showDialog();
        } else if (BillingManager.getInstance().shouldShowTip()) {
            TipDialog mDialog = new TipDialog();
            mDialog.textResId = (R.string.google_tip_text03);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SubscribeActivity.returnToMain(SubscribeDialogCallback.this.activity);
                }
            });
            mDialog.showDialog();
        } else if (BillingManager.getInstance().isSubscribed()) {
            SubscribeActivity.returnToMain(activity);
        }
    }
}
