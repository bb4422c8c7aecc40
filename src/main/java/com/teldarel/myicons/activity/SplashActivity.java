/*
 * Decides the first screen after launch and records the install's referral channel. onCreate
 * closes at once when ProductCatalog.ProductList.items does not hold exactly one entry. When the
 * stored isFireBaseInit flag is set, it routes straight on. Otherwise it runs a five-second
 * progress animation from 0 to 100 and gives an AnimatorEndRunnable to FirebaseConfigHelper, which
 * runs it now or queues it in pendingTasks. onStart opens a Branch session on the current intent's
 * data, and onNewIntent swaps that intent first so a relaunch reads the new link.
 */
package com.teldarel.myicons.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.util.AppUtils;

import app.remoteconfig.FirebaseConfigHelper;
import app.ui.listener.AnimatorEndRunnable;
import app.ui.listener.SplashAnimationListener;
import app.ui.listener.SplashProgressListener;
import com.teldarel.myicons.base.BaseActivity;
import app.product.ProductCatalog;
import app.billing.BillingManager;
import app.task.TaskExecutor;

import com.teldarel.myicons.R;
import com.teldarel.myicons.app.MyIconApplaction;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progress_bar);
        // Any other count, including an empty catalog, closes the splash without starting a next
        // screen.
        if (ProductCatalog.ProductList.items.size()==1) {
            // The flag is a stored preference that defaults to false, so a fresh install always
            // takes the animated branch below.
            if(AppUtils.getBoolean(this,"isFireBaseInit",false)){
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.spLoading).setVisibility(View.INVISIBLE);
                if(!BillingManager.getInstance().isSubscribed()){
                    // Unsubscribed users are split by the remote product id: the yearly test id
                    // goes to the guide and every other id goes to the paywall. equals is called
                    // on that id, so it must not be null.
                    if (FirebaseConfigHelper.getProductId().equals("com.teldarel.myicons.yearly.test")){
                        //引导页
                        startActivity(new Intent(this, StartGuideActivity.class));
                        finish();
                    }else{
                        //支付页
                        startActivity(new Intent(this, SubscribeActivity.class));
                        finish();
                    }
                }else{
                    //已经付款
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }else {
                // Animates from 0 to 100 over 5000 ms. SplashProgressListener receives each frame
                // and SplashAnimationListener receives the start, end and cancel events.
                ValueAnimator animator = ValueAnimator.ofInt(0,100);
                animator.setDuration(5000);
                animator.addUpdateListener(new SplashProgressListener(this));
                AnimatorEndRunnable runnable = new AnimatorEndRunnable(this,animator);
                // Run now when initialized, otherwise queue it
                if (FirebaseConfigHelper.isInitialized) {
                    runnable.run();
                } else {
                    FirebaseConfigHelper.pendingTasks.add(runnable);
                }
                animator.addListener(new SplashAnimationListener(this));
                animator.start();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent() would still return the first launch intent, and onStart would
        // pass Branch the old link data.
        setIntent(intent);
    }

    /**
     * Initializes the Branch session and stores the referring channel.
     */
    @Override
    public void onStart() {
        super.onStart();
        Branch branch = Branch.getInstance();
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // A missing key yields the empty string, which the check below skips, so any
                    // channel stored earlier is left as it was.
                    String channel = referringParams.optString("~channel", "");
                    if (!TextUtils.isEmpty(channel)) {
                        // The preference write is handed to TaskExecutor instead of running in the
                        // callback. It uses the application context, and apply() saves without
                        // waiting for the disk.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(MyIconApplaction.context);
                                pref.edit().putString("adChannel", channel).apply();
                            }
                        });
                    }

                } else {
                    // Failures are only logged, and the routing in onCreate does not wait on
                    // Branch either way.
                    Log.i("BRANCH SDK init fail", error.getMessage());
                }
            }
        }, this.getIntent().getData(), this);
    }
}
