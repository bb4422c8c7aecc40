/*
 * Second paywall, identified to its back dialog by source "two". It logs a view event, strikes
 * through a label, shows a marquee cycling the phoneNumbers strings, starts a TwoSubscribeTimer,
 * and buys the remote product id from the pay button. onCreate builds the marquee's child views
 * itself from MarqueeView's public fields. Every way out, whether the close button, a purchase
 * result or back, goes through onBackPressed. That method lets subscribers leave through the base
 * dispatcher and shows other users a SubBackDialog that finishes the screen when dismissed.
 */
package com.teldarel.myicons.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.util.AppUtils;

import app.remoteconfig.FirebaseConfigHelper;
import app.ui.listener.TwoSubscribeTimer;
import com.teldarel.myicons.base.BaseActivity;
import app.dialog.SubBackDialog;
import app.marquee.LabelHolder;
import app.marquee.MarqueeClickListener;
import app.billing.BillingManager;
import app.billing.TipDialog;
import app.result.Result;
import app.base.BaseDialog;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.R;
import com.teldarel.myicons.marquee.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class TwoSubscribeActivity extends BaseActivity{
    public MarqueeView marqueeView;
    /**
     * Filled from phoneNumbers in onCreate, with one LabelHolder per string in the same order.
     */
    public List<LabelHolder> marqueeItems = new ArrayList<>();
    public String[] phoneNumbers = {"120****5617 Subscribe 3s Ago","131****7471 Subscribe 7s Ago",
                                     "186****2788 Subscribe 7s Ago","194****7060 Subscribe 9s Ago",
                                     "163****0008 Subscribe 3s Ago","127****3985 Subscribe 6s Ago",
                                     "192****4935 Subscribe 6s Ago","174****0637 Subscribe 5s Ago",
                                     "127****3167 Subscribe 9s Ago","180****3204 Subscribe 1s Ago",
                                     "147****9197 Subscribe 5s Ago","167****1658 Subscribe 9s Ago",
                                     "192****4982 Subscribe 5s Ago","131****4304 Subscribe 4s Ago",
                                     "136****6908 Subscribe 7s Ago","123****8103 Subscribe 3s Ago",
                                     "164****0908 Subscribe 3s Ago","141****0373 Subscribe 5s Ago",
                                     "157****9803 Subscribe 7s Ago"};
    public TextView minuteView;
    public TextView secondView;
    public TextView millisecondView;
    /**
     * Passed to SubBackDialog when an unsubscribed user leaves.
     */
    public String source = "two";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_two_subscribe);
        TextView textView = findViewById(R.id.text);
        AppUtils.strikeThrough(textView);
        //订阅打开
        AppUtils.logEvent("payment_view5","com.teldarel.myicons.yearly");
        AppUtils.logEvent("payment_view5");
        marqueeView = findViewById(R.id.marqueeView);
        minuteView = findViewById(R.id.tv_minute);
        secondView = findViewById(R.id.tv_second);
        millisecondView = findViewById(R.id.tv_millisecond);
        for(int i=0;i<phoneNumbers.length;i++){
            LabelHolder holder = new LabelHolder();
            holder.text = phoneNumbers[i];
            marqueeItems.add(holder);
        }
        marqueeView.setMarquees(marqueeItems);
        // Builds one flipping view per marquee item
        List<LabelHolder> marquees = marqueeView.marquees;
        if (marquees != null && marquees.size() != 0) {
            // Children and any running animation are cleared first, so building again does not
            // stack duplicate views.
            marqueeView.removeAllViews();
            marqueeView.clearAnimation();
            Animation inAnimation = AnimationUtils.loadAnimation(marqueeView.context, R.anim.anim_marquee_in);
            // The duration from the animation resource is overridden only when MarqueeView has a
            // duration of its own set.
            if (marqueeView.isSetAnimDuration) {
                inAnimation.setDuration(marqueeView.animDuration);
            }
            marqueeView.setInAnimation(inAnimation);
            Animation outAnimation = AnimationUtils.loadAnimation(marqueeView.context, R.anim.anim_marquee_out);
            if (marqueeView.isSetAnimDuration) {
                outAnimation.setDuration(marqueeView.animDuration);
            }
            marqueeView.setOutAnimation(outAnimation);
            for (int i = 0; i < marqueeView.marquees.size(); i++) {
                LabelHolder item = marqueeView.marquees.get(i);
                // Inflating with a null parent drops the layout root's own layout params, so
                // addView applies default ones.
                View view = LayoutInflater.from(marqueeView.context).inflate(R.layout.view_marquee, null);
                TextView labelView = view.findViewById(R.id.marquee_text);
                labelView.setText(item.text);
                labelView.setTextSize(marqueeView.textSize);
                // Each view is tagged with its index, and its click listener gets the same index
                // and view.
                view.setTag(i);
                view.setOnClickListener(new MarqueeClickListener(marqueeView, i, view));
                marqueeView.addView(view);
            }
            // Flipping starts only with more than one item. With the 19 strings here it always
            // starts, while a single item would stay still.
            if (marqueeView.marquees.size() > 1) {
                marqueeView.startFlipping();
            } else {
                marqueeView.stopFlipping();
            }
        }
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.sub_pay).setOnClickListener(this);
        new TwoSubscribeTimer(this,60000,10).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks every key-down event as handled, so the activity's default key
        // handling does not run for any key.
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.close){
            // Close takes the same path as back, so an unsubscribed user sees the back dialog.
            onBackPressed();
        }else if(v.getId() == R.id.sub_pay){
            //点击支付
            AppUtils.logEvent("payment_click5","com.teldarel.myicons.yearly");
            AppUtils.logEvent("payment_click5");
            BillingManager.getInstance().purchase(this,FirebaseConfigHelper.getProductId())
                    .addCallback(new Result.ResultCallback<List<Purchase>>() {
                        @Override
                        public void onResult(Result<List<Purchase>> result) {
                            if(result.isSuccess()){
                                AppUtils.logEvent("start_trial5");
                                AppUtils.logEvent("start_trial5", "com.teldarel.myicons.yearly");
                            }
                            // Whatever the result, the screen moves on through onBackPressed,
                            // after the tip dialog is dismissed when one is shown.
                            if(BillingManager.getInstance().shouldShowTip()){
                                TipDialog dialog = new TipDialog();
                                dialog.textResId = R.string.google_tip_text03;
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onBackPressed();
                                    }
                                });
                                dialog.showDialog();
                            }else{
                                onBackPressed();
                            }
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Subscribers leave through the base dispatcher. Others must pass SubBackDialog, and the
        // screen finishes however that dialog is dismissed.
        if(BillingManager.getInstance().isSubscribed()){
            backDispatcher.dispatchBack();
        }else{
            BaseDialog dialog  = new SubBackDialog(source);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TwoSubscribeActivity.this.finish();
                }
            });
            dialog.showDialog();
        }
    }

}
