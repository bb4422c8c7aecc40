/*
 * Tests the second paywall's scrolling subscriber ticker, its countdown and its exits. The first
 * test pauses the choreographer so time moves only through later(), and makes the window visible
 * so the flipper runs. It then checks the ticker text and the countdown digits, that the back
 * offer appears when the countdown ends, and that dismissing that offer finishes the screen. The
 * second test checks that Close shows the back offer unless the user has subscribed.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.dialog.SubBackDialog;

import com.teldarel.myicons.activity.TwoSubscribeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;


public class TwoSubscribeTest extends AppTest {

    @Test
    public void marqueeFlipsAndTheCountdownEndsInTheBackOffer() {
        ShadowChoreographer.setPaused(true);
        TwoSubscribeActivity activity = start(TwoSubscribeActivity.class);
        // Robolectric leaves the window's visibility at GONE once laid out; a device shows it.
        later(20);
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The flipper holds 19 entries, and the first reads as shown.
        assertEquals(19, activity.marqueeView.getChildCount());
        assertEquals("120****5617 Subscribe 3s Ago", ((TextView) activity.marqueeView.getChildAt(0)).getText().toString());
        assertTrue(activity.marqueeView.isFlipping());
        // After 1.5 s in total the countdown shows 00:58 and the flipper is still on its first
        // child; one more second moves it to child 1.
        later(1480);
        assertEquals("00", activity.minuteView.getText().toString());
        assertEquals("58", activity.secondView.getText().toString());
        assertEquals(0, activity.marqueeView.getDisplayedChild());
        later(1000);
        assertEquals(1, activity.marqueeView.getDisplayedChild());

        // 58 s more brings the total to 60.5 s, past the end of the countdown: the back offer
        // shows in its "two" variant, and the screen finishes only once that offer is dismissed.
        later(58000);
        SubBackDialog back = dialog(SubBackDialog.class);
        assertEquals("two", back.variant);
        assertFalse(activity.isFinishing());
        back.dismissDialog();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeOffersTheBackDialogButASubscriberJustLeaves() throws Exception {
        TwoSubscribeActivity activity = start(TwoSubscribeActivity.class);
        activity.findViewById(R.id.close).performClick();
        assertEquals("two", dialog(SubBackDialog.class).variant);

        // After subscribe(), Close on a fresh screen finishes it at once, with no back offer.
        subscribe();
        activity = start(TwoSubscribeActivity.class);
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertNull(dialog(SubBackDialog.class));
    }
}
