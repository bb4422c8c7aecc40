/*
 * Checks how each purchase offer dialog reacts to a purchase that succeeds, fails or finds billing
 * unavailable. Three parallel arrays describe six offers by index: a factory for the dialog, the
 * id of its pay button, and whether a failed purchase closes it. buy() shows one offer, runs
 * pending work and taps its button, and open() reports whether the dialog is still attached and
 * not being removed. Each test sets the outcome through d_2's test fields and then loops over
 * every offer.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.base.BaseDialog;
import app.billing.TipDialog;
import app.dialog.GuideDialog;
import app.dialog.PermissionDialog;
import app.dialog.RetainPaymentDialog;
import app.dialog.SubBackDialog;
import app.dialog.SubscriptionDialog;

import c.a.a.a.d_2;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.TwoSubscribeActivity;

import org.junit.Test;


public class PurchaseOffersTest extends AppTest {

    /**
     * Builds a fresh dialog on each call, so every run starts from a new instance that has not
     * been shown.
     */
    interface Offer {
        BaseDialog make();
    }

    /**
     * RetainPaymentDialog is listed twice so that each of its two pay buttons gets tapped.
     */
    static final Offer[] OFFERS = {SubscriptionDialog::new, () -> new SubBackDialog("frist"), RetainPaymentDialog::new,
            RetainPaymentDialog::new, PermissionDialog::new, () -> new GuideDialog(true)};
    /**
     * Index-aligned with OFFERS and CLOSES_ON_FAILURE: entry i is the button tapped on offer i, so
     * adding an offer means extending all three arrays.
     */
    static final int[] BUTTONS = {R.id.sub_pay, R.id.sub_pay, R.id.sub_pay_1, R.id.sub_pay_2, R.id.sub_pay1, R.id.imageView47};
    /** Whether the offer closes when the purchase fails. */
    static final boolean[] CLOSES_ON_FAILURE = {true, true, false, false, false, false};

    static BaseDialog buy(int offer) {
        BaseDialog dialog = OFFERS[offer].make();
        dialog.showDialog();
        idle();
        click(dialog, BUTTONS[offer]);
        return dialog;
    }

    /**
     * idle() runs first so that a queued dismissal has finished before the state is read.
     */
    static boolean open(BaseDialog dialog) {
        idle();
        return dialog.isAdded() && !dialog.isRemoving();
    }

    @Test
    public void successClosesEveryOffer() {
        MainActivity main = start(MainActivity.class);
        // Set before the loop, so the purchase succeeds for every offer.
        d_2.forTestPurchaseSucceeds = true;
        for (int offer = 0; offer < OFFERS.length; offer++) {
            assertTrue("offer " + offer, !open(buy(offer)));
        }
        // The purchases also start MainActivity, read back as the next intent recorded on main.
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void failureClosesOnlyTheFirstRunOffers() {
        // No success flag is set, so this test expects every purchase to fail; each dialog is
        // dismissed after its check so the next offer starts clean.
        start(MainActivity.class);
        for (int offer = 0; offer < OFFERS.length; offer++) {
            BaseDialog dialog = buy(offer);
            assertEquals("offer " + offer, CLOSES_ON_FAILURE[offer], !open(dialog));
            dialog.dismissDialog();
        }
    }

    @Test
    public void unavailableBillingShowsTheTipThenCloses() {
        start(MainActivity.class);
        // With response code 3 set, each offer shows a TipDialog with google_tip_text03 while the
        // offer stays open, and tapping OK on the tip then closes the offer.
        d_2.forTestResponseCode = 3;
        for (int offer = 0; offer < OFFERS.length; offer++) {
            BaseDialog dialog = buy(offer);
            TipDialog tip = dialog(TipDialog.class);
            assertNotNull("offer " + offer, tip);
            assertEquals(tip.getString(R.string.google_tip_text03),
                    ((TextView) tip.requireView().findViewById(R.id.tip_text)).getText().toString());
            assertTrue("offer " + offer, open(dialog));
            click(tip, R.id.ok);
            assertTrue("offer " + offer, !open(dialog));
        }
    }

    @Test
    public void secondPaywallOffersTheBackDialogUnpaidAndLeavesAfterAPurchase() {
        TwoSubscribeActivity paywall = start(TwoSubscribeActivity.class);
        paywall.findViewById(R.id.sub_pay).performClick();
        idle();
        SubBackDialog back = dialog(SubBackDialog.class);
        assertEquals("two", back.variant);
        // The listener is cleared so that dismissing the back dialog leaves the paywall running
        // for the second tap, which then succeeds and finishes it without another back dialog.
        back.setOnDismissListener(null);
        back.dismissDialog();
        d_2.forTestPurchaseSucceeds = true;
        paywall.findViewById(R.id.sub_pay).performClick();
        idle();
        assertTrue(paywall.isFinishing());
        assertNull(dialog(SubBackDialog.class));
    }
}
