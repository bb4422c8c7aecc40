/*
 * Picks one shared event logger when the class loads: the Answers-backed logger if it can be
 * created, otherwise a no-op logger. Callers can then log without checking whether Answers is
 * present or initialized.
 */
package app.analytics.answers;

import android.util.Log;

public class AnswersOptionalLogger {

    public static final AnswersEventLogger logger;

    static {
        AnswersEventLogger kitLogger;
        try {
            kitLogger = AnswersKitEventLogger.create();
        } catch (NoClassDefFoundError ignored) {
            kitLogger = null;
        } catch (IllegalStateException ignored) {
            kitLogger = null;
        } catch (Throwable ignored) {
            Log.w("AnswersOptionalLogger", "Unexpected error creating AnswersKitEventLogger", ignored);
            kitLogger = null;
        }


        if (kitLogger == null) {
            logger = new NoOpAnswersLogger();
        } else {
            logger = kitLogger;
        }
    }

}
