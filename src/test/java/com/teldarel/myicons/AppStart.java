/*
 * Walks the app's screens in the order they open from the launch intent. Each activity is built
 * under Robolectric with native graphics, and a PNG of its window is saved. The main looper is
 * then advanced until that activity starts another, and the started intent's component class
 * becomes the next screen. Before the first screen starts, Branch's API and CDN URLs and the
 * default HTTPS socket factory are pointed at a local BranchServer. The walk ends after eight
 * screens, or when a screen starts nothing within its wait.
 */
package com.teldarel.myicons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;



import com.teldarel.myicons.activity.SplashActivity;

import io.branch.referral.Branch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.net.ssl.HttpsURLConnection;

import standin.branch.BranchServer;

/**
 * Starts the app as a launcher would: from the launch intent, following each screen it opens.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Branch's server is the stand-in on this machine.
        BranchServer branch = BranchServer.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(branch.sslContext.getSocketFactory());
        Branch.setAPIUrl(branch.url());
        Branch.setCDNBaseUrl(branch.url());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.teldarel.myicons");
        Class<?> screen = SplashActivity.class;
        for (int i = 0; i < 8 && intent != null; i++) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + screen.getSimpleName());
            save(activity, screen.getSimpleName());
            intent = null;
            // Each round sleeps 100 ms of real time so background threads can post their work,
            // then idles the looper for 100 ms of virtual time; 70 rounds give a screen about 7
            // seconds to start its successor.
            for (int wait = 0; wait < 70 && intent == null; wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent != null) {
                screen = Class.forName(intent.getComponent().getClassName());
            }
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are named by the activity's simple name under target/screens, so a screen visited
        // twice overwrites its earlier picture.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
