/*
 * Drives the Create button on the main screen and checks what the shortcut manager pins, which
 * toast appears, and which offer or paywall follows. Most tests begin from chosen, which feeds the
 * main screen a picked-app result and sets the static selected bitmap; AppTest clears that bitmap
 * and the billing state after each test. The ischeck preference defaults to true, and a first
 * successful creation sets it false. Tests that try Create again after a failed attempt write it
 * back to true first.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Process;

import app.dialog.SubBackDialog;
import app.dialog.SubscriptionDialog;

import com.teldarel.myicons.activity.MainActivity;
import com.teldarel.myicons.activity.TwoSubscribeActivity;
import com.teldarel.myicons.dialog.PrivacyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CreateShortcutTest extends AppTest {

    /**
     * The main screen with an app chosen (this app, which has a launch intent) and an icon.
     */
    static MainActivity chosen(boolean withIcon) {
        MainActivity main = start(MainActivity.class);
        // The result names this app's own package with a one-byte icon array, passed with request
        // code 100 and result code 101.
        Intent result = new Intent().putExtra("appName", "My Icons").putExtra("packageName", "com.teldarel.myicons")
                .putExtra("appIcon", new byte[]{1});
        main.onActivityResult(100, 101, result);
        // selectedBitmap is a static shared with the rest of the app; a blank 200x200 bitmap
        // counts as a chosen icon and null as none.
        MainActivity.selectedBitmap = withIcon ? Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888) : null;
        return main;
    }

    static List<ShortcutInfo> pinned(MainActivity main) {
        return main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    }

    @Test
    public void firstCreationPinsTheShortcut() {
        MainActivity main = chosen(true);
        main.editText.setText("Calc");
        main.createView.performClick();
        ShortcutInfo shortcut = pinned(main).get(0);
        assertEquals("Calc", shortcut.getShortLabel().toString());
        assertEquals("com.teldarel.myicons", shortcut.getIntent().getPackage());
        assertEquals("Created successfully", ShadowToast.getTextOfLatestToast());
        // A successful first creation leaves ischeck false, although it is read here with a
        // default of true.
        assertFalse(prefs().getBoolean("ischeck", true));
    }

    @Test
    public void emptyNameTakesTheAppLabel() {
        MainActivity main = chosen(true);
        main.createView.performClick();
        assertEquals("My Icons", pinned(main).get(0).getShortLabel().toString());
    }

    @Test
    public void missingAppOrIconIsToldAndNothingIsPinned() {
        MainActivity main = start(MainActivity.class);
        // A result that names only the package, with no app name or icon, ends in the
        // select-application toast rather than a shortcut.
        main.onActivityResult(100, 101, new Intent().putExtra("packageName", "com.teldarel.myicons"));
        main.createView.performClick();
        assertEquals("Please select application", ShadowToast.getTextOfLatestToast());
        // ischeck is written back to true before each later attempt, matching its default.
        prefs().edit().putBoolean("ischeck", true).commit();
        main = chosen(false);
        main.createView.performClick();
        assertEquals("Please add replacement icons", ShadowToast.getTextOfLatestToast());
        assertTrue(pinned(main).isEmpty());
        // An app with no launch screen can't be opened from a shortcut.
        PickAppTest.install("com.example.keyboard", "Keyboard", 0);
        prefs().edit().putBoolean("ischeck", true).commit();
        main = chosen(true);
        main.onActivityResult(100, 101, new Intent().putExtra("appName", "Keyboard")
                .putExtra("packageName", "com.example.keyboard").putExtra("appIcon", new byte[]{1}));
        main.createView.performClick();
        assertEquals("This app can't be opened from a shortcut", ShadowToast.getTextOfLatestToast());
        assertTrue(pinned(main).isEmpty());
    }

    @Test
    public void deniedShortcutPermissionShowsThePrivacyDialog() {
        MainActivity main = chosen(true);
        AppOpsManager ops = (AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE);
        // Op 10017 is set to MODE_ERRORED for this app's uid; with that refused, Create opens the
        // privacy dialog instead of pinning.
        shadowOf(ops).setMode(10017, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        main.createView.performClick();
        assertNotNull(dialog(PrivacyDialog.class));
        assertTrue(pinned(main).isEmpty());
    }

    @Test
    public void afterTheFreeShortcutAFirstRunGetsTheOffersThenTheSecondPaywall() {
        MainActivity main = chosen(true);
        // The first click pins the free shortcut; the second pins nothing and opens the
        // subscription offer instead.
        main.createView.performClick();
        main.createView.performClick();
        assertEquals(1, pinned(main).size());
        SubscriptionDialog offer = dialog(SubscriptionDialog.class);
        offer.dismissDialog();
        SubBackDialog back = dialog(SubBackDialog.class);
        assertEquals("frist", back.variant);
        // Dismissing the back offer clears the first preference, so the third click starts
        // TwoSubscribeActivity instead of showing the offer dialogs again.
        back.dismissDialog();
        idle();
        assertFalse(prefs().getBoolean("first", true));

        main.createView.performClick();
        assertEquals(TwoSubscribeActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void subscriberKeepsCreatingShortcuts() throws Exception {
        // With ischeck already false, the pin below depends on the subscription alone.
        prefs().edit().putBoolean("ischeck", false).commit();
        subscribe();
        MainActivity main = chosen(true);
        main.createView.performClick();
        assertEquals(1, pinned(main).size());
        assertEquals(null, dialog(SubscriptionDialog.class));
    }
}
