/*
 * First-run screen. While the stored guide flag is true, which is its default, it shows the guide
 * dialog. Otherwise it sends subscribers to MainActivity and shows everyone else a
 * RetainPaymentDialog whose dismissal is handled by GuideDismissListener.
 */
package com.teldarel.myicons.activity;

import android.content.Intent;
import android.os.Bundle;

import app.util.AppUtils;

import com.teldarel.myicons.base.BaseActivity;
import app.dialog.GuideDialog;
import app.dialog.RetainPaymentDialog;
import app.ui.listener.GuideDismissListener;
import app.billing.BillingManager;

import com.teldarel.myicons.R;

public class StartGuideActivity extends BaseActivity{
    public boolean guideEnabled;
    public RetainPaymentDialog retainDialog;
    @Override
    public void onBackPressed() {
        // Back goes through the base class dispatcher instead of the default handling, which would
        // simply finish this screen.
        backDispatcher.dispatchBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_guide);
        initWindow();
        guideEnabled = AppUtils.getBoolean(getApplicationContext(),"guide",true);
        if(guideEnabled) {
            // The guide dialog reaches this screen only through GuideCallbackImpl, which holds the
            // activity reference.
            GuideDialog dialog = new GuideDialog(false);
            dialog.callback = new GuideCallbackImpl(this);
            dialog.showDialog();
        }else{
            if (BillingManager.getInstance().isSubscribed()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else {
                // Kept in a public field, unlike the guide dialog, so code given this activity can
                // reach it after it is shown.
                retainDialog = new RetainPaymentDialog();
                retainDialog.setOnDismissListener(new GuideDismissListener(this));
                retainDialog.showDialog();
            }
        }
    }

    /**
     * Hands this screen to the guide dialog, which acts on it when the guide is closed.
     */
    public static class GuideCallbackImpl implements GuideDialog.GuideCallback {
        public final StartGuideActivity activity;

        public GuideCallbackImpl(StartGuideActivity activity) {
            this.activity = activity;
        }
    }
}
