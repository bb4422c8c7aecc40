/*
 * Shows each offer dialog on top of the main screen and checks its crossed-out price, its close
 * control and how it leaves. show calls showDialog and idles the main looper so the fragment's
 * view exists before it is read. assertCrossedOut and visibility read views from that view. Time
 * is driven with later: close controls appear after about three seconds, and the subscription
 * offer counts down about a minute and then dismisses itself.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseDialog;
import app.dialog.PermissionDialog;
import app.dialog.RetainPaymentDialog;
import app.dialog.SubBackDialog;
import app.dialog.SubscriptionDialog;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.dialog.PrivacyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;


public class OfferDialogsTest extends AppTest {

    static <T extends BaseDialog> T show(T dialog) {
        dialog.showDialog();
        idle();
        return dialog;
    }

    static void assertCrossedOut(Fragment dialog, int id) {
        TextView price = dialog.requireView().findViewById(id);
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    static int visibility(Fragment dialog, int id) {
        return dialog.requireView().findViewById(id).getVisibility();
    }

    @Test
    public void subscriptionOfferCountsDownAndClosesAtZero() {
        start(MainActivity.class);
        // Frames wait for the clock, so the endless star animations don't move it.
        ShadowChoreographer.setPaused(true);
        SubscriptionDialog offer = show(new SubscriptionDialog());
        assertCrossedOut(offer, R.id.textView4);
        assertFalse(offer.isCancelable());
        assertEquals(View.INVISIBLE, offer.closeView.getVisibility());
        // After 1.5 s the timer reads 00:58 (60 − 1.5 = 58.5, shown as 58), and close is still
        // hidden.
        later(1500);
        assertEquals("00", offer.minuteText.getText().toString());
        assertEquals("58", offer.secondText.getText().toString());
        assertEquals(View.INVISIBLE, offer.closeView.getVisibility());
        // At 3.1 s in total, the close button has appeared.
        later(1600);
        assertEquals(View.VISIBLE, offer.closeView.getVisibility());
        // At 60.1 s in total, the countdown has passed zero and the dialog is gone.
        later(57000);
        assertNull(dialog(SubscriptionDialog.class));
    }

    @Test
    public void retainAndBackOffersShowTheirPricesAndClose() {
        start(MainActivity.class);
        RetainPaymentDialog retain = show(new RetainPaymentDialog());
        assertCrossedOut(retain, R.id.textView3);
        assertEquals(View.INVISIBLE, visibility(retain, R.id.feat_close));
        // The retain offer's close also appears by 3.1 s, and clicking it dismisses the dialog.
        later(3100);
        assertEquals(View.VISIBLE, visibility(retain, R.id.feat_close));
        click(retain, R.id.feat_close);
        assertNull(dialog(RetainPaymentDialog.class));

        // The back offer isn't cancelable, so back presses and outside taps leave it open; its
        // close control dismisses it.
        SubBackDialog back = show(new SubBackDialog("two"));
        assertCrossedOut(back, R.id.text);
        assertFalse(back.isCancelable());
        click(back, R.id.close);
        assertNull(dialog(SubBackDialog.class));
    }

    @Test
    public void permissionDialogAsksThenShowsTheOffer() {
        MainActivity main = start(MainActivity.class);
        PermissionDialog permission = show(new PermissionDialog());
        assertCrossedOut(permission, R.id.textView22);
        // Next requests the storage-write and phone-state permissions together and switches to the
        // second panel, whose close button also waits about three seconds.
        click(permission, R.id.next);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, permission.firstPanel.getVisibility());
        assertEquals(View.VISIBLE, permission.secondPanel.getVisibility());
        assertTrue(permission.isCancelable());
        assertEquals(View.INVISIBLE, permission.closeButton.getVisibility());
        later(3100);
        assertEquals(View.VISIBLE, permission.closeButton.getVisibility());

        // A fresh dialog closed from its first panel moves to the second panel instead of
        // dismissing, and there it is not cancelable, unlike the panel reached through Next.
        PermissionDialog skipped = new PermissionDialog();
        permission.dismissDialog();
        show(skipped);
        click(skipped, R.id.pression_close);
        assertEquals(View.VISIBLE, skipped.secondPanel.getVisibility());
        assertFalse(skipped.isCancelable());
    }

    @Test
    public void privacyDialogAsksToAllowShortcuts() {
        start(MainActivity.class);
        PrivacyDialog privacy = show(new PrivacyDialog());
        TextView text = privacy.requireView().findViewById(R.id.tip_text);
        assertEquals(privacy.getString(R.string.privacy_text), text.getText().toString());
        click(privacy, R.id.ok);
        assertNull(dialog(PrivacyDialog.class));
    }
}
