/*
 * Shows a full-screen walkthrough of nine stacked panels; onClick moves through them by hiding the
 * current panel and showing the next. Buttons advance panels one through seven in order. The step
 * out of panel seven shows panel nine to subscribers and panel eight to others, and only then
 * makes the dialog cancelable. Each view and step logs an event whose name prefix follows the
 * remote product id. A purchase button runs an asynchronous purchase query. Close and Back either
 * just dismiss or, when dismissOnly is false, lead to a retain-payment dialog.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import app.base.BaseDialog;
import app.billing.BillingManager;
import app.billing.TipDialog;
import app.product.ProductCatalog.ProductList;
import app.remoteconfig.FirebaseConfigHelper;
import app.result.Result;
import app.ui.listener.GuideDismissListener;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;
import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.StartGuideActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

import java.util.List;

public class GuideDialog extends BaseDialog {

    /**
     * The nine panels are assigned from the guide1 to guide9 ids in onCreateView, and onClick
     * needs them set before any click arrives. Each step changes the visibility of exactly two of
     * them: the panel it leaves and the panel it enters.
     */
    public ConstraintLayout guideLayout1;
    public ConstraintLayout guideLayout2;
    public ConstraintLayout guideLayout3;
    public ConstraintLayout guideLayout4;
    public ConstraintLayout guideLayout5;
    public ConstraintLayout guideLayout6;
    public ConstraintLayout guideLayout7;
    public ConstraintLayout guideLayout8;
    public ConstraintLayout guideLayout9;
    /**
     * Read only by the close branch of onClick. That branch casts it to
     * StartGuideActivity.GuideCallbackImpl to reach the activity, so it must be of that type. When
     * it is null, a close click does nothing and the dialog stays open.
     */
    public GuideCallback callback;
    /**
     * The only constructor always overwrites this, so the true initializer never survives
     * construction. True makes close just dismiss and leaves Back to the default handling; false
     * sends both into the retain-payment flow.
     */
    public Boolean dismissOnly = true;

    /**
     * The dialog starts non-cancelable. The cancelable flag keeps it open until the step out of
     * panel seven calls setCancelable(true).
     */
    public GuideDialog(boolean dismissOnly){
        super(R.layout.guide_dialog);
        setCancelable(false);
        this.dismissOnly = dismissOnly;
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        // Fills the whole window and dims what lies behind it by a factor of 0.8.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next) {
            // Each step logs the same event twice, once by name alone and once with a product
            // string. The name starts with guide_ when the remote product id equals the literal
            // compared here and with guide2_ otherwise, so this first step logs guide_view2 or
            // guide2_view2.
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_view2");
                AppUtils.logEvent("guide_view2","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_view2");
                AppUtils.logEvent("guide2_view2","com.teldarel.myicons.yearly.test");
            }
            // Leaves panel one for panel two. The later branches repeat this pattern, each moving
            // exactly one panel forward, so onClick never walks back.
            guideLayout1.setVisibility(View.GONE);
            guideLayout2.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imageView24) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_view3");
                AppUtils.logEvent("guide_view3","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_view3");
                AppUtils.logEvent("guide2_view3","com.teldarel.myicons.yearly.test");
            }
            guideLayout2.setVisibility(View.GONE);
            guideLayout3.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imageView28) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_view4");
                AppUtils.logEvent("guide_view4","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_view4");
                AppUtils.logEvent("guide2_view4","com.teldarel.myicons.yearly.test");
            }
            guideLayout3.setVisibility(View.GONE);
            guideLayout4.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imageView32) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_view5");
                AppUtils.logEvent("guide_view5","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_view5");
                AppUtils.logEvent("guide2_view5","com.teldarel.myicons.yearly.test");
            }
            guideLayout4.setVisibility(View.GONE);
            guideLayout5.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imageView36) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_view6");
                AppUtils.logEvent("guide_view6","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_view6");
                AppUtils.logEvent("guide2_view6","com.teldarel.myicons.yearly.test");
            }
            guideLayout5.setVisibility(View.GONE);
            guideLayout6.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.imageView38) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_view7");
                AppUtils.logEvent("guide_view7","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_view7");
                AppUtils.logEvent("guide2_view7","com.teldarel.myicons.yearly.test");
            }
            guideLayout6.setVisibility(View.GONE);
            guideLayout7.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.imageView41) {
            // Subscription status is read at the moment of the click and chooses the end panel.
            // Subscribers log view8.1 and see panel nine; others log view8.2 and see panel eight.
            if (BillingManager.getInstance().isSubscribed()) {
                if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                    AppUtils.logEvent("guide_view8.1");
                    AppUtils.logEvent("guide_view8.1","com.teldarel.myicons.yearly");
                } else {
                    AppUtils.logEvent("guide2_view8.1");
                    AppUtils.logEvent("guide2_view8.1","com.teldarel.myicons.yearly.test");
                }

                guideLayout7.setVisibility(View.GONE);
                guideLayout9.setVisibility(View.VISIBLE);
            } else {
                if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                    AppUtils.logEvent("guide_view8.2");
                    AppUtils.logEvent("guide_view8.2","com.teldarel.myicons.yearly");
                } else {
                    AppUtils.logEvent("guide2_view8.2");
                    AppUtils.logEvent("guide2_view8.2","com.teldarel.myicons.yearly.test");
                }
                guideLayout7.setVisibility(View.GONE);
                guideLayout8.setVisibility(View.VISIBLE);
            }
            // From here on, the cancelable flag no longer holds the dialog open, whichever end
            // panel was chosen.
            setCancelable(true);
        } else if (v.getId() == R.id.imageView47) {
            if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                AppUtils.logEvent("guide_click");
                AppUtils.logEvent("guide_click","com.teldarel.myicons.yearly");
            } else {
                AppUtils.logEvent("guide2_click");
                AppUtils.logEvent("guide2_click","com.teldarel.myicons.yearly.test");
            }
            // The result arrives asynchronously, perhaps after this dialog has closed, so
            // MainActivity opens from the context held now. On success the dialog closes.
            final Context context = getContext();
            // Queries purchases for the catalog products and the current remote product id; the
            // callback below runs when the Result completes.
            BillingManager.getInstance().queryPurchases(ProductList.getProducts(), FirebaseConfigHelper.getProductId()).addCallback(new Result.ResultCallback<List<Purchase>>() {
                @Override
                public void onResult(Result<List<Purchase>> result) {
                    if (result.isSuccess()) {
                        if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
                            AppUtils.logEvent("guide_start_trial");
                            AppUtils.logEvent("guide_start_trial","com.teldarel.myicons.yearly");
                        } else {
                            AppUtils.logEvent("guide2_start_trial");
                            AppUtils.logEvent("guide2_start_trial","com.teldarel.myicons.yearly.test");
                        }
                        dismissDialog();
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);

                    }
                    // This check runs whether the query succeeded or failed. When a tip is shown,
                    // closing it also dismisses this dialog.
                    if (BillingManager.getInstance().shouldShowTip()) {
                        TipDialog tipDialog = new TipDialog();
                        tipDialog.textResId = R.string.google_tip_text03;
                        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dismissDialog();
                            }
                        });
                        tipDialog.showDialog();
                    }
                }
            });
        }else if (v.getId()==R.id.close){
            // With dismissOnly true, the close button only dismisses and leaves any navigation to
            // the host screen.
            if (dismissOnly){
                dismissDialog();
            }else {
                GuideCallback callback = this.callback;
                // Without a callback there is no activity to act on, so nothing happens and the
                // dialog stays open.
                if (callback != null) {
                    // The callback is the start guide screen's own listener; act on its activity
                    StartGuideActivity activity = ((StartGuideActivity.GuideCallbackImpl) callback).activity;
                    // Stores false under the "guide" key through the application context before
                    // either branch, so the flag is written whether or not the user is subscribed.
                    AppUtils.putBoolean(activity.getApplicationContext(),"guide",false);
                    // Non-subscribers get a retain-payment dialog, kept on the activity, whose
                    // dismissal is handled by GuideDismissListener. Subscribers go straight to
                    // MainActivity and the start guide activity finishes. Neither branch calls
                    // dismissDialog on this dialog.
                    if (!BillingManager.getInstance().isSubscribed()) {
                        activity.retainDialog = new RetainPaymentDialog();
                        activity.retainDialog.setOnDismissListener(new GuideDismissListener(activity));
                        activity.retainDialog.showDialog();
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        }else if (v.getId()==R.id.imageView50){
            // imageView50 only dismisses, with no event and no navigation.
            dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(layoutId, container, false);
        guideLayout1 = view.findViewById(R.id.guide1);
        guideLayout2 = view.findViewById(R.id.guide2);
        guideLayout3 = view.findViewById(R.id.guide3);
        guideLayout4 = view.findViewById(R.id.guide4);
        guideLayout5 = view.findViewById(R.id.guide5);
        guideLayout6 = view.findViewById(R.id.guide6);
        guideLayout7 = view.findViewById(R.id.guide7);
        guideLayout8 = view.findViewById(R.id.guide8);
        guideLayout9 = view.findViewById(R.id.guide9);

        // Back is consumed only when dismissOnly is false. In that case its key up, once per press,
        // opens a retain-payment dialog, and dismissing that dialog sends subscribers to
        // MainActivity and everyone else to SubscribeActivity. Returning false leaves the key to
        // the default handling, which the cancelable flag governs.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && !dismissOnly && event.getAction() == KeyEvent.ACTION_UP) {
                    BaseDialog retainDialog = new RetainPaymentDialog();
                    retainDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (BillingManager.getInstance().isSubscribed()){
                                // getContext() is read when the retain dialog closes, not when
                                // Back was pressed; the purchase path instead captures its context
                                // up front.
                                Intent intent = new Intent(getContext(), MainActivity.class);
                                getContext().startActivity(intent);
                            }else {
                                Intent intent = new Intent(getContext(), SubscribeActivity.class);
                                getContext().startActivity(intent);
                            }
                        }
                    });
                    retainDialog.showDialog();
                    // Consuming the key up keeps this press from reaching the dialog's own Back
                    // handling, so the guide stays open beneath the retain dialog.
                    return true;
                }
                return false;
            }
        });

        // Runs on each view creation, so a recreated view logs view1 again.
        if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly")) {
            AppUtils.logEvent("guide_view1");
            AppUtils.logEvent("guide_view1","com.teldarel.myicons.yearly");
        } else {
            AppUtils.logEvent("guide2_view1");
            AppUtils.logEvent("guide2_view1","com.teldarel.myicons.yearly.test");
        }
        // The sub_pay_text label is drawn struck through by AppUtils.strikeThrough.
        TextView pay = view.findViewById(R.id.sub_pay_text);
        AppUtils.strikeThrough(pay);
        // All ten buttons share this dialog as their listener, and onClick tells them apart by
        // view id. An id not registered here never reaches its branch.
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.imageView24).setOnClickListener(this);
        view.findViewById(R.id.imageView28).setOnClickListener(this);
        view.findViewById(R.id.imageView32).setOnClickListener(this);
        view.findViewById(R.id.imageView36).setOnClickListener(this);
        view.findViewById(R.id.imageView38).setOnClickListener(this);
        view.findViewById(R.id.imageView41).setOnClickListener(this);
        view.findViewById(R.id.imageView47).setOnClickListener(this);
        view.findViewById(R.id.imageView50).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        return view;
    }

    /**
     * Declares no methods. The close branch uses an instance only as a carrier for the start guide
     * activity, reached by casting to StartGuideActivity.GuideCallbackImpl.
     */
    public interface GuideCallback {
    }

}
