/*
 * Sets the static context, registers itself for activity callbacks and registers the yearly
 * product id. It then sets up the remote config defaults, requests a Firebase installation token
 * and starts Branch. BaseDialog.showDialog and BillingManager.queryPurchases use currentActivity
 * as the screen in front.
 */
package com.teldarel.myicons.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.product.ProductCatalog.ProductList;
import app.remoteconfig.FirebaseConfigHelper;
import app.remoteconfig.InstallationTokenListener;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.branch.referral.Branch;

/**
 * Registers the product, starts remote config and Branch, and keeps the activity in front for
 * dialogs and purchases.
 */
public class MyIconApplaction extends Application implements Application.ActivityLifecycleCallbacks {
    public static Context context;
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because BillingManager builds its client from this static context.
        context = this;
        registerActivityLifecycleCallbacks(this);
        ProductList.items.add("com.teldarel.myicons.yearly");
        FirebaseConfigHelper.appContext = this;
        // The product id used while remote config has none.
        FirebaseConfigHelper.cache.put("product_id", "com.teldarel.myicons.yearly");
        FirebaseConfigHelper.remoteConfig = FirebaseRemoteConfig.getInstance();
        // false asks for the cached token while it is still valid, rather than forcing a new one.
        FirebaseInstallations.getInstance().getToken(false).addOnCompleteListener(new InstallationTokenListener());
        Branch.getAutoInstance(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Updated on create and on resume. It keeps pointing at a destroyed activity until another
        // one is created or resumed.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
