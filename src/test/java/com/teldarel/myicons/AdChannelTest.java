/*
 * Checks that tapping a Branch link opens SplashActivity and that the link's ad channel ends up in
 * the adChannel preference. The channel is stored when present and the earlier one is kept when
 * absent. When the session is refused, nothing is stored and an init failure is logged.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.teldarel.myicons.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class AdChannelTest extends AppTest {
    /** Opens the link as a tapped browser link does: the package manager picks the screen. */
    static void launch(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // Exactly one activity must answer the link and it must be SplashActivity; setup then
        // takes it through create, start and resume.
        assertEquals(1, found.size());
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);
        Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent).setup();
    }

    void open(String link) throws Exception {
        int before = branchServer.sessions;
        launch(link);
        // Waits up to 500 rounds of 20 ms, about 10 s, for branchServer.sessions to rise above its
        // earlier count.
        for (int i = 0; i < 500 && branchServer.sessions == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("Branch asked for a session", branchServer.sessions > before);
        // A further 10 rounds, about 200 ms, let the work that follows the session finish before
        // the test reads the preferences.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            flush();
        }
    }

    @Test
    public void linkChannelIsStored() throws Exception {
        open("https://placeholder.app.link/spring?~channel=facebook&~campaign=spring");
        assertEquals("facebook", prefs().getString("adChannel", null));
    }

    @Test
    public void linkWithoutAChannelKeepsTheEarlierOne() throws Exception {
        prefs().edit().putString("adChannel", "google").commit();
        open("https://placeholder.app.link/spring?~campaign=spring");
        assertEquals("google", prefs().getString("adChannel", null));
    }

    @Test
    public void branchErrorIsLoggedAndStoresNothing() throws Exception {
        branchServer.refuseSessions = true;
        try {
            open("https://placeholder.app.link/spring?~channel=facebook");
        } finally {
            // Reset in finally so later tests get sessions again even when open fails.
            branchServer.refuseSessions = false;
        }
        assertTrue(!ShadowLog.getLogsForTag("BRANCH SDK init fail").isEmpty());
        assertEquals(null, prefs().getString("adChannel", null));
    }
}
