package app.result;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that arrives later: onResult succeeds with a value, onError fails with an error.
 * Callbacks run on the main thread, once, when the result arrives.
 */
public class Result<T> {
    public boolean done;
    public boolean success;
    public T value;
    public Throwable error;
    public final List<ResultCallback<T>> callbacks = new ArrayList<>();

    public void onResult(T value) {
        this.value = value;
        this.success = true;
        finish();
    }

    public void onError(Throwable error) {
        this.error = error;
        this.success = false;
        finish();
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Called at once when the result has already arrived.
     */
    public Result<T> addCallback(ResultCallback<T> callback) {
        if (done) {
            callback.onResult(this);
        } else {
            callbacks.add(callback);
        }
        return this;
    }

    public final void finish() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
            return;
        }
        done = true;
        for (ResultCallback<T> callback : new ArrayList<>(callbacks)) {
            callback.onResult(this);
        }
        callbacks.clear();
    }

    public interface ResultCallback<T> {
        void onResult(Result<T> result);
    }
}
