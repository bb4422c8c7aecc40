/*
 * Shows a full-screen, non-cancelable subscription offer whose analytics events are chosen by the
 * variant string given at construction. A close button dismisses it. The pay button runs an
 * asynchronous purchase query, and the dialog is then dismissed either directly or once a tip
 * dialog closes. onCreateView also builds a chain of star fade animations through
 * AnimUtils.createFadeAfter and starts the last one on the tenth star. onDestroy cancels the three
 * animations the fields hold at that point.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import app.base.BaseDialog;
import app.billing.BillingManager;
import app.billing.TipDialog;
import app.product.ProductCatalog.ProductList;
import app.remoteconfig.FirebaseConfigHelper;
import app.result.Result;
import app.util.AnimUtils;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;

import java.util.List;

public class SubBackDialog extends BaseDialog {

    public ImageView starView1;
    public ImageView starView2;
    public ImageView starView3;
    public ImageView starView4;
    public ImageView starView5;
    public ImageView starView6;
    public ImageView starView7;
    public ImageView starView8;
    public ImageView starView9;
    public ImageView starView10;
    /**
     * Compared against "frist" and "two" to pick event numbers 4 and 6; any other value logs none
     * of these events but changes nothing else. It must not be null, since equals is called on it.
     */
    public final String variant;

    /**
     * Rebound repeatedly in onCreateView, each time holding the latest animation in the chain.
     * Once the view is built, they hold the three animations created last: starAnimB for
     * starView7, starAnimC for starView8 and starAnimA for starView9.
     */
    public AlphaAnimation starAnimA, starAnimB,starAnimC;

    /**
     * Nothing in this class makes the dialog cancelable, so only close or the purchase flow
     * dismiss it.
     */
    public SubBackDialog(String variant) {
        super(R.layout.sub_back_dialog);
        setCancelable(false);
        this.variant=variant;
    }

    @Override
    public void configureWindow(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.8f;
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.close){
            dismissDialog();
        }else if (v.getId()==R.id.sub_pay){
            // A variant of "frist" logs payment_click4 and "two" logs payment_click6, each twice:
            // by name and with a product string.
            if (variant.equals("frist")){
                AppUtils.logEvent("payment_click4");
                AppUtils.logEvent("payment_click4","com.teldarel.myicons.yearly");
            }else if (variant.equals("two")){
                AppUtils.logEvent("payment_click6");
                AppUtils.logEvent("payment_click6","com.teldarel.myicons.yearly");
            }
            // Queries purchases for the catalog products and the remote product id. On success,
            // the variant again picks the trial event, start_trial4 or start_trial6, before
            // dismissing.
            BillingManager.getInstance().queryPurchases(ProductList.getProducts(), FirebaseConfigHelper.getProductId()).addCallback(new Result.ResultCallback<List<Purchase>>() {
                @Override
                public void onResult(Result<List<Purchase>> result) {
                    if (result.isSuccess()) {
                        if (variant.equals("frist")){
                            AppUtils.logEvent("start_trial4");
                            AppUtils.logEvent("start_trial4","com.teldarel.myicons.yearly");
                        }else if (variant.equals("two")){
                            AppUtils.logEvent("start_trial6");
                            AppUtils.logEvent("start_trial6","com.teldarel.myicons.yearly");
                        }
                        dismissDialog();

                    }
                    // The tip check follows any result. When no tip is shown, the dialog is
                    // dismissed directly, so it closes once the query reports, whether or not it
                    // succeeded.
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
                    }else {
                        dismissDialog();
                    }
                }
            });
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(layoutId, container, false);

        starView1 = view.findViewById(R.id.star_1);
        starView2 = view.findViewById(R.id.star_2);
        starView3 = view.findViewById(R.id.star_3);
        starView4 = view.findViewById(R.id.star_4);
        starView5 = view.findViewById(R.id.star_5);
        starView6 = view.findViewById(R.id.star_6);
        starView7 = view.findViewById(R.id.star_7);
        starView8 = view.findViewById(R.id.star_8);
        starView9 = view.findViewById(R.id.star_9);
        starView10 = view.findViewById(R.id.star_10);



        // Logged once per view creation: payment_view4 for "frist" and payment_view6 for "two".
        if (variant.equals("frist")){
            AppUtils.logEvent("payment_view4");
            AppUtils.logEvent("payment_view4","com.teldarel.myicons.yearly");
        }else if (variant.equals("two")){
            AppUtils.logEvent("payment_view6");
            AppUtils.logEvent("payment_view6","com.teldarel.myicons.yearly");
        }
        TextView textView=view.findViewById(R.id.text);
        AppUtils.strikeThrough(textView);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.sub_pay).setOnClickListener(this);
        // The seed animation goes from 0 to 1 over 1000 ms and repeats without end. It feeds the
        // first createFadeAfter call, after which the field is reused for later links.
        starAnimA = new AlphaAnimation(0.0f, 1.0f);
        starAnimA.setDuration(1000);
        starAnimA.setRepeatCount(Animation.INFINITE);

        // Each createFadeAfter call takes a star, the previous animation and two float values, and
        // the returned animation gets its own duration and endless repeat. The pattern repeats
        // every three stars: 3000 ms with 1f and 0f, then 1000 ms with 0f and 1f twice.
        this.starAnimB = AnimUtils.createFadeAfter(starView1, starAnimA, 1f, 0f);
        this.starAnimB.setDuration(3000);
        this.starAnimB.setRepeatCount(Animation.INFINITE);

        this.starAnimC = AnimUtils.createFadeAfter(starView2, starAnimB, 0f, 1f);
        this.starAnimC.setDuration(1000);
        this.starAnimC.setRepeatCount(Animation.INFINITE);

        this.starAnimA = AnimUtils.createFadeAfter(starView3, starAnimC, 0f, 1f);
        this.starAnimA.setDuration(1000);
        this.starAnimA.setRepeatCount(Animation.INFINITE);

        this.starAnimB = AnimUtils.createFadeAfter(starView4, starAnimA, 1f, 0f);
        this.starAnimB.setDuration(3000);
        this.starAnimB.setRepeatCount(Animation.INFINITE);

        this.starAnimC = AnimUtils.createFadeAfter(starView5, starAnimB, 0f, 1f);
        this.starAnimC.setDuration(1000);
        this.starAnimC.setRepeatCount(Animation.INFINITE);

        this.starAnimA = AnimUtils.createFadeAfter(starView6, starAnimC, 0f, 1f);
        this.starAnimA.setDuration(1000);
        this.starAnimA.setRepeatCount(Animation.INFINITE);

        this.starAnimB = AnimUtils.createFadeAfter(starView7, starAnimA, 1f, 0f);
        this.starAnimB.setDuration(3000);
        this.starAnimB.setRepeatCount(Animation.INFINITE);

        this.starAnimC = AnimUtils.createFadeAfter(starView8, starAnimB, 0f, 1f);
        this.starAnimC.setDuration(1000);
        this.starAnimC.setRepeatCount(Animation.INFINITE);

        this.starAnimA = AnimUtils.createFadeAfter(starView9, starAnimC, 0f, 1f);
        this.starAnimA.setDuration(1000);
        this.starAnimA.setRepeatCount(Animation.INFINITE);

        // This is the only startAnimation call in the class, made on starView10 with the animation
        // built last in the chain.
        starView10.startAnimation(starAnimA);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having assigned all three fields before the dialog is destroyed.
        starAnimA.cancel();
        starAnimB.cancel();
        starAnimC.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
