/*
 * Sends analytics events to the Answers kit as custom events. create() refuses to build a logger
 * when Answers.getInstance() returns null. logEvent catches any Throwable, so a failed send only
 * logs a warning.
 */
package app.analytics.answers;

import android.util.Log;

import com.crashlytics.android.answers.Answers;

public class AnswersKitEventLogger implements AnswersEventLogger {

    public final Answers answers;

    public AnswersKitEventLogger(Answers answers) {
        this.answers = answers;
    }

    public static AnswersKitEventLogger create() {
        final Answers answers = Answers.getInstance();
        // A null instance means the kit was never set up, and the exception lets
        // AnswersOptionalLogger fall back to its no-op logger.
        if (answers == null) {
            throw new IllegalStateException("Answers must be initialized before logging kit events");
        }
        return new AnswersKitEventLogger(answers);
    }

    @Override
    public void logEvent(AnswersEvent event) {
        try {
            answers.logCustom(event.toCustomEvent());
        } catch (Throwable ignored) {
            Log.w("AnswersKitEventLogger", "Unexpected error sending Answers event", ignored);
        }
    }
}
