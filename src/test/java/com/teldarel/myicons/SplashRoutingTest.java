/*
 * Checks where the splash screen routes and when. firstLaunch() waits out any fetch, clears the
 * initialized flags and pauses the choreographer, so frames advance only when the test drives
 * them. The first-launch tests step time and read the progress bar and the next started activity.
 * On later launches, marked by a stored isFireBaseInit, the splash routes at once, and the cached
 * product_id picks the paywall or the guide. A product list of other than one item makes the
 * splash finish without routing.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.product.ProductCatalog.ProductList;
import app.remoteconfig.ConfigUpdateListener;
import app.remoteconfig.FirebaseConfigHelper;

import com.teldarel.myicons.activity.SplashActivity;
import com.teldarel.myicons.activity.StartGuideActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;


public class SplashRoutingTest extends AppTest {

    /**
     * A first launch: the config fetched at start has not arrived yet.
     */
    static void firstLaunch() throws Exception {
        awaitConfig();
        FirebaseConfigHelper.isInitialized = false;
        prefs().edit().remove("isFireBaseInit").commit();
        // While paused, frame callbacks run only through frames(), so progress follows the
        // simulated time each test passes in.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Hides AppTest.next with a version that returns only the target class name; checks that must
     * allow null call AppTest.next directly.
     */
    static String next(SplashActivity splash) {
        return AppTest.next(splash).getComponent().getClassName();
    }

    @Test
    public void firstLaunchCountsUpUntilTheConfigArrives() throws Exception {
        firstLaunch();
        SplashActivity splash = start(SplashActivity.class);
        frames(2500);
        int progress = splash.progressBar.getProgress();
        // After 2.5 s without config, progress must lie strictly between 20 and 80, with nothing
        // started yet.
        assertTrue("progress " + progress, progress > 20 && progress < 80);
        assertNull(AppTest.next(splash));

        // Fetching and activating by hand with a ConfigUpdateListener delivers the config; the bar
        // then reaches 100, the paywall starts and the flag is stored.
        FirebaseConfigHelper.remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigUpdateListener());
        awaitConfig();
        assertEquals(100, splash.progressBar.getProgress());
        assertEquals(SubscribeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
        assertTrue(prefs().getBoolean("isFireBaseInit", false));
    }

    @Test
    public void firstLaunchWithoutConfigMovesOnAfterFiveSeconds() throws Exception {
        firstLaunch();
        SplashActivity splash = start(SplashActivity.class);
        // At 4.8 s nothing has started; 300 ms more goes past five seconds, and the splash moves
        // on to the paywall.
        frames(4800);
        assertNull(AppTest.next(splash));
        frames(300);
        assertEquals(SubscribeActivity.class.getName(), next(splash));
    }

    @Test
    public void laterLaunchesRouteAtOnce() throws Exception {
        prefs().edit().putBoolean("isFireBaseInit", true).commit();
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(View.GONE, splash.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.spLoading).getVisibility());
        assertEquals(SubscribeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        // Putting the yearly.test id into the config cache makes a new splash route to the guide
        // instead of the paywall.
        FirebaseConfigHelper.cache.put("product_id", "com.teldarel.myicons.yearly.test");
        assertEquals(StartGuideActivity.class.getName(), next(start(SplashActivity.class)));
    }

    @Test
    public void withOtherThanOneProductTheSplashJustFinishes() {
        // A second product makes the list hold two items; the finally block removes it so the
        // static list is restored for other tests.
        ProductList.items.add("com.teldarel.myicons.monthly");
        try {
            SplashActivity splash = start(SplashActivity.class);
            assertTrue(splash.isFinishing());
            assertNull(AppTest.next(splash));
        } finally {
            ProductList.items.remove("com.teldarel.myicons.monthly");
        }
    }
}
