package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, in order, on one background thread.
 */
public class TaskExecutor {
    public static TaskExecutor instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
