/*
 * Opens SubscribeActivity under different billing and remote-config states and checks where it
 * leads. paywall starts the screen and flushes the task executor so that billing results posted
 * back to the main thread have run. logged scans the Answers log for an event name followed by a
 * space, and tipText reads the message of the TipDialog on screen. The product_id in
 * FirebaseConfigHelper.cache selects which paywall flow and events apply.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;
import app.billing.TipDialog;
import app.dialog.GuideDialog;
import app.dialog.PermissionDialog;
import app.dialog.RetainPaymentDialog;
import app.remoteconfig.FirebaseConfigHelper;

import c.a.a.a.d_2;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;


public class PaywallTest extends AppTest {

    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            // The trailing space makes an event name match only whole, never as the start of a
            // longer name.
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    static SubscribeActivity paywall() throws Exception {
        SubscribeActivity paywall = start(SubscribeActivity.class);
        // flush lets billing's background work finish and its main-thread callbacks run before the
        // test looks at the screen.
        flush();
        return paywall;
    }

    static String tipText() {
        return ((TextView) dialog(TipDialog.class).requireView().findViewById(R.id.tip_text)).getText().toString();
    }

    @Test
    public void openingLogsTheViewAndAStrangerStays() throws Exception {
        SubscribeActivity paywall = paywall();
        assertTrue(logged("payment_view1"));
        assertNull(next(paywall));
        assertNull(dialog(TipDialog.class));
        assertFalse(paywall.isFinishing());
    }

    @Test
    public void otherProductLogsItsOwnView() throws Exception {
        // Putting the id straight into the config cache selects the second flow without waiting
        // for remote config.
        FirebaseConfigHelper.cache.put("product_id", "com.teldarel.myicons.yearly.test");
        paywall();
        assertTrue(logged("payment2_view1"));
        assertFalse(logged("payment_view1"));
    }

    @Test
    public void subscriberGoesToMain() throws Exception {
        // subscribe runs before the paywall starts, because the screen sends an owner on to the
        // main screen as it opens.
        subscribe();
        SubscribeActivity paywall = paywall();
        assertEquals(MainActivity.class.getName(), next(paywall).getComponent().getClassName());
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void alreadyOwnedShowsTheOwnedTip() throws Exception {
        // With response code 7, the test expects the already-owned tip and no next screen.
        d_2.forTestResponseCode = 7;
        SubscribeActivity paywall = paywall();
        assertEquals(paywall.getString(R.string.tip_already_owned), tipText());
        assertNull(next(paywall));
    }

    @Test
    public void billingUnavailableTipLeadsToMain() throws Exception {
        // With response code 3, the tip's OK still moves on to the main screen.
        d_2.forTestResponseCode = 3;
        SubscribeActivity paywall = paywall();
        assertEquals(paywall.getString(R.string.google_tip_text03), tipText());
        click(dialog(TipDialog.class), R.id.ok);
        assertEquals(MainActivity.class.getName(), next(paywall).getComponent().getClassName());
    }

    @Test
    public void closeLeadsThroughRetainGuideAndPermissionBackToTheVideo() throws Exception {
        SubscribeActivity paywall = paywall();
        ShadowVideoView video = shadowOf(paywall.videoView);
        assertEquals(View.INVISIBLE, paywall.closeButton.getVisibility());
        // The close button stays hidden for about three seconds.
        later(3100);
        assertEquals(View.VISIBLE, paywall.closeButton.getVisibility());

        // Closing pauses the video and opens the retain offer. Dismissing that opens the guide
        // with dismissOnly set; its close clears the guide preference and leads to the permission
        // dialog. Dismissing that restarts the video.
        paywall.closeButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        dialog(RetainPaymentDialog.class).dismissDialog();
        GuideDialog guide = dialog(GuideDialog.class);
        assertTrue(guide.dismissOnly);
        click(guide, R.id.close);
        assertFalse(prefs().getBoolean("guide", true));
        dialog(PermissionDialog.class).dismissDialog();
        idle();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void closeOnTheTestProductAsksForPermissions() throws Exception {
        FirebaseConfigHelper.cache.put("product_id", "com.teldarel.myicons.yearly.test");
        SubscribeActivity paywall = paywall();
        paywall.closeButton.performClick();
        assertNotNull(dialog(PermissionDialog.class));
        assertNull(dialog(RetainPaymentDialog.class));
    }

    @Test
    public void payingSubscribesAndNotPayingStays() throws Exception {
        SubscribeActivity paywall = paywall();
        // While forTestPurchaseSucceeds is false, the tap leaves billing unsubscribed, logs no
        // start_trial1 and starts no screen.
        paywall.payButton.performClick();
        idle();
        assertFalse(BillingManager.getInstance().isSubscribed());
        assertFalse(logged("start_trial1"));
        assertNull(next(paywall));

        d_2.forTestPurchaseSucceeds = true;
        // The second tap succeeds; idle runs the purchase callback, which logs start_trial1 and
        // leaves billing subscribed.
        paywall.payButton.performClick();
        idle();
        assertTrue(logged("start_trial1"));
        assertTrue(BillingManager.getInstance().isSubscribed());
    }
}
