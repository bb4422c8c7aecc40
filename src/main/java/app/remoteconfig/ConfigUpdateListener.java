/*
 * Handles the end of a remote config fetch-and-activate. It marks the helper initialized, both in
 * stored preferences and in its static flag. It then logs each watched key on success or the
 * exception on failure, and finally drains and runs the queued tasks.
 */
package app.remoteconfig;

import android.util.Log;

import app.util.AppUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ConfigUpdateListener implements OnCompleteListener<Boolean> {
    @Override
    public void onComplete(Task<Boolean> task) {
        AppUtils.putBoolean(FirebaseConfigHelper.appContext, "isFireBaseInit", true);
        // Both flags are set before the queue is drained, so pending tasks already see the helper
        // as initialized.
        FirebaseConfigHelper.isInitialized = true;
        if (task.isSuccessful()) {
            // Fetch successful. Parameters updated.
            Log.d("FirebaseConfig", "Config params updated: " + task.getResult().booleanValue());

            for (String key : FirebaseConfigHelper.keys) {
                String product_id = FirebaseConfigHelper.remoteConfig.getString(key);
                System.out.println("FirebaseConfig 读取的值 " + key + "-" + product_id);
            }
        } else {
            Log.d("FirebaseConfig", "Config params updated: " + task.getException());
        }
        // 执行等待配置加载完成的任务
        Runnable pending;
        // poll() removes each task before it runs, so each runs once; tasks queued while draining
        // also run in this loop.
        while ((pending = FirebaseConfigHelper.pendingTasks.poll()) != null) {
            pending.run();

        }
    }

}
