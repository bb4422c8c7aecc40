/*
 * Covers the guide screen and the GuideDialog it shows. The first test taps seven step controls in
 * order and checks after each that exactly one of nine panels is visible. It then closes the
 * guide, which stores guide=false and shows a retain dialog, and once that is dismissed the screen
 * moves to the paywall. Other tests cover a subscriber's last panel and Back key, a purchase that
 * completes after the guide was dismissed, and the routing taken when the guide is already marked
 * done.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.dialog.GuideDialog;
import app.dialog.RetainPaymentDialog;

import c.a.a.a.d_2;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.StartGuideActivity;
import com.teldarel.myicons.activity.SubscribeActivity;

import org.junit.Test;

public class StartGuideTest extends AppTest {

    @Test
    public void guideStepsThroughItsPanelsAndClosesToThePaywall() {
        StartGuideActivity activity = start(StartGuideActivity.class);
        GuideDialog guide = dialog(GuideDialog.class);
        assertFalse(guide.dismissOnly);
        View[] panels = {guide.guideLayout1, guide.guideLayout2, guide.guideLayout3, guide.guideLayout4,
                guide.guideLayout5, guide.guideLayout6, guide.guideLayout7, guide.guideLayout8, guide.guideLayout9};
        // steps[i] pairs with shown[i]: tapping steps[i] must leave only panels[shown[i]] visible,
        // so panels 1 to 7 show in turn while panels 0 and 8 stay hidden throughout.
        int[] steps = {R.id.next, R.id.imageView24, R.id.imageView28, R.id.imageView32, R.id.imageView36, R.id.imageView38, R.id.imageView41};
        int[] shown = {1, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < steps.length; i++) {
            // The dialog stays non-cancelable through every step and becomes cancelable only after
            // the last one.
            assertFalse(guide.isCancelable());
            click(guide, steps[i]);
            for (int p = 0; p < panels.length; p++) {
                assertEquals("step " + i + " panel " + p, p == shown[i], panels[p].getVisibility() == View.VISIBLE);
            }
        }
        assertTrue(guide.isCancelable());

        click(guide, R.id.close);
        assertFalse(prefs().getBoolean("guide", true));
        // The retain dialog that appears must be the same object the activity keeps in
        // retainDialog.
        RetainPaymentDialog retain = dialog(RetainPaymentDialog.class);
        assertTrue(retain == activity.retainDialog);
        // The paywall starts and the activity finishes only after the retain dialog is dismissed.
        retain.dismissDialog();
        idle();
        assertEquals(SubscribeActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscriberSeesTheLastPanelAndBackOffersTheRetainDialog() throws Exception {
        subscribe();
        start(StartGuideActivity.class);
        GuideDialog guide = dialog(GuideDialog.class);
        // For a subscriber the last step shows the ninth panel instead of the eighth.
        click(guide, R.id.imageView41);
        assertEquals(View.VISIBLE, guide.guideLayout9.getVisibility());
        assertEquals(View.GONE, guide.guideLayout8.getVisibility());

        // One press of Back is a key down and a key up: one retain dialog.
        guide.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        guide.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(dialog(RetainPaymentDialog.class));
        int retained = 0;
        // Counting RetainPaymentDialog fragments catches a second dialog opened by the key up,
        // which the non-null check alone would miss.
        for (Fragment shown : guide.getParentFragmentManager().getFragments()) {
            retained += shown instanceof RetainPaymentDialog ? 1 : 0;
        }
        assertEquals(1, retained);
    }

    @Test
    public void purchaseThatEndsAfterTheGuideClosedStillOpensMain() {
        d_2.forTestPurchaseSucceeds = true;
        StartGuideActivity activity = start(StartGuideActivity.class);
        GuideDialog guide = dialog(GuideDialog.class);
        click(guide, R.id.imageView41);
        guide.requireView().findViewById(R.id.imageView47).performClick();
        // The guide is dismissed before pending work runs; executing pending transactions and
        // idling then lets the purchase finish, and main must still start.
        guide.dismissDialog();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void withTheGuideDoneASubscriberGoesStraightToMain() throws Exception {
        // Storing false under "guide" marks the guide as done, so a subscriber's guide screen
        // starts main and finishes at once.
        prefs().edit().putBoolean("guide", false).commit();
        subscribe();
        StartGuideActivity activity = start(StartGuideActivity.class);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheGuideDoneOthersGetTheRetainDialog() {
        prefs().edit().putBoolean("guide", false).commit();
        StartGuideActivity activity = start(StartGuideActivity.class);
        // Without a subscription, the retain dialog shows and the activity stays open.
        assertNotNull(dialog(RetainPaymentDialog.class));
        assertFalse(activity.isFinishing());
    }
}
