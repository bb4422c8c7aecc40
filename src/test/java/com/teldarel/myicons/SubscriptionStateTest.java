/*
 * Checks that a subscription changes screen routing and that BillingManager caches its purchase
 * query. The first test buys on the paywall, then starts the splash and guide screens and expects
 * both to lead to main. The other two drive BillingManager directly through d_2's test fields. A
 * newly owned purchase is seen only after cacheExpiresAt is moved into the past, and a failed
 * query reports its response code while the cached subscribed state stays.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.billing.BillingException;
import app.billing.BillingManager;
import app.dialog.GuideDialog;
import app.result.Result;

import c.a.a.a.d_2;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.SplashActivity;
import com.teldarel.myicons.activity.StartGuideActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

import org.junit.Test;

public class SubscriptionStateTest extends AppTest {

    @Test
    public void afterAPurchaseTheScreensTakeTheSubscriberBranch() throws Exception {
        SubscribeActivity paywall = start(SubscribeActivity.class);
        d_2.forTestPurchaseSucceeds = true;
        paywall.payButton.performClick();
        idle();

        // A stored isFireBaseInit makes the splash route at once, here to main because a purchase
        // has been made.
        prefs().edit().putBoolean("isFireBaseInit", true).commit();
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

        StartGuideActivity guideScreen = start(StartGuideActivity.class);
        GuideDialog guide = dialog(GuideDialog.class);
        click(guide, R.id.imageView41);
        assertEquals(View.VISIBLE, guide.guideLayout9.getVisibility());
        click(guide, R.id.close);
        assertEquals(MainActivity.class.getName(), next(guideScreen).getComponent().getClassName());
    }

    @Test
    public void purchasesAreQueriedAgainOnlyOnceTheCacheExpires() throws Exception {
        BillingManager billing = BillingManager.getInstance();
        // flush() follows getInstance and each query, so their results have arrived before the
        // assertions read them.
        flush();
        assertFalse(billing.isSubscribed());
        d_2.forTestOwned.add(new Purchase("com.teldarel.myicons.yearly"));
        Result<Boolean> fresh = billing.queryProducts();
        flush();
        assertTrue(fresh.isSuccess());
        // The query itself succeeds, but isSubscribed keeps the earlier answer because the cache
        // has not expired.
        assertFalse("still the cached answer", billing.isSubscribed());

        // An expiry one millisecond in the past forces the next query through; afterwards the
        // expiry must lie more than 14 minutes (840000 ms) ahead.
        billing.cacheExpiresAt = System.currentTimeMillis() - 1;
        billing.queryProducts();
        flush();
        assertTrue(billing.isSubscribed());
        assertTrue(billing.cacheExpiresAt > System.currentTimeMillis() + 14 * 60 * 1000);
    }

    @Test
    public void failedSubscriptionQueryReportsItsCodeAndKeepsTheCache() throws Exception {
        subscribe();
        BillingManager billing = BillingManager.getInstance();
        // An expiry of 0 is already past, so the query runs; with code 6 and no owned purchases it
        // fails with a BillingException carrying 6, getStatus reports 6, and the earlier
        // subscribed state stays.
        billing.cacheExpiresAt = 0;
        d_2.forTestOwned.clear();
        d_2.forTestResponseCode = 6;
        Result<Boolean> result = billing.queryProducts();
        flush();
        assertFalse(result.isSuccess());
        assertEquals(6, ((BillingException) result.error).responseCode);
        assertEquals(6, billing.getStatus());
        assertTrue(billing.isSubscribed());
    }
}
