// Stand-in for Firebase Installations (not served): hands out one token per install, made here.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static FirebaseInstallations instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstallations getInstance() {
        if (instance == null) {
            instance = new FirebaseInstallations();
        }
        return instance;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        return Tasks.forResult(new InstallationTokenResult(token));
    }
}
