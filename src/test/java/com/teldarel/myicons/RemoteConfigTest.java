/*
 * Tests the remote config fetch that follows an installation token. fetch() waits for any earlier
 * fetch, clears both the static and the stored initialized flags, and queues a task that records
 * it ran. It then requests a token with an InstallationTokenListener and waits again. Each test
 * then checks the product id, the stored flag and whether the queued task ran; the config source
 * is a file URL set in the remoteconfig.url system property.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.remoteconfig.FirebaseConfigHelper;
import app.remoteconfig.InstallationTokenListener;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class RemoteConfigTest extends AppTest {
    /**
     * A one-element array lets the queued lambdas set it; JUnit creates a new instance for each
     * test, so each test starts from false.
     */
    final boolean[] pendingRan = {false};

    /**
     * Fetches again as the app does at start, with a task waiting for the config.
     */
    void fetch() throws Exception {
        awaitConfig();
        // Both flags are cleared so the assertions can see this fetch set them again.
        FirebaseConfigHelper.isInitialized = false;
        prefs().edit().remove("isFireBaseInit").commit();
        FirebaseConfigHelper.pendingTasks.add(() -> pendingRan[0] = true);
        FirebaseInstallations.getInstance().getToken(false).addOnCompleteListener(new InstallationTokenListener());
        awaitConfig();
    }

    @Test
    public void fetchedProductIdReplacesTheDefault() throws Exception {
        File json = File.createTempFile("config", ".json");
        // The temp JSON file, read through its file URI, supplies a product_id that should replace
        // the default.
        Files.writeString(json.toPath(), "{\"product_id\": \"com.teldarel.myicons.yearly.test\"}");
        System.setProperty("remoteconfig.url", json.toURI().toString());
        fetch();
        assertEquals("com.teldarel.myicons.yearly.test", FirebaseConfigHelper.getProductId());
        assertTrue(prefs().getBoolean("isFireBaseInit", false));
        assertTrue(pendingRan[0]);
    }

    @Test
    public void noSettingKeepsTheDefaultAndStillRunsTheWaitingTasks() throws Exception {
        fetch();
        // With no product_id fetched, getProductId falls back to the default yearly id, and queued
        // tasks still run.
        assertEquals("com.teldarel.myicons.yearly", FirebaseConfigHelper.getProductId());
        assertTrue(pendingRan[0]);
        assertTrue(prefs().getBoolean("isFireBaseInit", false));
    }

    @Test
    public void unreadableConfigKeepsTheDefault() throws Exception {
        // A file URI that points to a file that does not exist.
        System.setProperty("remoteconfig.url", new File("no-such-config.json").toURI().toString());
        fetch();
        assertEquals("com.teldarel.myicons.yearly", FirebaseConfigHelper.getProductId());
        assertTrue(pendingRan[0]);
    }

    @Test
    public void failedTokenStillMarksTheConfigInitializedAndRunsTheWaitingTasks() throws Exception {
        awaitConfig();
        FirebaseConfigHelper.isInitialized = false;
        prefs().edit().remove("isFireBaseInit").commit();
        FirebaseConfigHelper.pendingTasks.add(() -> pendingRan[0] = true);
        // The listener is called directly with a failed task, so no token is requested; the
        // failure path must still mark the config initialized, store the flag and run the queued
        // task.
        new InstallationTokenListener().onComplete(Tasks.forException(new Exception("no token")));
        assertTrue(FirebaseConfigHelper.isInitialized);
        assertTrue(pendingRan[0]);
        assertTrue(prefs().getBoolean("isFireBaseInit", false));
        assertEquals("com.teldarel.myicons.yearly", FirebaseConfigHelper.getProductId());
    }
}
