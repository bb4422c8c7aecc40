package com.teldarel.myicons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.BillingManager;
import app.remoteconfig.FirebaseConfigHelper;

import app.util.AppUtils;

import c.a.a.a.d_2;
import app.task.TaskExecutor;

import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.app.MyIconApplaction;

import app.remoteconfig.colorpicker.preference.ColorPickerPreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.lang.reflect.Method;

import javax.net.ssl.HttpsURLConnection;

import standin.branch.BranchServer;

import static org.junit.Assert.assertTrue;

import io.branch.referral.Branch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric as the manifest builds it, and puts back the static state that
 * outlives one test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static BranchServer branchServer;

    /**
     * Branch talks to its stand-in server on this machine, never to the outside.
     */
    @Before
    public void pointBranchAtTheStandIn() throws Exception {
        if (branchServer == null) {
            branchServer = BranchServer.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(branchServer.sslContext.getSocketFactory());
        }
        Branch.setAPIUrl(branchServer.url());
        Branch.setCDNBaseUrl(branchServer.url());
    }

    @After
    public void resetStatics() throws Exception {
        // A Branch request still under way finishes before Branch is shut down for the next app.
        Field inFlight = Branch.class.getDeclaredField("networkCount_");
        inFlight.setAccessible(true);
        Branch branch = Branch.getInstance();
        for (int i = 0; i < 250 && branch != null && inFlight.getInt(branch) != 0; i++) {
            Thread.sleep(20);
            idle();
        }
        Method branchShutDown = Branch.class.getDeclaredMethod("shutDown");
        branchShutDown.setAccessible(true);
        branchShutDown.invoke(null);
        Field config = FirebaseRemoteConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        d_2.forTestOwned.clear();
        d_2.forTestPurchaseSucceeds = false;
        d_2.forTestResponseCode = 0;
        BillingManager.instance = null;
        FirebaseConfigHelper.isInitialized = false;
        FirebaseConfigHelper.pendingTasks.clear();
        MyIconApplaction.currentActivity = null;
        c.e.a.a.l1.a_2.a1 = null;
        AppUtils.lastClickTime = 0;
        System.clearProperty("remoteconfig.url");
        MainActivity.selectedBitmap = null;
        ColorPickerPreferenceManager.instance = null;
    }

    /**
     * Waits for remote config to arrive, as ConfigUpdateListener or a failed token marks it.
     */
    public static void awaitConfig() throws InterruptedException {
        for (int i = 0; i < 250 && !FirebaseConfigHelper.isInitialized; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("remote config arrived", FirebaseConfigHelper.isInitialized);
    }

    /**
     * Moves the clock on, running what falls due.
     */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Moves the clock on one frame at a time, so animations step with it.
     */
    public static void frames(long millis) {
        for (long t = 0; t < millis; t += 16) {
            later(16);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the background thread finish and runs what it handed back to the main thread.
     */
    public static void flush() throws Exception {
        for (int i = 0; i < 3; i++) {
            TaskExecutor.getInstance().executor.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
            idle();
        }
    }

    /**
     * Makes the store report the yearly subscription as owned, and billing load it.
     */
    public static void subscribe() throws Exception {
        d_2.forTestOwned.add(new Purchase("com.teldarel.myicons.yearly"));
        BillingManager.instance = null;
        BillingManager.getInstance();
        flush();
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Fragment> T dialog(Class<T> type) {
        idle();
        FragmentActivity activity = (FragmentActivity) MyIconApplaction.currentActivity;
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    public static void click(Fragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        idle();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
