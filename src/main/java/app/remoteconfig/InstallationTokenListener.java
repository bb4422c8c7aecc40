package app.remoteconfig;

import android.util.Log;

import app.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public final class InstallationTokenListener implements OnCompleteListener<InstallationTokenResult> {
    @Override
    public void onComplete(Task<InstallationTokenResult> task) {
        // The config fetch starts only once a token exists.
        if (task.isSuccessful() && task.getResult() != null) {
            // Installation token successfully retrieved, trigger fetch
            FirebaseConfigHelper.remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigUpdateListener());
            Log.d("FirebaseConfig", "Installation auth token retrieved");
        } else {
            // On failure the helper is still marked initialized, without fetched values, and the
            // waiting tasks run, as after a failed fetch.
            AppUtils.putBoolean(FirebaseConfigHelper.appContext, "isFireBaseInit", true);
            FirebaseConfigHelper.isInitialized = true;
            Log.e("FirebaseConfig", "Unable to get Installation auth token" + task.getException());
            Runnable pending;
            while ((pending = FirebaseConfigHelper.pendingTasks.poll()) != null) {
                pending.run();
            }
        }
    }
}
