/*
 * Queued tasks run one after another, since TaskExecutor has a single thread, and doInBackground
 * always receives null.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

/**
 * doInBackground runs on TaskExecutor's thread; its return value goes to onPostExecute on the
 * main thread.
 */
public abstract class BackgroundTask {

    public abstract Object doInBackground(Object param);

    public void onPostExecute(Object result) {
    }

    public void execute() {
        // Bound to the main looper rather than the caller's, so execute can be called from any
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground(null);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
    }
}
